/*
 * Parses an HTML string into display text with StyleHelper.parseHtmlPair off the main thread.
 * Then, on the UI thread, it gives the whole resulting array to the text view and makes the view
 * visible.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.AsyncTask;
import android.view.View;

import com.qd.smreader.common.view.TextView;
import com.qd.smreader.zone.style.StyleHelper;

/**
 * Load text in background in another thread.
 */
final class TextLoadTask extends AsyncTask<Void, Void, CharSequence[]> {
    final StyleWinMixFormView host;

    private final String text;
    private final TextView textView;

    TextLoadTask(StyleWinMixFormView host, String text, TextView textView) {
        this.host = host;
        this.text = text;
        this.textView = textView;
    }

    @Override
    protected CharSequence[] doInBackground(Void... params) {
        return StyleHelper.parseHtmlPair(text);
    }

    @Override
    protected void onPostExecute(CharSequence[] result) {
        // The whole array goes to setSpannedText, so the text view decides which entries it uses.
        textView.setSpannedText(result);
        textView.setVisibility(View.VISIBLE);
    }
}
