/*
 * Reads one MySQL table's structure into a Table for code generation, or lists a schema's base
 * tables. readTable opens its own JDBC connection and fills the Table in a fixed order. It reads
 * the table comment and columns from information_schema, merges the columns' imports, builds
 * indexes and foreign keys from DatabaseMetaData, and finally records the server version and
 * storage engine. Calls share no state beyond the three connection settings given at construction.
 * Every SQLException leaves as a RuntimeException carrying it as cause.
 */
package io.github.bravovia.codegen;

import io.github.bravovia.codegen.constant.Order;
import io.github.bravovia.codegen.table.Column;
import io.github.bravovia.codegen.table.ForeignKey;
import io.github.bravovia.codegen.table.Index;
import io.github.bravovia.codegen.table.IndexColumn;
import io.github.bravovia.codegen.table.Table;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Mysql 数据库读取工具类
 *
 */
public final class Database {

    /**
     * Connection settings passed to DriverManager on every call; no connection is kept between
     * calls.
     */
    private final String jdbcUrl;
    private final String username;
    private final String password;

    public Database(String jdbcUrl, String username, String password) {
        this.jdbcUrl = jdbcUrl;
        this.username = username;
        this.password = password;
    }

    /**
     * Sample entry point: reads one table, prints it and passes it to StorageEstimator.estimate.
     */
    public static void main(String[] args) {
        Database database = new Database("jdbc:mysql://localhost:3306/app", "root", "<password>");
        Table table = database.readTable("app", "auth_user");
        System.out.println(table);
        StorageEstimator.estimate(table);
    }


