package com.xp.core.common.tools.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number text for amounts: '.' as separator and no grouping in every locale, so Double.valueOf reads it back.
 */
public class DoubleUtil {

    /**
     * At most two decimals, trailing zeros dropped: 5.0 gives "5", 12.345 gives "12.35".
     */
    public static String toFormatString(double value) {
        return format("0.##", value);
    }

    /**
     * The number in s, formatted as above; text that is no number comes back unchanged ("" for null).
     */
    public static String toFormatString(String s) {
        try {
            return toFormatString(Double.parseDouble(s.trim()));
        } catch (NullPointerException | NumberFormatException e) {
            return s == null ? "" : s;
        }
    }

    /**
     * Always two decimals: 15 gives "15.00".
     */
    public static String toFormatStringMore(double value) {
        return format("0.00", value);
    }

    private static String format(String pattern, double value) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
