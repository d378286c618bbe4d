package com.qd.smreader.bookread.text;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qd.netprotocol.NdActionData;
import com.qd.netprotocol.RequestMonthTicketInfoNdData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.http.ClientInfo;
import com.qd.smreader.http.ParamPair;
import com.qd.smreader.util.DisplayUtil;

import java.net.URLEncoder;

/**
 * Votes a ticket for a book: the ticket information of the book is loaded first, then the user
 * picks a kind of ticket, may add a word, and sends it to the address of the action.
 */
public class TicketActivity extends BaseActivity {
	Handler resultHandler = new TicketResultHandler(this);
	Handler infoHandler = new TicketNetworkHandler(this);
	Handler finishHandler = new TicketFinishHandler(this);
	RequestMonthTicketInfoNdData ticketInfo;
	String resType;
	String resId;
	View contentPanel;
	final int[] inputLocation = new int[2];
	long lastSubmitTime;
	int selectedTicketType;
	String[] inputHints;

	private String url;
	private LinearLayout typeLayout;
	private EditText inputText;
	private float touchX;
	private float touchY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ticket);
		url = getIntent().getStringExtra("ndAction_url");
		resId = getIntent().getStringExtra("bookId");
		resType = getIntent().getStringExtra("resType");
		inputHints = getResources().getStringArray(R.array.ticket_input_hints);
		contentPanel = findViewById(R.id.ticket_panel);
		findViewById(R.id.common_back).setOnClickListener(new TicketRefreshClickListener(this));
		findViewById(R.id.ticket_help).setOnClickListener(new TicketHelpClickListener(this));
		findViewById(R.id.ticket_submit).setOnClickListener(new TicketSubmitClickListener(this));
		inputText = (EditText) findViewById(R.id.ticket_input);
		inputText.setOnFocusChangeListener(new TicketFocusChangeListener(this));
		inputText.setOnTouchListener(new TicketTouchListener(this));
		inputText.getViewTreeObserver().addOnGlobalLayoutListener(new TicketLocationListener(this, inputText));
		ImageView doneView = (ImageView) findViewById(R.id.ticket_input_done);
		doneView.setOnClickListener(new TicketInputClickListener(this, inputText, doneView));
		typeLayout = (LinearLayout) findViewById(R.id.ticket_types);
		String[] types = getResources().getStringArray(R.array.ticket_types);
		for (int i = 0; i < types.length; i++) {
			TextView type = new TextView(this);
			type.setText(types[i]);
			type.setGravity(android.view.Gravity.CENTER);
			type.setBackgroundResource(R.drawable.ndaction_check_selector);
			type.setOnClickListener(new TicketTypeClickListener(this, i, inputText));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			params.rightMargin = DisplayUtil.dipToPx(8);
			typeLayout.addView(type, params);
			type.getViewTreeObserver().addOnGlobalLayoutListener(new TicketTextLayoutListener(this, type, i < types.length - 1, DisplayUtil.dipToPx(4)));
		}
		refreshTicketTypes();
		inputText.setHint(inputHints[selectedTicketType]);
		contentPanel.setVisibility(View.INVISIBLE);
		showWaiting(false, 0);
		new TicketInfoLoader(this).start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchX = ev.getRawX();
		touchY = ev.getRawY();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Whether the last touch fell on the input box, whose screen position is given.
	 */
	final boolean isTouchInside(int[] location) {
		return touchX >= location[0] && touchX <= location[0] + inputText.getWidth() && touchY >= location[1]
				&& touchY <= location[1] + inputText.getHeight();
	}

	final void showTicketInfo() {
		contentPanel.setVisibility(View.VISIBLE);
		TextView help = (TextView) findViewById(R.id.ticket_help);
		String[] parts = ticketInfo == null || TextUtils.isEmpty(ticketInfo.ticketHelpUrl) ? null : ticketInfo.ticketHelpUrl.split("\\|");
		if (parts != null && parts.length > 1) {
			help.setText(parts[0]);
			help.setVisibility(View.VISIBLE);
		} else {
			help.setVisibility(View.GONE);
		}
	}

	final void refreshTicketTypes() {
		for (int i = 0; i < typeLayout.getChildCount(); i++) {
			typeLayout.getChildAt(i).setSelected(i == selectedTicketType);
		}
	}

	final void submitTicket() {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		showWaiting(false, 0);
		String requestUrl = UrlBuilder.build(url + "&tickettype=" + selectedTicketType);
		String content = inputText.getText().toString().trim();
		byte[] body = null;
		try {
			body = ClientInfo.buildPostBody(new ParamPair("content", URLEncoder.encode(content, "UTF-8")));
		} catch (Exception e) {
			body = null;
		}
		new NdDataHandler().fetchAsyncPost(RequestType.ACT, requestUrl, NdActionData.class, new TicketActionCallback(this), body);
	}
}