    /**
     * Builds a Table for dbName.tableName. A name that matches no table yields no comment row and
     * no column rows, which callers detect through getColumns().isEmpty(). The name starts equal
     * to tableName and can be replaced by the caller.
     */
    public Table readTable(String dbName, String tableName) {
        Table table = new Table();
        table.setDbName(dbName);
        table.setTableName(tableName);
        table.setName(tableName);

        // The connection and each statement are closed by try-with-resources even when a query
        // throws.
        try (Connection connection = DriverManager.getConnection(jdbcUrl, username, password)) {
            DatabaseMetaData metaData = connection.getMetaData();
            String sql = "SELECT `TABLE_COMMENT` FROM `information_schema`.`TABLES` WHERE `TABLE_SCHEMA` = ? AND `TABLE_NAME` = ? LIMIT 1";

            try (PreparedStatement commentStatement = connection.prepareStatement(sql)) {
                commentStatement.setString(1, dbName);
                commentStatement.setString(2, tableName);

                ResultSet resultSet = commentStatement.executeQuery();

                // LIMIT 1 with this if leaves the comment unset when the table has no row in
                // information_schema.
                if (resultSet.next()) {
                    String tableComment = resultSet.getString("TABLE_COMMENT");
                    table.setComment(tableComment.trim());
                }
            }

            // Filled in ORDINAL_POSITION order, so columns keep the order in which the table
            // declares them.
            List<Column> columns = new LinkedList<>();
            sql = "SELECT\n" +
                    "\t`COLUMN_NAME`,\n" +
                    "\t`COLUMN_DEFAULT`,\n" +
                    "\t`IS_NULLABLE`,\n" +
                    "\t`DATA_TYPE`,\n" +
                    "\t`CHARACTER_MAXIMUM_LENGTH`,\n" +
                    "\t`NUMERIC_PRECISION`,\n" +
                    "\t`NUMERIC_SCALE`,\n" +
                    "\t`DATETIME_PRECISION`,\n" +
                    "\t`COLUMN_TYPE`,\n" +
                    "\t`CHARACTER_SET_NAME`,\n" +
                    "\t`COLLATION_NAME`,\n" +
                    "\t`COLUMN_KEY`,\n" +
                    "\t`EXTRA`,\n" +
                    "\t`COLUMN_COMMENT` \n" +
                    "FROM\n" +
                    "\t`information_schema`.`COLUMNS` \n" +
                    "WHERE\n" +
                    "\t`TABLE_SCHEMA` = ? \n" +
                    "\tAND `TABLE_NAME` = ? \n" +
                    "ORDER BY\n" +
                    "\tORDINAL_POSITION;";

            try (PreparedStatement columnStatement = connection.prepareStatement(sql)) {
                columnStatement.setString(1, dbName);
                columnStatement.setString(2, tableName);

                ResultSet resultSet = columnStatement.executeQuery();
                while (resultSet.next()) {
                    Column column = new Column();

                    column.setName(resultSet.getString("COLUMN_NAME"));
                    column.setDefaultValue(resultSet.getString("COLUMN_DEFAULT"));
                    // Only the exact string "YES" makes a column nullable; any other value,
                    // including null, gives false.
                    column.setNullable(Objects.equals(resultSet.getString("IS_NULLABLE"), "YES"));
                    column.setDataType(resultSet.getString("DATA_TYPE"));
                    // JDBC getInt and getLong return 0 for SQL NULL, so length, precision, scale and
                    // datetime precision read as 0 when they do not apply to the type.
                    column.setLength(resultSet.getLong("CHARACTER_MAXIMUM_LENGTH"));
                    column.setNumericPrecision(resultSet.getInt("NUMERIC_PRECISION"));
                    column.setNumericScale(resultSet.getInt("NUMERIC_SCALE"));
                    column.setDatetimePrecision(resultSet.getInt("DATETIME_PRECISION"));
                    column.setColumnType(resultSet.getString("COLUMN_TYPE"));
                    column.setCharsetName(resultSet.getString("CHARACTER_SET_NAME"));
                    column.setCollationName(resultSet.getString("COLLATION_NAME"));
                    // A column counts as primary key only when COLUMN_KEY is "PRI", so each column
                    // of a composite primary key is flagged.
                    column.setPrimaryKey(Objects.equals(resultSet.getString("COLUMN_KEY"), "PRI"));
                    column.setExtra(resultSet.getString("EXTRA"));
                    column.setComment(resultSet.getString("COLUMN_COMMENT"));

                    // Both flags come from text: EXTRA containing "auto_increment" marks
                    // auto-increment, and a COLUMN_TYPE such as "int(10) unsigned zerofill" marks
                    // zero-fill.
                    column.setAutoIncrement(column.getExtra().contains("auto_increment"));
                    column.setZeroFill(column.getColumnType().contains("zerofill"));
                    columns.add(column);
                }

                table.setColumns(columns);
            }

            // 根据 columns 提取所需要导入的包列表
            Set<String> imports = columns.stream().flatMap(column -> column.getImports().stream())
                    .collect(Collectors.toSet());

            // The imports of all columns are merged into a set, so a type used by several columns
            // appears once.
            table.setImports(imports);

            // 表索引（复合索引可能有多个记录）
            List<IndexColumn> indexColumns = new LinkedList<>();
            // unique=false asks for all indexes, not only unique ones, and approximate=false asks
            // for exact data. Each row is one column of one index, so a two-column index returns
            // two rows.
            ResultSet indexes = metaData.getIndexInfo(dbName, dbName, tableName, false, false);
            // sort numbers the non-primary rows in the order the driver returns them; it is used
            // later to restore column order inside each index.
            int sort = 1;
            while (indexes.next()) {
                String indexName = indexes.getString("INDEX_NAME");
                String columnName = indexes.getString("COLUMN_NAME");
                boolean unique = !indexes.getBoolean("NON_UNIQUE");
                String order = indexes.getString("ASC_OR_DESC");
                // Anything other than "A" is treated as descending, including null (FULLTEXT).
                order = "A".equalsIgnoreCase(order) ? Order.ASC : Order.DESC;

                // Primary key rows are dropped before sort increments, so they use up no sort
                // number; the key itself is carried by each column's primaryKey flag.
                if (indexName.equalsIgnoreCase("PRIMARY")) {
                    continue;
                }

                indexColumns.add(new IndexColumn(indexName, columnName, unique, order, sort));
                sort++;
            }

            // Grouping into a HashMap loses row order, so the order of the index list is not
            // fixed. Sorting each group puts its columns back: rows idx_a/c1 (1), idx_a/c2 (2),
            // idx_b/c3 (3) give idx_a [c1, c2] and idx_b [c3].
            Map<String, List<IndexColumn>> columnsByIndex = indexColumns
                    .stream()
                    .collect(Collectors.groupingBy(IndexColumn::getIndexName));

            List<Index> indices = new ArrayList<>(columnsByIndex.size());

            for (Map.Entry<String, List<IndexColumn>> entry : columnsByIndex.entrySet()) {
                List<IndexColumn> indexColumnList = entry.getValue();
                indexColumnList.sort(Comparator.comparingInt(IndexColumn::getSort));
                // Each group holds at least one row, so get(0) exists; the whole index's
                // uniqueness is taken from its first column.
                indices.add(new Index(entry.getKey(), indexColumnList, indexColumnList.get(0).isUnique()));
            }

            table.setIndices(indices);


            // 表外键
            ResultSet foreignKeys = metaData.getImportedKeys(dbName, dbName, tableName);
            // Each imported-key row is one column pair, so a composite foreign key adds several
            // entries that share the same FK_NAME.
            List<ForeignKey> keys = new LinkedList<>();

            while (foreignKeys.next()) {
                String fkColumnName = foreignKeys.getString("FKCOLUMN_NAME");
                String pkTableName = foreignKeys.getString("PKTABLE_NAME");
                String pkColumnName = foreignKeys.getString("PKCOLUMN_NAME");
                String fkName = foreignKeys.getString("FK_NAME");
                keys.add(new ForeignKey(fkName, fkColumnName, pkTableName, pkColumnName));
            }

            table.setForeignKeys(keys);

            // The server version is stored as the text VERSION() returns.
            sql = "SELECT VERSION()";
            try (PreparedStatement versionStatement = connection.prepareStatement(sql)) {
                ResultSet resultSet = versionStatement.executeQuery();

                if (resultSet.next()) {
                    String version = resultSet.getString(1);
                    table.setVersion(version);
                }
            }

            // The storage engine is left unset when the table has no row.
            sql = "SELECT ENGINE FROM `information_schema`.`TABLES` WHERE `TABLE_SCHEMA` = ? AND `TABLE_NAME` = ? LIMIT 1";
            try (PreparedStatement engineStatement = connection.prepareStatement(sql)) {
                engineStatement.setString(1, dbName);
                engineStatement.setString(2, tableName);

                ResultSet resultSet = engineStatement.executeQuery();
                if (resultSet.next()) {
                    String engine = resultSet.getString(1);
                    table.setEngine(engine);
                }
            }
        } catch (SQLException e) {
            // A failure at any step aborts the read, so no partly filled Table is returned.
            throw new RuntimeException("读取表信息失败", e);
        }

        return table;
    }

    /**
     * Lists the names of base tables in catalog dbName; the type filter {"TABLE"} leaves out
     * views, and the order is the driver's.
     */
    public List<String> readAllTables(String dbName) {
        List<String> tableNames = new LinkedList<>();

        try (Connection connection = DriverManager.getConnection(jdbcUrl, username, password)) {
            DatabaseMetaData metaData = connection.getMetaData();

            ResultSet tables = metaData.getTables(dbName, null, null, new String[]{"TABLE"});
            while (tables.next()) {
                String tableName = tables.getString("TABLE_NAME");
                tableNames.add(tableName);
            }
        } catch (SQLException e) {
            throw new RuntimeException("读取表信息失败", e);
        }

        return tableNames;
    }
}
