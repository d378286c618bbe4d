/*
 * Dialog button handler that dismisses the clicked dialog; PurchaseManager sets it as the confirm
 * button of its error dialogs.
 */
package com.qd.smreader.purchase;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
  final PurchaseManager manager;

  DismissClickListener(PurchaseManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
