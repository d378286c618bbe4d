package com.qd.smreader.zone.personal;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qd.smreader.util.DisplayUtil;

/**
 * A link inside text: a tap goes to the listener, or without one opens the link.
 */
public class SimpleUrlSpan extends ClickableSpan {

    public interface OnUrlClickListener {
        void onClick(String url, View view);
    }

    private final Context context;
    private final String url;
    private final boolean underline;
    private int start;
    private int end;
    private OnUrlClickListener listener;

    public SimpleUrlSpan(Context context, String url, boolean underline) {
        this.context = context;
        this.url = url;
        this.underline = underline;
    }

    /** Where the link stands in its text. */
    public void setPosition(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public void setOnUrlClickListener(OnUrlClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(url, widget);
        } else {
            DisplayUtil.openUrl(context, url);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setUnderlineText(underline);
    }
}
