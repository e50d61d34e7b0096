/*
 * Integration tests for Database against a live server prepared through TestDatabase. Setup
 * rebuilds a customer and order table pair with a view, unique, composite and fulltext indices and
 * a foreign key. It also creates a table of the same name in a second schema. The tests check that
 * readTable maps columns, indices and foreign keys from the requested schema only, that a missing
 * table yields no columns, and that readAllTables leaves out views.
 */
package io.github.bravovia.codegen;

import io.github.bravovia.codegen.table.Column;
import io.github.bravovia.codegen.table.ForeignKey;
import io.github.bravovia.codegen.table.Index;
import io.github.bravovia.codegen.table.IndexColumn;
import io.github.bravovia.codegen.table.Table;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DatabaseTest {

    @BeforeAll
    static void createTables() throws Exception {
        // Drop order matters: the view depends on cg_order, and cg_order's foreign key references
        // cg_customer, so each object is dropped before what it depends on, and cg_customer is
        // created first. In codegen_other, cg_ref is kept across runs but cg_order is rebuilt, and
        // cg_ref has to exist before cg_order's constraint can refer to it.
        TestDatabase.execute(
                "DROP VIEW IF EXISTS cg_order_view",
                "DROP TABLE IF EXISTS cg_order",
                "DROP TABLE IF EXISTS cg_customer",
                "CREATE TABLE cg_customer (id BIGINT PRIMARY KEY) ENGINE=InnoDB",
                "CREATE TABLE cg_order (" +
                        " id INT(10) UNSIGNED ZEROFILL NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '编号'," +
                        " customer_id BIGINT NOT NULL," +
                        " code VARCHAR(32) NOT NULL," +
                        " amount DECIMAL(10,2) DEFAULT 0.00," +
                        " status ENUM('new','paid') NOT NULL DEFAULT 'new'," +
                        " created_at DATETIME(3) NULL," +
                        " note VARCHAR(200)," +
                        " body LONGTEXT," +
                        " UNIQUE KEY uk_code (code)," +
                        " KEY idx_customer_created (customer_id, created_at)," +
                        " FULLTEXT KEY ft_note (note)," +
                        " CONSTRAINT fk_order_customer FOREIGN KEY (customer_id) REFERENCES cg_customer (id)" +
                        ") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='订单'",
                "CREATE VIEW cg_order_view AS SELECT id, code FROM cg_order",
                // 另一个库中的同名表，它的索引和外键不应出现在 test 库的表中
                "CREATE DATABASE IF NOT EXISTS codegen_other",
                "DROP TABLE IF EXISTS codegen_other.cg_order",
                "CREATE TABLE IF NOT EXISTS codegen_other.cg_ref (id INT PRIMARY KEY)",
                "CREATE TABLE codegen_other.cg_order (id INT PRIMARY KEY, other INT, KEY idx_other (other)," +
                        " CONSTRAINT fk_other FOREIGN KEY (other) REFERENCES codegen_other.cg_ref (id))");
    }

    @Test
    void readTableReturnsStructure() {
        Table table = TestDatabase.database().readTable(TestDatabase.NAME, "cg_order");

        assertEquals("订单", table.getComment());
        assertEquals("InnoDB", table.getEngine());
        // The check is loose so that servers whose version carries no MariaDB tag also pass, as
        // long as the version starts with a digit.
        assertTrue(table.getVersion().contains("MariaDB") || Character.isDigit(table.getVersion().charAt(0)));
        // Columns come back in declaration order, not sorted by name.
        assertEquals(Arrays.asList("id", "customer_id", "code", "amount", "status", "created_at", "note", "body"),
                table.getColumns().stream().map(Column::getName).collect(Collectors.toList()));

        Column id = table.getColumns().get(0);
        assertTrue(id.isPrimaryKey() && id.isAutoIncrement() && id.isZeroFill() && !id.isNullable());
        // The type text is reported in lowercase with its width and modifiers, while zerofill is
        // also exposed as a separate flag.
        assertEquals("int(10) unsigned zerofill", id.getColumnType());
        assertEquals("编号", id.getComment());

        Column amount = table.getColumns().get(3);
        assertEquals("decimal", amount.getDataType());
        assertEquals(10, amount.getNumericPrecision());
        assertEquals(2, amount.getNumericScale());
        // amount has no NOT NULL, so it is nullable even though it has a default.
        assertTrue(amount.isNullable());

        Column status = table.getColumns().get(4);
        assertEquals("enum('new','paid')", status.getColumnType());
        // For an enum, the length is that of its longest member: 'paid' has 4 characters.
        assertEquals(4, status.getLength());
        // The column declares no charset, so it inherits the table default utf8mb4.
        assertEquals("utf8mb4", status.getCharsetName());

        Column createdAt = table.getColumns().get(5);
        // dataType stays the bare datetime, and the 3 fractional digits are reported separately.
        assertEquals("datetime", createdAt.getDataType());
        assertEquals(3, createdAt.getDatetimePrecision());
        assertFalse(createdAt.isAutoIncrement());
        // LONGTEXT 的长度 4294967295 超出 int
        assertEquals(4294967295L, table.getColumns().get(7).getLength());

        // Only types outside java.lang appear. id maps to Integer and customer_id to Long, and
        // code, status, note and body map to String, all in java.lang. That leaves amount's
        // BigDecimal and created_at's LocalDateTime.
        assertEquals(new HashSet<>(Arrays.asList("java.math.BigDecimal", "java.time.LocalDateTime")), table.getImports());

        Map<String, Index> indices = table.getIndices().stream().collect(Collectors.toMap(Index::getName, index -> index));
        // The set must match exactly, so the primary key and codegen_other's idx_other must not
        // appear. The foreign key on customer_id adds no extra index because idx_customer_created
        // already starts with that column.
        assertEquals(new HashSet<>(Arrays.asList("uk_code", "idx_customer_created", "ft_note")), indices.keySet());
        assertTrue(indices.get("uk_code").isUnique());
        assertFalse(indices.get("idx_customer_created").isUnique());
        List<IndexColumn> composite = indices.get("idx_customer_created").getColumns();
        assertEquals(Arrays.asList("customer_id", "created_at"),
                composite.stream().map(IndexColumn::getColumnName).collect(Collectors.toList()));
        // The column was declared without a direction, and its order is still expected as ASC.
        assertEquals("ASC", composite.get(0).getOrder());

        // There must be only one key, so fk_other on the table of the same name in codegen_other
        // must not leak in.
        assertEquals(1, table.getForeignKeys().size());
        ForeignKey key = table.getForeignKeys().get(0);
        assertEquals(Arrays.asList("fk_order_customer", "customer_id", "cg_customer", "id"),
                Arrays.asList(key.getFkName(), key.getFkColumnName(), key.getPkTableName(), key.getPkColumnName()));
    }

    @Test
    void missingTableHasNoColumns() {
        // A missing table still gives a Table, with an empty column list rather than null.
        assertTrue(TestDatabase.database().readTable(TestDatabase.NAME, "cg_missing").getColumns().isEmpty());
    }

    @Test
    void readAllTablesListsBaseTablesOnly() {
        List<String> tables = TestDatabase.database().readAllTables(TestDatabase.NAME);

        // This uses containsAll rather than equality because other tests create more tables, such
        // as sys_user and cg_estimate, in the same schema.
        assertTrue(tables.containsAll(Arrays.asList("cg_order", "cg_customer")));
        assertFalse(tables.contains("cg_order_view"));
    }
}
