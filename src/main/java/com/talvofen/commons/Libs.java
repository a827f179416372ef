package com.talvofen.commons;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

/**
 * Small conversions: text to numbers with a default, yuan to fen.
 */
public class Libs {

    private static BigDecimal toDecimal(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        try {
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer toInt(Object value, int defaultValue) {
        BigDecimal d = toDecimal(value);
        return d == null ? defaultValue : d.intValue();
    }

    public static Long toLong(Object value, long defaultValue) {
        BigDecimal d = toDecimal(value);
        return d == null ? defaultValue : d.longValue();
    }

    public static Double toDouble(Object value, double defaultValue) {
        BigDecimal d = toDecimal(value);
        return d == null ? defaultValue : d.doubleValue();
    }

    /**
     * Yuan to fen, rounded to the nearest fen.
     */
    public static long toFen(double yuan) {
        return BigDecimal.valueOf(yuan).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }

    /**
     * The first of the values that is not blank, or null.
     */
    public static String either(String... values) {
        for (String v : values) {
            if (StringUtils.isNotBlank(v)) {
                return v;
            }
        }
        return null;
    }
}
