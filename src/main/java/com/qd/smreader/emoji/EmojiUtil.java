package com.qd.smreader.emoji;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.qd.smreader.R;

import java.util.ArrayList;

/**
 * The emojis of the chat input and the drawing of their codes as pictures inside text.
 */
public final class EmojiUtil {

    /**
     * Every emoji of the panel, in panel order.
     */
    static final ArrayList<Emoji> emojis = new ArrayList<Emoji>();

    static {
        emojis.add(new Emoji("[\u5fae\u7b11]", R.drawable.emoji_smile));
        emojis.add(new Emoji("[\u5927\u7b11]", R.drawable.emoji_laugh));
        emojis.add(new Emoji("[\u6d41\u6cea]", R.drawable.emoji_cry));
        emojis.add(new Emoji("[\u53d1\u6012]", R.drawable.emoji_angry));
        emojis.add(new Emoji("[\u7231\u5fc3]", R.drawable.emoji_heart));
        emojis.add(new Emoji("[\u60ca\u8bb6]", R.drawable.emoji_surprise));
        emojis.add(new Emoji("[\u56f0]", R.drawable.emoji_sleepy));
        emojis.add(new Emoji("[\u8d5e]", R.drawable.emoji_good));
    }

    private EmojiUtil() {
    }

    /**
     * The emoji whose code starts at index, or null.
     */
    private static Emoji emojiAt(CharSequence text, int index) {
        if (text.charAt(index) != '[') {
            return null;
        }
        for (Emoji emoji : emojis) {
            String code = emoji.getText();
            if (index + code.length() <= text.length()
                    && code.contentEquals(text.subSequence(index, index + code.length()))) {
                return emoji;
            }
        }
        return null;
    }

    /**
     * Draws each emoji code in text as its picture, size pixels high and size * scale wide (the
     * text's horizontal scale; 0 counts as 1). Codes already drawn are left alone.
     */
    public static void replaceEmojis(Context context, Spannable text, int size, float scale) {
        if (context == null || text == null || size <= 0) {
            return;
        }
        int width = (int) (size * (scale > 0 ? scale : 1f));
        int i = 0;
        while (i < text.length()) {
            Emoji emoji = emojiAt(text, i);
            if (emoji == null) {
                i++;
                continue;
            }
            int end = i + emoji.getText().length();
            if (text.getSpans(i, end, ImageSpan.class).length == 0) {
                Drawable drawable = context.getResources().getDrawable(emoji.getImageRes());
                drawable.setBounds(0, 0, width, size);
                text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = end;
        }
    }

    /**
     * How many characters of text fit in width pixels, when characters are textSize high and an
     * emoji code takes emojiSize pixels. A code is never cut.
     */
    public static int getFitLength(CharSequence text, int textSize, int emojiSize, int width) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        float used = 0;
        int i = 0;
        while (i < text.length()) {
            Emoji emoji = emojiAt(text, i);
            int next = emoji == null ? i + 1 : i + emoji.getText().length();
            used += emoji == null ? paint.measureText(text, i, next) : emojiSize;
            if (used > width) {
                break;
            }
            i = next;
        }
        return i;
    }
}
