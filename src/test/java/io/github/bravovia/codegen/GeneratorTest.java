/*
 * End-to-end tests for Generator. Each run feeds scripted answers through System.in, captures
 * System.err, and then inspects the files written under a temporary directory. One test places
 * empty base-class files so the generated entity and controller extend them. The other covers a
 * missing table, an existing file left untouched, an empty template list, an unknown template, and
 * a template that fails partway through rendering. Expected messages are built from the same
 * messages bundle, so the assertions follow its wording.
 */
package io.github.bravovia.codegen;

import freemarker.template.TemplateException;
import io.github.bravovia.codegen.example.GeneratorExample;
import io.github.bravovia.codegen.table.Temp;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.ResourceBundle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GeneratorTest {

    private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("messages");

    /**
     * JUnit gives each test method a fresh directory, so the base-class files from one test are
     * never seen by the other.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void createTable() throws Exception {
        TestDatabase.execute("DROP TABLE IF EXISTS sys_user",
                "CREATE TABLE sys_user (id BIGINT PRIMARY KEY COMMENT '编号', user_name VARCHAR(50) COMMENT '用户名'," +
                        " salary DECIMAL(10,2), created_at DATETIME, deleted TINYINT) COMMENT='用户'");
    }

    // 以 answers 作为终端输入运行生成器，返回 stderr 的内容
    private static String run(Generator generator, String answers) throws Exception {
        // Saves the real streams so the finally block can restore them even when run throws;
        // otherwise later tests would read from the exhausted buffer and their errors would land
        // in it.
        InputStream stdin = System.in;
        PrintStream stderr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(answers.getBytes(StandardCharsets.UTF_8)));
        // The stream uses autoflush and UTF-8 so that messages in any script decode correctly when
        // the buffer is read back as UTF-8.
        System.setErr(new PrintStream(err, true, "UTF-8"));
        try {
            generator.run();
        } finally {
            System.setIn(stdin);
            System.setErr(stderr);
        }
        return new String(err.toByteArray(), StandardCharsets.UTF_8);
    }

    private String read(Path file) throws Exception {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    @Test
    void generatesEntityAndControllerWithBaseClasses() throws Exception {
        // 输出目录的路径在源码根目录之前含有 "java"，包名仍从 src/main/java 之后取
        Path dir = this.dir.resolve("my-java-app");
        // Empty files are enough here, because only their presence at the configured base paths
        // decides the extends clause.
        Path baseEntity = dir.resolve("src/main/java/com/acme/common/entity/BaseEntity.java");
        Path baseController = dir.resolve("src/main/java/com/acme/common/controller/AuthBaseController.java");
        Files.createDirectories(baseEntity.getParent());
        Files.createDirectories(baseController.getParent());
        Files.createFile(baseEntity);
        Files.createFile(baseController);

        // The first answer, sys, is the prefix: table sys_user becomes class User in package
        // com.acme.sys.user, which is basePackage com/acme followed by sys/user.
        run(GeneratorExample.create(dir.toString()), "sys\nsys_user\n");

        String entity = read(dir.resolve("src/main/java/com/acme/sys/user/User.java"));
        assertTrue(entity.startsWith("package com.acme.sys.user;"), entity);
        assertTrue(entity.contains("import java.math.BigDecimal;") && entity.contains("import java.time.LocalDateTime;"), entity);
        assertTrue(entity.contains("import com.acme.common.entity.BaseEntity;"), entity);
        assertTrue(entity.contains("public class User extends BaseEntity {"), entity);
        assertTrue(entity.contains(" * 用户\n"), entity);
        assertTrue(entity.contains("private Long id;") && entity.contains("private String userName;")
                && entity.contains("private BigDecimal salary;") && entity.contains("private LocalDateTime createdAt;"), entity);
        // deleted is left out because GeneratorExample passes it to setIgnoreColumns.
        assertFalse(entity.contains("deleted"), entity);

        String controller = read(dir.resolve("src/main/java/com/acme/sys/user/UserController.java"));
        // The controller imports the entity from the package derived for that entity.
        assertTrue(controller.contains("import com.acme.sys.user.User;"), controller);
        assertTrue(controller.contains("import com.acme.common.controller.AuthBaseController;"), controller);
        assertTrue(controller.contains("public class UserController extends AuthBaseController {"), controller);
    }

    @Test
    void runBranches() throws Exception {
        // These paths are in this test's own directory, which holds no base-class files, unlike
        // the previous test.
        Path entity = dir.resolve("src/main/java/com/acme/sys/user/User.java");
        Path controller = dir.resolve("src/main/java/com/acme/sys/user/UserController.java");

        // 缺失的表报告在 stderr，其余的表照常生成；没有父类文件时不继承
        String err = run(GeneratorExample.create(dir.toString()), "sys\nsys_nothing,sys_user\n");
        // The missing table is named in the message, and the same run still writes sys_user's
        // files.
        assertTrue(err.contains(MessageFormat.format(MESSAGES.getString("table_not_exists"), "sys_nothing")), err);
        assertTrue(read(entity).contains("public class User {"));

        // 再次运行不覆盖已有文件，删除的控制器仍能引用已有的实体
        Files.write(entity, "edited".getBytes(StandardCharsets.UTF_8));
        Files.delete(controller);
        err = run(GeneratorExample.create(dir.toString()), "sys\nsys_user\n");
        // The skip notice is the full file path followed directly by the dir_exists text, with no
        // separator.
        assertTrue(err.contains(entity + MESSAGES.getString("dir_exists")), err);
        assertEquals("edited", read(entity));
        // Only the deleted controller is written again, and it still imports the existing entity,
        // so the import does not need the entity to be generated in the same run.
        assertTrue(read(controller).contains("import com.acme.sys.user.User;"));

        // A fresh generator that is reused for the three failure cases that follow.
        Generator generator = GeneratorExample.create(dir.toString());
        generator.setTemps(Collections.emptyList());
        // Called without the input helper; an empty template list is rejected with the
        // tmpl_not_empty text.
        RuntimeException e = assertThrows(RuntimeException.class, generator::run);
        assertEquals(MESSAGES.getString("tmpl_not_empty"), e.getMessage());

        // The template path still points to src/main/resources/templates, and the test expects
        // missing.java.ftl not to be found there.
        generator.setTemps(Collections.singletonList(new Temp("missing.java.ftl", "src/main/java/${className}.java")));
        e = assertThrows(RuntimeException.class, () -> run(generator, "sys\nsys_user\n"));
        assertEquals(MessageFormat.format(MESSAGES.getString("tmpl_not_found"), "missing.java.ftl"), e.getMessage());

        // 渲染中途失败时不留下半个文件，下次运行不会把它当作已有文件跳过，原因随异常抛出
        Files.write(dir.resolve("broken.java.ftl"), "package ${package};\n${missing.field}".getBytes(StandardCharsets.UTF_8));
        // Switching the template path to the temporary directory lets the broken template load.
        // Its ${missing.field} refers to an undefined value, so rendering fails after the package
        // line.
        generator.setTemplatePath(dir.toString());
        generator.setTemps(Collections.singletonList(new Temp("broken.java.ftl", "src/main/java/${className}Broken.java")));
        e = assertThrows(RuntimeException.class, () -> run(generator, "sys\nsys_user\n"));
        assertEquals(MESSAGES.getString("render_err"), e.getMessage());
        assertTrue(e.getCause() instanceof TemplateException, String.valueOf(e.getCause()));
        // With className User, the output pattern names this file UserBroken.java.
        assertFalse(Files.exists(dir.resolve("src/main/java/UserBroken.java")));
    }
}
