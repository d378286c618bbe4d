/*
 * Receives the pulled zone configuration and uses it to finish submitting a purchase. The callback
 * URL is built from the config and the payment entity, then handed, with the stored book info and
 * return message, to the purchase library's asynchronous submit. PurchaseListener creates this
 * listener when no usable config is loaded yet. Errors and a null config are ignored, so nothing
 * is submitted in those cases.
 */
package com.qd.smreader.purchase;

import com.qd.netprotocol.NdZoneConfigData;
import com.qd.purchase.BookInfo;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.payment.PaymentEntity;

final class ConfigPullListener implements ResultListener
{
  final PurchaseManager manager;
  private final PaymentEntity entity;
  private final BookInfo payInfo;
  private final String returnUrl;

  ConfigPullListener(PurchaseManager manager, PaymentEntity paymentEntity, BookInfo bookinfo, String returnMessage)
  {
    this.manager = manager;
    this.entity = paymentEntity;
    this.payInfo = bookinfo;
    this.returnUrl = returnMessage;
  }

  @Override
  public final void onError(int QDErrorCode, int requestCode, RequestParams params)
  {
  }

  @Override
  public final void onPulled(int requestCode, Object zoneConfig, RequestParams params)
  {
    NdZoneConfigData config = (NdZoneConfigData)zoneConfig;
    if (config != null) {
       com.qd.purchase.PurchaseManager.getInstance().submitAsync(PurchaseManager.buildCallbackUrl(config, entity), payInfo, returnUrl);
    }
  }
}
