/*
 * Stores every PaymentEntity field in a plain field and moves the values through a Parcel.
 * writeToParcel and the Parcel constructor must list the values in the same order, and CREATOR is
 * the creator Android uses to rebuild entities from a Parcel. Status and the extra object from
 * SuperPaymentEntity are not parceled, so a copy built by the Parcel constructor has status -1 and
 * extra null.
 */
package com.qd.smreader.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简单的payment
 *
 */
public final class SimplePaymentEntity extends SuperPaymentEntity {
    private String id;
    private String title;
    private String subject;
    private String description;
    private String currency;
    private String attachment;
    /**
     * Starts at 0, the same value PurchaseHintActivity sets on the entities it receives.
     */
    private int type = 0;
    private String price;
    private int quantity;
    private String discountCode;

    /**
     * No setter exists, so count stays 0 unless the Parcel constructor reads a value for it.
     */
    private int count;
    private String orderNo;

    private String serialNo;
    private String returnUrl;
    private String signature;
    private String remark;
    /**
     * -1 until setStatus is called. It is not parceled, so a Parcel-built copy starts at -1 again.
     */
    private int status = -1;

    /**
     * Leaves every string null and quantity and count at 0.
     */
    public SimplePaymentEntity() {
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final void setId(String id) {
        this.id = id;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final String getSubject() {
        return subject;
    }

    @Override
    public final void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    @Override
    public final void setDescription(String description) {
        this.description = description;
    }

    @Override
    public final String getCurrency() {
        return currency;
    }

    @Override
    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public final String getAttachment() {
        return attachment;
    }

    @Override
    public final void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public final void setType(int type) {
        this.type = type;
    }

    @Override
    public final String getPrice() {
        return price;
    }

    @Override
    public final void setPrice(String price) {
        this.price = price;
    }

    @Override
    public final int getQuantity() {
        return quantity;
    }

    @Override
    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public final String getDiscountCode() {
        return discountCode;
    }

    @Override
    public final void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final String getOrderNo() {
        return orderNo;
    }

    @Override
    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public final String getSerialNo() {
        return serialNo;
    }

    @Override
    public final void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    @Override
    public final String getReturnUrl() {
        return returnUrl;
    }

    @Override
    public final void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    @Override
    public final String getSignature() {
        return signature;
    }

    @Override
    public final void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public final String getRemark() {
        return remark;
    }

    /**
     * Not part of PaymentEntity, so callers need the concrete type to set a remark.
     */
    public final void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public final int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subject);
        dest.writeString(description);
        dest.writeString(currency);
        dest.writeString(attachment);

        dest.writeString(price);
        dest.writeString(discountCode);
        dest.writeInt(type);
        dest.writeInt(quantity);
        dest.writeInt(count);

        dest.writeString(orderNo);

        dest.writeString(serialNo);
        dest.writeString(returnUrl);
        dest.writeString(signature);
        dest.writeString(remark);
        // payType lives in SuperPaymentEntity and is protected, so this class can write and read
        // it.
        dest.writeInt(this.payType);
    }

    /**
     * Reads in exactly the order writeToParcel writes. A string written as null comes back null.
     */
    public SimplePaymentEntity(Parcel source) {
        id = source.readString();
        title = source.readString();
        subject = source.readString();
        description = source.readString();
        currency = source.readString();
        attachment = source.readString();

        price = source.readString();
        discountCode = source.readString();
        type = source.readInt();
        quantity = source.readInt();
        count = source.readInt();

        orderNo = source.readString();

        serialNo = source.readString();
        returnUrl = source.readString();
        signature = source.readString();
        remark = source.readString();
        this.payType = source.readInt();
    }

    /**
     * 支付实体创建器
     *
     */
    public static final Parcelable.Creator<PaymentEntity> CREATOR = new PaymentEntityCreator();

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final void setStatus(int status) {
        this.status = status;
    }


}
