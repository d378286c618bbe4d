package com.elvedor.android.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvedor.android.open.i91pay;
import com.elvedor.android.protocol.PreferentialInfo;
import com.elvedor.android.protocol.PreferentialListResponse;
import com.elvedor.android.protocol.account.AccountInfoContent;
import com.elvedor.android.protocol.base.PayConfigHolder;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.base.RequestBase;
import com.elvedor.android.protocol.listener.PreferentialListListener;
import com.elvedor.android.protocol.pay.PayStarter;
import com.elvedor.android.protocol.pay.RequestContent;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ResourceUtil;

import java.util.ArrayList;

/**
 * The personal center tab: the user and balance, a recharge of a typed amount through the pay
 * center, the pay server's notices as pages, and the list of offers (140002).
 */
public class i91PayPersonalCenterActivity extends BaseActivity
{
	public static boolean			mDataCleared		= false;

	ArrayList<PreferentialInfo>		itemList			= new ArrayList<PreferentialInfo>();
	PersonalCenterAdapter			adapter				= null;
	com.b.a.a.q						pullView			= null;
	ViewPager						viewPager			= null;
	ImageView						dotIndicator		= null;
	boolean							highlightPending	= false;
	EditText						inputField			= null;
	boolean							clearInputPending	= true;
	String							restoredInput		= "";
	Handler							handler				= new Handler();
	Runnable						clearInputTask		= new ClearInputTask(this);
	View.OnClickListener			itemClickListener	= new PersonalCenterItemClickListener(this);
	private PreferentialListListener	listListener		= new PersonalCenterResponseCallback(this);
	private TextView				userText			= null;
	private TextView				emptyText			= null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getIdentifier(getApplication(), "layout", "i91pay_personal_center"));
		initTitleBar();
		setTitleText(getString(ResourceUtil.getIdentifier(getApplication(), "string", "i91pay_personal_center")));
		userText = (TextView) findViewById(ResourceUtil.getIdentifier(getApplication(), "id", "personalcenter_user"));
		emptyText = (TextView) findViewById(ResourceUtil.getIdentifier(getApplication(), "id", "personalcenter_empty"));
		inputField = (EditText) findViewById(ResourceUtil.getIdentifier(getApplication(), "id", "personalcenter_input"));
		inputField.setOnTouchListener(new TouchPostListener(this));
		findViewById(ResourceUtil.getIdentifier(getApplication(), "id", "rechargebtn")).setOnClickListener(
				new RechargeClickListener(this));

		pullView = (com.b.a.a.q) findViewById(ResourceUtil.getIdentifier(getApplication(), "id", "personalcenter_list"));
		adapter = new PersonalCenterAdapter(this, this);
		((ListView) pullView.k()).setAdapter(adapter);
		pullView.a(new PullRefreshListener(this));
		pullView.a(new PullStateListener(this));

		viewPager = (ViewPager) findViewById(ResourceUtil.getIdentifier(getApplication(), "id", "personalcenter_pager"));
		dotIndicator = (ImageView) findViewById(ResourceUtil.getIdentifier(getApplication(), "id", "personalcenter_dot"));
		dotIndicator.setOnClickListener(new TabResetClickListener(this));
		ArrayList<View> pages = new ArrayList<View>();
		if (AppConfig.getInstance().notice != null && !TextUtils.isEmpty(AppConfig.getInstance().notice.Title))
		{
			pages.add(notePage(AppConfig.getInstance().notice.Title));
		}
		if (!TextUtils.isEmpty(AppConfig.getInstance().tipText))
		{
			pages.add(notePage(AppConfig.getInstance().tipText));
		}
		viewPager.setAdapter(new ViewPagerAdapter(this, pages));
		viewPager.setVisibility(pages.isEmpty() ? View.GONE : View.VISIBLE);
		dotIndicator.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);

		showUser();
		updateItemsView();
		refreshPersonalCenter();
		mDataCleared = false;
	}

	private View notePage(String text)
	{
		TextView page = new TextView(this);
		page.setText(text);
		page.setPadding(24, 12, 24, 12);
		return page;
	}

	private void showUser()
	{
		UserInfo user = UserInfo.getInstance();
		userText.setText(String.format(getString(ResourceUtil.getIdentifier(getApplication(), "string",
				"i91pay_personal_user")), user.mUserName, user.mAccountTotalMoney));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mDataCleared || UserInfo.getInstance().RechargeFlag)
		{
			// back from a recharge or with another user: show the user and ask for the offers again
			mDataCleared = false;
			UserInfo.getInstance().RechargeFlag = false;
			showUser();
			handler.postDelayed(new PersonalCenterDelayedRefreshTask(this), 500);
		}
	}

	/** Asks the pay server for the user's offers. */
	final void refreshPersonalCenter()
	{
		requestOffers(this, listListener);
	}

	/** Asks the pay server for the user's offers (140002); the listener gets the answer. */
	static void requestOffers(Context context, PreferentialListListener listener)
	{
		ProtocolManager.getInstance().getListenerManager().setListener(listener);
		RequestBase request = new RequestBase();
		request.requestId = 140002;
		request.header.commandId = 140002;
		AccountInfoContent content = new AccountInfoContent();
		content.userId = UserInfo.getInstance().mUserID;
		request.content = content;
		PayStarter.getInstance().sendRequest(request, context);
	}

	final void updateItemsView()
	{
		emptyText.setVisibility(itemList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	static void applyChannelList(i91PayPersonalCenterActivity activity, PreferentialListResponse list)
	{
		activity.itemList.clear();
		if (list.items != null)
		{
			for (Object item : list.items)
			{
				activity.itemList.add((PreferentialInfo) item);
			}
		}
		activity.updateItemsView();
		activity.adapter.notifyDataSetChanged();
	}

	/** An offer opens its page. */
	static void handleItemClick(i91PayPersonalCenterActivity activity, PreferentialInfo item)
	{
		if (item != null && !TextUtils.isEmpty(item.url))
		{
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("title", item.title);
			intent.putExtra("url", item.url);
			activity.startActivity(intent);
		}
	}

	/** Recharges the typed amount (none: the pay center asks) through the pay center. */
	final void startRecharge()
	{
		i91PayOrderInfo order = PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo();
		restoredInput = inputField.getText().toString().trim();
		RequestContent content = new RequestContent();
		content.AppID = PayConfigHolder.appId;
		content.MerchantID = PayConfigHolder.merchantId;
		content.MerchandiseID = PayConfigHolder.merchandiseId;
		content.MerchandiseName = PayConfigHolder.merchandiseName;
		content.UserID = order.UserID;
		content.UserName = UserInfo.getInstance().mUserName;
		content.LoginToken = UserInfo.getInstance().mLoginToken;
		content.NickName = order.NickName;
		content.ColorMatrix = order.ColorMatrix;
		content.PayType = -1;
		try
		{
			content.OrderMoney = TextUtils.isEmpty(restoredInput) ? 0 : Double.parseDouble(restoredInput);
		}
		catch (NumberFormatException e)
		{
			content.OrderMoney = 0;
		}
		i91pay.pay(this, content, new PayCallbackLogger(this));
		handler.post(new InputRestoreTask(this));
	}
}
