/*
 * Used as the tag handler of Html.fromHtml: the constructor first parses the same HTML to collect
 * its URL spans in document order, and during the second parse each closing img tag gets an
 * ImageUrlSpan over the text that tag produced. Span clicks go to AccurateSearchUrlClickListener.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.qd.smreader.zone.personal.ImageUrlSpan;

import java.util.Locale;

import org.xml.sax.XMLReader;

public final class HtmlTagHandler implements Html.TagHandler {
    /**
     * Number of img tags closed so far; it is never reset, so an instance fits a single parse.
     */
    private int imageIndex;
    private int start;
    private Spanned spanned;
    private URLSpan[] urlSpans;
    private final Context context;
    private int end;
    final StyleAccurateSearchView searchView;

    public HtmlTagHandler(StyleAccurateSearchView styleAccurateSearchView, Context context, String html) {
        this.searchView = styleAccurateSearchView;
        this.start = 0;
        this.end = 0;
        this.context = context;
        this.spanned = Html.fromHtml(html);
        this.urlSpans = this.spanned.getSpans(0, this.spanned.length(), URLSpan.class);
    }

    // Makes each <img> clickable, linking it to the URL span with the same index.
    @Override
    public final void handleTag(boolean opening, String str, Editable editable, XMLReader xMLReader) {
        if (str.toLowerCase(Locale.getDefault()).equals("img")) {
            if (opening) {
                this.start = editable.length();
                return;
            }
            this.end = editable.length();
            int i = this.imageIndex;
            ImageUrlSpan imageUrlSpan = null;
            // The second img is paired with the second URL span; an img beyond the last span gets
            // no span but still advances the count.
            if (this.urlSpans != null && this.urlSpans.length > i) {
                imageUrlSpan = new ImageUrlSpan(this.context, this.urlSpans[i].getURL());
                imageUrlSpan.setOnImgUrlClickListener(new AccurateSearchUrlClickListener(this));
            }
            if (imageUrlSpan != null) {
                // Text added at either edge stays outside the span.
                editable.setSpan(imageUrlSpan, this.start, this.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            this.imageIndex++;
        }
    }
}
