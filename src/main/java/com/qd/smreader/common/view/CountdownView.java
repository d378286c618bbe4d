package com.qd.smreader.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qd.smreader.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Counts down the time in its info text: the first number of the text is the number of seconds
 * left, shown as hh:mm:ss between the text before it and the text after it. The finish callback
 * runs when the time is up.
 */
public class CountdownView extends LinearLayout {
    private static final Pattern SECONDS = Pattern.compile("\\d+");
    protected View firstLabelView;
    protected View secondLabelView;
    private final android.widget.TextView timeView;
    FinishCallback finishCallback;
    private CountdownTimerTask timer;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        View.inflate(context, getLayoutResId(), this);
        firstLabelView = findViewById(R.id.countdown_first_label);
        secondLabelView = findViewById(R.id.countdown_second_label);
        timeView = (android.widget.TextView) findViewById(R.id.countdown_time);
    }

    protected int getLayoutResId() {
        return R.layout.layout_countdown;
    }

    public void setTextColor(int color) {
        timeView.setTextColor(color);
    }

    public void setInfo(String info, FinishCallback callback) {
        cancel();
        finishCallback = callback;
        String before = info == null ? "" : info;
        String after = "";
        long seconds = 0;
        Matcher matcher = SECONDS.matcher(before);
        if (matcher.find()) {
            try {
                seconds = Long.parseLong(matcher.group());
            } catch (NumberFormatException e) {
                seconds = 0;
            }
            after = before.substring(matcher.end());
            before = before.substring(0, matcher.start());
        }
        setLabel(firstLabelView, before);
        setLabel(secondLabelView, after);
        updateCountdown(seconds * 1000L);
        if (seconds > 0) {
            timer = new CountdownTimerTask(this, seconds * 1000L);
            timer.start();
        }
    }

    private static void setLabel(View label, String text) {
        if (label instanceof android.widget.TextView) {
            ((android.widget.TextView) label).setText(text);
            label.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    void updateCountdown(long millisLeft) {
        long seconds = (millisLeft + 999) / 1000;
        timeView.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
