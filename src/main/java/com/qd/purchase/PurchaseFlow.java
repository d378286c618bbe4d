/*
 * Drives a purchase against the WAP store. startRequest resets the retry counter and runs
 * DialogMessageRunnable on a new thread, while handleResponse fetches a URL through httpGet and
 * maps the reply to PurchaseEvent notifications sent to the callback. handleResult turns a
 * ShowDialog bundle into the pay-confirmation, recharge or SMS-failure dialog. showOneKeyLogin
 * leads through showSimChooser and sendLoginSms to sendSms, which is followed by a
 * LoginPollRunnable thread. retryCount, rmCode, resultCode and the SMS receiver are mutable state
 * shared by these threads and dialogs, and httpGet shares its cookies with the WebView
 * CookieManager.
 */
package com.qd.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.LinearLayout;

import com.qd.netprotocol.NdZoneConfigData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.download.DownloadQueue;
import com.qd.smreader.payment.PaymentEntity;
import com.qd.smreader.payment.SessionCache;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreaderlib.util.hash.FileNameHasher;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 咪咕阅读订购流程：请求并解析订购结果、弹出支付/充值确认框、短信一键登录。
 */
public final class PurchaseFlow
{

	/**
	 * checkSmsAutoLogin appends this to wapHost() and fills it with rmCode first and redirectUrl
	 * second.
	 */
	private static final String HTTPS_WAP_CMREAD_COM_SSO_SMSAUTO_LOGIN_URL = "/sso/smsautoLogin?layout=3&rm=%s&redirect_uri=%s";
	private static final String DEFAULT_REDIRECT_URL = "http://reader.example/cmread.html";
	/**
	 * The filter registered in sendSms and the PendingIntent it broadcasts both use this action,
	 * so sentReceiver hears the send result.
	 */
	private static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";

	/**
	 * Public and mutable; isSuffixMatch compares book ids against it, so changing it changes which
	 * ids match.
	 */
	public static String loginSuffix = "537";

	/** 订购站点: the WAP store of the server set in server.properties */
	static String wapHost()
	{
		// handleResponse prefixes the server-relative orderUrl, verifyCodePicUrl and submitUrl1
		// with this base.
		return BaseUrlProvider.getBaseUrl() + "wap";
	}

	/** 整本已购买: the session's purchases hold the book itself */
	public static boolean isPurchased(String bookId)
	{
		// An empty id short-circuits to null so SessionCache is not queried, and a missing cache
		// entry also yields false.
		Set<String> ids = TextUtils.isEmpty(bookId) ? null : SessionCache.getCache(bookId);
		return ids != null && ids.contains(bookId);
	}

	/** 限时免费书 ("1"): no auto-pay and no sale offers */
	public static boolean isLimitedBook(String needPayFb)
	{
		// Comparing from the constant side makes a null argument return false.
		return "1".equals(needPayFb);
	}

	/**
	 * Receives every event through notifyListener; when it is null, events are dropped.
	 */
	private PaymentCallback listener;
	Activity activity;
	/**
	 * Starts at 0; SmsSentReceiver sets it to 6 when the send does not report RESULT_OK.
	 */
	int resultCode = 0;
	/** 手机loginRm(用户 rm) */
	String rmCode;
	/** 重试次数 */
	int retryCount;
	/**
	 * Reset to false whenever handleResult builds the pay-confirmation dialog.
	 */
	boolean dialogFlag = false;
	/**
	 * Copied from the payment entity at construction; handleResponse passes it to
	 * DisplayUtil.needPayConfirm to decide whether the confirmation dialog is shown.
	 */
	String paymentId;
	/**
	 * Rewritten on every checkSmsAutoLogin call: the zone config's login redirect when present,
	 * else DEFAULT_REDIRECT_URL.
	 */
	private String redirectUrl;
	/** payment */
	private PaymentEntity paymentEntity;

	/** receiver */
	SmsSentReceiver sentReceiver = new SmsSentReceiver(this);
	/** intentFilter */
	private IntentFilter sentFilter = new IntentFilter();

	/**
	 * paymentEntity must be non-null because its id is read at once; the same entity is handed
	 * back with every event.
	 */
	public PurchaseFlow(Activity context , PaymentCallback callback ,
			PaymentEntity paymentEntity)
	{
		this.activity = context;
		this.listener = callback;
		this.paymentId = paymentEntity.getId();
		this.paymentEntity = paymentEntity;
	}

