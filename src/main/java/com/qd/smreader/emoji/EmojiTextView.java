/*
 * A themed text view that shows emoji text as images and can shorten single-line text with an
 * ellipsis by itself. Every setText copies the text into a SpannableStringBuilder and runs
 * EmojiUtil.replaceEmojis on the copy before display. For shortening, callers use
 * setSingleLine(true) and setOriginalText; the next draw measures the fit with
 * EmojiUtil.getFitLength, leaving room for the ellipsis, and cuts the text once until either
 * method is called again.
 */
package com.qd.smreader.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.util.DisplayUtil;

public class EmojiTextView extends ColorTextView {
    private float emojiScale = 0F;
    private int emojiSize = 0;
    private Context context;
    /**
     * Set before the cut is applied, so the setText inside onDraw cannot start another fitting
     * pass.
     */
    private boolean ellipsized = false;
    private int ellipsisWidth = 0;
    private boolean singleLine = false;
    private CharSequence originalText;

    public EmojiTextView(Context context) {
        super(context);
        init(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Width of the ellipsis in the paint at construction, rounded to whole pixels; reserved
        // when fitting.
        ellipsisWidth = (int) (getPaint().measureText("…") + 0.5);
        emojiScale = DisplayUtil.getTextScale(this);
        emojiSize = (int) getTextSize();
        setText(getText());
    }

    @Override
    public void setText(CharSequence c, TextView.BufferType type) {
        // A null text is ignored and the current text stays.
        if (c != null) {
            SpannableStringBuilder text = new SpannableStringBuilder(c);
            EmojiUtil.replaceEmojis(getContext(), text, emojiSize, emojiScale);
            super.setText(text, type);
        }
    }

    public void setEmojiSize(int size) {
        this.emojiSize = size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!ellipsized && singleLine) {
            ellipsized = true;
            Layout layout = super.getLayout();
            if (layout != null) {
                int width = layout.getWidth();
                if (!TextUtils.isEmpty(originalText)) {
                    SpannableStringBuilder text = new SpannableStringBuilder(originalText);
                    int textSize = (int) getTextSize();
                    // Example: a 300px layout with a 12px ellipsis leaves 288px, and getFitLength
                    // gives the end index that fits there.
                    width -= ellipsisWidth;
                    int end = EmojiUtil.getFitLength(text, textSize, emojiSize, width);
                    // Only text longer than the fit is cut and given the ellipsis; shorter text
                    // stays as set.
                    if (originalText.length() > end) {
                        super.setText(originalText.subSequence(0, end) + "…");
                    }
                }
            } else {
                // Without a layout the original text is shown uncut, and ellipsized stays true, so
                // later draws do no fitting.
                if (!TextUtils.isEmpty(originalText)) {
                    super.setText(originalText);
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        ellipsized = false;
    }

    public void setOriginalText(CharSequence text) {
        this.originalText = text;
        ellipsized = false;
        super.setText(text);
    }
}
