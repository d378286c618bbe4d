/*
 * Fetches plugin data for the speech engine and starts its download. onPreExecute shows the
 * player's waiting indicator on the UI thread, and doInBackground queries NdDataHelper off it.
 * onPostExecute hides the indicator, then either shows a network-error toast or passes the first
 * entry's URL and name to the player's startDownload.
 */
package com.qd.smreader.listen;

import android.os.AsyncTask;

import com.qd.netprotocol.NdDataHelper;
import com.qd.netprotocol.NdPlugInData;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.download.DownloadData;

final class PlugInDownloadTask extends AsyncTask {

    final SndaTtsPlayer player;

    PlugInDownloadTask(SndaTtsPlayer player) {
        super();
        this.player = player;
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return NdDataHelper.getPlugInDataOnly(3);
    }
    
    protected void onPostExecute(Object obj1) {
        NdPlugInData ndplugindata = (NdPlugInData)obj1;
        super.onPostExecute(ndplugindata);
        player.hideWaiting();
        // A null result, a missing list and an empty list are all reported the same way, as a
        // network error.
        if (ndplugindata == null || ndplugindata.getDataList() == null || ndplugindata.getDataList().isEmpty()) {
            ToastUtil.showToast(R.string.network_error);
        } else {
           // Only the first entry is used; any further entries are ignored.
           NdPlugInData.PlugInData pplugindata = ndplugindata.getDataList().get(0);
            DownloadData downloaddata = new DownloadData();
            downloaddata.setDownloadUrl(pplugindata.getDownloadUrl());
            downloaddata.setName(pplugindata.getName());
            downloaddata.setType(14);
            player.startDownload(true, downloaddata);
        }
    }
    
    protected void onPreExecute() {
        super.onPreExecute();
        player.showWaiting(1);
    }

}
