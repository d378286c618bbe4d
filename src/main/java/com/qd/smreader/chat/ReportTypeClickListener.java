/*
 * Choice handler of the report dialog. It stores the tapped reason index in the adapter's shared
 * reportReason, so the last tap before confirm decides the reason sent.
 */
package com.qd.smreader.chat;

import android.content.DialogInterface;

final class ReportTypeClickListener implements DialogInterface.OnClickListener {
    final ReportClickListener report;

    ReportTypeClickListener(ReportClickListener report) {
        this.report = report;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.report.adapter.reportReason = which;
    }
}