	/**
	 * Static bridge that lets helper classes emit an event with no remark.
	 */
	static void notifyEvent(PurchaseFlow flow , PurchaseEvent event)
	{
		flow.notifyListener(event , null);
	}

	final void notifyListener(final PurchaseEvent event)
	{
		notifyListener(event , null);
	}

	/**
	 * Single funnel for all events: it forwards the event, the remark and the payment entity to
	 * the callback, on the caller's thread.
	 */
	final void notifyListener(
			final PurchaseEvent event , final Object remark)
	{
		if (listener != null)
		{
			listener.onResult(event , remark , paymentEntity);
		}
	}

	/**
	 * handleResponse sets type 1 for the pay-confirmation dialog; handleResult switches on it,
	 * alongside 2 for recharge and 4 for SMS failure.
	 */
	private static final int REQUEST_GET_BK = 1;

	public final boolean startRequest(String url)
	{
		// Resetting here gives a fresh purchase its full ten LoginFinish retries before Error.
		retryCount = 0;
		if (!TextUtils.isEmpty(url))
		{
			// Returns true as soon as the thread is started, not when a result exists.
			requestAsync(url);
			return true;
		}
		else
		{
			return false;
		}
	}

	public final void requestAsync(String url)
	{
		// Fire-and-forget: a fresh thread runs DialogMessageRunnable and no reference to it is
		// kept.
		new Thread(new DialogMessageRunnable(this , url)).start();
	}

