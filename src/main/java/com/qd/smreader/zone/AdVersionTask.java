package com.qd.smreader.zone;

import android.os.AsyncTask;

import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreaderlib.util.Logger;

import org.w3c.dom.Document;

/**
 * Asks the server for the version of the reader ad pack and hands the answer to AdManager, which
 * downloads the pack when the server names one. A failed request ends the update run.
 */
final class AdVersionTask extends AsyncTask<Void, Void, Document> {

    /** Path of the version request under the server root; the query parameters follow. */
    static final String VERSION_PATH = "Service/AdPack.aspx?output=xml&";

    private final String params;

    AdVersionTask(String params) {
        this.params = params;
    }

    @Override
    protected Document doInBackground(Void... voids) {
        try {
            String url = BaseUrlProvider.getBaseUrl() + VERSION_PATH + (params != null ? params : "");
            return DownloadManager.create(HttpMethod.get).getDocument(url);
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Document document) {
        if (document == null) {
            AdManager.resetUpdating();
            return;
        }
        AdManager.onVersionChecked(document);
    }
}
