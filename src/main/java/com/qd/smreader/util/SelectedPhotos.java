package com.qd.smreader.util;

import com.qd.smreader.activity.ImageItem;

import java.util.ArrayList;

/**
 * The photos picked in the photo picker, shared by the picker screens and the mission form that
 * uploads them. The picker and the form name the one list differently.
 */
public final class SelectedPhotos {
    public static final ArrayList<ImageItem> selectedItems = new ArrayList<ImageItem>();
    public static final ArrayList<ImageItem> selectedList = selectedItems;
    public static final ArrayList<ImageItem> photos = selectedItems;
    public static final ArrayList<ImageItem> selected = selectedItems;
    /** The count shown while the gallery removes photos one by one. */
    public static int selectedCount;

    private SelectedPhotos() {
    }
}
