/*
 * Parcelable contract for a purchase order, read by PurchaseHintActivity from its intent. Most
 * fields come as getter and setter pairs, but getCount, getRemark, getItemId and getNumericId are
 * read-only here. SuperPaymentEntity supplies the item id, numeric id, extra and pay type members.
 */
package com.qd.smreader.payment;

import android.os.Parcelable;

/**
 * 通用付款实体定义
 *
 */
public interface PaymentEntity extends Parcelable {

    String getId();

    void setId(String id);

    String getTitle();

    void setTitle(String title);

    String getSubject();

    void setSubject(String subject);

    String getDescription();

    void setDescription(String description);

    int getStatus();

    void setStatus(int status);

    String getCurrency();

    void setCurrency(String currency);

    String getAttachment();

    void setAttachment(String attachment);

    int getType();

    void setType(int type);

    String getPrice();

    void setPrice(String price);

    void setQuantity(int quantity);

    int getQuantity();

    String getDiscountCode();

    void setDiscountCode(String discountCode);

    int getCount();

    String getOrderNo();

    void setOrderNo(String orderNo);

    String getSerialNo();

    void setSerialNo(String serialNo);

    String getReturnUrl();

    void setReturnUrl(String url);

    String getSignature();

    void setSignature(String signature);

    String getRemark();

    String getItemId();

    long getNumericId();

    /**
     * The extra holds any object attached at runtime. SimplePaymentEntity's writeToParcel does not
     * write it, so it does not survive parceling there.
     */
    Object getExtra();

    void setExtra(Object tag);

    int getPayType();

    void setPayType(int payType);

}
