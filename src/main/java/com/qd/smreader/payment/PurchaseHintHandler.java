/*
 * Payment handler, created by the positive button, that ends the purchase hint activity at each
 * callback. It sets RESULT_OK when local content opens, when payment proceeds or when a result
 * arrives with its entity, and RESULT_CANCELED on a plain result. It reaches the activity through
 * the listener's hostActivity.
 */
package com.qd.smreader.payment;

import android.app.Activity;

import com.qd.smreader.common.ResultMessage;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

final class PurchaseHintHandler extends PaymentHandler {

    final PurchaseHintPositiveListener parentListener;

    PurchaseHintHandler(PurchaseHintPositiveListener parentListener, Activity activity,
            PaymentEntity entity) {
        super(activity, entity);
        this.parentListener = parentListener;
    }

    @Override
    public final boolean canPay(PaymentEntity entity) {
        boolean hasLocal = false;
        // If a file already exists at the path resolved from the entity's discount code, it is
        // opened and the activity finishes with RESULT_OK; only then does the method return true.
        String localZipPath = StoragePaths.resolveFile(entity.getDiscountCode());
        File file = new File(localZipPath);
        if (file.exists()) {
            parentListener.hostActivity.browserManager.openFile(file);
            hasLocal = true;
            parentListener.hostActivity.setResult(Activity.RESULT_OK);
            parentListener.hostActivity.finishBySuper();
        }
        return hasLocal;
    }

    @Override
    public final void onPay(PaymentEntity entity) {
        parentListener.hostActivity.setResult(Activity.RESULT_OK);
        parentListener.hostActivity.finishBySuper();
    }

    @Override
    public final void onResultWithEntity(ResultMessage result, PaymentEntity entity) {
        PurchaseHintActivity.reloadBrowser();
        PurchaseHintActivity.notifyPurchaseFinished();
        parentListener.hostActivity.setResult(Activity.RESULT_OK);
        parentListener.hostActivity.finishBySuper();
    }

    @Override
    public final void onResult(ResultMessage result) {
        parentListener.hostActivity.setResult(Activity.RESULT_CANCELED);
        parentListener.hostActivity.finishBySuper();
    }
}
