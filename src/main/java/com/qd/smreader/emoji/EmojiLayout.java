/*
 * A chat input bar made of an emoji text field, an emoji button that toggles a paged emoji panel
 * with a row of page dots, a send button, and a recommend button that inserts a pair of title
 * brackets. onFinishInflate looks up all of these children and wires their listeners, so it must
 * run before clicks or emoji picks are handled. The pager adapter and the page-change listener are
 * both given this layout. Picked emojis enter the field through the static insertEmoji. Hiding the
 * panel notifies the optional EmojiViewListener.
 */
package com.qd.smreader.emoji;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;

import java.util.ArrayList;

import android.support.v4.view.ViewPager;

import com.qd.smreader.zone.style.view.StyleViewPager;

public class EmojiLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Optional; notified only when hideEmojiPanel actually hides a visible panel.
     */
    EmojiViewListener emojiViewListener;
    EmojiEditText editText;
    View emojiPanel;
    TextView emojiButton;
    Context context;
    private TextView sendButton;
    private StyleViewPager viewPager;
    private EmojiPagerAdapter pagerAdapter;
    private LinearLayout pointLayout;
    /**
     * One dot per adapter page, in page order, so a dot's list index equals its page index.
     */
    private ArrayList<ImageView> pointViews;
    private TextView recommendButton;

    public EmojiLayout(Context context) {
        super(context);
        this.context = context;
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EmojiLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setOnEmojiViewListener(EmojiViewListener listener) {
        this.emojiViewListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter must exist before initPoints, which sizes the dot row from its page count.
        pagerAdapter = new EmojiPagerAdapter(this, EmojiUtil.emojis);
        pointViews = new ArrayList<ImageView>();
        editText = (EmojiEditText) findViewById(R.id.chat_edit);
        // Emojis in the input field are drawn at 30dp whatever the field's text size is.
        editText.setEmojiSize(DisplayUtil.dipToPx(30.0F));
        sendButton = (TextView) findViewById(R.id.btn_send);
        emojiButton = (TextView) findViewById(R.id.btn_emoji);
        emojiButton.setOnClickListener(this);
        emojiPanel = findViewById(R.id.emojiViewPager);
        viewPager = (StyleViewPager) findViewById(R.id.pager_layout);
        viewPager.setDampingSupport(false);
        viewPager.setPadding(0, 0, 0, 0);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Dots are built once here; a later change in the adapter's page count does not add or
        // remove dots.
        initPoints();
        recommendButton = (TextView) findViewById(R.id.btn_recommend);
        recommendButton.setOnClickListener(this);
    }

    private void initPoints() {
        pointLayout = (LinearLayout) findViewById(R.id.pointLayout);
        if (pagerAdapter != null) {
            int size = pagerAdapter.getCount();
            // 4.5dp on each side puts 9dp between neighbouring dots.
            int padding = DisplayUtil.dipToPx(4.5F);
            for (int i = 0; i < size; i++) {
                ImageView iv = new ImageView(context);
                iv.setBackgroundResource(R.drawable.emoji_point_nor);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                lp.leftMargin = padding;
                lp.rightMargin = padding;
                pointLayout.addView(iv, lp);
                // The first dot starts selected, matching setCurrentItem(0) above.
                if (i == 0) {
                    iv.setBackgroundResource(R.drawable.emoji_point_sel);
                }
                pointViews.add(iv);
            }
        }
    }

    /**
     * Highlights the dot at index and resets all others; an out-of-range index leaves every dot
     * unselected.
     */
    public final void selectPoint(int index) {
        for (int i = 0; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.emoji_point_sel);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.emoji_point_nor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_emoji:
                if (emojiPanel != null) {
                    if (emojiPanel.getVisibility() == View.VISIBLE) {
                        hideEmojiPanel(true);
                    } else {
                        // The keyboard is hidden right away, while the panel is not shown here: a
                        // message is posted to ShowPanelHandler 50 ms later instead.
                        DisplayUtil.hideKeyboard(editText);
                        if (emojiPanel.getVisibility() != View.VISIBLE) {
                            Handler handler = new ShowPanelHandler(this);
                            handler.sendEmptyMessageDelayed(0, 50);
                        }
                    }
                }
                break;
            case R.id.btn_recommend:
                if (editText != null) {
                    int start = editText.getSelectionStart();
                    int end = editText.getSelectionEnd();
                    // A negative selection start means the field has no cursor, so the brackets go
                    // at the end.
                    if (start < 0) {
                        editText.append("《》");
                    } else {
                        Editable editable = editText.getText();
                        // Otherwise the selected range is replaced by the brackets; min and max
                        // handle a backwards selection, and a collapsed cursor at 5 simply inserts
                        // them at 5.
                        editable.replace(Math.min(start, end),
                                Math.max(start, end),
                                "《》",
                                0,
                                "《》".length());
                    }
                    // Puts the cursor between the brackets: appending to 10 characters gives
                    // length 12 and cursor 11; inserting at 5 puts it at 6.
                    editText.setSelection(start < 0 ? editText.getText().length() - 1 : Math.min(start, end) + 1);
                    DisplayUtil.showKeyboard(editText);
                    // The recommend button is removed after one use, and the panel closes with the
                    // keyboard raised.
                    recommendButton.setVisibility(View.GONE);
                    hideEmojiPanel(true);
                }
                break;
        }
    }

    /**
     * Field initializers run during construction, so this listener exists before onFinishInflate
     * attaches it to the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    // Inserts the emoji at the cursor, or sends a delete key for the delete item
    static void insertEmoji(EmojiLayout layout, Emoji emoji) {
        // Does nothing for a null emoji or before onFinishInflate has found the field. The delete
        // item dispatches a single DEL key-down event, so the field handles it as a backspace.
        if (emoji != null && layout.editText != null) {
            if (emoji.isDelete()) {
                KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                layout.editText.dispatchKeyEvent(event);
            } else {
                // Same cursor rule as the recommend button: append when there is no cursor, else
                // replace the selection; the cursor is not moved explicitly afterwards.
                int start = layout.editText.getSelectionStart();
                int end = layout.editText.getSelectionEnd();
                if (start < 0) {
                    layout.editText.append(emoji.getText());
                } else {
                    layout.editText.getText().replace(Math.min(start, end),
                            Math.max(start, end),
                            emoji.getText(),
                            0,
                            emoji.getText().length());
                }
            }
        }
    }

    /**
     * Acts only while the panel is visible, so repeated calls do nothing and the listener fires
     * once per actual hide; the emoji button's background is reset as well.
     */
    public final void hideEmojiPanel(boolean showKB) {
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
            emojiButton.setBackgroundResource(R.drawable.btn_chat_emoji_nor);

            if (showKB) {
                DisplayUtil.showKeyboard(editText);
            }
            if (emojiViewListener != null) {
                emojiViewListener.onEmojiPanelHide();
            }
        }
    }
}
