/*
 * Static string helpers; Column uses toCamelCase to derive field names.
 */
package io.github.bravovia.codegen.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNotBlank(String str) {
        // A string of only whitespace counts as blank because it is trimmed first.
        return str != null && !str.trim().isEmpty();
    }

    // 下划线转驼峰，例如 user_role 转为 userRole
    public static String toCamelCase(String str) {
        StringBuilder sb = new StringBuilder();
        for (String part : str.split("_")) {
            // The first part is kept as is while sb is still empty. Empty parts add nothing:
            // user__name gives userName, and _id gives id because the empty leading part leaves sb
            // empty.
            sb.append(sb.length() == 0 ? part : toCapitalize(part));
        }
        return sb.toString();
    }

    // 首字母大写，例如 userRole 转为 UserRole
    public static String toCapitalize(String str) {
        return str.isEmpty() ? str : Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }

    public static String repeat(String str, int count) {
        StringBuilder sb = new StringBuilder();
        // A zero or negative count returns an empty string.
        for (int i = 0; i < count; i++) {
            sb.append(str);
        }
        return sb.toString();
    }
}
