/*
 * Opens the ticket help page in ShowInfoBrowserActivity, taking the address from the second
 * "|"-separated part of ticketInfo.ticketHelpUrl.
 */
package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.zone.ShowInfoBrowserActivity;

final class TicketHelpClickListener implements View.OnClickListener {
    
    final TicketActivity ticketActivity;

    TicketHelpClickListener(TicketActivity activity) {
        this.ticketActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // ticketInfo must already be loaded when the click arrives.
        if (TextUtils.isEmpty(ticketActivity.ticketInfo.ticketHelpUrl)) {
            return;
        }

        // Example: "a|b" splits into ["a", "b"] and opens b; a value with no "|" yields one part,
        // and the click does nothing.
        String[] urls = ticketActivity.ticketInfo.ticketHelpUrl.split("\\|");
        if ((urls == null) || (urls.length <= 1)) {
            return;
        }

        String url = urls[1];
        Intent intent = new Intent(ticketActivity, ShowInfoBrowserActivity.class);
        intent.putExtra("code_visit_url", UrlBuilder.buildVisitUrl(ticketActivity, url));
        ticketActivity.startActivity(intent);
    }
}
