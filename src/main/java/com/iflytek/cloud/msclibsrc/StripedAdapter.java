/*
 * A list adapter for the result rows that alternates between two background selectors according to
 * row position.
 */
package com.iflytek.cloud.msclibsrc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qd.smreader.R;

final class StripedAdapter extends ArrayAdapter<CharSequence> {
	public StripedAdapter(SpeechApiDemo context) {
		super(context,R.layout.speech_result_item);
		owner = context;
	}

    final SpeechApiDemo owner;
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Both branches set a background, which resets rows reused through convertView. Rows 0, 2
		// and 4 get the default selector; rows 1 and 3 get the other one.
		if (position % 2 == 0) {
			view.setBackgroundResource(R.drawable.adg_btn_mock_14_default_selector);
		} else {
			view.setBackgroundResource(R.drawable.adg_btn_mock_14_selector);
		}
		return view;
	}
}
