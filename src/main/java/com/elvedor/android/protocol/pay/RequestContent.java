package com.elvedor.android.protocol.pay;

import android.graphics.Bitmap;

import com.elvedor.android.protocol.base.RequestContentBase;

/**
 * What the host app hands to i91pay.pay: the merchant, the user, the order and how it looks.
 * PayType below 0 opens the pay center; 0 or more goes straight to that channel.
 */
public class RequestContent extends RequestContentBase
{
	private static final long	serialVersionUID	= 1L;

	public long					AppID					= 0;
	public long					MerchantID				= 0;
	public long					MerchandiseID			= 0;
	public String				MerchandiseName			= "";
	public String				CooperatorOrderSerial	= "";
	public double				OrderMoney				= 0;
	public String				BuyItemInfo				= "";
	public String				Ver						= "";
	public String				AppClientVer			= "";
	public String				AppServerVer			= "";
	public String				Chlid					= "";
	public String				WeiXinKey				= "";
	public String				L10n					= "";
	public String				PackageName				= "";
	public boolean				IsInnerNet				= false;
	public String				rechargeTip				= "";

	public long					UserID					= 0;
	public String				UserName				= "";
	public String				NickName				= "";
	public String				LoginToken				= "";
	public long					PandaCoins				= 0;
	public long					GiftCoins				= 0;
	public String				RequestUserInfoUrl		= "";
	public transient Bitmap		UserVipLevelBitmap		= null;
	public transient Bitmap		UserHeadImgBitmap		= null;
	public float[]				ColorMatrix				= null;

	public int					PayType					= -1;
	public int					PayId					= 0;
	public String				CardNumber				= "";
	public String				CardPassword			= "";
	public String				PhoneNumber				= "";
	public String				BankCode				= "";
}
