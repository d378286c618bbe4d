/*
 * AsyncTask behind the personal center pull-to-refresh. The background step sleeps for four
 * seconds and returns the activity's existing itemList without loading anything new. The
 * main-thread step then updates the items view, notifies the adapter and calls on the pull view.
 */
package com.elvedor.android.app;

import android.os.AsyncTask;

import com.elvedor.android.protocol.PreferentialInfo;

import java.util.ArrayList;

class PersonalCenterRefreshTask extends AsyncTask<Void, Void, ArrayList<PreferentialInfo>> {
    final i91PayPersonalCenterActivity activity;

    PersonalCenterRefreshTask(i91PayPersonalCenterActivity activity) {
        this.activity = activity;
    }

    protected ArrayList<PreferentialInfo> loadItems(Void... params) {
        // simulated delay before the pull-to-refresh completes
        try {
            // An interrupt only ends the wait early; the same list is still returned.
            Thread.sleep(4000);
        } catch (InterruptedException ignored) {
        }
        return activity.itemList;
    }

    protected void applyItems(ArrayList<PreferentialInfo> result) {
        activity.updateItemsView();
        activity.adapter.notifyDataSetChanged();
        activity.pullView.p();
        super.onPostExecute(result);
    }

    @Override
    protected ArrayList<PreferentialInfo> doInBackground(Void... params) {
        return loadItems(params);
    }

    @Override
    protected void onPostExecute(ArrayList<PreferentialInfo> result) {
        applyItems(result);
    }
}
