/*
 * Applies the result of a FormActionCallback fetch to one FormView inside a StyleView, with the
 * Bundle choosing the tab and the kind of edit. Errors are ignored, and nothing happens when the
 * data or view is null or when the view is not a StyleView.
 */
package com.qd.smreader.zone.style;

import android.os.Bundle;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.ScrollEdge;
import com.qd.smreader.zone.style.view.StyleView;

final class FormPullListener implements ResultListener {
	final FormActionCallback owner;
	private final View view;
	private final Bundle args;
	FormPullListener(FormActionCallback owner, View v, Bundle args) {
		this.owner = owner;
		view = v;
		this.args = args;
	}
	
	@Override
	public final void onError(int msgId, int tag, RequestParams params) {
		
	}
	
	@Override
	public final void onPulled(int msgId, Object data, RequestParams params) {
    	final NdStyleFormData styleFormData = (NdStyleFormData) data;
		if (styleFormData == null || view == null) {
			return;
		}
		
    	FormEntity entity = null;
    	if (styleFormData.formList != null && !styleFormData.formList.isEmpty()) {
    		// Only the first form is used; it stays null when the response has no forms and is
    		// passed on as is.
    		entity = styleFormData.formList.get(0);
    	}
    	if (view instanceof StyleView) {
			// Without a bundle the defaults are tab 0, append, and no layout refresh.
			int index = 0;
    		int opt = 1;
    		boolean shouldReqeustLayout = false;
			if (args != null) {
				index = args.getInt("item_tabindex", 0);
				opt = args.getInt("data_opt", 1);
				shouldReqeustLayout = args.getBoolean("is_request_layout", false);
				// The refresh flag is cleared once read, so it applies to this result only; the
				// data_chang and url_data_chang entries are reset on every result.
				if (shouldReqeustLayout) {
					args.putBoolean("is_request_layout", false);
				}
				args.putInt("data_chang", 0);
				args.putString("url_data_chang", "");
			}
			FormView formView = ((StyleView) view).getFormView(index);
    		if (formView != null) {
    			// opt 1 appends at the end, 2 replaces the content, 3 inserts through shoveEntity
    			// and 4 removes items; any other value changes nothing, though a requested refresh
    			// still runs.
    			if (opt == 1) {//追加投放
						formView.appendEntity(entity, ScrollEdge.END);
				} else if (opt == 2) {//重置
					formView.set(entity);
				} else if (opt == 3) {//插入
					formView.shoveEntity( entity);
				} else if (opt == 4) {//删除指定size个数
					formView.removeItems(4);
				}
    			if (shouldReqeustLayout) {
    				formView.refresh();
    			}
    		}
		}
	}
}
