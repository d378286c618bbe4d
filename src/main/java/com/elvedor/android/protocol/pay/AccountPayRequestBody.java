package com.elvedor.android.protocol.pay;

import com.elvedor.android.crypto.StringJoiner;
import com.elvedor.android.protocol.base.RequestContentBase;

public class AccountPayRequestBody extends RequestContentBase
{
	private static final long	serialVersionUID	= 1L;

	public int		PayType					= 0;
	public int		PayId					= 0;
	public long		MerchandiseID			= 0;
	public String	MerchandiseName			= "";
	public String	CooperatorOrderSerial	= "";
	public String	OrderMoney				= "";
	/** AES-encrypted and hex-encoded */
	public String	PayPassword				= "";
	public String	UserName				= "";
	public long		UserID					= 0;

	@Override
	public String toString()
	{
		return StringJoiner.join("PayType:" + PayType + ",PayId:" + PayId + ",MerchandiseID:"
				+ MerchandiseID + ",MerchandiseName:" + MerchandiseName + ",CooperatorOrderSerial:"
				+ CooperatorOrderSerial + ",OrderMoney:" + OrderMoney + ",PayPassword:" + PayPassword
				+ ",UserName:" + UserName + ",UserID:" + UserID, ",").toString();
	}
}
