package com.qd.purchase;

/**
 * 订购流程事件.
 */
public enum PurchaseEvent
{
	/** 订购错误 */
	Error,
	/** 需要登录 */
	NeedLogin, 
	/** 登陆取消 */
	LoginCancel, 
	/** 登陆失败 */
	LoginFail, 
	/** 登陆完成 */
	LoginFinish, 
	/** 支付取消 */
	PayCancel, 
	/** 支付完成 */
	Purchased, 
	/** 成功 */
	Succuss,
	/** 充值取消 */
	RechargeCancel, 
	/** 充值完成 */
	RechargeFinish, 
	/** 验证 */
	Verify,
	/**　ShowDialog */
	ShowDialog;
}
