/*
 * Tests ConsoleTable layout and ReadResourceFile lookup. Console output is captured, stripped of
 * ANSI colour codes and split into lines, so borders and padding can be compared exactly.
 */
package io.github.bravovia.codegen.util;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UtilTest {

    // ConsoleTable.print 输出的各行，去掉颜色控制符
    private static String[] print(List<String> headers, List<List<String>> rows) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            ConsoleTable.print(headers, rows);
        } finally {
            System.setOut(stdout);
        }
        // The regex removes escape sequences such as ESC[32m, and \R splits on any line break, so
        // the checks hold whatever line separator the platform uses.
        return new String(out.toByteArray(), StandardCharsets.UTF_8).replaceAll("\u001b\\[\\d+m", "").split("\\R");
    }

    @Test
    void consoleTableWidthsFitWidestCell() throws Exception {
        String[] lines = print(Arrays.asList("Name", "Address"),
                Arrays.asList(Arrays.asList("Curry", "San Francisco"), Arrays.asList("Durant", "LA")));

        // Each width is the widest cell plus one space on each side: San Francisco has 13
        // characters, giving 15 dashes, and Durant has 6, giving 8.
        assertEquals("+--------+---------------+", lines[0]);
        assertEquals("| Name   | Address       |", lines[1]);
        // Index 4 is the second data row: border, header, border, Curry, Durant, then the closing
        // border at index 5.
        assertEquals("| Durant | LA            |", lines[4]);
        assertEquals(lines[0], lines[5]);

        // 没有数据行时，列宽取表头的宽度
        assertEquals(Arrays.asList("+------+---------+", "| Name | Address |", "+------+---------+", "+------+---------+"),
                Arrays.asList(print(Arrays.asList("Name", "Address"), Collections.emptyList())));
    }

    @Test
    void readResReadsKeyValueLines() {
        Map<String, String> plural = ReadResourceFile.readRes("plural.txt");

        // The file maps a singular word to its plural.
        assertEquals("people", plural.get("person"));
        // A missing resource gives an empty map instead of an exception.
        assertEquals(Collections.emptyMap(), ReadResourceFile.readRes("missing.txt"));
        assertTrue(plural.size() > 1);
    }
}
