/*
 * Holds lowercase string names for six database kinds as constants; the private constructor
 * prevents instances, so the names are read statically.
 */
package io.github.bravovia.codegen.constant;

public final class DbType {

    private DbType() {
    }

    public static final String MYSQL = "mysql";

    public static final String ORACLE = "oracle";

    public static final String SQL_SERVER = "sql_server";

    public static final String POSTGRE_SQL = "postgre_sql";

    public static final String DB2 = "db2";

    public static final String H2 = "h2";
}
