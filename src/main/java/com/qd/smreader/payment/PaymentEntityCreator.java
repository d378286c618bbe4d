/*
 * Parcelable creator for PaymentEntity that rebuilds each entity from a Parcel as a
 * SimplePaymentEntity and allocates arrays of that concrete type.
 */
package com.qd.smreader.payment;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentEntityCreator implements Parcelable.Creator<PaymentEntity> {
    @Override
    public final PaymentEntity createFromParcel(Parcel source) {
        return new SimplePaymentEntity(source);
    }

    @Override
    public final PaymentEntity[] newArray(int size) {
        return new SimplePaymentEntity[size];
    }
}
