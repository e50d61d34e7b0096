/*
 * Prints a bordered text table to standard output. print first measures each column's widest text,
 * then builds one border string that it reuses above the header, below it and after the last row.
 * Each cell is padded with spaces to its column width. Header text is colored blue and cell text
 * cyan with ANSI escapes.
 */
package io.github.bravovia.codegen.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 控制台格式化输出表格
public class ConsoleTable {
    // 使用方法, 输入表头和多行数据，即可在控制台上输出格式化后的表格
    public static void print(List<String> headers, List<List<String>> rows) {
        // 保存每一列最大字符串的字符个数
        List<Integer> maxLenList = new ArrayList<>(rows.size());
        // Widths start at the header lengths, so a column with no longer cell keeps its header
        // width.
        for (String header : headers) {
            maxLenList.add(header.length());
        }

        // 计算每一列最大字符串的字符个数
        for (List<String> row : rows) {
            for (int i = 0; i < row.size(); i++) {
                // Rows may not have more cells than there are headers, since headers.get(i) is
                // read for every cell index.
                if (maxLenList.size() <= i) {
                    maxLenList.add(0);
                }
                maxLenList.set(i, Math.max(maxLenList.get(i), Math.max(headers.get(i).length(), row.get(i).length())));
            }
        }

        // 顶部边框
        StringBuilder sb = new StringBuilder();
        sb.append("+");
        for (Integer maxLen : maxLenList) {
            // Each column gets two extra dashes for the space on each side of a cell; a width of 6
            // gives "+--------+".
            sb.append(StringUtil.repeat("-", maxLen + 2)).append("+");
        }
        String border = sb.toString();

        // 打印边框
        System.out.println(border);

        // 打印表头
        sb = new StringBuilder();
        sb.append("|");
        // Padding uses the visible text length, because the escape codes take no screen width;
        // "Age" in its width-3 column gets no padding.
        for (int i = 0; i < headers.size(); i++) {
            // 计算要填充的空格
            sb.append(" ").append("\u001b[34m").append(headers.get(i)).append("\u001b[0m").append(StringUtil.repeat(" ", maxLenList.get(i) - headers.get(i).length())).append(" |");
        }
        System.out.println(sb);

        System.out.println(border);

        // 打印内容
        for (List<String> row : rows) {
            sb = new StringBuilder();
            sb.append("|");
            // Cells share the header widths: "Durant" in the Name column, which is 8 wide because
            // of "Thompson", is followed by two spaces.
            for (int i = 0; i < row.size(); i++) {
                // 计算要填充的空格
                sb.append(" ").append("\u001b[36m").append(row.get(i)).append("\u001b[0m").append(StringUtil.repeat(" ", maxLenList.get(i) - row.get(i).length())).append(" |");
            }
            System.out.println(sb);
        }

        System.out.println(border);
    }

    public static void main(String[] args) {
        List<String> headers = new ArrayList<>();
        headers.add("Name");
        headers.add("Age");
        headers.add("Sex");
        headers.add("Address");

        List<List<String>> rows = new ArrayList<>();
        rows.add(Arrays.asList("Durant", "35", "Man", "Philadelphia"));
        rows.add(Arrays.asList("James", "38", "Man", "Los Angeles"));
        rows.add(Arrays.asList("Curry", "35", "Man", "San Francisco"));
        rows.add(Arrays.asList("Harden", "35", "Man", "Brooklyn"));
        rows.add(Arrays.asList("Thompson", "35", "Man", "Settle"));

        print(headers, rows);
    }
}
