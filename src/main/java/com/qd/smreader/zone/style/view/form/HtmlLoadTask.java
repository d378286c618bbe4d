/*
 * Parses detail HTML in the background and appends the parsed text to a text view on the main
 * thread.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;

import com.qd.smreader.common.view.TextView;

final class HtmlLoadTask extends AsyncTask {
    private final String html;
    private final String prefix;
    private final TextView textView;
    final StyleDetailWebFormView owner;

    HtmlLoadTask(StyleDetailWebFormView owner, String html, String prefix, TextView textView) {
        this.owner = owner;
        this.html = html;
        this.prefix = prefix;
        this.textView = textView;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Parsing happens here because the image getter blocks on loads. The tag handler is given
        // prefix plus html, so any links found in the prefix come first in its list.
        return Html.fromHtml(html, new DetailWebImageGetter(this), new HtmlImageTagHandler(owner, owner.getContext(),
                new StringBuilder().append(prefix).append(html).toString()));
    }

    @Override
    protected final void onPostExecute(Object result) {
        Spanned spanned = (Spanned) result;
        textView.append(spanned);
        // LinkMovementMethod makes the appended link and image spans respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
