/*
 * Button whose text is run through setText whether it is set in code or comes from the layout's
 * android:text. setText converts the text with TextConverter when SettingManager has conversion
 * enabled. After setHtmlText, it also passes the text once through NdbTextEncoder. The unconverted
 * text and the conversion flag seen at that time are kept, so refreshTextForTheme can run setText
 * again when the setting changes.
 */
package com.qd.smreader.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.qd.smreader.bookread.ndb.parser.html.NdbTextEncoder;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.TextConverter;

public class Button
        extends android.widget.Button {
    /** 用于读取布局中的text属性 */
    private static final int[] textAttrs = new int[] { android.R.attr.text  };

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        // android.R.attr.buttonStyle : button默认样式
        super(context, attrs, android.R.attr.buttonStyle);
    }

    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // 布局中指定的text也经过setText处理
            final TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);
            setText(a.getString(0));
            a.recycle();
        }
    }

    /**
     * One-shot flag: setHtmlText sets it, and the next setText with non-empty text clears it after
     * encoding.
     */
    private boolean           htmlMode       = false;
    /** 设置Html格式文本 */
    public void setHtmlText(String text) {
        htmlMode = true;
        // super.setText(CharSequence) still reaches the overriding setText below, where the flag
        // takes effect.
        super.setText(text);
    }

    /** The text before conversion */
    private CharSequence      originalText;
    /** The text after conversion */
    private CharSequence      convertedText;
    /**
     * Holds 1 or 0 for the conversion setting seen at the last setText. The initial -1 never
     * equals the value computed in refreshTextForTheme, so a refresh before any setText applies
     * originalText again.
     */
    private int               lastThemeMode  = -1;

    @Override
    public void setText(CharSequence text, BufferType type) {
        lastThemeMode = SettingManager.getInstance().isTextConversionEnabled() ? 1 : 0;

        // Stored before conversion, so a later refresh can convert again from the source or show
        // it unconverted.
        originalText = text;
        try {
            if (!TextUtils.isEmpty(text)) {
                if (SettingManager.getInstance().isTextConversionEnabled()) {
                    convertedText = TextConverter.getInstance().convert(text.toString());
                    text = convertedText;
                }

                if (htmlMode) {
                    text = NdbTextEncoder.encode(text.toString());
                }
                // Cleared only for non-empty text, so an empty setText leaves a pending
                // setHtmlText flag in place.
                htmlMode = false;
            }
        } catch (Exception e) {
        }
        super.setText(text, type);
    }

    public final void refreshTextForTheme() {
        int currentThemeMode = SettingManager.getInstance().isTextConversionEnabled() ? 1 : 0;
        // Only a change in the conversion setting causes a re-set: for example, 0 at the last
        // setText and 1 now runs setText again on originalText.
        if (lastThemeMode != currentThemeMode) {
            setText(originalText);
        }
    }
}
