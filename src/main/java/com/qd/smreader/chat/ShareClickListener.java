package com.qd.smreader.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.R;

/**
 * The share button of a red envelope result shares the envelope's link through the system share
 * sheet.
 */
final class ShareClickListener implements View.OnClickListener {
    final RedEnvelopeDetailsActivity.OwnEarningsView view;
    private final RedEnvelopeDetailsActivity.OwnEarningsItem item;

    ShareClickListener(RedEnvelopeDetailsActivity.OwnEarningsView view, RedEnvelopeDetailsActivity.OwnEarningsItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(item.shareUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, item.shareUrl);
        Intent chooser = Intent.createChooser(intent, view.getContext().getString(R.string.share));
        // The rows are built on the application context, so the sheet starts in a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(chooser);
    }
}
