/*
 * Receives a purchase outcome, an untyped extra value and the payment entity.
 */
package com.qd.purchase;

import com.qd.smreader.payment.PaymentEntity;

public interface PaymentCallback {
	void onResult(PurchaseEvent purchaseEvent, Object extra, PaymentEntity paymentEntity);
}
