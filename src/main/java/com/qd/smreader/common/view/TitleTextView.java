/*
 * Title view that trims its text to a line limit with a trailing ellipsis, optionally followed by
 * a recommend icon. setOriginalText and setMaxLines clear the ellipsized flag. The next onDraw
 * then measures the laid-out text once, cuts it so the ellipsis and icon width fit on the last
 * allowed line, and shows the result. buildImageSpan has to run before that draw for the icon to
 * be appended.
 */
package com.qd.smreader.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.qd.smreader.R;

public class TitleTextView extends TextView {
    private boolean ellipsized = false;
    private SpannableStringBuilder ellipsisBuilder;
    private SpannableString imageSpanText;
    /**
     * Filled only by setOriginalText, independent of the text the parent class stores.
     */
    private CharSequence originalText;
    /**
     * Width reserved for the icon during trimming, set by buildImageSpan or setImgWidth.
     */
    private int imgWidth;
    private int maxLines;

    public TitleTextView(Context context) {
        super(context);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOriginalText(CharSequence text) {
        originalText = text;
        ellipsized = false;
        super.setText(text);
    }

    public void setOriginalText(int resId) {
        setOriginalText(getContext().getResources().getString(resId));
        // Only this resource overload applies end ellipsizing.
        super.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setImgWidth(int width) {
        imgWidth = width;
    }

    /**
     * 创建带推荐图标的ImageSpan文本
     */

    public final SpannableString buildImageSpan() {
        imageSpanText = new SpannableString("img");
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.pyh_recommend);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // The span covers all three placeholder characters, so only the drawable is drawn.
        imageSpanText.setSpan(span, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        imgWidth = drawable.getIntrinsicWidth();
        return imageSpanText;
    }

    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        ellipsized = false;
    }

    public void setLines(int line) {
        super.setLines(line);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!ellipsized) {
            // Set first so the trimming runs once per setOriginalText or setMaxLines, not again on
            // the redraw its setText causes.
            ellipsized = true;
            Layout layout = super.getLayout();
            // A maxLines of 0, meaning never set, counts as one line.
            int lines = maxLines > 0 ? maxLines : 1;
            if (layout != null && layout.getLineCount() > lines) {
                int points = (int) (getPaint().measureText("\u2026") + 0.5);
                int layoutWidth = layout.getWidth();
                int lineWidth = (int) (layout.getLineWidth(lines - 1) + 0.5);
                // end comes from the layout of the shown text but indexes originalText; the two
                // match right after setOriginalText.
                int end = layout.getLineEnd(lines - 1);

                if (points + lineWidth > layoutWidth) {
                    int width = points + lineWidth - layoutWidth;
                    if (imgWidth > 0) {
                        width = width + imgWidth;
                    }
                    int count = 0;
                    while (width > 0) {
                        if (end - count - 1 >= 0) {
                            float wordWidth = Layout.getDesiredWidth(
                                    originalText.subSequence(end - count - 1, end - count), getPaint());
                            width -= (int) wordWidth;
                            count++;
                        } else {
                            break;
                        }
                    }
                    end = end - count;
                }

                if (!TextUtils.isEmpty(originalText) && (originalText.length() > end - 1)) {
                    if (ellipsisBuilder == null) {
                        ellipsisBuilder = new SpannableStringBuilder();
                    } else {
                        ellipsisBuilder.delete(0, ellipsisBuilder.length());
                    }
                    // subSequence stops at end - 1, so one character beyond those counted is also
                    // dropped before the ellipsis.
                    ellipsisBuilder.append((originalText.subSequence(0, end - 1) + "\u2026"));
                    if (imageSpanText != null) {
                        // A non-breaking space separates the ellipsis from the icon.
                        ellipsisBuilder.append(Html.fromHtml("&nbsp;"));
                        ellipsisBuilder.append(imageSpanText);
                    }
                    super.setText(ellipsisBuilder);
                }
            } else if (!TextUtils.isEmpty(originalText)) {
                super.setText(originalText);
            }
        }
        super.onDraw(canvas);
    }
}
