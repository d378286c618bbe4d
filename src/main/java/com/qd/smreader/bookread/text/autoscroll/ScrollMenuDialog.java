package com.qd.smreader.bookread.text.autoscroll;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.qd.smreader.R;
import com.qd.smreader.bookread.text.textpanel.ZoomController;

/**
 * The hint shown the first time automatic scrolling starts: how to change the speed and how to
 * stop. A tap on it pauses or resumes the scrolling.
 */
public final class ScrollMenuDialog extends Dialog {
    private AutoScrollPanel panel;

    public ScrollMenuDialog(Activity activity, Object scrollConfig, ZoomController controller) {
        super(activity);

        TextView hint = new TextView(activity);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        hint.setPadding(padding, padding, padding, padding);
        hint.setText(R.string.auto_scroll_hint);
        hint.setOnClickListener(new ScrollHintClickListener(this));
        setContentView(hint);
        setCanceledOnTouchOutside(true);
    }

    public void setPanel(AutoScrollPanel panel) {
        this.panel = panel;
    }

    AutoScrollPanel getPanel() {
        return panel;
    }
}
