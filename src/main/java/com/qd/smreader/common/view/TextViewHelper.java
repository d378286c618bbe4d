/*
 * Static helpers for text and widget display. They turn HTML into styled spans for links and
 * inline images, wrap content in line-height markup, and colour numbers or a keyword. Other
 * helpers reach into private Android widget members by reflection. The link helpers build one
 * Spanned per text variant and hand both to the project TextView. The reflection helpers (progress
 * refresh, user-seekable flag, drawn flag, fast-scroll thumb) depend on framework member names,
 * and each swallows or logs failures, so a missing member ends the attempt without throwing.
 */
package com.qd.smreader.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsSeekBar;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.personal.SimpleUrlSpan;
import com.qd.smreaderlib.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提供一些对TextView进行interact的函数
 */
public final class TextViewHelper {

    /**
     * Cached View.DRAWN bit. A value of 0 means not yet resolved, so if reflection fails the
     * lookup is retried on later calls.
     */
    private static int drawnFlag;

    /**
     * 给SeekBar加上触摸事件处理
     */
    public static void attachSeekBarTouchGuard(SeekBar seekBar) {
        if (seekBar != null) {
            // Replaces any existing touch listener; the guard returns false, so the bar still
            // processes the touch.
            seekBar.setOnTouchListener(new SeekBarTouchListener(seekBar));
        }
    }

    /**
     * 设置纯文本或带有链接的文本
     * 
     * @param textView
     */
    public static void setLinkText(Context context, TextView textView, String text, SimpleUrlSpan.OnUrlClickListener listener) {
        // Colour 0 selects the default green, with underline on.
        setLinkTextWithColor(context, textView, text, listener, 0, true);
    }

