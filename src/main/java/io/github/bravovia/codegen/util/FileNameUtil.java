/*
 * Extracts a file's base name from a path.
 */
package io.github.bravovia.codegen.util;

public final class FileNameUtil {
    private FileNameUtil() {
    }

    // 主文件名（不含目录和扩展名），例如 src/main/java/com/acme/UserRole.java 为 UserRole
    public static String mainName(String path) {
        // Uses whichever separator, slash or backslash, comes last, so mixed paths work; with
        // neither, -1 + 1 keeps the whole string.
        String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        int dot = name.lastIndexOf('.');
        // Only the last dot is cut, so a.tar.gz gives a.tar.
        return dot < 0 ? name : name.substring(0, dot);
    }
}
