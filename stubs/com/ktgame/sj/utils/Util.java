package com.ktgame.sj.utils;

/**
 * Stand-in for the SJ platform's helpers.
 */
public class Util {
    public static boolean contain(String[] array, String value) {
        if (array == null) return false;
        for (String s : array) {
            if (s.equals(value)) return true;
        }
        return false;
    }
}
