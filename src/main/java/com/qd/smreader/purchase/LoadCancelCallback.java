/*
 * When the result dialog reports that it has finished, cancels the progress dialog held by the
 * purchase item. It does nothing if the item or its dialog is null.
 */
package com.qd.smreader.purchase;

import com.qd.smreader.zone.loder.DismissCallback;

final class LoadCancelCallback implements DismissCallback
{
  final PurchaseManager manager;
  private final PurchaseItem item;

  LoadCancelCallback(PurchaseManager manager, PurchaseItem item)
  {
    this.manager = manager;
    this.item = item;
  }

  @Override
  public final void onFinished()
  {
    if ((item != null) && (item.getProgressDialog() != null))
      item.getProgressDialog().cancel();
  }
}
