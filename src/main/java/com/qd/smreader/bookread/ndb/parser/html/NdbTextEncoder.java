package com.qd.smreader.bookread.ndb.parser.html;

import android.text.Html;

/**
 * Turns the simple html markup of server texts (font colours, bold, line breaks) into styled text
 * for a text view.
 */
public final class NdbTextEncoder {

    public static CharSequence encode(String html) {
        return html == null ? null : Html.fromHtml(html);
    }
}
