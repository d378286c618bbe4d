/*
 * Applies the result of a bookshelf form request to BookShelfPanel. Advertisement forms fill
 * panel.panelForms and write package settings to CacheStore. Every other form goes to
 * panel.postForm with a 1000 ms delay. Both the success path and the error path end in
 * panel.updatePanel, except when the response is null or when a successful response has no form
 * list.
 */
package com.qd.smreader.bookshelf;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.util.CacheStore;
import com.qd.smreaderlib.util.Logger;

final class AdPullCallback implements ResultListener {
    final BookShelfPanel panel;

    AdPullCallback(BookShelfPanel bookShelfPanel) {
        this.panel = bookShelfPanel;
    }

    @Override
    public final void onPulled(int requestTag, Object response, RequestParams requestParams) {
        FormEntity form;
        NdStyleFormData result = (NdStyleFormData) response;
        if (result != null) {
            // Only state 10000 changes panelForms. Any other non-null response still reaches
            // updatePanel below with the panel's forms left as they were.
            if (result.resultState == 10000) {
                if (result.formList == null) {
                    return;
                }
                // The list is cleared first, so the panel holds only the ad items of this response
                // and none from an earlier pull.
                this.panel.panelForms.clear();
                for (int i = 0; i < result.formList.size(); i++) {
                    form = result.formList.get(i);
                    if (form.style == NdDataConst.FormStyle.BOOKSHELF_AD) {
                        this.panel.panelForms.addAll(form.dataItemList);
                        // Only the first item of an ad form is read for the cached settings. Any
                        // further items are added to panelForms but are not cached.
                        if (form != null && form.dataItemList.size() > 0) {
                            FormEntity.StyleForm28 adItem = (FormEntity.StyleForm28) form.dataItemList
                                    .get(0);
                            // Stores true when isPackageShow is 0, so 0 gives true and 1 or any
                            // other value gives false.
                            CacheStore.put("USERDATA", "isParkageShow",
                                    Boolean.valueOf(adItem.isPackageShow == 0), Boolean.TYPE);
                            CacheStore.put("USERDATA", "packageUrl",
                                    adItem.packageUrl, String.class);
                        }
                    } else {
                        this.panel.postForm(result.formList
                                .get(i), 1000);
                    }
                }
            }
            this.panel.updatePanel();
        }
    }

    @Override
    public final void onError(int requestTag, int errorId, RequestParams requestParams) {
        Logger.debug(Integer.valueOf(requestTag));
        this.panel.updatePanel();
    }
}
