package com.qd.smreader.bookread.text.autoscroll;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.qd.smreader.R;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.setting.SettingManager;

/**
 * Scrolls the text by itself: in scroll mode it moves the text up a few pixels a frame, in page
 * mode it rolls each page away. A bar at the bottom sets the speed and stops the scrolling.
 */
public final class AutoScrollPanel implements Runnable, SeekBar.OnSeekBarChangeListener {
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;
    private static final long FRAME_MS = 40L;
    private static final int MAX_SPEED = 10;

    private final Activity activity;
    private final TextDraw textDraw;
    private AutoScrollListener listener;
    private PopupWindow speedBar;
    private int state = STATE_STOPPED;
    private int speed = 3;
    private int scrolled;
    private boolean active = true;

    public AutoScrollPanel(Activity activity, TextDraw textDraw) {
        this.activity = activity;
        this.textDraw = textDraw;
    }

    public void setListener(AutoScrollListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    /** 0 moves the text in scroll mode, 1 rolls pages in page mode. */
    public int getMode() {
        return SettingManager.getInstance().getReadMode() == 0 ? 0 : 1;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            halt();
        }
    }

    /** Starts scrolling and shows the speed bar. */
    public void show() {
        if (!active) {
            return;
        }
        showSpeedBar();
        start();
    }

    private void start() {
        state = STATE_RUNNING;
        scrolled = 0;
        if (listener != null) {
            listener.onStart();
        }
        if (getMode() == 1) {
            textDraw.startRolling(speed);
        } else {
            textDraw.removeCallbacks(this);
            textDraw.postDelayed(this, FRAME_MS);
        }
    }

    /** Applies the speed and mode again, for example after the read mode changed. */
    public void refresh() {
        if (state == STATE_RUNNING) {
            textDraw.removeCallbacks(this);
            textDraw.clearRolling();
            start();
        }
    }

    public void pause() {
        if (state == STATE_RUNNING) {
            state = STATE_PAUSED;
            textDraw.removeCallbacks(this);
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    public void resume() {
        if (state != STATE_RUNNING && active) {
            if (state == STATE_STOPPED) {
                showSpeedBar();
            }
            start();
        }
    }

    public void stop() {
        // Halting tells the reader, whose listener stops the panel again: that call finds it
        // stopped and ends there.
        if (state == STATE_STOPPED) {
            return;
        }
        halt();
        if (listener != null) {
            listener.onStop();
        }
    }

    private void halt() {
        state = STATE_STOPPED;
        textDraw.removeCallbacks(this);
        textDraw.clearRolling();
        if (speedBar != null && speedBar.isShowing()) {
            speedBar.dismiss();
        }
    }

    @Override
    public void run() {
        if (state != STATE_RUNNING) {
            return;
        }
        boolean moved = textDraw.scrollBy(speed);
        scrolled += speed;
        boolean atEnd = textDraw.isAtPageEnd();
        if (listener != null) {
            listener.onScroll(scrolled, speed, atEnd);
        }
        if (atEnd || !moved) {
            stop();
            return;
        }
        textDraw.postDelayed(this, FRAME_MS);
    }

    private void showSpeedBar() {
        if (speedBar == null) {
            LinearLayout bar = new LinearLayout(activity);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setBackgroundColor(Color.argb(0xcc, 0x22, 0x22, 0x22));
            int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
            bar.setPadding(padding, padding, padding, padding);
            SeekBar seek = new SeekBar(activity);
            seek.setMax(MAX_SPEED - 1);
            seek.setProgress(speed - 1);
            seek.setOnSeekBarChangeListener(this);
            bar.addView(seek, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button stopButton = new Button(activity);
            stopButton.setText(R.string.stop_scroll);
            stopButton.setOnClickListener(new StopClickListener(this));
            bar.addView(stopButton);
            speedBar = new PopupWindow(bar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            speedBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!speedBar.isShowing() && textDraw.getWindowToken() != null) {
            speedBar.showAtLocation(textDraw, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        speed = progress + 1;
        // a tap that resumes the rolling leaves the panel paused (ReadingStateListener.onResume): the speed goes on from there too
        if (fromUser && getMode() == 1 && state != STATE_STOPPED) {
            start();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
