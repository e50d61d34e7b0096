/*
 * Estimates the per-row storage of a MySQL table from its column metadata and prints the result.
 * estimate walks the columns and asks getSize for each column's minimum and maximum bytes under
 * the table's server version. It prints these as a console table, then projects the summed row
 * sizes to 10 thousand through 10 million rows via formatBytes. getSize draws on CHARSET,
 * calFractionalSize and extractEleValues, and an unrecognised data type throws, which stops the
 * whole report.
 */
package io.github.bravovia.codegen;

import io.github.bravovia.codegen.table.Column;
import io.github.bravovia.codegen.table.Row;
import io.github.bravovia.codegen.table.Table;
import io.github.bravovia.codegen.util.ConsoleTable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 估算MySQL表每行及不同行数下的存储空间
 */
@SuppressWarnings({"AlibabaUndefineMagicConstant", "DuplicatedCode"})
public class StorageEstimator {

    // Largest bytes per character for each charset name; getSize falls back to 1 for any name not
    // listed, so latin1 or a missing charset counts one byte per character.
    private static final Map<String, Integer> CHARSET = new HashMap<String, Integer>() {{
        put("utf8mb4", 4);
        put("utf8mb3", 3);
        put("utf8", 3);
        put("gb2312", 2);
        put("gbk", 2);
        put("big5", 2);
    }};

    public static void estimate(Table table) {
        List<String> headers = Arrays.asList("Column", "DataType", "minBytes", "maxBytes");
        List<List<String>> rows = new ArrayList<>();

        long maxTotal = 0;
        long minTotal = 0;
        for (Column column : table.getColumns()) {
            Row size = StorageEstimator.getSize(column, table.getVersion());
            List<String> row = Arrays.asList(
                    column.getName(),
                    column.getColumnType(),
                    String.valueOf(size.getMinRowSize()),
                    String.valueOf(size.getMaxRowSize())
            );
            rows.add(row);
            // The totals add per-column bounds, so the minimum puts every column at its smallest
            // estimate and the maximum puts every column at its largest.
            maxTotal += size.getMaxRowSize();
            minTotal += size.getMinRowSize();
        }
        ConsoleTable.print(headers, rows);
        System.out.printf("每行最小长度: %dB  每行最大长度: %dB\n", minTotal, maxTotal);
        // Row counts scale the totals linearly; for example a 100-byte maximum row gives 1,000,000
        // bytes at 10 thousand rows, printed as 976.56 KB.
        System.out.println("1万行: " + formatBytes(minTotal * 10000) + " ~ " + formatBytes(maxTotal * 10000));
        System.out.println("10万行: " + formatBytes(minTotal * 100000) + " ~ " + formatBytes(maxTotal * 100000));
        System.out.println("100万行: " + formatBytes(minTotal * 1000000) + " ~ " + formatBytes(maxTotal * 1000000));
        System.out.println("1000万行: " + formatBytes(minTotal * 10000000) + " ~ " + formatBytes(maxTotal * 10000000));
        System.out.println();
        System.out.println("\033[31m⚠️注意:\033[0m");
        System.out.println("在MySQL中，字符串所占空间会根据字符集编码和实际字符不同而不同，例如在utf8mb4编码下:");
        System.out.println("- 常见的拉丁字符和ASCII字符（0-127）占用1个字节");
        System.out.println("- 欧洲字符和一些其他字符占用2个字节");
        System.out.println("- 中日韩文占用3个字节");
        System.out.println("- emoji 占用4个字节");
    }

