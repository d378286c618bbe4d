/*
 * Builds a list row with a chapter name on the left and a price on the right, both in the skin's
 * list text colour at 17sp. The price view is added first and given an id, so the name view can be
 * placed to its left. Callers fill the row through the two setters, which ignore null so an
 * earlier value stays shown.
 */
package com.qd.smreader.zone.novelzone;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.viewconfig.SkinDrawables;

public class BookChapterVipItem extends RelativeLayout {
    /** 章节名显示控件 */
    private TextView                                                            nameView;

    /** 章节价格显示控件 */
    private TextView                                                            priceView;
    
    public BookChapterVipItem(Context context) {
        super(context);
        this.setGravity(Gravity.CENTER_VERTICAL);
        
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rParams.addRule(RelativeLayout.CENTER_VERTICAL);
        
        priceView = new TextView(context);
        priceView.setTextColor(SkinDrawables.getSkinColor("list_text_color"));
        priceView.setTextSize(17);
        this.addView(priceView, rParams);
        // The name view's LEFT_OF rule below refers to this id, so the two values must match or
        // the name would not be bounded by the price.
        priceView.setId(8691);
        
        rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rParams.addRule(RelativeLayout.LEFT_OF, 8691);
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setTextColor(SkinDrawables.getSkinColor("list_text_color"));
        nameView.setTextSize(17);
        nameView.setMaxLines(2);
        nameView.setEllipsize(TruncateAt.MARQUEE);
        // Fixed width of 270 pixels with at most two lines; text beyond that is cut according to
        // the ellipsize setting.
        nameView.setWidth(270);
        this.addView(nameView, rParams);
    }

    public void setChapterName(String name) {
        // Null leaves the current text in place rather than clearing it.
        if(null != name) {
            nameView.setText(name);
        }
    }

    public void setChapterPrice(String price) {
        if(null != price) {
            priceView.setText(price);
        }
    }
    
}
