/*
 * Parses a StyleForm4 introduction, which is HTML with images, off the main thread, then shows it
 * in the text view and reveals the row's bottom counts. doInBackground builds two spans: one from
 * the raw introduction and one from its DisplayUtil-formatted version. onPostExecute, which
 * AsyncTask runs on the UI thread, passes both to setSpannedText.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.AsyncTask;
import android.text.Spanned;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.util.DisplayUtil;

/**
 * Load introduction text in background.
 */
final class IntroduceLoadTask extends AsyncTask<Void, Void, Spanned[]> {
    final StyleWinMixFormView host;

    private final FormEntity.StyleForm4 styleForm;
    private final TextView textView;
    private final View view;

    IntroduceLoadTask(StyleWinMixFormView host, FormEntity.StyleForm4 styleForm, TextView textView, View view) {
        this.host = host;
        this.styleForm = styleForm;
        this.textView = textView;
        this.view = view;
    }

    @Override
    protected Spanned[] doInBackground(Void... params) {
        return new Spanned[]{
                TextViewHelper.fromHtmlWithImages(styleForm.introduce, 0),
                TextViewHelper.fromHtmlWithImages(DisplayUtil.formatText(styleForm.introduce), 0)
        };
    }

    @Override
    protected void onPostExecute(Spanned[] result) {
        // result always holds two entries in the order built above: raw first, formatted second.
        textView.setSpannedText(result[0], result[1]);
        textView.setVisibility(View.VISIBLE);
        // The bottom counts are shown only after the text is set, so they appear together with the
        // introduction.
        StyleWinMixFormView.showBottomCounts(view, styleForm);
    }
}
