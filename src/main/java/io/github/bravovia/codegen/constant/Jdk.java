/*
 * Int constants for JDK major versions 8, 11, 17 and 21; not instantiable.
 */
package io.github.bravovia.codegen.constant;

public final class Jdk {
    private Jdk() {
    }

    public final static int JDK8 = 8;

    public final static int JDK11 = 11;

    public final static int JDK17 = 17;

    public final static int JDK21 = 21;
}
