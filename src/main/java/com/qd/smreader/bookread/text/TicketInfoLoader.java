/*
 * Background thread that fetches the ticket info for the activity's resource and stores the parsed
 * result in ticketInfo. It posts code 0 to infoHandler when resultState is 10000, and code 1 when
 * the state differs, no stream comes back or anything throws. TicketNetworkHandler turns these
 * codes into showing the info or a network error toast.
 */
package com.qd.smreader.bookread.text;

import com.qd.netprotocol.NdDataHelper;
import com.qd.netprotocol.RequestMonthTicketInfoNdData;
import com.qd.smreader.AppConstants;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;

import java.io.InputStream;

final class TicketInfoLoader extends Thread {
    
    final TicketActivity ticketActivity;

    TicketInfoLoader(TicketActivity activity) {
        this.ticketActivity = activity;
    }

    @Override
    public final void run() {
        // Example: resType 3 and resId 42 append "&restype=3&resid=42" to URL_TICKET_INFO before
        // UrlBuilder finishes the URL.
        String url = UrlBuilder.buildUrl(new StringBuilder(String.valueOf(AppConstants.URL_TICKET_INFO)).append("&restype=").append(ticketActivity.resType).append("&resid=").append(ticketActivity.resId).toString());
        try {
            InputStream stream = DownloadManager.create(HttpMethod.get).getInputStream(url);
            if (stream != null) {
                byte[] buffer = NdDataHelper.readBytes(stream);
                // ticketInfo is assigned before any message is sent, so the handler reads the new
                // data; the field is written from this thread.
                ticketActivity.ticketInfo = new RequestMonthTicketInfoNdData(buffer);
                if (ticketActivity.ticketInfo.resultState == 10000) {
                    ticketActivity.infoHandler.sendEmptyMessage(0);
                } else {
                    ticketActivity.infoHandler.sendEmptyMessage(1);
                }
            } else {
                ticketActivity.infoHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            if (ticketActivity.infoHandler != null) {
                ticketActivity.infoHandler.sendEmptyMessage(1);
            }
        }
    }
}
