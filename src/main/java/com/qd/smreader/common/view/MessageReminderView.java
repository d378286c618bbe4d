package com.qd.smreader.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qd.smreader.R;
import com.qd.smreader.chat.UnreadCounter;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.util.request.RequestHelper;

/**
 * The message icon of a title bar with a red count of unread messages and a "new messages" hint.
 */
public class MessageReminderView extends FrameLayout {
    private final ImageView iconView;
    private final android.widget.TextView countView;
    private final android.widget.TextView hintView;
    private NdDataHandler dataHandler;

    public MessageReminderView(Context context) {
        this(context, null);
    }

    public MessageReminderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconView = new ImageView(context);
        iconView.setBackgroundResource(R.drawable.message_reminder_icon);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        hintView = new android.widget.TextView(context);
        hintView.setText(R.string.message_reminder_hint);
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        hintView.setBackgroundResource(R.drawable.message_reminder_badge);
        hintView.setVisibility(View.GONE);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // the count is drawn over the hint, which a small icon can't hold beside it
        countView = new android.widget.TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        countView.setGravity(Gravity.CENTER);
        countView.setMinWidth((int) (14 * density));
        countView.setBackgroundResource(R.drawable.message_reminder_badge);
        countView.setVisibility(View.GONE);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void setIconBackgroundResource(int resId) {
        iconView.setBackgroundResource(resId);
    }

    /**
     * @param showHint also shows the "new messages" hint when there are any
     */
    public void setMessageCount(int count, boolean showHint) {
        if (count > 0) {
            countView.setText(count > 99 ? "99+" : String.valueOf(count));
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
        hintView.setVisibility(showHint && count > 0 ? View.VISIBLE : View.GONE);
    }

    public void dismissHint() {
        hintView.setVisibility(View.GONE);
    }

    public void dismiss() {
        dismissHint();
    }

    /**
     * Shows the unread count that the counter holds; the first time it also asks the server for the unread comments,
     * whose answer sets the counter and refreshes the view again (so later refreshes only show it).
     */
    public void refresh() {
        setMessageCount(UnreadCounter.getInstance().getTotalCount(), true);
        if (dataHandler == null) {
            dataHandler = new NdDataHandler();
            RequestHelper.requestUnreadComments(dataHandler, new UnreadCommentListener(this));
        }
    }
}
