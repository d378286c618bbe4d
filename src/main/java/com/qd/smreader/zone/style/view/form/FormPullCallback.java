/*
 * Fills a tab's content area with form views once the form data for that tab has been pulled.
 * onPulled hides the loading view, ignores results tagged for a different tab, and then builds one
 * FormView per FormEntity through the host's styleViewBuilder. Each view is configured from the
 * host's shared listeners, pullover and flags before it is added. onError asks the host to reload
 * its style layout.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.util.IntParser;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.style.view.FormView;

/**
 * 拉取到 Form 数据的时候回调此接口。
 */
final class FormPullCallback implements ResultListener {

	FormPullCallback(final FormRequestListener formRequestListener,
			LinearLayout content, LinearLayout loading,
			final int tabIndex, final Bundle defaultState, final ActionParams actionParams) {
		owner = formRequestListener;
		container = content;
		loadingView = loading;
		this.tabIndex = tabIndex;
		extras = defaultState;
		this.actionParams = actionParams;
	}

	private final LinearLayout container;
	private final LinearLayout loadingView;
	final FormRequestListener owner;
	private final int tabIndex;
	/** 透给样式里面的额外的参数, 如果没有就传入一个空 Bundle。 */
	private final Bundle extras;
	private final ActionParams actionParams;

	@Override
	public void onPulled(int callId, Object receipt, RequestParams param) {
		final NdStyleFormData list = (NdStyleFormData) receipt;
		// Without a container, a loading view or a view builder, nothing at all changes, and the
		// loading view stays visible.
		if (container == null || loadingView == null || null == owner.host.styleViewBuilder) {
			return;
		}
		loadingView.setVisibility(View.GONE);
		// The loading view is hidden first, so even a result for another tab (param.flag different
		// from tabIndex) still hides it.
		if (null != param && tabIndex != param.flag) {
			return;
		}
		if (null == list || null == list.formList) {
			return;
		}
		int i = 0;
		for (final int c = list.formList.size(); i < c; i++) {
			final FormEntity form = list.formList.get(i);
			final FormView view = owner.host.styleViewBuilder.obtainFormView(owner.host.getContext(), form, form.style);
			// A form the builder cannot render is skipped without a placeholder.
			if (null == view) {
				continue;
			}
			Bundle bundle;
			// When extras is given, every form receives that same Bundle object, with its two keys
			// rewritten on each pass.
			if (null != extras) {
				bundle = extras;
			} else {
				bundle = new Bundle();
			}
			// The form type comes from the action's "formtype" parameter. The string "0" is used
			// when there are no action params, and 0 is the fallback argument.
			int formType = IntParser.parseInt(null != actionParams ? actionParams.getParam("formtype") : "0", 0);
			bundle.putInt("formtype", formType);
			// Every form except the last is flagged to show its end divider; with 3 forms, indices
			// 0 and 1 get true and index 2 gets false.
			bundle.putBoolean("tag_show_end_driver", i != c - 1);

			view.setHasNext(owner.host.hasNext);
			view.setModelCode(owner.host.modelCode);
			view.setOnlyOne(owner.host.onlyOne);
			view.setStyleView(owner.host.getStyleView());
			view.setStyleViewBuilder(owner.host.styleViewBuilder);
			view.setDataPullover(owner.host.dataPullover);
			view.setOnStyleClickListener(owner.host.onStyleClickListener);
			view.setOnItemStateChangedListener(owner.host.onItemStateChangedListener);
			view.setOnStyleViewMoreListener(owner.host.moreViewListener);
			view.setOnStyleLayoutMoreListener(owner.host.moreLayoutListener);
			view.setTabIndex(tabIndex);
			view.setCurTabIndex(owner.host.subTabIndex);
			// setData is called after all the setters, so the view already has its listeners,
			// pullover and tab indices when it receives its data.
			view.setData(form, bundle);
			container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			StyleWidgetMockFormView.noOp();
		}
	}

	@Override
	public void onError(final int callId, final int statusCode, final RequestParams param) {
		owner.host.reloadStyleLayout();
	}
}
