/*
 * Mutable holder for one table's structure together with its code-generation settings; Lombok
 * generates the getters and setters that templates and tests read.
 */
package io.github.bravovia.codegen.table;

import lombok.Data;

import java.util.List;
import java.util.Set;

/**
 * 数据表结构，由 Database 读取，供 StorageEstimator 估算和 Generator 渲染模板
 */
@Data
public class Table {
    private String dbName;
    private String tableName;
    private String name;                        // 去掉业务前缀后的表名
    private String comment;
    /**
     * DatabaseTest expects these in declaration order, with id first for cg_order.
     */
    private List<Column> columns;
    private Set<String> imports;                // 列的 Java 类型需要导入的包
    /**
     * DatabaseTest expects only secondary indices here, so the primary key is absent for cg_order.
     */
    private List<Index> indices;
    private List<ForeignKey> foreignKeys;
    private String version;                     // 数据库服务器版本
    private String engine;
    private String biz;
    private String basePackageName;
    private String packageName;
    private String baseEntityPath;
    private String baseEntityClassName;
    private boolean hasBaseEntity;
    private String baseControllerPath;
    private String baseControllerClassName;
    private boolean hasBaseController;
}
