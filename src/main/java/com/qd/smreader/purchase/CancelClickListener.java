/*
 * Dialog button handler that cancels the dialog it was clicked in, which also runs that dialog's
 * cancel listener if one is set.
 */
package com.qd.smreader.purchase;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
  final PurchaseManager manager;

  CancelClickListener(PurchaseManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
