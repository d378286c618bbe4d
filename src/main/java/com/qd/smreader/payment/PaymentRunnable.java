package com.qd.smreader.payment;

/**
 * 支付任务
 */
public abstract class PaymentRunnable implements Runnable {
}
