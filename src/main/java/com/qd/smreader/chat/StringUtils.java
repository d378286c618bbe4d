/*
 * Equality that tolerates null: a null first string is never equal, not even to null.
 */
package com.qd.smreader.chat;

public final class StringUtils
{
    public static boolean equalsSafe(String s, String s1)
    {
        return s != null && s.equals(s1);
    }
}
