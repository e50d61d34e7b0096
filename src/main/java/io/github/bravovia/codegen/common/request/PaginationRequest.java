/*
 * Empty subclass of BaseRequest that adds no fields or methods.
 */
package io.github.bravovia.codegen.common.request;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class PaginationRequest extends BaseRequest {
}
