package com.qd.smreader.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The buttons behind a row, laid out from left to right in the order they were added. Its tag is
 * the tag of the row's content view.
 */
public class SlideMenu extends LinearLayout {
    int position;
    private MenuItemClickListener listener;

    SlideMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void addItem(SlideMenuItem item) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        button.setText(item.getTitle());
        button.setBackgroundDrawable(item.getBackground());
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, SlideMenu.this);
                }
            }
        });
        addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
    }

    void setOnMenuItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The width of all buttons together.
     */
    int getMenuWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getLayoutParams().width;
        }
        return width;
    }
}
