/*
 * Builds a search title from HTML off the main thread, with images loaded by
 * SearchTitleImageGetter and image links attached by HtmlTagHandler, then appends the result to a
 * text view and enables link taps.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;

import com.qd.smreader.common.view.TextView;

final class SearchTitleLoadTask extends AsyncTask {
    final StyleAccurateSearchView searchView;
    private final String html;
    private final TextView textView;

    SearchTitleLoadTask(StyleAccurateSearchView styleAccurateSearchView, String html, TextView textView) {
        this.searchView = styleAccurateSearchView;
        this.html = html;
        this.textView = textView;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        return Html.fromHtml(this.html, new SearchTitleImageGetter(this), new HtmlTagHandler(this.searchView, this.searchView.getContext(), this.html));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Spanned spanned = (Spanned) obj;
        // The result is appended, not set, so any text already in the view stays in front;
        // LinkMovementMethod is what makes the spans react to taps.
        this.textView.append(spanned);
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
