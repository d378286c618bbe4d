package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvedor.android.open.i91pay;
import com.elvedor.android.protocol.PayConfig;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.callback.ResponseListener;
import com.elvedor.android.protocol.callback.RetryListener;
import com.elvedor.android.protocol.pay.PayOrderContent;
import com.elvedor.android.protocol.pay.PayOrderRequest;
import com.elvedor.android.protocol.pay.PayQueryRequest;
import com.elvedor.android.protocol.pay.PayStarter;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.PayRate;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;

/**
 * The amount screen of a channel: the channel's amounts as tiles, an amount field with the coins
 * it buys, and Pay, which the channel screen (subclass) turns into an order of its pay type with
 * startPay. The order's answer opens the channel's pay page or the pay result.
 */
public class i91PayChooseMoneyActivtiy extends i91PayChooseMoneyBaseActivity
{
	String					amount			= "";
	String					itemId			= "";
	EditText				amountEdit		= null;
	/** the first touch of the amount field empties it */
	boolean					clearOnTouch	= true;
	boolean					needQuitOrNot	= false;
	Handler					handler			= new Handler();
	Runnable				clearRunnable	= new ChooseMoneyClearRunnable(this);
	private Runnable		refreshRunnable	= new ChooseMoneyRefreshRunnable(this);
	private Runnable		textRunnable	= new ChooseMoneyTextRunnable(this);
	private TextView		ratioText		= null;
	private Button			payButton		= null;
	private long			orderId			= 0;
	private ResponseListener	orderListener	= new ChooseMoneyCallback(this);
	private RetryListener		queryListener	= new ChooseMoneyResponseCallback(this);

	/** name of the channel's layout (subclasses) */
	protected String getLayoutKey()
	{
		return "i91pay_choose_money";
	}

	/** Pay was pressed with a valid amount (subclasses start the order). */
	protected void onPayClicked()
	{
	}

	protected String getPayMoney()
	{
		return amount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		needQuitOrNot = getIntent().getBooleanExtra("needQuitOrNot", false);
		setContentView(ResourceUtil.getResourceId(this, "layout", getLayoutKey()));
		initTitleBar();
		setTitleText(payInfo != null ? payInfo.Name : getPayTypeName());

		if (payInfo != null)
		{
			ImageView icon = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id", "choosemoney_icon"));
			int iconId = ResourceUtil.getResourceId(this, "drawable", payInfo.ResKey);
			if (icon != null && iconId != 0)
			{
				icon.setImageResource(iconId);
			}
			TextView descript = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "choosemoney_descript"));
			descript.setText(payInfo.Descript);
		}

		adapter = new i91PayChooseMoneyAdapter(this, this);
		AdapterView<android.widget.ListAdapter> grid = (AdapterView<android.widget.ListAdapter>) findViewById(
				ResourceUtil.getResourceId(this, "id", "choosemoney_gridview"));
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new ChooseMoneyItemClickListener(this));

		amountEdit = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "choosemoney_input_edit"));
		ratioText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "choosemoney_ratio_text"));
		payButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "choosemoney_pay_btn"));
		payButton.setOnClickListener(new ChooseMoneyClickListener(this));
		amountEdit.setOnTouchListener(new ChooseMoneyTouchListener(this));

		initSelection();
		amount = getSavedAmount();
		itemId = selectedItemId;
		handler.post(textRunnable);
		handler.post(refreshRunnable);
		amountEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				amount = s.toString().trim();
				selectAmount(amount);
				selectedItemId = findItemId(amount);
				handler.post(refreshRunnable);
			}
		});
	}

	/** Shows what the amount buys: amount times the channel's rate, in coins. */
	final void refreshAmountText(String text)
	{
		if (ratioText == null)
		{
			return;
		}
		int value = parseAmount(text);
		if (value <= 0)
		{
			ratioText.setText("");
			return;
		}
		PayRate rate = AppConfig.getInstance().getPayRate(payInfo != null ? payInfo.Name : getPayTypeName());
		ratioText.setText(String.format(getString(ResourceUtil.getResourceId(this, "string",
				"i91pay_input_money_ratio_subtitle")), value * rate.ratio));
	}

	private static int parseAmount(String text)
	{
		try
		{
			return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** A whole positive amount enables Pay. */
	final boolean validateAmount(String text)
	{
		boolean valid = parseAmount(text) > 0;
		if (payButton != null)
		{
			payButton.setEnabled(valid);
		}
		return valid;
	}

	/** Pay pressed: the amount is kept as this channel's last one and the channel pays it. */
	final void submitAmount(String text)
	{
		if (!validateAmount(text))
		{
			ToastUtil.show(getString(ResourceUtil.getResourceId(this, "string", "i91pay_input_money_invalid")));
			return;
		}
		saveLastAmount(text);
		onPayClicked();
	}

	/**
	 * Sends the order of the amount to the pay server for the channel's pay type and pay id.
	 */
	protected void startPay(int payType, int payId)
	{
		if (!validateAmount(amount))
		{
			return;
		}
		i91PayOrderInfo orderInfo = PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo();
		showWaitCursor(null, getString(ResourceUtil.getResourceId(this, "string", "i91pay_wait_for_request_data")));
		ProtocolManager.getInstance().getListenerManager().setListener(orderListener);
		PayOrderRequest request = new PayOrderRequest();
		PayOrderContent content = (PayOrderContent) request.content;
		content.PayType = payType;
		content.PayId = payId;
		content.Amount = parseAmount(amount);
		content.UserID = orderInfo.UserID;
		content.UserName = orderInfo.UserName;
		String userId = getChannelUserId();
		if (!TextUtils.isEmpty(userId) && !TextUtils.equals(userId, String.valueOf(orderInfo.UserID)))
		{
			content.PhoneNumber = userId;
		}
		PayStarter.getInstance().sendPayOrderRequest(request, this);
		NetworkUtil.recordPayType(getPayTypeName(), 1);
		NetworkUtil.savePreference("lastpayid", getPayTypeName());
	}

	/**
	 * The order was taken: its pay page, when the channel has one, else the pay result with the
	 * server's message.
	 */
	final void onPayConfig(PayConfig config)
	{
		recharging = true;
		orderId = config.id;
		UserInfo.getInstance().RechargeFlag = true;
		if (!TextUtils.isEmpty(config.url))
		{
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", config.url);
			intent.putExtra("title", config.title);
			intent.putExtra("needQuitOrNot", needQuitOrNot);
			startActivityForResult(intent, 1001);
			return;
		}
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("bSuccess", false);
		intent.putExtra("payResultMsg", config.content);
		intent.putExtra("needQuitOrNot", needQuitOrNot);
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001)
		{
			// back from the channel's pay page: ask the server how the order stands
			showWaitCursor(null, getString(ResourceUtil.getResourceId(this, "string", "i91pay_wait_for_request_data")));
			ProtocolManager.getInstance().getListenerManager().setPayListener(queryListener);
			PayQueryRequest query = new PayQueryRequest();
			((PayQueryRequest.Content) query.content).OrderID = orderId;
			PayStarter.getInstance().sendRequest(query, this);
		}
		else if (data != null && data.getBooleanExtra("needQuitOrNot", false) || i91pay.getResultCode() == 0)
		{
			onQuitRequested();
			handleGoNextDirect();
			finish();
		}
	}
}
