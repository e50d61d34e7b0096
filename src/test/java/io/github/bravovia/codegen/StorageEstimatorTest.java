/*
 * Tests StorageEstimator in two ways. getSize is checked against fixed byte ranges for hand-built
 * columns and chosen server versions. estimate runs on a real table, and its printed totals are
 * captured from System.out. Several cases pass a MariaDB version with a distribution suffix, so
 * only its leading numbers may count.
 */
package io.github.bravovia.codegen;

import io.github.bravovia.codegen.table.Column;
import io.github.bravovia.codegen.table.Row;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StorageEstimatorTest {

    private static final String MARIADB = "10.11.19-MariaDB-0+deb12u1";

    /**
     * Fills only the fields these cases need. precision sets both numericPrecision and
     * datetimePrecision, so the datetime and time cases pass their fractional digits through it.
     */
    private static Column column(String dataType, String columnType, int length, int precision, int scale) {
        Column column = new Column();
        column.setDataType(dataType);
        column.setColumnType(columnType);
        column.setLength(length);
        column.setNumericPrecision(precision);
        column.setNumericScale(scale);
        column.setDatetimePrecision(precision);
        return column;
    }

    private static String size(Column column, String version) {
        Row row = StorageEstimator.getSize(column, version);
        // Formats the range as min..max so each case fits in one assertion.
        return row.getMinRowSize() + ".." + row.getMaxRowSize();
    }

    @Test
    void getSizeRules() {
        // datetime(6): 5.5 没有小数秒，MariaDB 10.11 高于 5.6.4，加 3 字节小数秒
        assertEquals("8..8", size(column("datetime", "datetime(6)", 0, 6, 0), "5.5.62"));
        assertEquals("5..8", size(column("datetime", "datetime(6)", 0, 6, 0), MARIADB));
        // At exactly 5.6.4, time(2) expects only the base 3 bytes, so the extra fractional bytes
        // start only above that version.
        assertEquals("3..3", size(column("time", "time(2)", 0, 2, 0), "5.6.4"));
        // For decimal(10,2), the 8 integer digits take 4 bytes and the 2 fraction digits take 1
        // byte, giving 5.
        assertEquals("5..5", size(column("decimal", "decimal(10,2)", 0, 10, 2), MARIADB));
        // 300 bytes plus a 2-byte length prefix, since the length is over 255; no charset is set.
        assertEquals("302..302", size(column("varchar", "varchar(300)", 300, 0, 0), MARIADB));

        Column chars = column("char", "char(10)", 10, 0, 0);
        chars.setCharsetName("utf8mb4");
        // The bounds match 10 characters at 1 byte each plus 1 length byte, giving 11, up to 4
        // bytes each plus 1, giving 41.
        assertEquals("11..41", size(chars, MARIADB));
        // 旧版本服务器把 utf8mb3 报告为 utf8
        chars.setCharsetName("utf8");
        // At 3 bytes per character the maximum is 10 × 3 + 1 = 31.
        assertEquals("11..31", size(chars, MARIADB));

        // Three members fit in 1 byte.
        assertEquals("1..1", size(column("enum", "enum('a','b','c')", 1, 0, 0), MARIADB));
        // Nine members need 9 bits, which rounds up to 2 bytes.
        assertEquals("2..2", size(column("set", "set('a','b','c','d','e','f','g','h','i')", 17, 0, 0), MARIADB));
        // 10 bits round up to 2 bytes.
        assertEquals("2..2", size(column("bit", "bit(10)", 0, 10, 0), MARIADB));

        // An unsupported type fails with a message that names the type.
        RuntimeException e = assertThrows(RuntimeException.class, () -> size(column("json", "json", 0, 0, 0), MARIADB));
        assertTrue(e.getMessage().contains("json"));
    }

    @Test
    void estimatePrintsTotals() throws Exception {
        // latin1 keeps varchar(20) at one byte per character, so its minimum and maximum are the
        // same.
        TestDatabase.execute("DROP TABLE IF EXISTS cg_estimate",
                "CREATE TABLE cg_estimate (id INT, price DECIMAL(10,2), created_at DATETIME(3), name VARCHAR(20)) CHARSET=latin1");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // estimate prints to System.out, so the stream is swapped here and restored in the finally
        // block.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            StorageEstimator.estimate(TestDatabase.database().readTable(TestDatabase.NAME, "cg_estimate"));
        } finally {
            System.setOut(stdout);
        }
        String printed = new String(out.toByteArray(), StandardCharsets.UTF_8);

        // int 4 + decimal 5 + datetime(3) 5~7 + varchar(20) latin1 21
        assertTrue(printed.contains("每行最小长度: 35B  每行最大长度: 37B"), printed);
        // 1万行 is 10,000 rows: 35 × 10,000 / 1024 = 341.80 KB and 37 × 10,000 / 1024 = 361.33 KB,
        // each rounded to two places.
        assertTrue(printed.contains("1万行: 341.80 KB ~ 361.33 KB"), printed);
        // The per-column listing shows each column's name next to its full type text.
        assertTrue(printed.contains("created_at") && printed.contains("datetime(3)"), printed);
    }
}
