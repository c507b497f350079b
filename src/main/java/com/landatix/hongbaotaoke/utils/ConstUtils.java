/*
 * Converts full-width characters to their half-width equivalents.
 */
package com.landatix.hongbaotaoke.utils;

public class ConstUtils {

    /** Full-width characters to half-width. */
    public static String toDBC(String input) {
        if (input == null) return null;
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
                // Full-width U+FF01 to U+FF5E sit 0xFEE0 above ASCII 0x21 to 0x7E; for example,
                // U+FF21 becomes 0x41, which is "A".
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }
}
