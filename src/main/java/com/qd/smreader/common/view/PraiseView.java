package com.qd.smreader.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qd.smreader.R;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

/**
 * Praise ("like") button: an icon and the count. A tap sends the praise action of its href once;
 * the server's answer gives the new count.
 */
public class PraiseView extends LinearLayout {
    private final ImageView iconView;
    private final android.widget.TextView countView;
    private String href;
    String praiseCount = "0";
    private boolean praised;
    private boolean sending;

    public PraiseView(Context context) {
        this(context, null);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.praise_selector);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        countView = new android.widget.TextView(context);
        countView.setPadding(6, 0, 0, 0);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new PraiseClickListener(this));
    }

    public void setPraiseData(String href, int count, boolean praised) {
        this.href = href;
        this.praised = praised;
        iconView.setSelected(praised);
        setText(String.valueOf(count));
    }

    public void setPraiseInfo(String href, int count, boolean praised) {
        setPraiseData(href, count, praised);
    }

    public void setText(String count) {
        praiseCount = count;
        countView.setText(count);
    }

    /** Text colour, text size in sp (null keeps it) and icon (null keeps it). */
    public void setPraiseStyle(int textColor, Integer textSizeSp, Drawable icon) {
        countView.setTextColor(textColor);
        if (textSizeSp != null) {
            countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
    }

    public void setColors(int textColor, Integer textSizeSp, Drawable icon) {
        setPraiseStyle(textColor, textSizeSp, icon);
    }

    void praise() {
        if (praised || sending || TextUtils.isEmpty(href) || !(getContext() instanceof Activity)) {
            return;
        }
        sending = true;
        NdActionDispatcher.readUserDo((Activity) getContext(), href, "", null, new PraiseActionCallback(this));
    }

    void updatePraise(boolean success, String count) {
        if (success) {
            praised = true;
            iconView.setSelected(true);
        }
        if (!TextUtils.isEmpty(count)) {
            setText(count);
        }
    }

    void praiseDone() {
        sending = false;
    }
}
