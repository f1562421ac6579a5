/*
 * Compares doubles within an absolute tolerance of one millionth.
 */
package com.vivo.mobilead.util;

public class MathUtils {

    private static final double EPSILON = 1e-6;

    public static boolean doubleEquals(double a, double b) {
        return a == b || Math.abs(a - b) < EPSILON;
    }
}
