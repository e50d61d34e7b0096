/*
 * create returns a configured Generator without running it, so tests can change its templates or
 * paths before they call run, while main runs it directly on the given directory.
 */
package io.github.bravovia.codegen.example;

import io.github.bravovia.codegen.Generator;
import io.github.bravovia.codegen.constant.OutputPathConst;
import io.github.bravovia.codegen.table.Temp;

import java.util.Arrays;

/**
 * 示例：读取本机 MariaDB 的表，在第一个参数给出的目录下生成实体和控制器。
 * 连接取自系统属性 db.url、db.name、db.user、db.password，默认 127.0.0.1:3306 的 test 库、root、空密码。
 */
public class GeneratorExample {

    public static Generator create(String absPath) {
        Generator generator = new Generator(
                System.getProperty("db.url", "jdbc:mysql://127.0.0.1:3306/test"),
                System.getProperty("db.name", "test"),
                System.getProperty("db.user", "root"),
                System.getProperty("db.password", ""));
        // A relative path; GeneratorTest later replaces it with its temporary directory to load
        // the broken template.
        generator.setTemplatePath("src/main/resources/templates");
        generator.setTemps(Arrays.asList(
                new Temp("entity.java.ftl", OutputPathConst.entity[2]),
                new Temp("controller.java.ftl", OutputPathConst.controller[2])));
        // Slash-separated; in GeneratorTest it yields the Java package com.acme.sys.user.
        generator.setBasePackage("com/acme");
        generator.setPkg("com/acme");
        generator.setAuthor("codegen");
        // 父类文件存在于输出目录下时，生成的类才继承它们
        generator.setBaseEntityPath("src/main/java/${pkg}/common/entity/BaseEntity.java");
        generator.setBaseControllerPath("src/main/java/${pkg}/common/controller/AuthBaseController.java");
        // GeneratorTest checks that deleted never appears in the generated entity.
        generator.setIgnoreColumns("deleted");
        generator.setAbsPath(absPath);
        return generator;
    }

    public static void main(String[] args) throws Exception {
        // args[0] is the output directory; with no arguments this throws
        // ArrayIndexOutOfBoundsException.
        create(args[0]).run();
    }
}
