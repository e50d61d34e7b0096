/*
 * Empty request base class; the annotation only silences unused-code inspections.
 */
package io.github.bravovia.codegen.common.request;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class BaseRequest {
}
