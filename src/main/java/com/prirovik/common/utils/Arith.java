/*
 * Multiplies or adds two decimal strings exactly with BigDecimal and rounds half up to 2 places,
 * e.g. mul("1.005","1") gives "1.01"; non-numeric text throws NumberFormatException.
 */
package com.prirovik.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact money arithmetic on decimal strings, answered with 2 decimals.
 */
public class Arith {

    public static String mul(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String addtostring(String v1, String v2) {
        return new BigDecimal(v1).add(new BigDecimal(v2)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
