package com.elvedor.android.app;

import android.graphics.Bitmap;

/**
 * The order of the current pay flow, as the host app handed it over.
 */
public class i91PayOrderInfo
{
	public long		MerchantID				= 0;
	public long		MerchandiseID			= 0;
	public String	MerchandiseName			= "";
	public String	CooperatorOrderSerial	= "";
	public long		UserID					= 0;
	public String	UserName				= "";
	public String	LoginToken				= "";
	public String	NickName				= "";
	public long		PandaCoins				= 0;
	public long		GiftCoins				= 0;
	public Bitmap	UserVipLevelBitmap		= null;
	public Bitmap	UserHeadImgBitmap		= null;
	public String	RequestUserInfoUrl		= "";
	public float[]	ColorMatrix				= null;
	public String	PackageName				= "";
}
