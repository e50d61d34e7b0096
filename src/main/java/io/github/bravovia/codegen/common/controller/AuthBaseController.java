/*
 * Empty controller base class; the annotation only silences unused-code inspections.
 */
package io.github.bravovia.codegen.common.controller;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class AuthBaseController {
}
