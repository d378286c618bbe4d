package com.qd.smreader.zone.personal.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.qd.smreader.common.ScreenSize;

/**
 * Views of a list row kept in its tag, with the image to load into it once scrolling stops.
 */
public class ViewHolder {
    public int position;
    public AbsListView absListView;
    public ImageView imageView;
    public String imageUrl;
    /** The size the image is loaded at, or null for its own size. */
    public ScreenSize imageShape;
    /** What the image shows (1001 an avatar). */
    public int imageType;
}