    // Returns a Row built from one size for types treated as fixed width, or from a minimum and a
    // maximum when the size depends on content, charset or fractional-second precision.
    public static Row getSize(Column column, String version) {
        int charSize = CHARSET.getOrDefault(column.getCharsetName(), 1);
        switch (column.getDataType()) {
            case "tinyint":
            case "year":
                return new Row(1L);
            case "smallint":
                return new Row(2L);
            case "mediumint":
            case "date":
                return new Row(3L);
            case "int":
            case "float":
                return new Row(4L);
            case "bigint":
            case "double":
                return new Row(8L);
            case "decimal": {
                // For example precision 18, scale 9 has 9 integer digits, giving 4 + 0 bytes, and
                // 9 fraction digits, another 4 + 0, for 8 bytes in all.
                int precision = column.getNumericPrecision(), scale = column.getNumericScale(), integer = precision - scale;
                // Integer and fractional digits are each stored as 4 bytes per 9 digits, and 1 byte
                // per 2 of the digits left over; for example precision 10, scale 2 gives 4 + 1 = 5.
                return new Row(integer / 9 * 4 + (integer % 9 + 1) / 2 + scale / 9 * 4 + (scale % 9 + 1) / 2);
            }
            case "time":
                // Fractional-second bytes apply only when compareVersion ranks the version above
                // 5.6.4, so 5.6.4 itself takes the older branch; time(3) on a newer version spans
                // 3 to 5 bytes.
                if (VersionComparison.compareVersion(version, "5.6.4") > 0) {
                    return new Row(3L, 3 + calFractionalSize(column.getDatetimePrecision()));
                } else {
                    return new Row(3L);
                }
            case "datetime":
                // Newer versions give datetime 5 bytes plus the fraction, so datetime(6) spans 5
                // to 8, while older versions use a flat 8.
                if (VersionComparison.compareVersion(version, "5.6.4") > 0) {
                    return new Row(5L, 5 + calFractionalSize(column.getDatetimePrecision()));
                } else {
                    return new Row(8L);
                }
            case "timestamp":
                if (VersionComparison.compareVersion(version, "5.6.4") > 0) {
                    return new Row(4L, 4 + calFractionalSize(column.getDatetimePrecision()));
                } else {
                    return new Row(4L);
                }
            case "char":
                // The minimum assumes 1 byte per character; for example char(10) in utf8mb4 gives
                // 11 to 41 bytes.
                return new Row(column.getLength() + 1L, column.getLength() * charSize + 1L);
            case "varchar": {
                // Byte lengths above 255 need a 2-byte length prefix; for example varchar(300) in gbk
                // gives 302 to 602 bytes.
                int lengthBytes = column.getLength() * charSize > 255 ? 2 : 1;
                // The prefix width depends on the maximum byte length, so both bounds carry the
                // same prefix, and the minimum counts one byte per character.
                return new Row(lengthBytes + column.getLength(), lengthBytes + column.getLength() * charSize);
            }
            // tinytext and text use the type's full capacity times charSize for both bounds plus a
            // length prefix; tinytext in utf8mb4 gives 1021 bytes.
            case "tinytext":
                return new Row(255L * charSize + 1, 255L * charSize + 1);
            case "text":
                return new Row(65535L * charSize + 2, 65535L * charSize + 2);
            // From mediumtext up, the minimum counts capacity at one byte per character and only
            // the maximum multiplies by charSize; mediumtext in utf8mb4 spans 16777218 to 67108863
            // bytes.
            case "mediumtext":
                return new Row(0x00FF_FFFFL + 3, 0x00FF_FFFFL * charSize + 3);
            case "longtext":
                return new Row(0xFFFF_FFFFL + 4, 0xFFFF_FFFFL * charSize + 4);
            case "enum": {
                // Members are counted from the quoted values in the column type, so
                // enum('a','b','c') has 3 members and takes 1 byte.
                List<String> enumValues = extractEleValues(column.getColumnType());
                // 最小长度 1B
                // 最大长度 2B
                // 没有长度变体
                return new Row(enumValues.size() <= 255 ? 1L : 2L);
            }
            case "set": {
                List<String> setValues = extractEleValues(column.getColumnType());
                // One bit per member, rounded up to whole bytes: 8 members fit in 1 byte, 9 need
                // 2, and a type with no quoted members gives 0.
                return new Row((setValues.size() + 7) / 8);
            }
            case "bit":
                // bit(n) rounds n bits up to bytes, so bit(1) is 1 byte and bit(10) is 2.
                return new Row((column.getNumericPrecision() + 7) / 8);
            default:
                throw new RuntimeException("未知的数据类型: " + column.getDataType());
        }
    }

    // Two digits of precision share one byte, rounding up: precision 1 or 2 gives 1 byte, 3 or 4
    // gives 2, 6 gives 3, and zero or negative gives 0.
    public static int calFractionalSize(int precision) {
        if (precision <= 0) {
            return 0;
        } else {
            return (precision + 1) / 2;
        }
    }

    // The non-greedy pattern captures the text between each pair of single quotes in turn, so
    // enum('a','b') yields [a, b] and a string without quotes yields an empty list.
    public static List<String> extractEleValues(String enumString) {
        List<String> enumList = new ArrayList<>();
        Pattern pattern = Pattern.compile("'(.*?)'");
        Matcher m = pattern.matcher(enumString);
        while (m.find()) {
            enumList.add(m.group(1));
        }
        return enumList;
    }

    // Counts the bytes of the UTF-8 encoding, for example 1 for an ASCII letter and 3 for a common
    // CJK character.
    public static int getUtf8ByteCount(String input) {
        return input.getBytes(StandardCharsets.UTF_8).length;
    }

    public static String formatBytes(long bytes) {
        // Returning early here also keeps Math.log10 away from zero and negative input.
        if (bytes <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};
        // The unit index is floor(log base 1024 of bytes); for example 1536 gives index 1 and
        // prints "1.50 KB".
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        // Dividing by 1024 to the power of the index leaves a value of at least 1, shown with two
        // decimals.
        return String.format("%.2f %s", bytes / Math.pow(1024, digitGroups), units[digitGroups]);
    }
}
