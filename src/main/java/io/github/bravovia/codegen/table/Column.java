/*
 * Describes one table column as read from the database. It also maps the column's SQL data type to
 * the Java type name, field name and imports used for generated code. All three public getters
 * rely on the single private javaClassName mapping.
 */
package io.github.bravovia.codegen.table;

import io.github.bravovia.codegen.util.StringUtil;
import lombok.Data;

import java.util.Collections;
import java.util.List;

@Data
public class Column {
    private String name;
    private String defaultValue;
    private boolean nullable;
    private String dataType;
    /**
     * This is a long because LONGTEXT reports a length beyond int range, as DatabaseTest checks.
     */
    private long length;
    private int numericPrecision;
    private int numericScale;
    private int datetimePrecision;
    /**
     * Holds the full SQL type text with size and modifiers, for example int(10) unsigned zerofill,
     * while dataType holds only the bare name such as int.
     */
    private String columnType;
    private String charsetName;
    private String collationName;
    private boolean primaryKey;
    private String extra;
    private String comment;
    private boolean autoIncrement;
    private boolean zeroFill;

    // 列对应的 Java 类型（全限定名）
    private String javaClassName() {
        // The match is on the exact lowercase type name. Any type not listed, such as varchar,
        // enum, text or json, falls back to String. A null dataType throws NullPointerException in
        // the switch.
        switch (dataType) {
            case "tinyint":
            case "smallint":
            case "mediumint":
            case "int":
            case "year":
                return "java.lang.Integer";
            case "bigint":
                return "java.lang.Long";
            case "float":
                return "java.lang.Float";
            case "double":
                return "java.lang.Double";
            case "bit":
                return "java.lang.Boolean";
            case "decimal":
                return "java.math.BigDecimal";
            case "date":
                return "java.time.LocalDate";
            case "time":
                return "java.time.LocalTime";
            case "datetime":
            case "timestamp":
                return "java.time.LocalDateTime";
            default:
                return "java.lang.String";
        }
    }

    // 列对应的 Java 类型简单名称，例如 decimal 为 BigDecimal
    public String getJavaType() {
        String className = javaClassName();
        // Keeps the text after the last dot, so java.time.LocalDateTime gives LocalDateTime.
        return className.substring(className.lastIndexOf('.') + 1);
    }

    // 列对应的 Java 字段名，例如 user_name 为 userName
    public String getFieldName() {
        return StringUtil.toCamelCase(name);
    }

    // 列的 Java 类型需要导入的包，java.lang 下的类型不需要导入
    public List<String> getImports() {
        String className = javaClassName();
        // Returns at most one entry. Integer, Long, String and the other java.lang types give an
        // empty list, while decimal gives java.math.BigDecimal.
        return className.startsWith("java.lang.") ? Collections.emptyList() : Collections.singletonList(className);
    }
}
