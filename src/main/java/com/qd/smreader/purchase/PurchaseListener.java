/*
 * Reacts to events from a PurchaseFlow started by PurchaseManager. A NeedLogin event shows the
 * one-key login. A LoginFinish event asks the flow to request the book again. A Purchased event
 * copies the order fields into the BookInfo, saves the returned content to the cache and to the
 * chapter file, and submits the callback. For non-VIP pay types it also adds the chapter to the
 * purchased set.
 */
package com.qd.smreader.purchase;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.qd.purchase.BookInfo;
import com.qd.purchase.OrderInfo;
import com.qd.purchase.PaymentCallback;
import com.qd.purchase.PurchaseEvent;
import com.qd.purchase.PurchaseFlow;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.payment.PaymentEntity;
import com.qd.smreader.util.file.AssetCopier;
import com.qd.smreader.zone.novelzone.ChapterInfo;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.json.JSONObject;

final class PurchaseListener implements PaymentCallback
{
  final PurchaseManager manager;

  PurchaseListener(PurchaseManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onResult(PurchaseEvent event, Object data, PaymentEntity entity)
  {
    // PurchaseManager sets the entity's extra to a BookInfo before it starts the flow, so the cast
    // holds for flows it creates.
    BookInfo bookInfo = (BookInfo) entity.getExtra();
    if (event == PurchaseEvent.NeedLogin) {
      if ((data != null) && ((data instanceof JSONObject))) {
        manager.loginParams = (JSONObject) data;
        // Looper.prepare lets the login UI be created on this callback's thread; Looper.loop then
        // blocks here until that looper quits.
        Looper.prepare();
        manager.payTask.showOneKeyLogin(manager.loginParams);
        Looper.loop();
      }
    } else if (event == PurchaseEvent.LoginFinish) {
      manager.payTask.requestAsync(bookInfo.cover);
    } else if ((event == PurchaseEvent.Purchased) && (data != null) && ((data instanceof Bundle))) {
      Bundle bundle = (Bundle) data;
      if (bundle != null) {
        OrderInfo orderInfo = (OrderInfo) bundle.get("data");
        if (orderInfo != null) {
          bookInfo.url = orderInfo.marketPrice;
          bookInfo.pic = orderInfo.consumePrice;
          bookInfo.title = orderInfo.memberFlag;
          bookInfo.note = orderInfo.bookAttribute;
          bookInfo.extra = orderInfo.orderRelationShip;
          bookInfo.price = entity.getTitle();
          bookInfo.label = entity.getSubject();
          String content = orderInfo.content;
          if (!TextUtils.isEmpty(content)) {
            AssetCopier.saveToFile(content, PurchaseFlow.loadCache(bookInfo.cover));
          }
          if (!TextUtils.isEmpty(bookInfo.cover)) {
            // The content is passed back only for free books; other books get an empty message.
            String returnMessage = bookInfo.free ? content : "";
            String callbackUrl = null;
            // If the callback URL cannot be built, either because no zone config is loaded or
            // because the result is empty, the config is loaded and ConfigPullListener submits
            // once it arrives.
            if (StyleFormManager.getZoneConfig() != null) {
              callbackUrl = PurchaseManager.buildCallbackUrl(StyleFormManager.getZoneConfig(), entity);
            }
            if (!TextUtils.isEmpty(callbackUrl)) {
              com.qd.purchase.PurchaseManager.getInstance().submitAsync(callbackUrl, bookInfo, returnMessage);
            }
            else {
              StyleFormManager.loadZoneConfigIfAbsent(new NdDataHandler(), new ConfigPullListener(manager, entity, bookInfo, returnMessage));
            }
          }
          // The text is saved under the archive's path with .zip replaced by .txt, the same local
          // path PurchaseManager checks before downloading.
          String chapterPath = StoragePaths.getFullPath(entity.getDiscountCode());
          if (chapterPath.endsWith(".zip")) {
            chapterPath = chapterPath.replace(".zip", ".txt");
          }
          AssetCopier.saveToFile(content, chapterPath);
          // The entity's title and subject hold the chapter name and mark, so this adds the mark
          // to that book's purchased set.
          if (!ChapterInfo.isVipType(entity.getPayType())) {
            manager.loadPurchasedIds(entity.getTitle()).add(entity.getSubject());
          }
        }
      }
    }
  }
}
