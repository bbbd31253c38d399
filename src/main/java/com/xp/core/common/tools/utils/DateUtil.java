package com.xp.core.common.tools.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {

    /**
     * Parses date with pattern (for example "yyyy-MM-dd HH:mm:ss") into a Calendar.
     */
    public static Calendar getCalander(String date, String pattern) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(date));
        return calendar;
    }
}
