/*
 * Runs update checks for one activity. checkUpdateNow posts ShowWaitingTask and starts
 * UpdateCheckThread, which calls fetchUpdateInfo to request and parse the server XML and posts the
 * outcome back to this Handler. handleUpdateInfo then queues a download, opens NewDownloadPanel,
 * or shows VersionUpdateDialog, whose button listeners hold this checker. Those listeners read the
 * package-visible fields activity, showMessage, dialog and the two callbacks directly. Because the
 * implicit Handler() constructor binds to the creating thread's Looper, every posted task runs on
 * that thread.
 */
package com.qd.smreader.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nd.android.smartupdate.IUpdateCallback;
import com.nd.android.smartupdate.Response;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.AppConstants;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.VersionUpdateDialog;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.download.NewDownloadPanel;
import com.qd.smreader.bookread.ndb.download.DownloadDataManager;
import com.qd.smreader.home.AdvManager;
import com.qd.smreader.notification.NotificationConfig;
import com.qd.smreader.config.SessionConfig;
import com.qd.smreader.util.PhoneUtil;
import com.qd.smreader.util.file.AssetCopier;
import com.qd.smreader.zone.sessionmanage.SessionHelper;
import com.qd.smreader.zone.sessionmanage.UserSession;
import com.qd.smreaderlib.util.XmlUtil;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class UpdateChecker extends Handler {

    /**
     * 更新检测生成器
     * 
     * @param activity
     * @param showMessage
     *            显示加载提示
     * @param manual
     *            是否由用户手动触发
     */
    public static UpdateChecker create(Activity activity, boolean showMessage, boolean manual) {
        // A null activity yields null, so callers must check before starting a check.
        if (activity == null) {
            return null;
        } else {
            return new UpdateChecker(activity, showMessage, manual);
        }
    }

    private UpdateChecker(Activity activity, boolean showMessage, boolean manual) {
        this.activity = activity;
        this.showMessage = showMessage;
        this.manual = manual;
        try {
            // The version is the custom one from NotificationConfig when that is enabled,
            // otherwise the installed versionName. If the package lookup throws, the field stays
            // null, and buildRequestUrl then appends the text null.
            currentVersion = NotificationConfig.getInstance().useCustomVersion() ? NotificationConfig.getInstance().getCustomVersion() : this.activity.getPackageManager()
                    .getPackageInfo(this.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e);
        }
    }

    public static void prepare() {
    }

    static void showMessage(String message, boolean showMessage) {
        // With showMessage false, ToastUtil receives an empty string instead of the message.
        ToastUtil.show(showMessage ? message : "");
    }

    void postResult(boolean showResult) {
        // Because this is posted before the worker thread starts, it is queued ahead of any
        // HideWaitingTask the thread posts.
        post(new ShowWaitingTask(this, showResult));
    }

    /**
     * 显示下载对话框
     * 
     * @param content
     *            提示内容
     */
    final void showDownloadDialog(final String content) {
        // RetryUpdateListener is wired to the positive button and DismissClickListener to the
        // negative one. The isFinishing test keeps the dialog from being shown on a closing
        // activity.
        if (activity != null) {
            CustomDialogBuilder builder = new CustomDialogBuilder(activity);
            builder.setTitle(R.string.hite_humoral);
            builder.setMessage(content);
            builder.setPositiveButton(R.string.download, new RetryUpdateListener(this));
            builder.setNegativeButton(R.string.cancel, new DismissClickListener(this));
            if (activity != null && !activity.isFinishing()) {
                builder.show();
            }
        }
    }

    /**
     * 显示更新对话框
     * 
     * @param content
     *            提示内容
     */
    final void showUpdateDialog(final String content) {
        // Same layout as showDownloadDialog, but the positive button runs SmartUpdateNowListener
        // and the negative one runs IgnoreClickListener.
        if (activity != null) {
            CustomDialogBuilder builder = new CustomDialogBuilder(activity);
            builder.setTitle(R.string.hite_humoral);
            builder.setMessage(content);
            builder.setPositiveButton(R.string.update, new SmartUpdateNowListener(this));
            builder.setNegativeButton(R.string.cancel, new IgnoreClickListener(this));
            if (activity != null && !activity.isFinishing()) {
                builder.show();
            }
        }
    }

    /**
     * DownloadData must implement Parcelable for this cast; the panel receives it under the
     * download_data extra.
     */
    void startDownload(final DownloadData download) {
        if (activity != null) {
            Intent intent = new Intent(activity, NewDownloadPanel.class);
            intent.putExtra("download_data", (Parcelable) download);
            activity.startActivity(intent);
        }
    }

    /**
     * 处理更新检测结果：已在下载中则提示，否则直接下载或弹出版本更新对话框。
     * 
     * @param info
     */
    @SuppressLint("NewApi")
    public final void handleUpdateInfo(final UpdateInfo info) {
        // The SD-card test runs before the null check, so the message appears even when info is
        // null.
        if (!StoragePaths.isSdCardAvailable()) {
            showMessage(ApplicationInit.appContext.getString(R.string.common_cardIsNotExist), showMessage);
            return;
        }
        if (info == null) {
            return;
        }
        final String fileList = info.getFileList();
        final String content = info.getContent();
        final Response sResponse = info.getResponse();

        if (TextUtils.isEmpty(fileList)) {
            return;
        }
        DownloadData download = new DownloadData();
        download.setName(AssetCopier.getFileName(fileList, ""));
        download.setUrl(fileList);
        download.setState(1);
        if (download.getType() == 1) {
            download.setActionText(ApplicationInit.appContext.getString(R.string.label_install_immediately));
        }
        download.setMode(1);
        DownloadDataManager.init(ApplicationInit.appContext);
        String path = download.getPath();
        if (!TextUtils.isEmpty(fileList)) {
            String fileType = DownloadManager.getFileExtension(fileList, download.getType());
            if (!TextUtils.isEmpty(fileType)) {
                // The extension is added only when the path has no dot after its last separator.
                // If fileType is .apk, /sd/dl.x/reader becomes /sd/dl.x/reader.apk, because its
                // dot precedes the last separator, while /sd/dl/reader.apk is left unchanged. Only
                // UpdateNowClickListener uses this adjusted path.
                int d = path.lastIndexOf('.');
                int separate = path.lastIndexOf(File.separator);
                if (d < 0 || d < separate) {
                    path = new StringBuilder(String.valueOf(path)).append(fileType).toString();
                }
            }
        }
        // getDownloadState looks up an earlier download of this package using this id together
        // with the type and name.
        download.setId("1_" + download.getKey());

        int newVersionHasDownload = DownloadDataManager.getDownloadState(ApplicationInit.appContext, download.getType(), download.getId(),
                download.getName());
        // States 0, 1 and 3 hand the record straight to DownloadManager and show a message. Every
        // other state reaches the prompt, and state 2 later makes Update Now call install on the
        // path instead of downloading.
        if (newVersionHasDownload == 0 || newVersionHasDownload == 1 || newVersionHasDownload == 3) {

            DownloadManager.addDownload(this.activity, download);
            showMessage(ApplicationInit.appContext.getString(R.string.magazine_download_label), showMessage);

        } else {
            // ApplicationInit.updatePending skips the prompt once: it is reset to false before the
            // download panel opens.
            if (ApplicationInit.updatePending) {
                ApplicationInit.updatePending = false;
                startDownload(download);

            } else {
                if (activity == null)
                    return;
                // The dialog is stored in the dialog field so UpdateLaterListener and
                // UpdateNowClickListener can dismiss it.
                dialog = new VersionUpdateDialog(activity);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                TextView detail = (TextView) dialog.findViewById(R.id.detail);
                // 追加滚动条
                detail.setScrollContainer(true);
                // Falls back to the built-in upgrade hint when the server sent no content.
                detail.setText(TextUtils.isEmpty(content) ? ApplicationInit.appContext.getString(R.string.upgrade_hint)
                        : content);
                TextView btnLater = (TextView) dialog.findViewById(R.id.update_later);
                btnLater.setOnClickListener(new UpdateLaterListener(this, info));
                TextView btnUpdate = (TextView) dialog.findViewById(R.id.update_now);
                // The listener receives the Response, download state, adjusted path and record, so
                // it can act without querying again.
                btnUpdate.setOnClickListener(new UpdateNowClickListener(this, sResponse, newVersionHasDownload, path,
                        download, info));
            }
        }
    }

    /**
     * Null until handleUpdateInfo reaches the prompt; each later prompt replaces it.
     */
    VersionUpdateDialog dialog;

    /**
     * Must be called on a thread that may post to this handler; the fetch itself runs on
     * UpdateCheckThread.
     */
    public final void checkUpdateNow() {
        postResult(showMessage);
        new UpdateCheckThread(this).start();
    }

    /**
     * Passed to UpdateManager by UpdateNowListener, together with fallbackCallback.
     */
    IUpdateCallback updateCallback = new UpdateCallbackListener(this);

    /**
     * Also used alone by UpdateSmartListener.
     */
    IUpdateCallback fallbackCallback = new FallbackCallbackListener(this);
    Activity activity;
    boolean showMessage;
    String currentVersion;
    private boolean manual;

    /**
     * Blocking network call that never returns null. Status starts at 1 and stays there when there
     * is no activity, no document, no root element, a status code other than 0, or an exception.
     * Fields set before an exception keep their values. Status becomes 0 only after every field
     * and the attachment loop are read.
     */
    final UpdateInfo fetchUpdateInfo(String currentVersion) {
        UpdateInfo info = new UpdateInfo();
        info.setStatus(1);
        if (activity == null)
            return info;
        String url = UrlBuilder.build(buildRequestUrl(activity, currentVersion));
        Document document = DownloadManager.newWorker(HttpMethod.get).getDocument(url);
        if (document != null) {
            final Element doc = document.getDocumentElement();
            if (doc == null) {
                return info;
            }
            String status = XmlUtil.getText(doc, "status/code");

            // Only the exact text 0 counts as success; for example, 00 or an empty code returns
            // the status-1 info.
            if (TextUtils.isEmpty(status) || !status.equals("0")) {
                return info;
            }
            try {
                String fileList = XmlUtil.getText(doc, "data/returndata/filelist/file");
                String content = XmlUtil.getText(doc, "data/returndata/content");
                String version = XmlUtil.getText(doc, "data/returndata/version");
                info.setFileList(fileList);
                info.setContent(content);
                info.setVersion(version);
                final List<Element> attachmentsList = XmlUtil.getElements(doc,
                        "data/returndata/attachments/attachment");
                // Only the first attachment that AdvManager reports as needing install is recorded
                // and marked found; the loop then breaks.
                if (attachmentsList != null && attachmentsList.size() > 0) {
                    for (Element atts : attachmentsList) {
                        if (atts == null) {
                            continue;
                        }
                        String attachmentPackage = XmlUtil.getText(atts, "package");
                        String attachmentVersion = XmlUtil.getText(atts, "version");
                        if (AdvManager.needsInstall(activity, attachmentPackage, attachmentVersion)) {
                            // A non-numeric id or checked value makes Integer.valueOf throw
                            // NumberFormatException. The catch below logs it, and status stays 1.
                            info.setAttachmentId(Integer.valueOf(XmlUtil.getText(atts, "")));
                            info.setAttachmentName(XmlUtil.getText(atts, "name"));
                            info.setDescription(XmlUtil.getText(atts, "description"));
                            info.setPackageName(attachmentPackage);
                            info.setLink(XmlUtil.getText(atts, "link"));
                            info.setAttachmentVersion(attachmentVersion);
                            info.setChecked(Integer.valueOf(XmlUtil.getText(atts, "checked")));
                            info.markFound();
                            break;
                        }
                    }
                }
                info.setStatus(0);
            } catch (Exception e) {
                Logger.e(e);
            }

        }
        return info;
    }

    /**
     * Produces base&version=..&packageid=..&channelid=..&output=xml&imsi=..&user_id=uid. Only the
     * channel id is URL-encoded.
     */
    public static String buildRequestUrl(Context context, String version) {
        StringBuffer url = new StringBuffer(AppConstants.androidupdate_url);
        // 版本号
        url.append("&version=").append(version)
        // 应用包名
                .append("&packageid=").append(context.getPackageName())
                // 应用渠道Id
                .append("&channelid=").append(URLEncoder.encode(ApplicationInit.channelId))
                // 返回格式
                .append("&output=xml");
        url.append("").append("&imsi=").append(PhoneUtil.getImsi()).append("&user_id=");
        String uid = "";
        // When logged in, the user id comes from the UID cookie; otherwise it comes from the
        // stored account. It is empty when neither has one.
        if (SessionConfig.getInstance().isLoggedIn()) {
            Map<String, String> ssoCookieMap = SessionConfig.getInstance().getCookies();
            if (ssoCookieMap != null && !ssoCookieMap.isEmpty() && ssoCookieMap.containsKey("UID")) {
                uid = ssoCookieMap.get("UID");
            }
        } else {
            UserSession session = SessionHelper.loadAccount(context);
            uid = (session == null || TextUtils.isEmpty(session.getUserId())) ? "" : session.getUserId();
        }
        url.append(uid);
        return url.toString();
    }

    /**
     * Blocking. It is true only for a successful parse that offers a file, and it ignores
     * skipVersion and the postpone limits.
     */
    public final boolean hasUpdate(String currentVersion) {
        UpdateInfo info = fetchUpdateInfo(currentVersion);
        return info != null && info.getStatus() == 0 && !TextUtils.isEmpty(info.getFileList());
    }

    /**
     * Posts ShowWaitingTask first, as checkUpdateNow does, then starts BackgroundUpdateCheckThread
     * instead of UpdateCheckThread.
     */
    public final void checkUpdateInBackground() {
        postResult(showMessage);
        new BackgroundUpdateCheckThread(this).start();
    }
}
