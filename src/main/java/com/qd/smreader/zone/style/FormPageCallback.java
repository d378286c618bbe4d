/*
 * Receives a page fetched for FormLoader and applies it. A non-empty first form advances pageIndex
 * and goes either to the listener or onto the end of the pagination's FormView, while an empty one
 * marks the list as ended through recordNum. A null result and errors both reach onLoadFailed.
 * Either way the tab's entry leaves the owner's pendingRequests, which lets the next load for that
 * tab start.
 */
package com.qd.smreader.zone.style;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.ScrollEdge;
import com.qd.smreaderlib.util.Logger;

final class FormPageCallback implements ResultListener {
	final FormLoader owner;
	private final ExtendPagination pagination;
	private final PageLoadListener listener;
	private final String requestKey;
	FormPageCallback(FormLoader owner, ExtendPagination pagination,
			PageLoadListener listener, String requestKey) {
		this.owner = owner;
		this.pagination = pagination;
		this.listener = listener;
		this.requestKey = requestKey;
	}

	@Override
	public final void onPulled(int msgId, Object data, RequestParams params) {
		// The fetch was started with NdStyleFormData as its result type; a null result reaches
		// handleData, which reports it as a failure.
		final NdStyleFormData dataSet = (NdStyleFormData) data;
		handleData(dataSet);
	}

	@Override
	public final synchronized void onError(int msgId, int tag, RequestParams params) {
		if (listener != null) {
			listener.onLoadFailed(pagination);
		}
		if (owner.pendingRequests != null && owner.pendingRequests.containsKey(requestKey)) {
			owner.pendingRequests.remove(requestKey);
		}
	}
	
	private synchronized void handleData(NdStyleFormData data) {
		if (data != null) {
			FormEntity entity = null;
			if (data.formList != null && !data.formList.isEmpty()) {
				// Only the first form of the response is used.
				entity = data.formList.get(0);
			}
			if (pagination != null) {
				// If the first form is missing or has no data items, the list is taken as ended: recordNum
				// becomes pageIndex * pageSize (page 3 of size 20 gives 60), and pageIndex stays
				// unchanged.
				if ((entity == null) || (entity.dataItemList == null) || entity.dataItemList.isEmpty()) {
					pagination.recordNum = pagination.pageIndex * pagination.pageSize;
					Logger.e("%%  page more dataItemList error!!!");
				} else {
					// 页码加1
					pagination.pageIndex += 1;
					// A first form at group 0 with the NEW_SPECIAL style goes to the listener as
					// the whole data set instead of being appended to the view.
					if ((entity.groupIndex == 0 && StyleHelper.hasStyle(entity, NdDataConst.FormStyle.NEW_SPECIAL))) {
						if (listener != null) {
							listener.onDataLoaded(data, pagination);
						}
					} else {
						FormView formView = pagination.formView;
						if (formView != null) {
							// The entity is added at the end, then the view is refreshed and the
							// current skin applied so the new items take it.
							formView.appendEntity(entity, ScrollEdge.END);
							formView.refresh();
							SkinManager.getInstance().applySkin(formView);
						}
					}
				}
				// Called for both the ended and the advanced case, so the listener sees the
				// updated recordNum or pageIndex.
				if (listener != null) {
					listener.onPageAppended(pagination);
				}
			}
		} else {
			if (listener != null) {
				listener.onLoadFailed(pagination);
			}
		}
		
		if (owner.pendingRequests != null && owner.pendingRequests.containsKey(requestKey)) {
			owner.pendingRequests.remove(requestKey);
		}
	}

}
