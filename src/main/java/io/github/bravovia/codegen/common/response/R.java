package io.github.bravovia.codegen.common.response;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class R {
}
