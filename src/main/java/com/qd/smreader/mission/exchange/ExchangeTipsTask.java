/*
 * Parses the tips text into spanned pairs on a background thread and, back on the UI thread, shows
 * them in the activity's tips view.
 */
package com.qd.smreader.mission.exchange;

import android.os.AsyncTask;
import android.view.View;

import com.qd.smreader.zone.style.StyleHelper;

/**
 * 提现界面展示提示
 */

final class ExchangeTipsTask extends AsyncTask<Void, Void, CharSequence[]> {
    final ExchangeCashActivity activity;
    private final String tipsText;

    ExchangeTipsTask(ExchangeCashActivity activity, String tipsText) {
        this.activity = activity;
        this.tipsText = tipsText;
    }

    @Override
    protected final CharSequence[] doInBackground(Void... params) {
        return StyleHelper.parseHtmlPair(tipsText);
    }

    @Override
    protected final void onPostExecute(CharSequence[] spanned) {
        // Runs on the UI thread, so the view can be updated here.
        activity.tipsView.setSpannedText(spanned);
        activity.tipsView.setVisibility(View.VISIBLE);
    }
}
