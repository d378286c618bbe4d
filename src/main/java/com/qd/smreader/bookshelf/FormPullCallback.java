/*
 * Handles the bookshelf form request. On success it may replace panel.panelForms with the pulled
 * top-image and advertisement items and post every other form to the panel with a 500 ms delay.
 * Otherwise, and on error, it falls back to panel.reloadForm with the cache handler and both keys.
 */
package com.qd.smreader.bookshelf;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreaderlib.util.Logger;

final class FormPullCallback implements ResultListener {
    final BookShelfPanel panel;
    private final NdDataHandler cache;
    private final String fallbackKey;
    private final String key;

    FormPullCallback(BookShelfPanel bookShelfPanel, NdDataHandler ndDataHandler, String key, String fallbackKey) {
        this.panel = bookShelfPanel;
        this.cache = ndDataHandler;
        this.key = key;
        this.fallbackKey = fallbackKey;
    }

    @Override
    public final void onPulled(int requestTag, Object response, RequestParams requestParams) {
        NdStyleFormData result = (NdStyleFormData) response;
        if (result == null) {
            return;
        }
        if (result.resultState == 10000) {
            // The server's span in seconds becomes milliseconds, so 30 gives 30000, while zero or
            // negative gives 0. The pulled forms are used only when isFileExpiredWithin returns
            // true for key with that span.
            boolean isCacheValid = !NdDataHandler
                    .isFileExpiredWithin(this.key, result.nextUpdateTimeSpan > 0 ? result.nextUpdateTimeSpan * 1000 : 0);
            // Reached when that call returned true. When it returned false, the pulled data is
            // skipped and reloadForm runs below.
            if (!isCacheValid) {
                if (result.formList != null) {
                    this.panel.panelForms.clear();
                    for (int i = 0; i < result.formList.size(); i++) {
                        FormEntity item = result.formList.get(i);
                        if (item.style == NdDataConst.FormStyle.TOP_IMG) {
                            // Top-image and advertisement items are both collected into the same
                            // panelForms list, in the order the forms arrive.
                            this.panel.panelForms.addAll(item.dataItemList);
                        } else if (item.style == NdDataConst.FormStyle.BOOKSHELF_AD) {
                            this.panel.panelForms.addAll(item.dataItemList);
                        } else {
                            this.panel.postForm(item, 500);
                        }
                    }
                    this.panel.updatePanel();
                }
                // Once this branch is taken, reloadForm does not run, even when formList is null
                // and nothing was updated.
                return;
            }
        }
        this.panel.reloadForm(this.cache, this.fallbackKey, this.key);
    }

    @Override
    public final void onError(int requestTag, int errorId, RequestParams requestParams) {
        Logger.debug(Integer.valueOf(requestTag));
        this.panel.reloadForm(this.cache, this.fallbackKey, this.key);
    }
}
