/*
 * Compares server version strings by their leading dotted numbers only, so any suffix after them
 * is ignored.
 */
package io.github.bravovia.codegen;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VersionComparison {
    // 版本号开头的数字部分，例如 10.11.19-MariaDB-0+deb12u1 取 10.11.19
    private static final Pattern NUMBERS = Pattern.compile("^\\d+(\\.\\d+)*");

    private VersionComparison() {
    }

    /**
     * 逐段按数字比较版本号，缺少的段按 0 计算
     *
     * @return a 较旧、相同、较新时分别返回负数、0、正数
     */
    public static int compareVersion(String a, String b) {
        String[] partsA = numbers(a);
        String[] partsB = numbers(b);
        // The shorter version is padded with zeros: 5.6 against 5.6.4 compares 0 with 4 in the
        // third slot, so 5.6 is older, while 10.11.19-MariaDB-0+deb12u1 against 5.6.4 is decided
        // at the first slot, 10 against 5.
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            long partA = i < partsA.length ? Long.parseLong(partsA[i]) : 0;
            long partB = i < partsB.length ? Long.parseLong(partsB[i]) : 0;
            if (partA != partB) {
                return Long.compare(partA, partB);
            }
        }
        return 0;
    }

    private static String[] numbers(String version) {
        Matcher matcher = NUMBERS.matcher(version.trim());
        // Input with no leading digits gives an empty array, so it compares equal to 0 and to 0.0.
        return matcher.find() ? matcher.group().split("\\.") : new String[0];
    }
}
