/*
 * Worker thread started by UpdateChecker.checkUpdateNow that runs the blocking fetchUpdateInfo
 * call and filters the result. It stops after HideWaitingTask in these cases: the fetch failed, no
 * file is offered, no version is given, or the version matches skipVersion and is still within the
 * update-later limits. The first two cases also pass a message to showMessage. Results that pass
 * every filter have their Response cleared and, with showResult set, are posted as
 * UpdateResultRunnable. All later UI work therefore happens on the checker's handler thread.
 */
package com.qd.smreader.update;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.smartupdate.UpdateManager;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreaderlib.util.Logger;

final class UpdateCheckThread extends Thread {

    /**
     * showResult is fixed true here, so any result that passes the filters reaches
     * handleUpdateInfo.
     */
    UpdateCheckThread(UpdateChecker checker) {
        this.checker = checker;
        this.smartUpdateEnabled = false;
        this.showResult = true;
    }

    @Override
    public final void run() {
        super.run();
        // fetchUpdateInfo reports status 0 only after the server XML parsed with code 0; status 1
        // covers every failure.
        UpdateInfo info = checker.fetchUpdateInfo(checker.currentVersion);
        if (info == null || info.getStatus() != 0) {
            checker.post(new HideWaitingTask(checker, checker.showMessage));
            String ns = ApplicationInit.appContext.getString(R.string.softUpdate_label_UpdateFail);
            // The server's content text wins over the built-in failure string whenever it is
            // non-empty.
            String message = TextUtils.isEmpty(info.getContent()) ? ns : info.getContent();
            UpdateChecker.showMessage(message, checker.showMessage);
            return;
        }
        String fileList = info.getFileList();
        // An empty file list means nothing newer is offered; the message is the server content or
        // the already-latest string filled with the version label.
        if (TextUtils.isEmpty(fileList)) {
            checker.post(new HideWaitingTask(checker, checker.showMessage));
            final String vs = ApplicationInit.appContext.getString(R.string.version);
            String ns = ApplicationInit.appContext.getString(R.string.softUpdate_label_alreadyLast, vs);
            String message = TextUtils.isEmpty(info.getContent()) ? ns : info.getContent();
            UpdateChecker.showMessage(message, checker.showMessage);
            return;
        }
        String newVersion = info.getVersion();
        // Without a version there is nothing to compare with skipVersion, so the check ends with
        // no message.
        if (TextUtils.isEmpty(newVersion)) {
            checker.post(new HideWaitingTask(checker, checker.showMessage));
            return;
        }
        // 获取可跳过的版本
        String skipVersion = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getString("skipVersion", null);
        // skipVersion is written by UpdateLaterListener, so only the exact version the user
        // postponed is held back.
        if (newVersion.equals(skipVersion)) {
            // 检测是否是跳过的一次
            int laterCount = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt(
                    "updateLaterCount", 0);
            // Equality with updateNoticeCount stops prompts for this version. For example, with
            // updateNoticeCount 3, the third later click stores 3, and every following check ends
            // here.
            if (StyleFormManager.getZoneConfig() != null && laterCount == StyleFormManager.getZoneConfig().updateNoticeCount) {
                checker.post(new HideWaitingTask(checker, checker.showMessage));
                return;
            }
            // 后续一定时间内
            long currentTime = System.currentTimeMillis();
            long lastUpdateLaterTime = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE)
                    .getLong("lastUpdateLaterTime", 0L);
            if (StyleFormManager.getZoneConfig() == null) {
                checker.post(new HideWaitingTask(checker, checker.showMessage));
                return;
            }
            // nextUpdateTime is scaled by 1000 to compare with milliseconds. For example, with
            // nextUpdateTime 86400 and the last postpone 3,600,000 ms ago, 3,600,000 < 86,400,000,
            // so the prompt is held back. A stored 0 means the user never postponed.
            if (lastUpdateLaterTime != 0 && (currentTime - lastUpdateLaterTime) < StyleFormManager.getZoneConfig().nextUpdateTime * 1000) {
                // 控制干扰时间内不触发更新
                checker.post(new HideWaitingTask(checker, checker.showMessage));
                return;
            }
        } else {
            // A different version restarts the postpone count, so earlier later clicks do not
            // count against it.
            SettingStore.setUpdateLaterCount(0);
        }
        // The constructor sets smartUpdateEnabled false, which sends results down the else branch.
        if (smartUpdateEnabled) {
            UpdateManager.a();
            if (UpdateManager.a(checker.activity, "YOUR_APP_ID")) {
                UpdateManager.a();
                UpdateManager.b();
                UpdateManager.a();
                UpdateManager.c();
                // SmartUpdateCallback takes over hiding and posting the result once the reply
                // arrives.
                SmartUpdateCallback callback = new SmartUpdateCallback(this, info, showResult);
                UpdateManager.a();
                UpdateManager.a(checker.activity, callback);
            } else {
                Logger.e("SmartUpdate is not valid!");
                checker.post(new HideWaitingTask(checker, checker.showMessage));
                if (info != null) {
                    info.setResponse(null);
                }
                if (showResult) {
                    checker.post(new UpdateResultRunnable(checker, info));
                }
            }
        } else {
            // With the Response cleared, UpdateNowClickListener takes its direct
            // install-or-download path.
            checker.post(new HideWaitingTask(checker, checker.showMessage));
            if (info != null) {
                info.setResponse(null);
            }
            if (showResult) {
                checker.post(new UpdateResultRunnable(checker, info));
            }
        }
    }

    final UpdateChecker checker;
    private final boolean smartUpdateEnabled;
    private final boolean showResult;
}