    /**
     * 设置带有链接的文本(默认颜色)
     * 
     * @param textView
     * @param text <br>
     *            &lt;a href="url"&gt;linkText&lt;/a&gt;<br>
     *            To:<br>
     *            linkText
     * @param colorRes 想设置为自定义的颜色id,如果设置为0,则默认设置为绿色
     * @param underline 是否下划线
     */
    public static void setLinkTextWithColor(Context context, TextView textView, String text, SimpleUrlSpan.OnUrlClickListener listener, int colorRes,
            boolean underline) {
        // A null context or view, or empty text, leaves the view untouched.
        if (context == null || textView == null || TextUtils.isEmpty(text)) {
            return;
        }

        // Two variants are built, one from the raw text and one from DisplayUtil.convertText's
        // output, and both are passed to setSpannedText.
        Spanned eSpannedText = TextViewHelper.buildLinkText(context, text, listener, colorRes, underline);
        Spanned dSpannedText = TextViewHelper.buildLinkText(context, DisplayUtil.convertText(text), listener, colorRes, underline);
        textView.setSpannedText(eSpannedText, dSpannedText);
        // LinkMovementMethod is needed for the link spans to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 从文本中生成SpannedText
     * 
     * @param text
     * @param colorRes 想设置为自定义的颜色id,如果设置为0,则默认设置为绿色
     * @param underline 是否下划线
     * @return
     */
    public static Spanned buildLinkText(Context context, String text, SimpleUrlSpan.OnUrlClickListener listener, int colorRes, boolean underline) {
        // Returns null for a null context or empty text.
        if (context == null || TextUtils.isEmpty(text)) {
            return null;
        }
        // Html.fromHtml parses the markup; URLSpans are read from sourceSpanned, while result
        // starts as the same text with every span stripped.
        Spanned sourceSpanned = Html.fromHtml(text);
        SpannableStringBuilder result = new SpannableStringBuilder(sourceSpanned);
        // clearSpans drops all formatting from fromHtml, not just links, so when links exist only
        // the spans added below survive.
        result.clearSpans();

        URLSpan[] sourceSpans = sourceSpanned.getSpans(0, sourceSpanned.length(), URLSpan.class);
        for (URLSpan span : sourceSpans) {
            int start = sourceSpanned.getSpanStart(span);
            int end = sourceSpanned.getSpanEnd(span);

            // Each link becomes a SimpleUrlSpan over the same range, carrying its URL, position
            // and click listener.
            SimpleUrlSpan newSpan = new SimpleUrlSpan(context, span.getURL(), underline);
            newSpan.setPosition(start, end);
            newSpan.setOnUrlClickListener(listener);
            result.setSpan(newSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Only a positive resource id is used as the colour; 0 or a negative value falls back
            // to common_green.
            if (colorRes > 0) {
                result.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                result.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_green)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (underline) {
                // Underline is passed into SimpleUrlSpan and is also added here as a separate
                // UnderlineSpan.
                result.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Without links the original fromHtml result is returned with its other styling kept; with
        // links that styling is lost.
        if (sourceSpans.length == 0) {
            return sourceSpanned;
        } else {
            return result;
        }
    }


    /**
     * Wraps content in a styled span unless it already mentions line-height; returns null for
     * empty input and the original string when line-height is present.
     */
    public static String wrapLineHeight(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (!content.contains("line-height")) {
                StringBuilder wrapStr = new StringBuilder();

                // 更新时间
                if (content.startsWith("\u66f4\u65b0\u65f6\u95f4")) {
                    // For this prefix the output begins with a span whose line-height is 13px,
                    // with a 13 px grey font, followed by the content and a closing span tag.
                    wrapStr.append(String.format(
                            "<span style='line-height:%dpx; vertical-align:middle; font-size:13px; color:#676767' display:inline-block>",
                            13));
                    //更新：
                } else if (content.indexOf("\u66f4\u65b0\uff1a") != -1) {
                    // Content containing this marker anywhere gets a 27 px line height and a 14 px
                    // font.
                    wrapStr.append(String.format(
                            "<span style='line-height:%dpx;   vertical-align:middle; font-size:14px;' display:inline-block>",
                            27));
                } else {
                    // Other content uses a 27 px line height; a colour is added only when the
                    // setting reports a non-default text colour.
                    if (SettingManager.getInstance().isDefaultTextColor()) {
                        wrapStr.append(String.format("<span style='line-height:%dpx;  vertical-align:middle;' display:inline-block>",
                                27));
                    } else {
                        wrapStr.append(String.format("<span style='line-height:%dpx; color:#90a5b0;  vertical-align:middle;' display:inline-block>",
                                27));
                    }
                }

                return wrapStr.append(content).append("</span>").toString();
            }
        } else {
            return null;
        }
        return content;
    }

    /**
     * 将数字以红色突出显示
     * 
     * @param text
     */
    public static SpannableString highlightNumbers(Context context, CharSequence text) {
        // The colour is read before the null checks, from the application context rather than the
        // context argument.
        int textColor = ApplicationInit.appContext.getResources().getColor(R.color.common_red);
        SpannableString spannableStr = null;
        if (context == null || TextUtils.isEmpty(text)) {
            return spannableStr;
        }
        spannableStr = new SpannableString(text);
        // Matches an optional minus and digits; e.g. "pay -5 for 12 days" colours "-5" and "12".
        Pattern numberPattern = Pattern.compile("-?\\d+"); // 一个或者多个数字
        Matcher matcher = numberPattern.matcher(text);

        while (matcher.find()) {
            spannableStr.setSpan(new ForegroundColorSpan(textColor), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableStr;
    }

    /**
     * 刷新ProgressBar
     * 
     * @param progressBar
     */
    public static void refreshProgressBar(ProgressBar progressBar) {
        if (progressBar != null) {
            try {
                int progress = progressBar.getProgress();
                // Calls ProgressBar's private refreshProgress with the current progress so the
                // progress drawable redraws; any reflection failure is ignored.
                Method m = ProgressBar.class.getDeclaredMethod("refreshProgress", int.class, int.class, boolean.class);
                if (m != null) {
                    m.setAccessible(true);
                    m.invoke(progressBar, android.R.id.progress, progress, false);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置Progress是否可拖动
     * 
     * @param isUserSeekable
     */
    public static void setUserSeekable(AbsSeekBar absSeekBar, boolean isUserSeekable) {
        if (absSeekBar != null) {
            try {
                // Writes AbsSeekBar's private mIsUserSeekable flag; if the field is absent, the
                // call silently does nothing.
                Field field = AbsSeekBar.class.getDeclaredField("mIsUserSeekable");
                if (field != null) {
                    field.setAccessible(true);
                    field.setBoolean(absSeekBar, isUserSeekable);
                }
            } catch (Exception e) {
            }
        }
    }

    public static void markViewDrawn(View view) {
        if (view != null) {
            try {
                // ORs the DRAWN bit into View's private mPrivateFlags and invalidates; if the flag
                // resolved to 0, the flags are unchanged but the view is still invalidated.
                Field field = View.class.getDeclaredField("mPrivateFlags");
                if (field != null) {
                    field.setAccessible(true);
                    field.setInt(view, field.getInt(view) | getDrawnFlag());
                    view.invalidate();
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    private static int getDrawnFlag() {
        if (drawnFlag == 0) {
            try {
                Field flagField = View.class.getDeclaredField("DRAWN");
                if (flagField != null) {
                    flagField.setAccessible(true);
                    // The field is static, so null is passed as the instance.
                    drawnFlag = flagField.getInt(null);
                    if (drawnFlag == 0) {
                        // A zero read is replaced by a fixed bit so the cache counts as resolved.
                        drawnFlag = 0x00000020;
                    }
                }
            } catch (Exception e) {
            }
        }
        return drawnFlag;
    }

    /**
     * Parses HTML and replaces each img span with one backed by a synchronously loaded bitmap,
     * scaled down to width when wider. It blocks the calling thread for each image and returns
     * null for an empty source.
     */
    public static SpannableStringBuilder fromHtmlWithImages(final String source, final int width) {
        if (TextUtils.isEmpty(source)) {
            return null;
        } else {
            Spanned sourceSpanned = Html.fromHtml(source);
            SpannableStringBuilder result = new SpannableStringBuilder(sourceSpanned);
            // Stripping spans here means non-image styling from fromHtml is not kept.
            result.clearSpans();

            int end = sourceSpanned.length();
            ImageSpan[] sourceSpans = sourceSpanned.getSpans(0, end, ImageSpan.class);

            for (ImageSpan span : sourceSpans) {
                int start = sourceSpanned.getSpanStart(span);
                end = sourceSpanned.getSpanEnd(span);
                final String src = span.getSource();
                Drawable drawable = null;
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(src, DisplayUtil.getImageOptions(0));
                if (bitmap != null) {
                    drawable = new BitmapDrawable(bitmap);
                    int realWidth = bitmap.getWidth();
                    int realHeight = bitmap.getHeight();
                    // Scales proportionally: a 600x400 bitmap with width 300 becomes 300x200,
                    // because multiplying before dividing keeps integer precision. A width of 0 or
                    // less disables scaling.
                    if (width > 0 && realWidth > width) {
                        realHeight = realHeight * width / realWidth;
                        realWidth = width;
                    }
                    drawable.setBounds(0, 0, realWidth, realHeight);
                }

                // A span is set even when the bitmap failed to load, and it then shows an empty
                // drawable.
                if (drawable == null) {
                    drawable = new ColorDrawable(0);
                }
                // Each image span keeps its original range, which covers the object-replacement
                // character fromHtml inserts for the img tag.
                result.setSpan(new ImageSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return result;
        }
    }

    /**
     * Replaces a list's fast-scroll thumb by reflection into AbsListView's private scroller
     * object, with the field layout chosen by API level. A list without fast scroll has a null
     * scroller, so reading fields from it fails inside the try.
     */
    public static void setFastScrollThumb(AbsListView absListView, Drawable thumb, int w, int h) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (absListView != null) {
                try {
                    String filedName="mFastScroller";
                    // Above API 19 the fast-scroller field is named mFastScroll. On API 19 it is
                    // mFastScroller.
                    if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT){
                    	filedName="mFastScroll";
                    }

                    //兼容不同版本下AbsListView类，设置翻页条渲染
					Field field = AbsListView.class.getDeclaredField(filedName);
                    if (field != null) {
                        field.setAccessible(true);
                        Object scroller = field.get(absListView);
                        Field thumbField;
                        // The thumb field is looked up on the declared type of the scroller field,
                        // not on its runtime class.
                        thumbField = field.getType().getDeclaredField("mThumbImage");
                        if (thumbField != null) {
                            thumbField.setAccessible(true);
                            ImageView thumbDrawable = (ImageView) thumbField.get(scroller);
                            int padding = DisplayUtil.dipToPx(5.0F);

                            thumbDrawable.setImageDrawable(thumb);
                            // A 5 dip right padding is added to the width so w pixels stay for the
                            // image; e.g. w of 20 px with 10 px of padding gives a minimum width
                            // of 30.
                            thumbDrawable.setMinimumWidth(w + padding);
                            thumbDrawable.setMinimumHeight(h);
                            thumbDrawable.setPadding(0, 0, padding, 0);
                            // Reassigning the same layout params requests a new layout so the size
                            // changes apply.
                            thumbDrawable.setLayoutParams(thumbDrawable.getLayoutParams());
                        }
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (absListView != null) {
                try {
                    // Before API 19 the scroller draws a drawable directly, so the drawable and
                    // its width and height fields are replaced instead of an ImageView.
                    Field field = AbsListView.class.getDeclaredField("mFastScroller");
                    if (field != null) {
                        field.setAccessible(true);
                        Object scroller = field.get(absListView);
                        Field thumbField;
                        // set thumb drawable
                        thumbField = field.getType().getDeclaredField("mThumbDrawable");
                        if (thumbField != null) {
                            thumbField.setAccessible(true);
                            thumbField.get(scroller);
                            thumbField.set(scroller, thumb);
                        }
                        // set width
                        thumbField = field.getType().getDeclaredField("mThumbW");
                        if (thumbField != null) {
                            thumbField.setAccessible(true);
                            thumbField.getInt(scroller);
                            // Here w and h are raw pixels, with no padding added as in the KitKat
                            // branch.
                            thumbField.setInt(scroller, w);
                        }
                        // set height
                        thumbField = field.getType().getDeclaredField("mThumbH");
                        if (thumbField != null) {
                            thumbField.setAccessible(true);
                            thumbField.getInt(scroller);
                            thumbField.setInt(scroller, h);
                        }
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 关键字高亮显示
     * 
     * @param text 文字内容
     * @param keyText 关键字
     * @param colorId 关键字颜色
     * @return
     */
    public static Spannable highlightText(String text, String keyText, Resources resources, int colorId) {
        Spannable spannable = null;
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyText)) {
            spannable = new SpannableString(text);
            return spannable;
        }

        // Colours only the first occurrence of keyText; e.g. text "abcab" with key "ab" colours
        // indexes 0 to 2, and no match returns a plain SpannableString.
        int index = text.indexOf(keyText);
        if (index == -1) {
            spannable = new SpannableString(text);
            return spannable;
        }

        int end = index + keyText.length();
        spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(resources.getColor(colorId)), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * 关键字其他效果
     * 
     * @param text 文字内容
     * @param keyText 关键字
     * @param size 关键字文字大小
     * @return
     */
    public static Spannable applyAbsoluteSize(Spannable spannable, String text, String keyText, int size) {
        // Adds an absolute text size to the first occurrence of keyText and creates a
        // SpannableString from text only if none was passed; a passed spannable must share text's
        // indexes.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyText)) {
            return spannable;
        }
        int index = text.indexOf(keyText);
        if (index != -1) {
            int end = index + keyText.length();
            if (spannable == null) {
                spannable = new SpannableString(text);
            }
            // AbsoluteSizeSpan(int) takes pixels, not dips.
            spannable.setSpan(new AbsoluteSizeSpan(size), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
