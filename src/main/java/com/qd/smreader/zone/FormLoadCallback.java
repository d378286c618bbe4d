package com.qd.smreader.zone;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.zone.data.PhysicalConfigLoader;
import com.qd.smreader.zone.ndaction.DataActionCallback;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreaderlib.util.storage.StoragePaths;

/**
 * The channel page's readbyte url is fetched into the channel config file, and the tabs are then
 * built from that file.
 */
final class FormLoadCallback implements DataActionCallback, ResultListener<NdStyleFormData> {
    final PyhActivity activity;

    FormLoadCallback(PyhActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onAction(int actId, ActionParams params) {
        if (params != null) {
            String configPath = StoragePaths.getStoragePath("download/pyh_tab/phy_config.cfg");
            new NdDataHandler().fetchAsyncWithTag(RequestType.ACT, actId, UrlBuilder.build(params.getUrl()),
                    NdStyleFormData.class, null, configPath, this, false);
        }
        return true;
    }

    @Override
    public void onPulled(int requestCode, NdStyleFormData data, RequestParams params) {
        PhysicalConfigLoader.clearCache();
        activity.buildTabs();
    }

    @Override
    public void onError(int requestCode, int errorType, RequestParams params) {
        // Without the server's answer the tabs come from the stored or bundled config.
        activity.buildTabs();
    }
}
