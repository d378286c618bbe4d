package com.qd.smreader.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.qd.smreader.R;

/**
 * One button of a row's menu: its background, width and title.
 */
public class SlideMenuItem {
    private final Context context;
    private Drawable background;
    private int width;
    private String title;

    public SlideMenuItem(Context context) {
        this.context = context;
    }

    /**
     * The red background of a delete button.
     */
    public void setDeleteBackground() {
        background = new ColorDrawable(context.getResources().getColor(R.color.swipe_menu_delete_bg));
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The title of a delete button.
     */
    public void setDeleteTitle() {
        title = context.getString(R.string.swipe_menu_delete);
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    String getTitle() {
        return title;
    }
}
