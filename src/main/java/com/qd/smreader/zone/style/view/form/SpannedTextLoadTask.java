/*
 * Builds the display texts for a string with StyleHelper.buildSpannedTexts on a background thread.
 * On the UI thread it then sets them on a strike-through text view, colors the strike line with
 * the common subtitle color and makes the view visible.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.AsyncTask;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.common.view.StriketTextView;
import com.qd.smreader.zone.style.StyleHelper;

/**
 * Load texts in background.
 */
final class SpannedTextLoadTask extends AsyncTask<Void, Void, CharSequence[]> {
    final StyleWinMixFormView host;

    private final String text;
    private final StriketTextView textView;

    SpannedTextLoadTask(StyleWinMixFormView host, String text, StriketTextView textView) {
        this.host = host;
        this.text = text;
        this.textView = textView;
    }

    @Override
    protected CharSequence[] doInBackground(Void... params) {
        return StyleHelper.buildSpannedTexts(text);
    }

    @Override
    protected void onPostExecute(CharSequence[] result) {
        // Only the first two entries are used, so buildSpannedTexts must return at least two.
        textView.setSpannedText(result[0], result[1]);
        textView.setStriketLineColorDraw(host.getContext().getResources().getColor(R.color.common_subtitle_color));
        textView.setVisibility(View.VISIBLE);
    }
}
