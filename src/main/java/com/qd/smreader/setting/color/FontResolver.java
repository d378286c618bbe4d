package com.qd.smreader.setting.color;

import android.graphics.Typeface;

import java.io.File;

/**
 * The typeface for the font name in the settings: a font file by path, a system family by name,
 * or the default face.
 */
public final class FontResolver {
    private static String cachedName;
    private static Typeface cachedFace;

    private FontResolver() {
    }

    public static synchronized Typeface getTypeface(String name) {
        if (name == null || name.length() == 0) {
            return Typeface.DEFAULT;
        }
        if (name.equals(cachedName) && cachedFace != null) {
            return cachedFace;
        }
        Typeface face;
        File file = new File(name);
        try {
            face = file.isFile() ? Typeface.createFromFile(file) : Typeface.create(name, Typeface.NORMAL);
        } catch (RuntimeException e) {
            face = Typeface.DEFAULT;
        }
        cachedName = name;
        cachedFace = face;
        return face;
    }
}
