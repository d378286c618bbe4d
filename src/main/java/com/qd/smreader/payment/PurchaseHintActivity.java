/*
 * Shows a buy-now or buy-later prompt for one payment entity and relays purchase results back to
 * the reading screen. onCreate reads the entity, message and target directory from the intent,
 * fixes the orientation and opens dialog 4000, whose button listeners receive this activity.
 * onActivityResult handles the results of two child requests, and notifyResult passes the outcome
 * to the reading activity found on the stack before finishing. The static helpers reload the
 * browser page and refresh the style pages on the activity stack.
 */
package com.qd.smreader.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.qd.smreader.ActivityType;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.BaseBrowserActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookread.text.SidebarActivity;
import com.qd.smreader.browser.filebrowser.FileBrowserManager;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.zone.BaseStyleActivity;
import com.qd.smreader.zone.StyleActivity;
import com.qd.smreaderlib.util.Logger;

import java.lang.reflect.Method;

/**
 * 购买提示activity
 *
 */
public class PurchaseHintActivity extends BaseActivity {
    // 购买信息
    private String purchaseMessage;

    /**
     * Received through the intent; onCreate sets its type to 0.
     */
    PaymentEntity paymentEntity;
    // outer data
    String destineDirectory;

    FileBrowserManager browserManager;
    PaymentHandler controller;

    private DialogInterface.OnClickListener positiveListener = new PurchaseHintPositiveListener(this);
    private DialogInterface.OnClickListener negativeListener = new PurchaseHintCancelListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_purchase);


        // 下载目录
        destineDirectory = getIntent().getStringExtra("code_destine_relative_directory");
        // The entity extra is required: without it getParcelableExtra returns null and the setType
        // call throws.
        paymentEntity = getIntent().getParcelableExtra("code_payment_entity");
        paymentEntity.setType(0);
        // 购买信息
        purchaseMessage = getIntent().getStringExtra("code_des");

        String from = getIntent().getStringExtra("code_from");
        // Only launches from the text viewer follow the reader's orientation setting: 1 gives
        // landscape, while 0 and any other value give portrait, and all three set keepProperties.
        // Any other caller, including one with no code_from, gets portrait without keepProperties.
        if (from != null && from.equals("TextViewerActivity")) {
            switch (SettingManager.getInstance().getOrientation()) {
                case 0:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    keepProperties = true;
                    break;
                case 1:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    keepProperties = true;
                    break;
                default:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    keepProperties = true;
                    break;
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        browserManager = FileBrowserManager.getInstance(this);

        // With the managed dialog API, the first showDialog call builds the dialog through
        // onCreateDialog(4000), and later calls reuse it.
        showDialog(4000);
    }

    @Override
    protected void enterAnimation() {
        overridePendingTransition(R.anim.fade_in_eye, R.anim.hold);
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.purchase_hint;
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onPause() {
        super.onPause();

        BaseActivity res = ActivityStack.getInstance().findActivity(new BookshelfFilter(this));
        if (res == null) {
            ActivityStack.getInstance().handleMissingActivity();
        }

    }

    @Override
    public void onSkinChanged(boolean isNightMode) {
        super.onSkinChanged(isNightMode);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        super.onCreateDialog(id);
        // Only id 4000 builds a dialog; any other id yields null.
        switch (id) {
            case 4000: {
                TextView purchaseMessageView = (TextView) View.inflate(this, R.layout.layout_purchase_message, null);
                purchaseMessageView.setText(purchaseMessage);
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                builder.setTitle(R.string.purchase_tip)
                        .setView(purchaseMessageView)
                        .setPositiveButton(R.string.btn_buy_now, positiveListener)
                        .setNegativeButton(R.string.btn_buy_later, negativeListener);
                builder.setOnKeyListener(new PurchaseHintKeyListener(this));
                return builder.create();
            }
            default:
                return null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 6010 passes its result code straight on. For 7040, a cancel reloads the browser
        // page and asks the controller to re-check the payment, while OK hides the waiting
        // indicator and is reported as RESULT_CANCELED. Other result codes and other requests do
        // nothing.
        switch (requestCode) {
            case 6010:
                notifyResult(resultCode);
                break;
            case 7040:
                if (resultCode == Activity.RESULT_CANCELED) {
                    reloadBrowser();
                    controller.checkPaymentStatus();
                } else if (resultCode == Activity.RESULT_OK) {
                    hideWaiting();
                    notifyResult(Activity.RESULT_CANCELED);
                }
                break;
        }

    }

    // Reloads the newest browser page on the stack, the one the purchase started from
    static void reloadBrowser() {
        BaseActivity browser = ActivityStack.getInstance().findActivity(a -> a instanceof BaseBrowserActivity);
        if (browser != null) {
            ((BaseBrowserActivity) browser).requestReload();
        }
    }

    // Refreshes the style pages lying under this activity on the stack
    static void notifyPurchaseFinished() {
        BaseActivity activity = ActivityStack.getInstance().getActivity(2);
        // Refreshes only a style page that is not a sidebar, with both refreshPage flags true.
        // When that page is a StyleActivity, the entry at index 3 is refreshed under the same
        // test. Example: a StyleActivity at 2 and another style page at 3 means both are
        // refreshed; a sidebar at 2 means nothing is.
        if (activity != null && activity instanceof BaseStyleActivity && !(activity instanceof SidebarActivity)) {
            ((BaseStyleActivity) activity).refreshPage(true, true);
            if (activity instanceof StyleActivity) {
                BaseActivity previous = ActivityStack.getInstance().getActivity(3);
                if (previous != null && previous instanceof BaseStyleActivity
                        && !(previous instanceof SidebarActivity)) {
                    ((BaseStyleActivity) previous).refreshPage(true, true);
                }
            }
        }
    }

    private void notifyResult(int resultCode) {
        BaseActivity currentReading = ActivityStack.getInstance().findActivity(new ReadingFilter(this));
        if (currentReading != null) {
            try {
                // Activity.onActivityResult is protected, so it is looked up on Activity and
                // opened with setAccessible. invoke still dispatches to the reading activity's own
                // override, passing request 4101, the given result code and an empty Intent.
                final Method method = Activity.class.getDeclaredMethod("onActivityResult", new Class[]{int.class, int.class, Intent.class});
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(currentReading, new Object[]{4101, resultCode, new Intent()});
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        finishBySuper();
    }

}
