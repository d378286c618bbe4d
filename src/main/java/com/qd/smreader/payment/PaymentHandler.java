/*
 * Runs a purchase as a chain of Handler messages whose what codes are step numbers. The entry
 * points (startPaymentFlow, startPurchase, checkPaymentStatus) and the listeners post a step,
 * handleMessage runs it, and most steps post the next one through sendStep, which also records it
 * in pendingMessage. Results travel in resultBundle under "code_result_message": dispatchResult
 * stores a ResultMessage there and routes by its code to the step that shows a dialog, retries,
 * downloads or ends at 4900. Subclasses decide through canPay, onPay, onResult and
 * onResultWithEntity what paying and finishing mean. Steps 7000 to 7600 drive a PurchaseFlow,
 * whose events PaymentStateListener turns into steps after storing loginData, purchaseData or
 * verifyData for them to read.
 */
package com.qd.smreader.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qd.purchase.BookInfo;
import com.qd.purchase.OrderInfo;
import com.qd.purchase.PaymentCallback;
import com.qd.purchase.PurchaseFlow;
import com.qd.purchase.PurchaseManager;
import com.qd.netprotocol.NdZoneConfigData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookread.ndb.storage.path.NdbFileResolver;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.chat.ChatUserDetailActivity;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.TextToast;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.IntParser;
import com.qd.smreader.util.file.AssetCopier;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.BookShopActivity;
import com.qd.smreader.zone.DownloadState;
import com.qd.smreader.zone.PyhDetailActivity;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.account.LoginGate;
import com.qd.smreader.zone.loder.ChapterBuyDialog;
import com.qd.smreader.zone.loder.ChapterLoader;
import com.qd.smreader.zone.loder.ResultDialogHelper;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;
import com.qd.smreader.zone.novelzone.ChapterRange;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaymentHandler extends Handler
{
    Activity activity;
    String extraData;
    CustomDialog loadingDialog;
    ChapterLoader loader;
    /**
     * Last step posted. advanceStep adds 100 to it, so it must already hold a step when
     * advanceStep is called; for example 5000 becomes 5100.
     */
    public int pendingMessage;
    /**
     * Counts how often step 6300 has sent error code 10 to the recharge dialog at 6400. It allows
     * one such retry until resetRetryCounters clears it.
     */
    private int rechargeRetries;
    /**
     * Holds the latest ResultMessage under "code_result_message". dispatchResult writes it, and
     * the dialog, download and final steps read it.
     */
    Bundle resultBundle;
    /**
     * Counts how often step 6300 has sent error code 4 back through the login check at 5100. It
     * allows one such retry until resetRetryCounters clears it.
     */
    private int sessionRetries;
    /**
     * Starts as the entity's quantity. Step 6700 shows the pay-fail dialog only when it is 8, and
     * a completed type-6 or autoBuy purchase sets it to 4.
     */
    int state;

    private PurchaseFlow payHelper;
    /**
     * Buy info parsed by parseBuyInfo. Steps 7100 and 7200 and handlePayResult read it and add
     * fields to it.
     */
    BookInfo buyInfo;
    private PaymentCallback payCallback;
    private DialogInterface.OnClickListener successCancelListener;
    public DialogInterface.OnKeyListener keyListener;

    /**
     * Set by PaymentStateListener before it posts step 7000, which passes it to the one-key login.
     */
    JSONObject loginData;

    PaymentEntity paymentEntity;

    /**
     * Bundle from PurchaseFlow, stored by PaymentStateListener before it posts step 7200 or 7600.
     */
    Bundle purchaseData;

    ChapterRange chapterLoader;

    private DialogInterface.OnClickListener payClickListener;

    private DialogInterface.OnClickListener cancelClickListener;

    /**
     * Set by PaymentStateListener before the delayed step 7500 sends it back to PurchaseFlow.
     */
    String verifyData;

    /**
     * Set to false before each chapter confirm dialog. finishPayment stores its value per entity
     * id and as the global auto-pay flag.
     */
    boolean autoPayEnabled;

    /**
     * Starts pendingMessage at Integer.MIN_VALUE so that no step is recorded yet. It creates the
     * shared dialog listeners once, all bound to this handler, and copies the entity's quantity
     * into state.
     */
    public PaymentHandler(Activity activity, PaymentEntity entity) {
        super();
        pendingMessage = Integer.MIN_VALUE;
        resultBundle = new Bundle();
        payCallback = new PaymentStateListener(this);
        autoPayEnabled = false;
        payClickListener = new PayClickListener(this);
        cancelClickListener = new PaymentCancelClickListener(this);
        keyListener = new BackKeyListener(this);
        successCancelListener = new SuccessCancelListener(this);
        this.activity = activity;
        paymentEntity = entity;
        state = entity.getQuantity();
    }

    /**
     * Posts the step 100 above the current one. Step 5000 uses this to move on to 5100 when canPay
     * refuses.
     */
    public final void advanceStep() {
        pendingMessage += 100;
        sendEmptyMessage(pendingMessage);
    }

    public final void checkPaymentStatus() {
        sendStep(5200);
    }

    /**
     * Records the step and posts it after delayMs milliseconds, so pendingMessage already shows
     * the step while it is still queued.
     */
    public final void sendStepDelayed(int step, int delayMs) {
        pendingMessage = step;
        sendEmptyMessageDelayed(pendingMessage, delayMs);
    }

    public final PaymentEntity getPaymentEntity() {
        return this.paymentEntity;
    }

    public final void setExtraData(String extra) {
        this.extraData = extra;
    }

    /**
     * Returns false for empty text or unparseable JSON, which makes step 6900 fall back to result
     * -9. With a buy URL (cover), it starts a PurchaseFlow request whose events come back through
     * PaymentStateListener. Without one, it goes straight to handlePayResult with no content.
     */
    public final boolean handlePurchaseData(String buyInfo2) {
        boolean flag = false;
        if (!TextUtils.isEmpty(buyInfo2)) {
            buyInfo = PaymentHandler.parseBuyInfo(buyInfo2);
            if (buyInfo != null) {
                ensurePayHelper();
                if (!TextUtils.isEmpty(buyInfo.cover)) {
                    payHelper.startRequest(buyInfo.cover);
                } else {
                    handlePayResult(null);
                }
                flag = true;
            }
        }
        return flag;
    }

    public final void setChapterLoader(ChapterRange chapterrange) {
        chapterLoader = chapterrange;
    }

    public final void setLoader(ChapterLoader chapterloader) {
        loader = chapterloader;
    }

    public final void startPaymentFlow() {
        pendingMessage = 5000;
        sendEmptyMessage(pendingMessage);
    }

    public final void startPurchase() {
        pendingMessage = 4800;
        sendEmptyMessage(pendingMessage);
    }

    /**
     * True only when the entity's extra equals Boolean.TRUE. Auto purchases skip the pay confirm
     * dialog, and step 5300 sends their request with force refresh.
     */
    final boolean isAutoPurchase() {
        return paymentEntity != null && paymentEntity.getExtra() != null
                && paymentEntity.getExtra().equals(Boolean.valueOf(true));
    }

    /**
     * Maps JSON keys onto BookInfo fields under other names: BuyUrl to cover, SmPayUrl to type,
     * NeedUpload to free, Tips to chapter, BuyBookId to bookId, BuyChapterId to bookName, and
     * ShowCmReadContent to autoBuy. A missing key or a wrong value type throws JSONException, and
     * the method returns null.
     */
    public static BookInfo parseBuyInfo(String json) {
        BookInfo bookinfo;
        try {
            JSONObject jsonobj = new JSONObject(json);
            String cover = jsonobj.getString("BuyUrl");
            String type = jsonobj.getString("SmPayUrl");
            boolean free = jsonobj.getBoolean("NeedUpload");
            String chapter = jsonobj.getString("Tips");
            String bookId = jsonobj.getString("BuyBookId");
            String bookName = jsonobj.getString("BuyChapterId");
            boolean autoBuy = jsonobj.getBoolean("ShowCmReadContent");
            // org.json's getString returns a JSON null as the text "null", which nullToEmpty turns
            // into an empty string. The two boolean fields are not passed through it.
            cover = nullToEmpty(cover);
            type = nullToEmpty(type);
            chapter = nullToEmpty(chapter);
            bookId = nullToEmpty(bookId);
            bookName = nullToEmpty(bookName);
            bookinfo = new BookInfo();
            bookinfo.cover = cover;
            bookinfo.bookId = bookId;
            bookinfo.bookName = bookName;
            bookinfo.type = type;
            bookinfo.chapter = chapter;
            bookinfo.free = free;
            bookinfo.autoBuy = autoBuy;
        } catch (JSONException e) {
            e.printStackTrace();
            bookinfo = null;
        }
        return bookinfo;
    }

    private static String nullToEmpty(String s) {
        if ("null".equals(s)) {
            return "";
        }
        return s;
    }

    /**
     * Saves the auto-pay choice, copies buyInfo.type into the entity's price and sends the request
     * again at step 7400. buyInfo must already be set.
     */
    final void finishPayment() {
        DisplayUtil.setPayState(paymentEntity.getId(), autoPayEnabled);
        DisplayUtil.setAutoPayFlag(autoPayEnabled);
        paymentEntity.setPrice(buyInfo.type);
        sendStep(7400);
    }

    /**
     * Decides whether the user confirms before the payment request is sent. Unless count is 0 and
     * quantity is 8, only quantity 9 with a remark gets a confirm dialog, and every other case
     * posts 5300 (7400 for auto purchases). With count 0 and quantity 8, type 6 continues through
     * the zone config, and other types show the pay dialog.
     */
    private void startPay() {
        // Example: count 0 with quantity 8 skips this branch; count 1 with quantity 8 takes it.
        if (paymentEntity.getCount() != 0 || paymentEntity.getQuantity() != 8) {
            if (paymentEntity.getQuantity() == 9) {
                if (!TextUtils.isEmpty(paymentEntity.getRemark())) {
                    String s = paymentEntity.getRemark();
                    Activity activity = this.activity;
                    CustomDialogBuilder custombuilder1 = new CustomDialogBuilder(activity);
                    custombuilder1.setTitle(R.string.hite_humoral)
                            .setMessage(s).setPositiveButton(R.string.button_pay, payClickListener)
                            .setNegativeButton(R.string.cancel, cancelClickListener);
                    custombuilder1.setOnKeyListener(keyListener);
                    custombuilder1.show();
                } else {
                    // Quantity 9 without a remark needs no confirmation and goes straight to the
                    // request.
                    sendStep(!isAutoPurchase() ? 5300 : 7400);
                }
            } else {
                sendStep(!isAutoPurchase() ? 5300 : 7400);
            }
            return;
        }
        // Type 6 needs the network. When offline it sends the request directly without a dialog.
        if (paymentEntity.getType() == 6) {
            if (!DisplayUtil.isNetworkAvailable()) {
                sendStep(!isAutoPurchase() ? 5300 : 7400);
                return;
            }

            // The ChapterLoader is built once and reused later by showChapterBuyDialog.
            if (loader == null) {
                Activity activity = this.activity;
                String bookName = paymentEntity.getTitle();
                int type = paymentEntity.getType();
                paymentEntity.getCurrency();
                ChapterCatalog catalog = new ChapterCatalog();
                NdDataHandler ndDataHandler = new NdDataHandler();
                loader = new ChapterLoader(activity, bookName, type, catalog, ndDataHandler);
            }
            NdDataHandler nddatahandler = new NdDataHandler();
            String s1 = buildPayHint(activity, paymentEntity.getReturnUrl(),
                    paymentEntity.getAttachment(), paymentEntity.getOrderNo(),
                    paymentEntity.getSerialNo());
            // Continues asynchronously in ZoneConfigLoadListener, which receives this handler, the
            // data handler and the built hint.
            StyleFormManager.loadZoneConfigIfAbsent(nddatahandler, new ZoneConfigLoadListener(
                    this, nddatahandler, s1));
            return;
        }

        String s2 = buildPayHint(activity, paymentEntity.getReturnUrl(),
                paymentEntity.getAttachment(), paymentEntity.getOrderNo(),
                paymentEntity.getSerialNo());
        // A non-empty remark takes priority over the generated hint as the dialog message.
        String s3 = !TextUtils.isEmpty(paymentEntity.getRemark()) ? paymentEntity.getRemark() : s2;
        Activity activity1 = activity;
        CustomDialogBuilder custombuilder = new CustomDialogBuilder(activity1);
        custombuilder.setTitle(R.string.hite_humoral)
                .setMessage(s3).setPositiveButton(R.string.button_pay, payClickListener)
                .setNegativeButton(R.string.cancel, cancelClickListener);
        custombuilder.setOnKeyListener(keyListener);
        custombuilder.show();
    }

    /**
     * Formats the pay_need string with the attachment. When the return URL value is the text
     * "true", it instead fills the order number, used as a template, with the '_'-separated parts
     * of the serial number through replaceTemplate.
     */
    private static String buildPayHint(Activity activity, String typeUrl, String bookName,
            String productId, String currency) {
        String s = activity.getString(R.string.pay_need, bookName);
        if ("true".equals(typeUrl)) {
            s = replaceTemplate(productId, currency);
        }
        return s;
    }

    /**
     * Runs one step per message code. Most cases end by posting another step, and 4900 is where
     * every path hands its outcome to onResult.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Start of an actual purchase: it marks the entity's quantity as 4, clears the retry
            // counters and lets the subclass pay.
            case 4800:
                paymentEntity.setQuantity(4);
                resetRetryCounters();
                onPay(paymentEntity);
                break;

            // Final step: it reports the stored result, or code -90 when none was stored, after
            // clearing the retry counters.
            case 4900: {
                ResultMessage result = (ResultMessage) resultBundle
                        .getParcelable("code_result_message");
                ResultMessage resultmessage = result == null ? new ResultMessage(-90) : result;
                resetRetryCounters();
                onResult(resultmessage);
                break;
            }

            // Entry from startPaymentFlow. If the subclass can pay, it pays at once and records
            // 4800 as the current step; otherwise advanceStep moves from 5000 to 5100.
            case 5000:
                resetRetryCounters();
                if (canPay(paymentEntity)) {
                    pendingMessage = 4800;
                    onPay(paymentEntity);
                } else {
                    advanceStep();
                }
                break;

            // Quantity 1 or 4 goes straight to the request at 5300. Any other quantity first
            // passes the login check, and PaymentLoginCallback continues the flow from there.
            case 5100:
                if (paymentEntity.getQuantity() != 1
                        && paymentEntity.getQuantity() != 4) {
                    LoginGate.getInstance().checkLogin(activity,
                            new PaymentLoginCallback(this));
                    break;
                }
                sendStep(5300);
                break;

            // Auto purchases and pay type 3 skip startPay and its dialogs and request at once.
            case 5200: {
                boolean autoPurchase = isAutoPurchase();
                boolean directPay = paymentEntity != null && paymentEntity.getPayType() == 3;
                if (!autoPurchase && !directPay) {
                    startPay();
                    break;
                }
                sendStep(5300);
                break;
            }

            // Both steps send the payment request. First they hide an open loading or waiting view
            // in the shop or free-send chat screen, or show a waiting view in any other activity
            // except PurchaseHintActivity. That last branch casts, so such an activity must be a
            // BaseActivity.
            case 5300:
            case 7400: {
                if (activity instanceof BookShopActivity
                        && ((BookShopActivity) activity).isLoadingShown()) {
                    ((BookShopActivity) activity).hideLoading();
                } else if (activity instanceof ChatUserDetailActivity
                        && ((ChatUserDetailActivity) activity).isFreeSend()) {
                    ((ChatUserDetailActivity) activity).hideWaiting();
                } else if (!(activity instanceof PurchaseHintActivity)) {
                    ((BaseActivity) activity).showWaiting(0);
                }
                // PaymentRequestCallback receives the server reply for this handler.
                PaymentRequestCallback requestCallback = new PaymentRequestCallback(this);
                PaymentRequestTask paymentrequesttask = new PaymentRequestTask(
                        requestCallback);
                // Example: an auto purchase posted at 5300 forces a refresh, while the same
                // purchase sent again at 7400 by finishPayment does not.
                paymentrequesttask
                        .setForceRefresh(isAutoPurchase() && msg.what != 7400);
                paymentrequesttask.execute(paymentEntity);
                break;
            }

            // Offers a retry after a failed attempt, using the stored result for the dialog text.
            // TryAgainListener handles the retry, and cancel uses the shared cancel listener.
            case 5400: {
                PurchaseDialogHelper confirmDialog = new PurchaseDialogHelper(activity);
                ResultMessage result = (ResultMessage) resultBundle
                        .getParcelable("code_result_message");
                confirmDialog.setPositiveButton(R.string.try_again, new TryAgainListener(this));
                confirmDialog.setNegativeButton(cancelClickListener);
                confirmDialog.buildDialog(result, R.string.payment_again).show();
                break;
            }

            // Success step, reached through result code 5. Quantity 8 outside type 6 records the
            // payment, copies any local book file and shows the success dialog. Every other case
            // starts the download task, and type 6 first reports completion with quantity 4.
            case 5500:
                if (paymentEntity.getQuantity() == 8 && paymentEntity.getType() != 6) {
                    PaidChapterRepo.recordPayment(paymentEntity);

                    // copy the purchased local book file, if there is one
                    if (paymentEntity != null) {
                        // A numeric id of -1 skips the file lookup. Types 7, 9 and 10 map to
                        // resolver kinds 3, 1 and 2, and other types leave the path empty, so
                        // nothing is copied.
                        long l3 = paymentEntity.getNumericId();
                        String localPath = "";
                        if (l3 != -1L) {
                            switch (paymentEntity.getType()) {
                                case 7:
                                    localPath = NdbFileResolver.resolveFile(3, l3);
                                    break;

                                case 9:
                                    localPath = NdbFileResolver.resolveFile(1, l3);
                                    break;

                                case 10:
                                    localPath = NdbFileResolver.resolveFile(2, l3);
                                    break;

                                default:
                                    break;
                            }
                            if (!TextUtils.isEmpty(localPath)) {
                                final File localFile = new File(StoragePaths.resolvePath(localPath));
                                if (localFile.exists()) {
                                    // The copy runs only when the resolved file exists on storage.
                                    AssetCopier.copyFile(localFile, new CopyCallback());
                                }
                            }
                        }
                    }

                    PurchaseDialogHelper dialog2 = new PurchaseDialogHelper(activity);
                    ResultMessage result = (ResultMessage) resultBundle
                            .getParcelable("code_result_message");
                    dialog2.setPositiveButton(R.string.common_btn_confirm,
                            new PurchaseDialogListener(this, result));
                    dialog2.setNegativeButton(successCancelListener);
                    CustomDialogBuilder paydialog = dialog2.buildDialog(result,
                            R.string.payment_seccuss);
                    // Any exception from showing the success dialog is logged, so the step still
                    // goes on to the detail-screen refresh below.
                    try {
                        paydialog.show();
                    } catch (Exception ee) {
                        Logger.error(ee);
                    }
                } else {
                    // Type 6 tells the subclass about completion before the download starts,
                    // falling back to result -90 when none is stored.
                    if (paymentEntity.getType() == 6) {
                        state = 4;
                        paymentEntity.setQuantity(4);
                        ResultMessage result = (ResultMessage) resultBundle
                                .getParcelable("code_result_message");
                        onResultWithEntity(result == null ? new ResultMessage(-90) : result,
                                paymentEntity);
                    }
                    ResultMessage result = (ResultMessage) resultBundle
                            .getParcelable("code_result_message");
                    // The download task gets the stored result and the extra data, and reports
                    // back through DownloadCallback.
                    new PaymentDownloadTask(this.paymentEntity, this.extraData,
                            new DownloadCallback(this))
                            .execute(new ResultMessage[] { result });
                }
                // A detail screen refreshes after either branch of this step.
                if (activity != null && activity instanceof PyhDetailActivity) {
                    ((PyhDetailActivity) activity).refreshAfterPurchase();
                }
                break;

            // Download failure: it toasts the server's message, or the generic download_fail text
            // when that is empty, then ends at 4900.
            case 6100: {
                String errorMessage = ((ResultMessage) resultBundle
                        .getParcelable("code_result_message")).getMessage();
                if (!TextUtils.isEmpty(errorMessage)) {
                    TextToast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    TextToast.makeText(activity, R.string.download_fail, Toast.LENGTH_SHORT).show();
                }
                sendStep(4900);
                break;
            }

            // Code -12 results are retried once per kind: error code 4 goes back through the login
            // check (5100), and error code 10 goes to the recharge dialog (6400). A second
            // occurrence, any other numeric code or a non-numeric code goes to 6500. A missing
            // result or any other code ends at 4900.
            case 6300: {
                ResultMessage result = (ResultMessage) resultBundle
                        .getParcelable("code_result_message");
                if (result != null && result.getCode() == -12) {
                    String errorCode = result.getErrorCode();
                    if (IntParser.isNumber(errorCode)) {
                        switch (Integer.parseInt(errorCode)) {
                            case 4:
                                // Example: the first error 4 sees sessionRetries at 0, posts 5100
                                // and counts it. If the retried request fails with 4 again, the
                                // count is 1 and the failure is reported. Steps 5100 and 5300 do
                                // not reset the count.
                                if (sessionRetries <= 0) {
                                    sendStep(5100);
                                    sessionRetries++;
                                    break;
                                }
                                Logger.logError("-- sever sessionId estimate error! --");
                                sendStep(6500);
                                break;
                            case 10:
                                if (rechargeRetries <= 0) {
                                    sendStep(6400);
                                    rechargeRetries++;
                                    break;
                                }
                                Logger.logError("-- sever recharg error! --");
                                sendStep(6500);
                                break;
                            default:
                                sendStep(6500);
                                break;
                        }
                        break;
                    }
                    sendStep(6500);
                    break;
                }
                sendStep(4900);
                break;
            }

            // Shows the result dialog for the stored result. When it is dismissed,
            // LoaderResultListener posts 4900.
            case 6400: {
                LoaderResultListener loaderresultlistener = new LoaderResultListener(this);
                ResultMessage result = (ResultMessage) this.resultBundle
                        .getParcelable("code_result_message");
                ResultDialogHelper.getInstance().show(this.activity, result,
                        this.cancelClickListener, loaderresultlistener, true, null);
                break;
            }

            // Reports the stored failure result, then ends the flow.
            case 6500:
                PaidChapterRepo.reportFailure((ResultMessage) resultBundle
                        .getParcelable("code_result_message"));
                sendStep(4900);
                break;

            // Reached through result code -14. It shows a confirm-only dialog, and
            // RechargeConfirmListener decides how the flow continues.
            case 6600: {
                PurchaseDialogHelper dialog4 = new PurchaseDialogHelper(activity);
                ResultMessage resultmessage = (ResultMessage) resultBundle
                        .getParcelable("code_result_message");
                dialog4.setPositiveButton(R.string.common_btn_confirm,
                        new RechargeConfirmListener(this));
                dialog4.buildDialog(resultmessage, R.string.recharge_session_fail).show();
                break;
            }

            // Only state 8 gets the pay-fail retry dialog. Every other state silently sends the
            // request again at 5300.
            case 6700:
                if (state == 8) {
                    PurchaseDialogHelper failDialog = new PurchaseDialogHelper(activity);
                    ResultMessage resultmessage = (ResultMessage) resultBundle
                            .getParcelable("code_result_message");
                    failDialog.setPositiveButton(R.string.try_again, new PayFailRetryListener(this));
                    failDialog.setNegativeButton(cancelClickListener);
                    failDialog.buildDialog(resultmessage, R.string.pay_fail).show();
                    break;
                }
                sendStep(5300);
                break;

            // Pays again when quantity is 4, then handles DownloadData carried in the message.
            // Outside the shop and the info browser, a download already running gets the data
            // stored in DownloadState with its flag cleared, instead of a new download being
            // started.
            case 6800:
                if (paymentEntity.getQuantity() == 4) {
                    onPay(paymentEntity);
                }
                if (msg.obj != null && msg.obj instanceof DownloadData) {
                    if (!(activity instanceof BookShopActivity)
                            && !(activity instanceof ShowInfoBrowserActivity)) {
                        if (DownloadState.getInstance().isDownloading()) {
                            DownloadState.getInstance().setDownloading(false);
                            DownloadState.getInstance().setDownloadData((DownloadData) msg.obj);
                            break;
                        }
                        NdActionDispatcher.startDownload(activity, false, (DownloadData) msg.obj);
                        break;
                    }
                    NdActionDispatcher.startDownload(activity, false, (DownloadData) msg.obj);
                }
                break;

            // Reached through result code 10, where the result's default URL carries buy-info
            // JSON. If the result is missing or the JSON cannot be parsed, the subclass gets
            // result -9.
            case 6900: {
                ResultMessage result = (ResultMessage) resultBundle
                        .getParcelable("code_result_message");
                if (result == null || !handlePurchaseData(result.getDefaultUrl())) {
                    ResultMessage resultmessage = new ResultMessage(-9);
                    onResult(resultmessage);
                }
                break;
            }

            // Shows PurchaseFlow's one-key login with the data that PaymentStateListener stored.
            case 7000:
                ensurePayHelper();
                payHelper.showOneKeyLogin(this.loginData);
                break;

            // Runs 5 ms after login finishes. It repeats the buy request for the stored buy info,
            // or goes straight to handlePayResult without content when there is no buy URL.
            case 7100:
                if (buyInfo != null) {
                    ensurePayHelper();
                    if (!TextUtils.isEmpty(buyInfo.cover)) {
                        payHelper.requestAsync(buyInfo.cover);
                        break;
                    }
                    handlePayResult(null);
                }
                break;

            // PurchaseFlow reported a purchase. The order's fields are copied onto buyInfo under
            // other names, and the order content goes on to handlePayResult. A missing bundle or
            // order ends the step with no further message.
            case 7200: {
                Bundle data = purchaseData;
                if (data != null) {
                    OrderInfo order = (OrderInfo) data.get("data");
                    if (order != null) {
                        String content = order.content;
                        if (buyInfo != null) {
                            buyInfo.url = order.marketPrice;
                            buyInfo.pic = order.consumePrice;
                            buyInfo.title = order.memberFlag;
                            buyInfo.note = order.bookAttribute;
                            buyInfo.extra = order.orderRelationShip;
                        }
                        handlePayResult(content);
                    }
                }
                break;
            }

            // Re-enters the confirm decision in startPay.
            case 7300:
                startPay();
                break;

            // Verification request, posted 3000 ms after the Verify event. It is skipped if no
            // PurchaseFlow exists.
            case 7500:
                if (payHelper != null) {
                    payHelper.requestAsync(this.verifyData);
                }
                break;

            // Hands the stored bundle back to PurchaseFlow for the dialog it asked to show.
            case 7600:
                if (payHelper != null) {
                    payHelper.handleResult(this.purchaseData);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Creates the PurchaseFlow once and reuses it afterwards. Its events come back through
     * payCallback.
     */
    private void ensurePayHelper() {
        if (payHelper == null) {
            payHelper = new PurchaseFlow(activity, payCallback, paymentEntity);
        }
    }

    /**
     * Finishes a PurchaseFlow purchase. It caches the content, fills price and label from the
     * entity, and uploads when there is a buy URL. Then it completes at once for autoBuy, asks for
     * chapter confirmation when there is a tip, or otherwise reports result 5 with buyInfo.type as
     * the default URL.
     */
    private void handlePayResult(String data) {
        // data is null when called for buy info without a buy URL, so nothing is cached.
        if (!TextUtils.isEmpty(data)) {
            String filePath = PurchaseFlow.loadCache(buyInfo.cover);
            AssetCopier.copyToPath(data, filePath);
        }
        buyInfo.price = paymentEntity.getId();
        buyInfo.label = paymentEntity.getSubject();

        if (!TextUtils.isEmpty(buyInfo.cover)) {
            String uploadData;
            // Content is uploaded only when the buy info's NeedUpload flag (free) is set;
            // otherwise an empty string is sent.
            if (buyInfo.free) {
                uploadData = data;
            } else {
                uploadData = "";
            }
            String url = null;
            // Without a loaded zone config, or when the built URL is empty, the upload waits for
            // ZoneConfigCallback, which gets the same upload data.
            if (StyleFormManager.getZoneConfig() != null) {
                url = buildCallbackUrl(StyleFormManager.getZoneConfig());
            }
            if (!TextUtils.isEmpty(url)) {
                PurchaseManager.getInstance().submitAsync(url, buyInfo, uploadData);
            } else {
                StyleFormManager.loadZoneConfigIfAbsent(
                        new NdDataHandler(),
                        new ZoneConfigCallback(this, uploadData));
            }
        }
        // autoBuy writes the content next to the entity's discount-code path with .zip swapped for
        // .txt, so "books/a.zip" becomes "books/a.txt". It then reports result 0, which
        // dispatchResult turns into step 4800.
        if (buyInfo.autoBuy) {
            String path = StoragePaths.resolvePath(paymentEntity.getDiscountCode());
            AssetCopier.copyToPath(data,
                    path.endsWith(".zip") ? path.replace(".zip", ".txt") : path);
            state = 4;
            paymentEntity.setQuantity(4);
            ResultMessage resultmessage = new ResultMessage(0);
            onResultWithEntity(resultmessage, paymentEntity);
            dispatchResult(resultmessage);
            return;
        }
        // With a chapter tip, VIP pay types or an invalid price skip the dialog and finish the
        // payment directly. Otherwise the tip is shown with an auto-pay checkbox.
        if (!TextUtils.isEmpty(buyInfo.chapter)) {
            if (ChapterInfo.isVipType(paymentEntity.getPayType())
                    || !DisplayUtil.isPriceValid(buyInfo.price)) {
                finishPayment();
                return;
            }
            // confirm dialog with the auto-pay checkbox
            String s4 = buyInfo.chapter;
            Activity activity2 = activity;
            CustomDialogBuilder custombuilder = new CustomDialogBuilder(activity2);
            custombuilder.reset();
            custombuilder.setCancelable(false);
            custombuilder.setTitle(R.string.hite_humoral);
            // autoPayEnabled starts false for each dialog, and finishPayment later stores whatever
            // value it holds.
            autoPayEnabled = false;
            Activity activity = this.activity;
            CheckBoxClickListener checkboxclicklistener = new CheckBoxClickListener(this);
            LinearLayout linearlayout = new LinearLayout(activity);
            linearlayout.setOrientation(LinearLayout.VERTICAL);
            TextView s5 = new TextView(activity);
            s5.setTextSize(15F);
            s5.setTextColor(activity.getResources().getColor(R.color.uniform_black));
            s5.setLineSpacing(DisplayUtil.dpToPxFloat(6.0F), 1.0F);
            s5.setText(s4);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutparams.rightMargin = layoutparams.leftMargin = DisplayUtil.dpToPx(15F);
            layoutparams.topMargin = DisplayUtil.dpToPx(12.5F);
            layoutparams.bottomMargin = DisplayUtil.dpToPx(6F);
            linearlayout.addView(s5, layoutparams);
            final TextView pay_check = new TextView(activity);
            pay_check.setGravity(Gravity.CENTER_VERTICAL);
            pay_check.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(
                    R.drawable.checkbox_2_selector), null, null, null);
            pay_check.setTextColor(activity.getResources().getColor(R.color.uniform_light_gray));
            pay_check.setTextSize(14F);
            pay_check.setText(R.string.syn_check_autopay_and_predownload);
            pay_check.setSelected(true);
            pay_check.setOnClickListener(checkboxclicklistener);
            SkinManager.getInstance().applySkin(pay_check, 64, false);
            LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutparams1.leftMargin = DisplayUtil.dpToPx(15F);
            linearlayout.addView(pay_check, layoutparams1);
            custombuilder.setContentView(linearlayout);
            // Cancel, negative and positive actions are each handled by a listener bound to this
            // handler. The dialog itself cannot be cancelled by touch or back, because
            // setCancelable(false) was called.
            custombuilder.setOnCancelListener(new DialogCancelListener(this));
            custombuilder.setNegativeButton(R.string.cancel,
                    new NegativeClickListener(this));
            custombuilder.setPositiveButton(R.string.cmread_confirm_pay,
                    new PositiveClickListener(this));
            custombuilder.show();
            // The waiting view is hidden only once the confirm dialog is on screen.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).hideWaiting();
            }
        } else {
            // Without a chapter tip, it reports result 5, so step 5500 runs, with buyInfo.type as
            // both the default URL and the entity's price.
            ResultMessage resultmessage = new ResultMessage(5);
            resultmessage.setDefaultUrl(buyInfo.type);
            paymentEntity.setPrice(buyInfo.type);
            dispatchResult(resultmessage);
            return;
        }
    }

    /**
     * Combines the zone config's pay-callback URL with the entity's description through
     * BaseUrlProvider.
     */
    String buildCallbackUrl(NdZoneConfigData zone) {
        return BaseUrlProvider.buildUrl(zone.cmReadPayCallbackUrl, paymentEntity.getDescription());
    }

    /**
     * Shows the chapter buy dialog with the given hint over the shared loader, dismissing any
     * loading dialog still on screen. It first clears the purchase flag and sets the auto-pay
     * flag. When no loader exists, it changes only those flags.
     */
    void showChapterBuyDialog(String hint) {
        ChapterBuyConfirmListener confirmListener = new ChapterBuyConfirmListener(this);
        ChapterBuyCancelListener cancelListener = new ChapterBuyCancelListener(this);
        ChapterBuyKeyListener buyKeyListener = new ChapterBuyKeyListener(this);
        ChapterLoadListener loadListener = new ChapterLoadListener(this);
        DisplayUtil.setPurchaseFlag(false);
        DisplayUtil.setAutoPayFlag(true);
        if (loader != null) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loader.setLoadListener(loadListener);
            loadingDialog = ChapterBuyDialog.show(activity, hint, confirmListener, cancelListener,
                    buyKeyListener, loader, loader.getCurrentChapter(), false);
        }
    }

    /**
     * Stores the result for later steps, then routes by code. Code 6 shows the message and ends, 0
     * restarts at 4800, 5 goes to success (5500), 10 to buy-info parsing (6900), and -14 to the
     * recharge dialog (6600). Code -12 goes to retry handling (6300), -90 ends quietly, and any
     * other code reports failure at 6500.
     */
    void dispatchResult(ResultMessage message) {
        this.resultBundle.putParcelable("code_result_message", message);
        switch (message.getCode()) {
            case 6:
                ResultMessage.show(activity, message);
                sendStep(4900);
                return;
            case 0:
                startPurchase();
                return;
            case 5:
                sendStep(5500);
                return;
            case 10:
                sendStep(6900);
                return;
            case -14:
                sendStep(6600);
                return;

            case -12:
                sendStep(6300);
                return;

            case -90:
                sendStep(4900);
                return;
            default:
                sendStep(6500);
                return;
        }
    }

    /**
     * Called at 4800, 4900 and 5000, so each new attempt gets one session retry and one recharge
     * retry.
     */
    void resetRetryCounters() {
        rechargeRetries = 0;
        sessionRetries = 0;
    }

    /**
     * Records the step and posts it without delay.
     */
    public final void sendStep(int step) {
        pendingMessage = step;
        sendEmptyMessage(pendingMessage);
    }

    /**
     * Checked at step 5000: true pays immediately, and false goes through the login check and the
     * request.
     */
    public abstract boolean canPay(PaymentEntity entity);

    /**
     * Called at 4800, at 5000 when canPay is true, and at 6800 when quantity is 4.
     */
    public abstract void onPay(PaymentEntity entity);

    /**
     * Receives the final outcome at 4900, and result -9 at 6900 when the buy info cannot be used.
     */
    public abstract void onResult(ResultMessage resultmessage);

    /**
     * Called when a type-6 success or an autoBuy purchase completes, with the entity already set
     * to quantity 4.
     */
    public abstract void onResultWithEntity(ResultMessage resultmessage, PaymentEntity entity);

    // Replaces {0}, {1}, ... in the template with the '_'-separated parts of data.
    public static String replaceTemplate(String template, String data) {
        // Example: template "Pay {0} for {1}" with data "5_book" gives "Pay 5 for book". An empty
        // template or empty data returns the template unchanged.
        if (TextUtils.isEmpty(template) || TextUtils.isEmpty(data)) {
            return template;
        }
        String[] parts = data.split("_");
        // Data made only of underscores splits to an empty array, which leaves the template as it
        // is.
        if (parts == null || parts.length <= 0) {
            return template;
        }

        for (int i = 0; i < parts.length; i++) {
            // The braces are escaped because replaceAll treats its first argument as a regular
            // expression.
            String regex = "\\{" + i + "\\}";
            template = template.replaceAll(regex, parts[i]);
        }
        return template;
    }
}
