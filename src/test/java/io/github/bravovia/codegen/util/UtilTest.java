package io.github.bravovia.codegen.util;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UtilTest {

    @Test
    void consoleTableWidthsFitWidestCell() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            ConsoleTable.print(Arrays.asList("Name", "Address"),
                    Arrays.asList(Arrays.asList("Curry", "San Francisco"), Arrays.asList("Durant", "LA")));
        } finally {
            System.setOut(stdout);
        }
        String[] lines = new String(out.toByteArray(), StandardCharsets.UTF_8).replaceAll("\u001b\\[\\d+m", "").split("\\R");

        assertEquals("+--------+---------------+", lines[0]);
        assertEquals("| Name   | Address       |", lines[1]);
        assertEquals("| Durant | LA            |", lines[4]);
        assertEquals(lines[0], lines[5]);
    }

    @Test
    void readResReadsKeyValueLines() {
        Map<String, String> plural = ReadResourceFile.readRes("plural.txt");

        assertEquals("people", plural.get("person"));
        assertEquals(Collections.emptyMap(), ReadResourceFile.readRes("missing.txt"));
        assertTrue(plural.size() > 1);
    }
}
