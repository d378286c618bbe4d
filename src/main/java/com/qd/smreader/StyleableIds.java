/*
 * Holds twelve fixed arrays of attribute identifiers, attrs1 to attrs12, shared as constants.
 * attrs2 is empty and the others hold one to sixteen entries.
 */
package com.qd.smreader;

public final class StyleableIds {
    /**
     * Code reading these arrays refers to entries by position. Reordering, inserting or removing
     * an identifier would shift which attribute each index picks.
     */
    public static final int[] attrs1 = new int[]{2130771980, 2130771981, 2130771982};
    public static final int[] attrs10 = new int[]{2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978};
    public static final int[] attrs11 = new int[]{2130771968, 2130771969, 2130771970};
    public static final int[] attrs12 = new int[]{2130771971, 2130771972};
    /**
     * attrs2 has length zero, so any indexed read from it throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrs2 = new int[0];
    public static final int[] attrs3 = new int[]{16842828};
    public static final int[] attrs4 = new int[]{16843049, 2130772002};
    public static final int[] attrs5 = new int[]{2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072};
    public static final int[] attrs6 = new int[]{2130772019, 2130772020, 2130772021};
    public static final int[] attrs7 = new int[]{2130772036};
    public static final int[] attrs8 = new int[]{2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018};
    public static final int[] attrs9 = new int[]{2130771979};
}
