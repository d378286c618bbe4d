package com.qd.smreader.payment;

/** Back on the chapter buy dialog cancels the purchase, as on the pay hint. */
final class ChapterBuyKeyListener extends BackKeyListener {
    ChapterBuyKeyListener(PaymentHandler handler) {
        super(handler);
    }
}
