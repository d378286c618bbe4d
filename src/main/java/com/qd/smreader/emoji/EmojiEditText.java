/*
 * An EditText that turns emoji text into images as the user types. Each text change runs
 * EmojiUtil.replaceEmojis over the whole current text, sized by emojiSize (initially the text
 * size) and scaled by the display text scale read at construction.
 */
package com.qd.smreader.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.qd.smreader.util.DisplayUtil;

public class EmojiEditText extends EditText {
    private Context context;
    private float emojiScale = 0F;
    private int emojiSize = 0;

    public EmojiEditText(Context context) {
        super(context);
        init(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        emojiSize = (int) getTextSize();
        emojiScale = DisplayUtil.getTextScale(this);
        // Setting the text again sends any text given at inflation through onTextChanged, so it
        // gets its emojis replaced too.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        EmojiUtil.replaceEmojis(getContext(), getText(), emojiSize, emojiScale);
    }

    /**
     * Affects only replacements made on later text changes; images already in the text keep their
     * size.
     */
    public void setEmojiSize(int size) {
        emojiSize = size;
    }
}
