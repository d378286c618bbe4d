package com.qd.smreader.zone.personal;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qd.smreader.util.DisplayUtil;

/**
 * A link on an image inside text: a tap goes to the listener, or without one opens the link.
 */
public class ImageUrlSpan extends ClickableSpan {

    public interface OnImgUrlClickListener {
        void onClick(String link, View view);
    }

    private final Context context;
    private final String link;
    private OnImgUrlClickListener listener;

    public ImageUrlSpan(Context context, String link) {
        this.context = context;
        this.link = link;
    }

    public void setOnImgUrlClickListener(OnImgUrlClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(link, widget);
        } else {
            DisplayUtil.openUrl(context, link);
        }
    }
}
