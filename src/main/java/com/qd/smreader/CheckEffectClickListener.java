package com.qd.smreader;

import android.view.View;

import com.qd.smreader.zone.style.StyleHelper;

/**
 * Shows the pasted HTML as the style pages draw it.
 */
final class CheckEffectClickListener implements View.OnClickListener {
    final HtmlTextTestActivity activity;

    CheckEffectClickListener(HtmlTextTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CharSequence[] texts = StyleHelper.parseHtmlText(activity.htmlEditText.getText().toString());
        activity.htmlEffectView.setSpannedText(texts);
    }
}
