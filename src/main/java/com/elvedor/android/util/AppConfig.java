package com.elvedor.android.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The merchant's pay configuration, as the pay server answers the init request: the key for the
 * encrypted fields, the channels grouped by pay rate with their amounts, the notice, the tip and
 * the small-payment limit. Nothing can be paid until a configuration has been verified.
 */
public class AppConfig
{
	public static class KeyInfo
	{
		/** hex text of the AES key */
		public String	LocalKey	= "";
	}

	public static class AvoidPasswordConfig
	{
		public double	maxMoney	= 0;
	}

	private static AppConfig			instance			= null;

	private KeyInfo						keyInfo				= new KeyInfo();
	public AvoidPasswordConfig			avoidPasswordConfig	= new AvoidPasswordConfig();
	public AdInfo						notice				= null;
	public String						tipText				= "";
	private String						walletAppUrl		= "";
	private PayRateConfig				payRateConfig		= new PayRateConfig();
	private ChooseMoneyOptions			chooseMoneyOptions	= new ChooseMoneyOptions();
	private boolean						verified			= false;

	public static synchronized AppConfig getInstance()
	{
		if (instance == null)
		{
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * Takes the configuration text of the init answer. False, and the configuration unchanged,
	 * when it is empty, unreadable or lacks the key or the channels.
	 */
	public synchronized boolean verify(String config)
	{
		if (TextUtils.isEmpty(config))
		{
			return false;
		}
		try
		{
			JSONObject json = new JSONObject(config);
			String localKey = json.getString("localKey");
			JSONArray rates = json.getJSONArray("payRates");
			if (TextUtils.isEmpty(localKey) || rates.length() == 0)
			{
				return false;
			}
			PayRateConfig newRates = new PayRateConfig();
			ChooseMoneyOptions newOptions = new ChooseMoneyOptions();
			for (int i = 0; i < rates.length(); i++)
			{
				JSONObject rateJson = rates.getJSONObject(i);
				PayRate rate = new PayRate();
				rate.currencyName = rateJson.optString("currencyName");
				rate.ratio = rateJson.optInt("ratio", 1);
				JSONArray groups = rateJson.getJSONArray("channelGroups");
				for (int g = 0; g < groups.length(); g++)
				{
					ChannelGroup group = new ChannelGroup();
					JSONArray channels = groups.getJSONObject(g).getJSONArray("channels");
					for (int c = 0; c < channels.length(); c++)
					{
						JSONObject channelJson = channels.getJSONObject(c);
						group.channels.add(readChannel(channelJson));
						newOptions.infos.add(readAmounts(newOptions, channelJson));
					}
					rate.channelGroups.add(group);
				}
				newRates.payRates.add(rate);
			}
			keyInfo = new KeyInfo();
			keyInfo.LocalKey = localKey;
			payRateConfig = newRates;
			chooseMoneyOptions = newOptions;
			avoidPasswordConfig = new AvoidPasswordConfig();
			avoidPasswordConfig.maxMoney = json.optDouble("avoidPasswordMaxMoney", 0);
			tipText = json.optString("tip");
			walletAppUrl = json.optString("walletAppUrl");
			JSONObject noticeJson = json.optJSONObject("notice");
			notice = null;
			if (noticeJson != null)
			{
				notice = new AdInfo();
				notice.Title = noticeJson.optString("title");
				notice.Url = noticeJson.optString("url");
			}
			verified = true;
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public boolean init(String config)
	{
		return verify(config);
	}

	public boolean isInitValid(String config)
	{
		return verify(config);
	}

	/** A verified configuration offers the wallet app for download. */
	public synchronized boolean isReady()
	{
		return verified && !TextUtils.isEmpty(walletAppUrl);
	}

	public synchronized String getWalletAppUrl()
	{
		return walletAppUrl;
	}

	private static ChannelItem readChannel(JSONObject json)
	{
		ChannelItem item = new ChannelItem();
		item.name = json.optString("name");
		item.resKey = json.optString("resKey");
		item.left = json.optString("left");
		item.bottom = json.optString("bottom");
		item.status = json.optInt("status");
		item.payType = json.optInt("payType");
		item.payId = json.optInt("payId");
		item.sortOrder = json.optInt("sortOrder");
		return item;
	}

	private static ChooseMoneyInfo readAmounts(ChooseMoneyOptions options, JSONObject json)
	{
		ChooseMoneyInfo info = new ChooseMoneyInfo(options);
		info.Name = json.optString("name");
		info.Descript = json.optString("descript");
		info.PayType = json.optInt("payType");
		info.PayId = json.optInt("payId");
		info.ViewType = json.optInt("viewType");
		info.ResKey = json.optString("resKey");
		JSONArray amounts = json.optJSONArray("amounts");
		for (int i = 0; amounts != null && i < amounts.length(); i++)
		{
			JSONObject amount = amounts.optJSONObject(i);
			AmountLimit limit = new AmountLimit(options);
			limit.Value = amount.optInt("value");
			limit.Premium = amount.optInt("premium");
			limit.ItemID = amount.optString("itemId");
			limit.Left = amount.optString("left");
			limit.Bottom = amount.optString("bottom");
			info.AmountLimits.add(limit);
		}
		return info;
	}

	public synchronized KeyInfo getConfig()
	{
		return keyInfo;
	}

	public KeyInfo getKeyInfo()
	{
		return getConfig();
	}

	public KeyInfo getAppInfo()
	{
		return getConfig();
	}

	public synchronized PayRateConfig getPayRateConfig()
	{
		return payRateConfig;
	}

	/** The pay rate of the named channel; ratio 1 in the local currency when none has it. */
	public synchronized PayRate getPayRate(String channelName)
	{
		for (Object rate : payRateConfig.payRates)
		{
			for (Object group : ((PayRate) rate).channelGroups)
			{
				for (Object channel : ((ChannelGroup) group).channels)
				{
					if (TextUtils.equals(((ChannelItem) channel).name, channelName))
					{
						return (PayRate) rate;
					}
				}
			}
		}
		return new PayRate();
	}

	/** The channel of the given pay type, or null. */
	public synchronized ChannelItem findChannel(int payType)
	{
		for (Object rate : payRateConfig.payRates)
		{
			for (Object group : ((PayRate) rate).channelGroups)
			{
				for (Object channel : ((ChannelGroup) group).channels)
				{
					if (((ChannelItem) channel).payType == payType)
					{
						return (ChannelItem) channel;
					}
				}
			}
		}
		return null;
	}

	public ChannelItem getChannelItem(int payType)
	{
		return findChannel(payType);
	}

	public synchronized ChooseMoneyInfo getPayInfo(int payType, int payId)
	{
		for (ChooseMoneyInfo info : chooseMoneyOptions.infos)
		{
			if (info.PayType == payType && info.PayId == payId)
			{
				return info;
			}
		}
		return null;
	}

	public synchronized ChooseMoneyInfo getPayInfoByName(String name)
	{
		for (ChooseMoneyInfo info : chooseMoneyOptions.infos)
		{
			if (TextUtils.equals(info.Name, name))
			{
				return info;
			}
		}
		return null;
	}

	public ChooseMoneyInfo getChooseMoneyInfo(String name)
	{
		return getPayInfoByName(name);
	}
}
