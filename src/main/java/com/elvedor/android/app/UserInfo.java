package com.elvedor.android.app;

/**
 * The user logged in to the pay SDK and the state of the user's account.
 */
public class UserInfo
{
	private static UserInfo	instance	= null;

	public String			mUserID				= "";
	public String			mUserName			= "";
	public String			mLoginToken			= "";
	public int				mCurrentVipLevel	= 0;
	public double			mAccountTotalMoney	= 0;
	/** 1: small payments need no pay password, up to mAvoidPasswordMoney */
	public int				mAvoidPasswordStatus	= 0;
	public double			mAvoidPasswordMoney		= 0;
	/** 0: no pay password set */
	public int				mPayPasswordStatus		= 0;
	/** 0: no account with a balance opened */
	public int				mOpenAccountStatus		= 0;
	/** an order was started and the balance may have changed */
	public boolean			RechargeFlag			= false;

	public static synchronized UserInfo getInstance()
	{
		if (instance == null)
		{
			instance = new UserInfo();
		}
		return instance;
	}
}
