package com.dm.jimpexp;

/**
 * 字符串工具类：标识符的双引号、SQL 空白及数据值尾部的处理。
 */
public class StringUtil {

    /**
     * 标识符加上双引号。
     *
     * @param name 标识符。
     * @return "name"
     */
    public static String addMark(String name) {
        return new StringBuffer().append('"').append(name).append('"').toString();
    }

    /**
     * 去掉标识符两端的双引号。
     *
     * @param name 标识符（可带双引号）。
     * @return 不带双引号的标识符。
     */
    public static String trimMark(String name) {
        // Both ends must be quotes: null, a lone quote or a one-sided quote comes back unchanged.
        if (name != null && name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }

    /**
     * 连续的空白折叠为一个空格，并去掉两端空白。
     *
     * @param sql SQL 文本。
     * @return 格式化后的 SQL 文本。
     */
    public static String formatSql(String sql) {
        // \s also matches tabs and newlines, so a multi-line statement becomes one line.
        return sql.replaceAll("\\s+", " ").trim();
    }

    /**
     * 去掉 CHAR 值尾部的空格。
     *
     * @param value 字符串值。
     * @return 去掉尾部空格后的值。
     */
    public static String trimRightBlank(String value) {
        int end = value.length();
        // Only spaces are removed, not tabs; an all-space value gives the empty string.
        while (end > 0 && value.charAt(end - 1) == ' ') {
            end--;
        }
        return value.substring(0, end);
    }

    /**
     * 去掉十六进制 BINARY 值尾部为 "00" 的字节。
     *
     * @param value 十六进制字符串。
     * @return 去掉尾部零字节后的值。
     */
    public static String trimRightZero(String value) {
        int end = value.length();
        // Strips whole bytes from the end: "AB0000" gives "AB". An odd-length value comes back
        // unchanged.
        while (end >= 2 && end % 2 == 0 && value.startsWith("00", end - 2)) {
            end -= 2;
        }
        return value.substring(0, end);
    }
}
