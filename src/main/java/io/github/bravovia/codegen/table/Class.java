/*
 * Pairs a package path with a class name; Lombok generates the constructor and accessors.
 */
package io.github.bravovia.codegen.table;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 生成或继承的类，pkgPath 为全限定类名，例如 com.acme.BaseEntity
 */
@AllArgsConstructor
@Data
public class Class {
    private String pkgPath;
    private String className;
}
