/*
 * Text view that stores an original and a converted copy of its text and hint, and shows the one
 * matching the global convert-mode setting. setText records plain text as the original and
 * converts it through TextConverter when convert mode is on. After setHtmlText has been called,
 * setText also passes the text through NdbTextEncoder.encode. setSpannedText supplies both
 * versions directly. refreshText re-applies the right version after the setting changes.
 */
package com.qd.smreader.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.qd.smreader.bookread.ndb.parser.html.NdbTextEncoder;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.TextConverter;

/**
 * 根据设置中的转换模式，临时保存原文和转换结果两份文本，并显示对应的一份
 */
public class TextView extends BaseTextView {
    /**
     * Read back by index, so TypedArray index 0 is the text and index 1 is the hint.
     */
    private static final int[] textAttrs = new int[] { android.R.attr.text, android.R.attr.hint };
    private CharSequence originalText;
    private CharSequence convertedText;
    private CharSequence originalHint;
    private CharSequence convertedHint;
    private boolean htmlMode = false;
    /**
     * Convert mode (1 on, 0 off) seen by the last setText; -1 before the first call, so
     * refreshText re-sets the text then.
     */
    private int lastConvertMode = -1;

    public TextView(Context context) {
        this(context, null);
    }

    public TextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, textAttrs);
            String text = typedArray.getString(0);
            setText(text);

            String hint = typedArray.getString(1);
            if (!TextUtils.isEmpty(hint)) {
                setHintText(hint);
            }
            typedArray.recycle();
        }
    }

    /**
     * htmlMode is never cleared, so later non-empty plain text from setText is also passed through
     * the encoder.
     */
    public void setHtmlText(String html) {
        this.htmlMode = true;
        super.setText(html);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        int convertMode = SettingManager.getInstance().isConvertMode() ? 1 : 0;
        lastConvertMode = convertMode;
        try {
            // Empty text is kept as the original too, so refreshText does not bring back an earlier
            // text. Spanned text and null (what setSpannedText shows for a text it was not given)
            // pass through unchanged and leave originalText holding its previous value.
            if (text != null && !(text instanceof Spanned)) {
                this.originalText = text;
            }
            if (!TextUtils.isEmpty(text) && !(text instanceof Spanned)) {
                if (SettingManager.getInstance().isConvertMode()) {
                    // convertedText changes only on this path; with convert mode off it keeps
                    // whatever was stored earlier.
                    convertedText = text = TextConverter.getInstance().convert(text.toString());
                }
                if (htmlMode) {
                    text = NdbTextEncoder.encode(text.toString());
                }
            }
        } catch (Exception e) {
        }
        super.setText(text, type);
    }

    /**
     * Spanned originals are swapped on every call, since setText does not track their mode. Plain
     * text is re-set only when the mode differs from lastConvertMode, and setText then redoes the
     * conversion from originalText.
     */
    public final void refreshText() {
        if (originalText instanceof Spanned) {
            if (SettingManager.getInstance().isConvertMode()) {
                setText(convertedText);
            } else {
                setText(originalText);
            }
        } else {
            int mode = SettingManager.getInstance().isConvertMode() ? 1 : 0;
            if (this.lastConvertMode != mode) {
                setText(originalText);
            }
        }
        // A hint is re-applied only when the stored one for the current mode is non-empty.
        if (SettingManager.getInstance().isConvertMode() && !TextUtils.isEmpty(convertedHint)) {
            setHint(this.convertedHint);
        }
        if (!SettingManager.getInstance().isConvertMode() && !TextUtils.isEmpty(originalHint)) {
            setHint(this.originalHint);
        }
    }

    /**
     * 直接设置原文和转换后的文本，按当前转换模式显示其中之一
     */
    public void setSpannedText(CharSequence originalText, CharSequence convertedText) {
        // Unlike the varargs form, null arguments here overwrite the stored versions.
        this.originalText = originalText;
        this.convertedText = convertedText;

        if (SettingManager.getInstance().isConvertMode()) {
            super.setText(convertedText);
        } else {
            super.setText(originalText);
        }
    }

    /**
     * A missing or null element keeps the earlier value. Example: with convert mode on,
     * setSpannedText(a) stores a but still shows the previous convertedText.
     */
    public void setSpannedText(CharSequence... texts) {
        if (texts != null && texts.length > 0 && texts[0] != null) {
            originalText = texts[0];
        }
        if (texts != null && texts.length > 1 && texts[1] != null) {
            convertedText = texts[1];
        }

        if (SettingManager.getInstance().isConvertMode()) {
            super.setText(convertedText);
        } else {
            super.setText(originalText);
        }
    }

    public void setHintText(CharSequence hint) {
        try {
            // An empty hint is not stored, so the earlier pair is shown again. If conversion
            // throws, originalHint is already new but convertedHint stays old.
            if (!TextUtils.isEmpty(hint)) {
                originalHint = hint;
                convertedHint = TextConverter.getInstance().convert(hint.toString());
            }
        } catch (Exception e) {
        }
        if (SettingManager.getInstance().isConvertMode()) {
            super.setHint(convertedHint);
        } else {
            super.setHint(originalHint);
        }
    }

    public void setHintText(int resId) {
        setHintText(getResources().getString(resId));
    }

}
