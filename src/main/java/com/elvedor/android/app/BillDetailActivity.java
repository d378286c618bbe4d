/*
 * Shows the details of one bill. onCreate sets the layout, reads the BillData passed in the
 * launching Intent under "billData", and then calls initViews to find the views and fill them from
 * that object. If no bill was passed, the fields keep whatever the layout gives them, and only the
 * title bar and title text are set.
 */
package com.elvedor.android.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvedor.android.protocol.bill.BillData;
import com.elvedor.android.util.NetworkUtil;
import com.qd.smreader.R;

public class BillDetailActivity extends BaseActivity {

	TextView appNameView;
	TextView amountView;
	TextView serialView;
	TextView startTimeView;
	TextView cooperatorTimeView;
	TextView merchandiseView;
	TextView statusView;
	View divider;
	BillData billData;

	private void loadBillData() {
		// The cast assumes the extra was stored as a BillData. A missing extra leaves billData
		// null, and initViews checks for that.
		billData = (BillData) getIntent().getSerializableExtra("billData");
	}

	private void initViews() {
		appNameView = (TextView) findViewById(R.color.mediumaquamarine);
		amountView = (TextView) findViewById(R.color.maroon);
		serialView = (TextView) findViewById(R.color.aquamarine);
		startTimeView = (TextView) findViewById(R.color.cadetblue);
		cooperatorTimeView = (TextView) findViewById(R.color.indigo);
		merchandiseView = (TextView) findViewById(R.color.cornflowerblue);
		statusView = (TextView) findViewById(R.color.mediumturquoise);
		divider = findViewById(R.color.darkolivegreen);
		if (billData != null) {
			appNameView.setText(billData.AppName);
			// Formats the amount with two decimals followed by a suffix string resource, so an
			// OrderMoney of 12.5 becomes "12.50" plus the suffix.
			amountView.setText(String.format(
					"%.2f%s",
					billData.OrderMoney,
					getString(R.dimen.i91pay_edit_height)));
			serialView.setText(String.valueOf(billData.OrderSerial));
			startTimeView.setText(NetworkUtil.formatDateTime(billData.StartDateTime, this));
			// The divider is hidden when CooperatorDateTime is null or empty, and
			// cooperatorTimeView is filled only when there is a value.
			if (TextUtils.isEmpty(billData.CooperatorDateTime)) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
				cooperatorTimeView.setText(NetworkUtil.formatDateTime(
						billData.CooperatorDateTime,
						this));
			}
			merchandiseView.setText(billData.MerchandiseName);
			// An OrderStatus of 0 picks one text and colour pair, and every other status picks the
			// other pair, so statuses 1 and 2 look the same.
			statusView
					.setText(billData.OrderStatus == 0 ? R.dimen.i91pay_height_topbar
							: R.dimen.i91pay_rightmargin_page);
			statusView
					.setTextColor(getResources()
							.getColor(billData.OrderStatus == 0 ? R.string.invalidSD
									: R.string.preview));
		}
		initTitleBar();
		setTitleText(getString(R.dimen.i91pay_right_padding_setting_item));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark_add_dia);
		// loadBillData must run before initViews, because initViews reads billData.
		loadBillData();
		initViews();
	}

}
