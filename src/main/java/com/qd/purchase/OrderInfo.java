/*
 * Serializable carrier for parsed order details; PurchaseFlow.handleResponse fills it and puts it
 * in a Bundle under "data".
 */
package com.qd.purchase;

import java.io.Serializable;

/** 订购信息 */
public final class OrderInfo implements Serializable
{

    public String              orderRelationShip;
    
    public String              marketPrice;

    public String              consumePrice;

    public String              memberFlag;

    public String              bookAttribute;
    
    public String content;
}
