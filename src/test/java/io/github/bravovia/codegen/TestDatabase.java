/*
 * Connection settings and helpers for the integration tests; each default can be overridden with a
 * -D system property.
 */
package io.github.bravovia.codegen;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 测试用的本机 MariaDB 连接，取自系统属性，默认 127.0.0.1:3306 的 test 库、root、空密码
 */
public final class TestDatabase {
    public static final String URL = System.getProperty("db.url", "jdbc:mysql://127.0.0.1:3306/test");
    public static final String NAME = System.getProperty("db.name", "test");
    public static final String USER = System.getProperty("db.user", "root");
    public static final String PASSWORD = System.getProperty("db.password", "");

    private TestDatabase() {
    }

    /**
     * Returns a new Database on every call, so tests share no instance.
     */
    public static Database database() {
        return new Database(URL, USER, PASSWORD);
    }

    /**
     * Opens one connection per call and runs the statements in order on a single Statement. The
     * first failure throws SQLException and skips the rest, while earlier statements stay applied
     * under JDBC's default auto-commit.
     */
    public static void execute(String... sqls) throws SQLException {
        try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
             Statement statement = connection.createStatement()) {
            for (String sql : sqls) {
                statement.execute(sql);
            }
        }
    }
}
