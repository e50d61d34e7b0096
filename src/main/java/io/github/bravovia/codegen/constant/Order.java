/*
 * String constants for the ascending and descending SQL sort keywords.
 */
package io.github.bravovia.codegen.constant;

public final class Order {
    private Order() {
    }

    public static final String ASC = "ASC";
    public static final String DESC = "DESC";
}
