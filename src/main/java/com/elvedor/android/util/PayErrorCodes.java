/*
 * Holds shared ErrorCode constants, each built from a code and a detail code. As interface fields
 * they are implicitly public, static and final, but the public ErrorCode fields can still be
 * reassigned, and such a change is seen by every user.
 */
package com.elvedor.android.util;

public interface PayErrorCodes
{
	ErrorCode ERROR_GENERAL = new ErrorCode(100, 1);

	ErrorCode ERROR_NO_NETWORK = new ErrorCode(1, 1027);
	ErrorCode ERROR_SERVER = new ErrorCode(2, 1029);
	ErrorCode ERROR_PARAM = new ErrorCode(3, 1030);

	ErrorCode ERROR_ACCOUNT = new ErrorCode(103, 1131);
	ErrorCode ERROR_TIMEOUT = new ErrorCode(102, 1130);
	
	/**
	 * ERROR_BALANCE, ERROR_PAY_LIMIT and ERROR_CARD share code 1003, so only their detailCode
	 * (1141, 1145, 1148) tells them apart.
	 */
	ErrorCode ERROR_BALANCE = new ErrorCode(1003, 1141);
	ErrorCode ERROR_PAY_LIMIT = new ErrorCode(1003, 1145);

	ErrorCode ERROR_PASSWORD = new ErrorCode(1001, 1140);
	ErrorCode ERROR_BANK = new ErrorCode(1002, 1149);
	ErrorCode ERROR_CARD = new ErrorCode(1003, 1148);

	ErrorCode ERROR_ORDER = new ErrorCode(104, 1153);
	ErrorCode ERROR_REFUND = new ErrorCode(106, 1156);

	ErrorCode ERROR_PHONE = new ErrorCode(105, 1090);
	ErrorCode ERROR_VERIFY = new ErrorCode(107, 1142);
	ErrorCode ERROR_LIMIT_DAILY = new ErrorCode(119, 1203);
	ErrorCode ERROR_SIGN = new ErrorCode(116, 1200);
	ErrorCode ERROR_VERSION = new ErrorCode(117, 1201);
	ErrorCode ERROR_UPDATE = new ErrorCode(118, 1202);
	ErrorCode ERROR_SYSTEM = new ErrorCode(120, 1204);
}
