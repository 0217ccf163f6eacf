/*
 * Joins two strings with +, so a null argument appears as the text null.
 */
package com.tencent.gaya.foundation.internal;

public final class StringConcat {

    public static String concat(String s1, String s2) {
        return s1 + s2;
    }
}
