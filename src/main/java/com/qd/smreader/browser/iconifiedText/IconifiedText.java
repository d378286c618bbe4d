package com.qd.smreader.browser.iconifiedText;

import android.graphics.drawable.Drawable;

/**
 * One entry of a file list: an icon, the shown text and the path or name it stands for; index is
 * its position in the listing it came from.
 */
public class IconifiedText {

    private final Drawable icon;
    private final String text;
    private final String info;
    private int index = -1;

    public IconifiedText(Drawable icon, String text, String info) {
        this.icon = icon;
        this.text = text;
        this.info = info;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final String getText() {
        return text;
    }

    /** The path of a file entry, or the entry name inside an archive. */
    public final String getInfo() {
        return info;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return text;
    }
}
