/*
 * Attaches clickable image spans while HTML is parsed. The constructor parses its markup once to
 * collect the URL spans in order, and each closing img tag is paired with the next of those spans
 * by position. Each resulting ImageUrlSpan reports clicks through ImageUrlClickListener. The
 * position counters are never reset, so one instance serves a single parse.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.qd.smreader.zone.personal.ImageUrlSpan;

import java.util.Locale;

import org.xml.sax.XMLReader;

public final class HtmlImageTagHandler implements Html.TagHandler {
    /**
     * Output offsets recorded at the opening and the closing img tag; the span covers the text
     * between them.
     */
    private int imageStart = 0;

    private int imageEnd = 0;

    private final Context context;

    private Spanned spanned;

    /**
     * Number of img tags closed so far, used as the index into urlSpans.
     */
    private int imageIndex;

    private URLSpan[] urlSpans;
    final StyleDetailWebFormView owner;

    public HtmlImageTagHandler(StyleDetailWebFormView owner, Context context, String html) {
        this.owner = owner;
        this.context = context;
        spanned = Html.fromHtml(html);
        urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
    }

    /* (non-Javadoc)
     * @see android.text.Html.TagHandler#handleTag(boolean, java.lang.String, android.text.Editable, org.xml.sax.XMLReader)
     */
    @Override
    public final void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
            if (opening) {
                imageStart = output.length(); // 保存img标签的位置
            } else {
                imageEnd = output.length(); // 保存img标签的位置
                ImageUrlSpan urlSpan = null;
                if (this.urlSpans != null && this.urlSpans.length > this.imageIndex) {
                    urlSpan = new ImageUrlSpan(context, urlSpans[imageIndex].getURL());
                    urlSpan.setOnImgUrlClickListener(new ImageUrlClickListener(this));
                }
                if (urlSpan != null) {
                    output.setSpan(urlSpan, imageStart, imageEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The index advances for every image, even one without a link, so with two links
                // and three images the third image gets no span.
                imageIndex++;
            }
        }
    }
}
