/*
 * Supplies the PaymentEntity members that do not need their own stored order fields: an item id
 * derived from the id or the description, its numeric form, an untyped extra and the pay type.
 */
package com.qd.smreader.payment;

import android.text.TextUtils;

import com.qd.smreader.util.DisplayUtil;

public abstract class SuperPaymentEntity implements PaymentEntity {
    private Object extra;
    protected int payType;

    @Override
    public final String getItemId() {
        String itemId = null;
        // A non-empty id wins. Otherwise the second '_'-separated part of the description is used,
        // so 'book_1234_x' gives '1234'. An empty description, or one without '_', yields null.
        if (TextUtils.isEmpty(getId())) {
            if (!TextUtils.isEmpty(getDescription())) {
                String[] temp = getDescription().split("_");
                if (temp != null && temp.length > 1) {
                    itemId = temp[1];
                }
            }
        } else {
            itemId = getId();
        }
        return itemId;
    }

    @Override
    public final long getNumericId() {
        return DisplayUtil.parseLong(getItemId(), -1L);
    }

    @Override
    public final Object getExtra() {
        return extra;
    }

    @Override
    public final void setExtra(Object extra) {
        this.extra = extra;
    }

    @Override
    public final int getPayType() {
        return payType;
    }

    @Override
    public final void setPayType(int payType) {
        this.payType = payType;
    }
}
