package com.xp.core.common.tools.utils;

public class StringUtil {

    /**
     * Keeps the first 3 and last 4 characters: "13812345678" gives "138****5678".
     */
    public static String hideMobile(String s) {
        return hideMobile(s, 3, 4);
    }

    /**
     * Replaces all but the first keepHead and last keepTail characters with '*'; short text stays as it is.
     */
    public static String hideMobile(String s, int keepHead, int keepTail) {
        if (s == null) {
            return "";
        }
        int length = s.length();
        if (length <= keepHead + keepTail) {
            return s;
        }
        StringBuilder builder = new StringBuilder(s.substring(0, keepHead));
        for (int i = keepHead; i < length - keepTail; i++) {
            builder.append('*');
        }
        return builder.append(s.substring(length - keepTail)).toString();
    }
}