	/**
	 * 请求订购地址并按返回内容通知对应事件
	 */
	static void handleResponse(PurchaseFlow flow , String url)
	{
		try
		{
			// httpGet returns null on any non-200 status or exception, so null triggers exactly
			// one more attempt; an empty body does not.
			String rsp = httpGet(url);
			if (rsp == null)
			{
				// 失败时再请求一次
				rsp = httpGet(url);
			}
			if (!TextUtils.isEmpty(rsp))
			{
				// Only a brace-delimited body is parsed as JSON; any other text falls to the
				// phrase checks further down.
				if (rsp.startsWith("{") && rsp.endsWith("}"))
				{
					JSONObject json = new JSONObject(rsp);
					// Keys are detected by substring search on the raw text, and loginSubmitUrl
					// takes precedence over every other key.
					if (rsp.contains("loginSubmitUrl"))
					{
						try
						{
							if (!TextUtils.isEmpty(json.getString("loginSubmitUrl")))
							{
								// The whole JSON object is sent as the remark; sendLoginSms later
								// reads smsTo, cmccContent and the other SMS fields from an object
								// of this shape.
								flow.notifyListener(PurchaseEvent.NeedLogin , json);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else if (!rsp.contains("orderUrl") && !rsp.contains("verifyCodePicUrl"))
					{
						if (rsp.contains("content"))
						{
							try
							{
								flow.retryCount = 0;
								// getString throws if any of the six keys is missing, and the
								// catch below then drops the reply without sending any event.
								String content = json.getString("content");
								String marketPrice = json.getString("marketPrice");
								String consumePrice = json.getString("consumePrice");
								String memberFlag = json.getString("isMember");
								String bookAttribute = json.getString("bookAttribute");
								String orderRelationShip = json.getString("orderRelationShip");
								OrderInfo info = new OrderInfo();
								info.content = content;
								info.marketPrice = marketPrice;
								info.consumePrice = consumePrice;
								info.memberFlag = memberFlag;
								info.bookAttribute = bookAttribute;
								info.orderRelationShip = orderRelationShip;
								// An empty content string sends nothing, even when all keys were
								// present.
								if (!TextUtils.isEmpty(content))
								{
									Bundle bundle = new Bundle();
									// Example: "a<br/>b&nbsp;c" becomes "a\nb c": each tag or
									// newline turns into a newline and entities are replaced, a
									// literal backslash-n also becomes a newline, and the final
									// replaceAll collapses runs such as "\n\n" to one.
									String rawContent = info.content;
									// 去掉 html 标签和转义字符,合并连续换行
									info.content = Pattern.compile("<[^>]*>|\n" , Pattern.CASE_INSENSITIVE)
											.matcher(rawContent).replaceAll("\n")
											.replace("&nbsp;" , " ").replace("&quot;" , "\"")
											.replace("<br/>" , "\n").replace("\\n" , "\n")
											.replaceAll("\\n{1,}" , "\n");
									// The cleaned OrderInfo goes out as a Serializable under
									// "data" together with PurchaseEvent.Purchased.
									bundle.putSerializable("data" , info);
									flow.notifyListener(PurchaseEvent.Purchased , bundle);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						else if (rsp.contains("buyMsg"))
						{
							try
							{
								String buyMsg = json.getString("buyMsg");
								if (!TextUtils.isEmpty(buyMsg))
								{
									Bundle bundle = new Bundle();
									bundle.putString("msg" , buyMsg);
									// Type 2 selects the recharge dialog in handleResult.
									bundle.putInt("type" , 2);
									flow.notifyListener(PurchaseEvent.ShowDialog , bundle);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						else if (flow.retryCount >= 10)
						{
							// After ten consecutive unrecognised replies the counter resets and
							// Error is sent. For example, counts 0 through 9 each emit
							// LoginFinish, and the eleventh miss reports Error.
							flow.retryCount = 0;
							flow.notifyListener(PurchaseEvent.Error , null);
						}
						else
						{
							flow.retryCount++;
							// LoginFinish serves as the retry signal, and the raised count carries
							// over to the next reply.
							flow.notifyListener(PurchaseEvent.LoginFinish , null);
						}
					}
					else
					{
						try
						{
							// orderMsg, orderUrl and marketPrice are required even when a verify
							// code is present; if any is missing, the catch aborts without an
							// event.
							String orderMsg = json.getString("orderMsg");
							String orderUrl = json.getString("orderUrl");
							String marketPrice = json.getString("marketPrice");
							String submitUrl = wapHost() + orderUrl;
							String verifyPicUrl;
							// With a verify code, the submit target switches from orderUrl to the
							// first answer's submitUrl1 and the picture is queued for download.
							// retryCount is left unchanged, so a verify round during retries skips
							// the confirmation dialog.
							if (rsp.contains("verifyCodePicUrl"))
							{
								verifyPicUrl = wapHost() + json.getString("verifyCodePicUrl");
								submitUrl = wapHost()
										+ json.getJSONArray("answerList").getJSONObject(0).getString("submitUrl1");
								DownloadQueue.getInstance().download(verifyPicUrl , null , 30);
							}
							else
							{
								// A plain order starts a fresh retry cycle, which also makes the
								// confirmation dialog eligible below.
								flow.retryCount = 0;
								verifyPicUrl = null;
							}
							// The confirmation dialog comes first if the payment needs it and this
							// is not a retry. Otherwise a plain order is submitted at once on a
							// new thread, and a verify order goes to the listener as Verify with
							// the submit URL.
							if (DisplayUtil.needPayConfirm(flow.paymentId) && flow.retryCount == 0)
							{
								Bundle bundle = new Bundle();
								bundle.putInt("type" , 1);
								bundle.putString("msg" , orderMsg);
								bundle.putString("price" , marketPrice);
								bundle.putString("url" , submitUrl);
								flow.notifyListener(PurchaseEvent.ShowDialog , bundle);
							}
							else if (TextUtils.isEmpty(verifyPicUrl))
							{
								flow.requestAsync(submitUrl);
							}
							else
							{
								flow.notifyListener(PurchaseEvent.Verify , submitUrl);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					// Non-JSON bodies are matched against three localized phrases in this order,
					// and the first hit becomes the Error remark string.
					String undercarriage = flow.activity.getString(R.string.cmread_undercarriage);
					String bookNull = flow.activity.getString(R.string.cmread_book_null);
					String overConsumed = flow.activity.getString(R.string.cmread_book_over_consumed);
					if (rsp.contains(undercarriage))
					{
						flow.notifyListener(PurchaseEvent.Error , undercarriage);
					}
					else if (rsp.contains(bookNull))
					{
						flow.notifyListener(PurchaseEvent.Error , bookNull);
					}
					else if (rsp.contains(overConsumed))
					{
						flow.notifyListener(PurchaseEvent.Error , overConsumed);
					}
					else if (flow.retryCount >= 10)
					{
						// Here the Error remark is a Bundle carrying the raw body under "msg",
						// unlike the string remarks above.
						flow.retryCount = 0;
						Bundle bundle = new Bundle();
						bundle.putString("msg" , rsp);
						flow.notifyListener(PurchaseEvent.Error , bundle);
					}
					else
					{
						flow.retryCount++;
						flow.notifyListener(PurchaseEvent.LoginFinish , null);
					}
				}
			}
			else if (flow.retryCount >= 10)
			{
				// An empty body or two failed fetches follow the same ten-retry rule as an
				// unrecognised reply.
				flow.retryCount = 0;
				flow.notifyListener(PurchaseEvent.Error , null);
			}
			else
			{
				flow.retryCount++;
				flow.notifyListener(PurchaseEvent.LoginFinish , null);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any exception not caught inside, such as a JSONException from the JSONObject
			// constructor or a missing resource string, ends in Error with no remark.
			flow.notifyListener(PurchaseEvent.Error , null);
		}
	}

	/**
	 * Bundle.getString with a default value is an API call newer than the base level.
	 */
	@SuppressLint("NewApi")
	public final void handleResult(Bundle bundle)
	{
		// type comes from the ShowDialog bundle: 1 is pay confirmation, 2 recharge, 4 SMS failure.
		// Any other value shows nothing but still hides the waiting indicator.
		int type = bundle.getInt("type");
		final String retryUrl;
		switch (type)
		{
			case REQUEST_GET_BK:
			{
				CustomDialogBuilder builder;
				String price;
				String msg;
				String filterMsg;
				msg = bundle.getString("msg" , "");
				price = bundle.getString("price" , "");
				retryUrl = bundle.getString("url" , "");
				filterMsg = "";
				builder = new CustomDialogBuilder(activity);
				builder.setCompactStyle();
				builder.setCancelable(false);
				builder.setTitle(R.string.hite_humoral);
				// If the server text lacks the filter keyword, it is replaced by the local price
				// message plus an optional slice of the server text running from the end-1 marker
				// through the end-2 marker. With the keyword present, the server text is shown
				// unchanged.
				if (TextUtils.isEmpty(msg) || 
						!msg.contains(activity.getString(R.string.cmread_pay_filter_keyword)))
				{
					String orderMsg = activity.getString(R.string.cmread_order_msg , price);
					if (!TextUtils.isEmpty(msg))
					{
						String msgEnd1 = activity
								.getString(R.string.cmread_order_msg_end_1);
						String endEnd2 = activity
								.getString(R.string.cmread_order_msg_end_2);

						int index1 = msg.indexOf(msgEnd1);
						// index1 must be above 0, so a marker at the very start is ignored. For
						// example, markers at 5 and 12 with an end-2 marker of length 3 keep
						// msg.substring(5, 15).
						if (index1 > 0)
						{
							int index2 = msg.indexOf(endEnd2);
							if (index2 > index1)
							{
								filterMsg = msg.substring(index1 ,
										index2 + endEnd2.length());
							}
						}
					}
					// With no slice the dialog shows only the price message; otherwise the slice
					// follows a comma.
					msg = orderMsg + (TextUtils.isEmpty(filterMsg) ? ""
							: ("," + filterMsg));
				}
				dialogFlag = false;
				final Activity activity = this.activity;
				LinearLayout layout = new LinearLayout(activity);
				layout.setOrientation(LinearLayout.VERTICAL);
				final TextView msgView = new TextView(activity);
				msgView.setTextSize(15.0f);
				msgView.setTextColor(
						activity.getResources().getColor(R.color.uniform_black));
				msgView.setLineSpacing(DisplayUtil.dipToPxF(6) , 1f);
				msgView.setText(msg);

				final LinearLayout.LayoutParams msgLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT ,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				msgLayoutParams.leftMargin = DisplayUtil.dipToPx(15);
				msgLayoutParams.rightMargin = DisplayUtil.dipToPx(15);
				msgLayoutParams.topMargin = DisplayUtil.dipToPx(12.5f);
				msgLayoutParams.bottomMargin = DisplayUtil.dipToPx(6);
				layout.addView(msgView , msgLayoutParams);

				final TextView autoPayButton = new TextView(activity);
				autoPayButton.setGravity(android.view.Gravity.CENTER_VERTICAL);
				autoPayButton.setCompoundDrawablesWithIntrinsicBounds(
						activity.getResources().getDrawable(
						R.drawable.checkbox_2_selector) , null , null , null);
				autoPayButton.setTextColor(
						activity.getResources().getColor(
								R.color.uniform_light_gray));
				autoPayButton.setTextSize(14.0f);
				autoPayButton.setText(activity
						.getString(R.string.syn_check_autopay_and_predownload));
				// The auto-pay checkbox starts in the selected state.
				autoPayButton.setSelected(true);
				autoPayButton.setOnClickListener(
						new ToggleSelectedClickListener(this));
				SkinManager.getInstance().applySkin(autoPayButton ,
						64 , false);

				final LinearLayout.LayoutParams autoPayParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT ,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				autoPayParams.leftMargin = DisplayUtil.dipToPx(15);
				layout.addView(autoPayButton , autoPayParams);

				// A custom layout takes the place of a plain message so the checkbox can sit under
				// the text.
				builder.setView(layout);
				builder.setOnKeyListener(new PayBackKeyListener(this));
				builder.setNegativeButton(R.string.cancel,
						new PayCancelClickListener(this));
				// The confirm button carries the submit URL from the bundle; an absent url gives
				// an empty string, not null.
				builder.setPositiveButton(R.string.cmread_confirm_pay , 
						new RetryPayClickListener(this,retryUrl));
				builder.show();
				break;
			}
			// Recharge prompt: the server message is shown with the section between the filter
			// start and end markers cut out.
			case 2:
			{
				String msg = bundle.getString("msg" , "");
				CustomDialogBuilder builder = new CustomDialogBuilder(activity);
				builder.setCompactStyle();
				builder.setCancelable(false);
				builder.setTitle(R.string.hite_humoral);
				if (!TextUtils.isEmpty(msg))
				{
					String msgFilterStart = activity
							.getString(R.string.cmread_order_msg_filter_start);
					String msgFilterEnd = activity
							.getString(R.string.cmread_order_msg_filter_end);

					int index1 = msg.indexOf(msgFilterStart);
					// Example: a start marker at 4 and an end marker of length 2 at 10 keep
					// msg[0,4) plus everything from index 12 on. A start marker at 0, or an end
					// marker before the start, leaves msg untouched.
					if (index1 > 0)
					{
						int index2 = msg.indexOf(msgFilterEnd);
						if (index2 > index1)
						{
							msg = msg.substring(0 , index1)
									+ msg.substring(index2 + msgFilterEnd.length());
						}
					}
				}
				builder.setMessage(msg);
				builder.setOnKeyListener(new RechargeBackKeyListener(this));
				builder.setNegativeButton(R.string.cancel,
						new RechargeCancelClickListener(this));
				builder.setPositiveButton(R.string.cmread_confirm_recharge , 
						new ShowRechargeClickListener(this));
				builder.show();
				break;
			}
			case 4:

			{
				showSmsFailedDialog();
				break;
			}
		}
		// Runs for every type after the dialog is shown, clearing any waiting indicator.
		if (activity instanceof BaseActivity)
		{
			((BaseActivity)activity).hideWaiting();
		}
	}

	/**
	 * 打开充值页面,没有配置时先请求配置
	 */
	static void showRecharge(PurchaseFlow flow)
	{
		// With the config cached, the recharge page opens at once; otherwise the config is loaded
		// and RechargePageListener is handed the flow.
		if (StyleFormManager.getZoneConfig() != null)
		{
			Intent intent = new Intent(flow.activity , ShowInfoBrowserActivity.class);
			intent.putExtra("code_visit_url" , StyleFormManager.getZoneConfig().cmReadRechargeUrl);
			flow.activity.startActivity(intent);
		}
		else
		{
			StyleFormManager.loadZoneConfig(new NdDataHandler() , false ,
					new RechargePageListener(flow));
		}
	}

	final void showSmsFailedDialog()
	{
		// The app name is filled into the failure message.
		CustomDialogBuilder builder = new CustomDialogBuilder(activity);
		String text = activity.getString(R.string.cmread_login_send_sms_failed_msg ,
				activity.getString(R.string.app_name));
		builder.setTitle(R.string.cmread_login_send_sms_failed_title);
		builder.setMessage(text);
		builder.setOnKeyListener(new BackKeyListener(this));
		builder.setPositiveButton(R.string.common_btn_confirm,
				new DismissClickListener(this));
		builder.show();
	}

	/**
	 * 提示一键登录
	 */
	public final void showOneKeyLogin(final JSONObject jsonObject)
	{
		// A null JSON object shows nothing and sends no event.
		if (jsonObject != null)
		{
			CustomDialogBuilder builder = new CustomDialogBuilder(activity);
			builder.setTitle(R.string.sms_one_key_login);
			builder.setMessage(R.string.sms_one_key_login_hint);
			builder.setOnKeyListener(new LoginBackKeyListener(this));
			// Each of the three carrier buttons passes the flow and the login JSON to its
			// listener.
			builder.setPositiveButton(
					R.string.china_mobile_user,
					new ConfirmPayAutoClickListener(this , jsonObject));
			builder.setNegativeButton(
					R.string.china_unicom_user,
					new ConfirmPayRetryClickListener(this , jsonObject));
			builder.setNeutralButton(
					R.string.china_telecom_user , 
					new ConfirmPayManualClickListener(this, jsonObject));
			builder.show();
		}
	}

	/**
	 * 选择卡槽后短信一键登录 (carrierType 10000 移动, 10001 联通, 10002 电信)
	 */
	final void payByOneKey(JSONObject jsonObject , int carrierType)
	{
		showSimChooser(this , jsonObject , carrierType);
	}

	/**
	 * 发送登录短信 (simIndex -1: 默认卡槽)
	 */
	final void payBySms(JSONObject jsonObject , int carrierType , int simIndex)
	{
		sendLoginSms(this , jsonObject , carrierType , simIndex);
	}

	/**
	 * busType serves as the PendingIntent request code. SIMIndex -1 uses the default SmsManager,
	 * and any other value picks a slot via reflection.
	 */
	final void sendSms(int busType , String phone , String content , int SIMIndex)
	{
		String SMSIndex = busType + "";
		// The receiver is registered before the message is sent, so the sent broadcast has a
		// receiver when it arrives.
		sentFilter.addAction(SENT_SMS_ACTION);
		// API 33+ needs the receiver's export flag, API 31+ the PendingIntent's mutability
		if (android.os.Build.VERSION.SDK_INT >= 33)
		{
			activity.registerReceiver(sentReceiver , sentFilter , Context.RECEIVER_EXPORTED);
		}
		else
		{
			activity.registerReceiver(sentReceiver , sentFilter);
		}
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		// FLAG_ONE_SHOT lets the intent fire only once; the three carrier codes give distinct
		// request codes.
		PendingIntent sentPI = PendingIntent.getBroadcast(activity ,
				Integer.valueOf(SMSIndex) , sentIntent ,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		if(SIMIndex == -1){
			// Only the sent PendingIntent is supplied; no delivery report is requested.
			SmsManager.getDefault().sendTextMessage(phone , null , content , sentPI ,
					null);
		}else{
			try{
				// Reflection first tries a sendTextMessage overload with a trailing long slot
				// argument, then falls back to the standard five-argument method, which ignores
				// SIMIndex.
				Class<?> smsManagerClzz = Class.forName("android.telephony.SmsManager");
				Method decMethod = smsManagerClzz.getMethod("getDefault");
				Object smsManagerObj = decMethod.invoke(null);
				try{
					// 双卡机型:带卡槽参数的发送方法
					Method sendMethod = smsManagerClzz.getDeclaredMethod("sendTextMessage" ,
							new Class[]{String.class,String.class,String.class,PendingIntent.class,PendingIntent.class,long.class});
					// SIMIndex is widened to long via its string form.
					sendMethod.invoke(smsManagerObj , phone , null , content , null , sentPI,Long.parseLong(SIMIndex+""));
				}catch(NoSuchMethodException e){
					Method sendMethod = smsManagerClzz.getDeclaredMethod("sendTextMessage" , 
							new Class[]{String.class,String.class,String.class,PendingIntent.class,PendingIntent.class});
					sendMethod.invoke(smsManagerObj , phone , null , content , null , sentPI);
				}
			}catch(ClassNotFoundException e){
				// All reflection failures are only logged, and no event reaches the listener.
				e.printStackTrace();
			}catch(NoSuchMethodException e){
				e.printStackTrace();
			}catch(IllegalAccessException e){
				e.printStackTrace();
			}catch(IllegalArgumentException e){
				e.printStackTrace();
			}catch(InvocationTargetException e){
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 双卡时选择发送短信的卡槽
	 */
	static void showSimChooser(PurchaseFlow flow , JSONObject jsonObject , int carrierType)
	{
		CustomDialogBuilder builder = new CustomDialogBuilder(flow.activity);
		builder.setTitle(R.string.sms_one_key_login);
		builder.setMessage(R.string.sms_one_key_login_hint);
		builder.setOnKeyListener(new LoginKeyListener(flow));
		builder.setOnKeyListener(new LoginBackKeyListener(flow));
		// The card 1 and card 2 buttons carry the carrier code into their listeners.
		builder.setPositiveButton(R.string.sim_card_1 ,
				new ChargeDirectClickListener(flow , jsonObject , carrierType));
		builder.setNegativeButton(R.string.sim_card_2 ,
				new ChargeAlternateClickListener(flow , jsonObject , carrierType));
		builder.show();
	}

	/**
	 * 按运营商发送登录短信,之后在后台检查自动登录
	 */
	static void sendLoginSms(PurchaseFlow flow , JSONObject jsonObject , int carrierType , int simIndex)
	{
		((BaseActivity) flow.activity).showWaiting(0);
		// The activity must be a BaseActivity for the cast above. Each carrier reads its own
		// number key, while 10001 and 10002 share the noCmcc content and rm keys; rmCode is set
		// before sending so the later login check can use it.
		switch (carrierType)
		{
			case 10000:
				try
				{
					String phone = jsonObject.getString("smsTo");
					String content = jsonObject.getString("cmccContent");
					flow.rmCode = jsonObject.getString("cmccRm");
					flow.sendSms(carrierType , phone , content , simIndex);
					break;
				}
				catch (Exception e)
				{
					// A missing key hands a carrier-specific runnable to the UI thread, and the
					// break still lets the login poll thread start below.
					e.printStackTrace();
					flow.activity.runOnUiThread(new ErrorFinishRunnable(flow));
					break;
				}
			case 10001:
				try
				{
					String phone = jsonObject.getString("ltSmsto");
					String content = jsonObject.getString("noCmccContent");
					flow.rmCode = jsonObject.getString("noCmccRm");
					flow.sendSms(carrierType , phone , content , simIndex);
					break;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					flow.activity.runOnUiThread(new ErrorHideWaitingRunnable(flow));
					break;
				}
			case 10002:
				try
				{
					String phone = jsonObject.getString("CTCCSmsto");
					String content = jsonObject.getString("noCmccContent");
					flow.rmCode = jsonObject.getString("noCmccRm");
					flow.sendSms(carrierType , phone , content , simIndex);
					break;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					flow.activity.runOnUiThread(new ErrorNotifyRunnable(flow));
					break;
				}
			// An unknown carrier returns without sending an SMS or starting the poll thread.
			default:
				return;
		}
		// The poll starts right after sendSms returns, without waiting for the sent broadcast.
		new Thread(new LoginPollRunnable(flow)).start();
	}

	/**
	 * 检查是否自动登入,WAP登入
	 * 
	 * @return
	 */
	final boolean checkSmsAutoLogin()
	{
		// Resetting to the default on each call keeps a removed config value from lingering.
		this.redirectUrl = DEFAULT_REDIRECT_URL;
		NdZoneConfigData configData = StyleFormManager.getZoneConfig();
		if (configData != null)
		{
			if (!TextUtils.isEmpty(configData.cmReadLoginRedectUrl))
			{
				this.redirectUrl = configData.cmReadLoginRedectUrl;
			}
		}
		String strUrl = wapHost() + HTTPS_WAP_CMREAD_COM_SSO_SMSAUTO_LOGIN_URL;
		// The redirect is inserted as is, without URL encoding, and a null rmCode becomes the text
		// "null" through String.format.
		String urlCancel = String.format(strUrl , rmCode ,redirectUrl);
		String rsp = httpGet(urlCancel);
		if (!TextUtils.isEmpty(rsp))
		{
			try
			{
				JSONObject json = new JSONObject(rsp);
				int code = json.getInt("code");
				// Only a JSON code of exactly 1 counts as logged in; any other code, a parse
				// error, a missing code or an empty reply gives false.
				if (code == 1)
				{
					return true;
				}
			}
			catch (Exception e)
			{
				return false;
			}
		}
		return false;
	}

	public static String loadCache(String tempDownload)
	{
		String host = "/download/cmread/";
		// The file name is the hash of the download key plus ".txt" under /download/cmread/, and
		// the 20 MiB value is passed through to StoragePaths.getFile as given.
		String file = new FileNameHasher().hash(tempDownload) + ".txt";
		String rsp = DisplayUtil.readText(StoragePaths.getFile(host + file , 20 * 1024 * 1024L));
		return rsp;
	}

	/** 组装cookie */
	private static String collectCookies(HttpClient httpClient)
	{
		// Joins every stored cookie as name=value with a trailing semicolon and no spaces, e.g.
		// "a=1;b=2;"; no cookies gives an empty string. The cast requires an AbstractHttpClient
		// such as DefaultHttpClient.
		StringBuilder sb = new StringBuilder();
		List<Cookie> cookies = 
		((AbstractHttpClient) httpClient).
				getCookieStore().getCookies();
		for (Cookie cookie : cookies)
		{
			String cookieName = cookie.getName();
			String cookieValue = cookie.getValue();
			String kvString = cookieName + "=" + cookieValue + ";";
			sb.append(kvString);
		}
		return sb.toString();
	}

	/**
	 * 是否匹配
	 * 
	 * @param cmBookId
	 * @return
	 */
	public static boolean isSuffixMatch(String cmBookId)
	{
		// Reads as (non-empty && longer than the suffix) ? endsWith : false, so an id equal to the
		// suffix does not match; with "537", "12537" matches and "537" does not.
		return !TextUtils.isEmpty(cmBookId) && cmBookId.length() > loginSuffix.length() ? cmBookId
				.endsWith(loginSuffix) : false;
	}

	/**
	 * Returns the body of a 200 response with line breaks removed, or null for any other final
	 * status or any exception.
	 */
	static String httpGet(String url)
	{
		HttpGet get = new HttpGet(url);
		HttpResponse httpResponse = null;
		HttpClient httpClient = new DefaultHttpClient();
		InputStreamReader inputStreamReader = null;
		String rsp = null;
		String location = null;
		// Starting at 302 forces the first pass through the loop.
		int responseCode = 302;
		try
		{
			URI uri = new URI(url);
			int tryCount = 0;
			// The same GET is re-sent while the status is 301 or 302. tryCount is checked after
			// each execute, so the loop breaks once the eleventh request has run.
			while (responseCode == 301 || 
					responseCode == 302)
			{
				String host = uri.getHost();
				// WebView cookies for the original URL's host are copied onto the request on each
				// pass.
				if(CookieManager.getInstance().getCookie(host)!=null){
					location = CookieManager.getInstance().getCookie(host);
					get.setHeader("Cookie" , location);
				}
				// These are the HttpClient parameter names for the 10 s connect timeout, automatic
				// redirect following and circular redirects.
				httpClient.getParams().setParameter("http.connection.timeout" , 10 * 1000);
				httpClient.getParams().setParameter("http.protocol.handle-redirects" , true);
				httpClient.getParams().setParameter("http.protocol.allow-circular-redirects" , true);
				httpResponse = httpClient.execute(get);				
				responseCode = httpResponse.getStatusLine().getStatusCode();
				if (tryCount++ >= 10)
				{
					break;
				}
			}
			// tryCount is 10 after ten requests, so cookies are cleared whenever ten or more
			// requests were made, even if the last one returned 200.
			if (tryCount >= 10)
			{
				CookieManager.getInstance().removeAllCookie();
			}
			if (200 == responseCode)
			{
				// On success the client's cookies are written back to the WebView store under the
				// original host, so WebView pages and later requests share the session.
				CookieManager.getInstance().setCookie(uri.getHost(),
						PurchaseFlow.collectCookies(httpClient));
				inputStreamReader = new InputStreamReader(
						httpResponse.getEntity().getContent());
				BufferedReader reader = new BufferedReader(inputStreamReader);
				StringBuffer strBuffer = new StringBuffer();
				String line = null;
				// readLine drops line terminators, so a multi-line body comes back as a single
				// line.
				while ((line = reader.readLine()) != null)
				{
					strBuffer.append(line);
				}
				rsp = strBuffer.toString();
			}else{
				rsp = null;
			}
		}
		catch (Exception e)
		{
			rsp = null;
			e.printStackTrace();
		}finally{
			if(inputStreamReader != null){
				try
				{
					inputStreamReader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return rsp;
	}
}
