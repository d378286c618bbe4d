/*
 * Reacts to paged loading for the layout. An appended page refreshes the footer when it belongs to
 * the current pagination. onPageAppended and onLoadFailed both clear resetPending, and
 * onDataLoaded builds the new forms into groups and adds them to the adapter's list.
 */
package com.qd.smreader.zone.style.view;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.zone.style.ExtendPagination;
import com.qd.smreader.zone.style.PageLoadListener;
import com.qd.smreader.zone.style.FormGroup;
import com.qd.smreader.zone.style.StyleHelper;

import java.util.ArrayList;

final class StyleLoadCallback implements PageLoadListener {
    final StyleLayout styleLayout;

    StyleLoadCallback(StyleLayout styleLayout) {
        this.styleLayout = styleLayout;
    }

    @Override // com.qd.smreader.zone.style.PageLoadListener
    public final void onPageAppended(ExtendPagination extendPagination) {
        if (extendPagination == this.styleLayout.currentStyle) {
            this.styleLayout.updateFooterView(extendPagination);
        }
        // Clearing resetPending lets StyleScrollListener start the next page load, since it sets
        // the flag while a load is in flight.
        this.styleLayout.resetPending = false;
    }

    @Override // com.qd.smreader.zone.style.PageLoadListener
    public final void onLoadFailed(ExtendPagination extendPagination) {
        ToastUtil.show(R.string.network_error);
        this.styleLayout.resetPending = false;
    }

    @Override // com.qd.smreader.zone.style.PageLoadListener
    public final void onDataLoaded(NdStyleFormData ndStyleFormData, ExtendPagination extendPagination) {
        ArrayList<FormGroup> formGroups;
        // Nothing happens unless the adapter, its item list and a non-empty form list all exist.
        if (this.styleLayout.adapter != null && (formGroups = this.styleLayout.adapter.getItems()) != null && ndStyleFormData != null && ndStyleFormData.formList != null && !ndStyleFormData.formList.isEmpty()) {
            if (this.styleLayout.footerContainer.getChildCount() > 0) {
                this.styleLayout.footerContainer.removeView(this.styleLayout.footerView);
            }
            // The last existing group's first form gets recordCount 1, and the pagination gets
            // recordNum 1, before the new groups are appended.
            formGroups.get(formGroups.size() - 1).getFirstForm().recordCount = 1;
            if (extendPagination != null) {
                extendPagination.recordNum = 1;
            }
            formGroups.addAll(StyleHelper.buildFormGroups(ndStyleFormData, extendPagination.pageIndex));
            this.styleLayout.adapter.notifyDataSetChanged();
        }
    }
}
