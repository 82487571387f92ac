package com.lormevio.common.utils;

public class StringUtil {

    /** True for null or "". */
    public static boolean isEmpt(String s) {
        return s == null || s.length() == 0;
    }
}
