/*
 * Empty entity base class; the annotation only silences unused-code inspections.
 */
package io.github.bravovia.codegen.common.entity;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class BaseEntity {
}
