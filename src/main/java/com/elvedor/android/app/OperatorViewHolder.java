/*
 * Row holder for i91PayChooseOperatorAdapter. On first use it looks up the row's "textview" by
 * resource name, styles it with ViewStyler and caches it for later calls.
 */
package com.elvedor.android.app;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ViewStyler;

class OperatorViewHolder {
	final i91PayChooseOperatorAdapter adapter;
	TextView textView;
	View view;
	Context context;

	public OperatorViewHolder(i91PayChooseOperatorAdapter adapter,
			Context context, View view) {
		this.adapter = adapter;
		textView = null;
		this.view = null;
		this.context = null;

		this.context = context;
		this.view = view;
	}

	public TextView getTextView() {
		if (textView == null) {
			// Resolved with the adapter's context, not the holder's own context field.
			textView = ((TextView) view.findViewById(ResourceUtil.getId(adapter.context, "id", "textview")));

			ViewStyler.getInstance().applyStyle(textView, false);
		}
		return textView;
	}
}
