package com.qd.smreader.wxapi;

/**
 * <pre>
 * @Description(功能描述): 授权认证结果
 * </pre>
 */
public final class AuthResult
{
	private Object	data;
	/**
	 * Starts at -1, so a result whose code is never set reads as -1, not 0.
	 */
	private int		code	= -1;

	/**
	 * @return 返回屬性code
	 */
	public final int getCode()
	{
		return code;
	}

	/**
	 * @param code
	 *            设置屬性code
	 */
	public final void setCode(int code)
	{
		this.code = code;
	}

	/**
	 * @return 返回屬性data
	 */
	public final Object getData()
	{
		return data;
	}

	/**
	 * @param data
	 *            设置屬性data
	 */
	public final void setData(Object data)
	{
		this.data = data;
	}
}
