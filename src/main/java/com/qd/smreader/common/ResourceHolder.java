package com.qd.smreader.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.novelzone.ChapterExtra;

/**
 * The caption bar a book's catalogue may carry, built for the reading menu: its picture, caption
 * and button, and a close mark when the server allows closing it. The button asks the listener to
 * share the bar's link, or its text when it has no link.
 */
public final class ResourceHolder implements View.OnClickListener {
    private final View parent;
    private final ChapterExtra extra;
    private final String caption;
    private final int maxLines;
    private LinearLayout view;
    private ImageView imageView;
    private TextView textView;
    private TextView buttonView;
    private TextView closeView;
    private ShareListener listener;

    /** parent is the bar's place in the menu; maxLines limits the caption. */
    public ResourceHolder(View parent, ChapterExtra extra, String caption, int maxLines) {
        this.parent = parent;
        this.extra = extra;
        this.caption = caption;
        this.maxLines = maxLines;
    }

    public void init() {
        Context context = parent.getContext();
        int padding = DisplayUtil.dipToPx(8f);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        imageView = new ImageView(context);
        int size = DisplayUtil.dipToPx(32f);
        view.addView(imageView, new LinearLayout.LayoutParams(size, size));
        textView = new TextView(context);
        textView.setMaxLines(Math.max(1, maxLines));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(padding, 0, padding, 0);
        view.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttonView = new TextView(context);
        buttonView.setPadding(padding, 0, padding, 0);
        buttonView.setOnClickListener(this);
        view.addView(buttonView);
        closeView = new TextView(context);
        closeView.setText("\u00d7");
        closeView.setPadding(padding, 0, 0, 0);
        closeView.setOnClickListener(this);
        view.addView(closeView);
    }

    public void setBackgroundColor(int color) {
        view.setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
        buttonView.setTextColor(color);
        closeView.setTextColor(color);
    }

    /** Shows the bar's current content. */
    public void refresh() {
        textView.setText(!TextUtils.isEmpty(caption) ? caption : extra.content);
        buttonView.setText(extra.buttonText);
        buttonView.setVisibility(TextUtils.isEmpty(extra.buttonText) ? View.GONE : View.VISIBLE);
        closeView.setVisibility(extra.showClose ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(extra.imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(extra.imageUrl, imageView);
        }
    }

    public void setOnActionListener(ShareListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            view.setVisibility(View.GONE);
        } else if (listener != null) {
            if (!TextUtils.isEmpty(extra.linkUrl)) {
                listener.onShareRequested(extra.linkUrl);
            } else {
                listener.onShareText(textView.getText().toString());
            }
        }
    }

    /** Lets go of the listener and the picture. */
    public void release() {
        listener = null;
        if (imageView != null) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
        }
    }
}
