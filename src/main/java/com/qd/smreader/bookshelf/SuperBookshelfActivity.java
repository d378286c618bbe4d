/*
 * Base for bookshelf screens that run inside a ShuCheng host activity. Subclasses supply book
 * refreshing and cover updates, and the host is reached through getParent() for its slide menu,
 * home screen, guide launch and first-run marking. showHome and addSlideMenuListener cast the
 * parent without a check, so they need a ShuCheng parent. checkForUpdate creates at most one
 * UpdateChecker per instance, and onDestroy releases it. updateShelfMode reads needsRefresh and
 * BookFileUtil state to pick a prompt mode, then clears the flag.
 */
package com.qd.smreader.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.AppConfig;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfMarker;
import com.qd.smreader.bookshelf.newbookshelf.OnEditModeChangeListener;
import com.qd.smreader.common.guide.GuideStateManager;
import com.qd.smreader.common.guide.ShelfGuideActivity;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.favorite.FavoriteManager;
import com.qd.smreader.home.ShelfSlideMenu;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.notification.NotificationConfig;
import com.qd.smreader.permission.PermissionBuilder;
import com.qd.smreader.permission.PermissionLevel;
import com.qd.smreader.permission.PermissionStatus;
import com.qd.smreader.update.SettingStore;
import com.qd.smreader.update.UpdateChecker;
import com.qd.smreader.update.UpdateInfo;
import com.qd.smreaderlib.util.VersionInfo;

public abstract class SuperBookshelfActivity extends ThemeBaseActivity {

    protected BookshelfMarker marker;
    /**
     * Keeps showGuideIfNeeded from launching the guide more than once for this activity instance.
     */
    private boolean guideShown = false;

    /**
     * Non-null once checkForUpdate has created it, which makes later calls return early; onDestroy
     * clears it.
     */
    private UpdateChecker updateChecker;

    /**
     * Read and always reset to false by updateShelfMode.
     */
    protected boolean needsRefresh = false;

    /** Set when this run is the first of a newly installed version. */
    protected boolean isNewVersion = false;

    /** Hears the shelf go into and out of edit mode, when a host sets it. */
    protected OnEditModeChangeListener editModeListener;

    public abstract void refreshBooks();

    public abstract void updateCover(boolean noInit, Bitmap bitmap, boolean noMes, boolean forceNest);

    static public void prepareShelf() {
    }

    static public void onShelfResume() {

    }

    public void onShelfReady() {
    }

    public void onShelfHidden() {
    }

    public final void showHome() {
        ((ShuCheng) getParent()).onShelfResume();
    }

    protected Handler handler = new SuperShelfHandler(this);

    public View getIgnoredView() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public final void addSlideMenuListener(UpdateInfo updateInfo) {
        ShelfSlideMenu slideMenu = ((ShuCheng) getParent()).getSlideMenuHelper();
        if (null != slideMenu) {
            slideMenu.showUpdate(updateInfo);
        }
    }

    /**
     * Synchronized so two callers can't both pass the null check and create two checkers. If
     * create returns null, the field stays null and a later call tries again.
     */
    public synchronized final void checkForUpdate() {

        if (AppConfig.getInstance().getUserState() != 0 || updateChecker != null) {
            return;
        }

        // The checker is stored before the preference checks, so later calls return early even
        // when the no-hint flag skips the actual check.
        updateChecker = UpdateChecker.create(this, false, true);
        if (updateChecker == null)
            return;

        long now = System.currentTimeMillis();
        // When notifications are enabled the push state is synced; otherwise downloads are
        // prepared instead.
        if (NotificationConfig.getInstance().isEnabled()) {
            NotificationConfig.getInstance().syncPushState();
        } else {
            DownloadManager.prepareDownload();
        }

        boolean fastCheckUpdate = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("checkUpdateNoHint", false);

        // only check when the "no hint" flag is off and time has passed since the last check
        boolean needCheckUpdate = !fastCheckUpdate && (now - ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE).getLong("lastCheckTime", 0L) > 0);
        if (!needCheckUpdate) {
            return;
        }

        // The time is stored before checkUpdateNow starts.
        SettingStore.setLastCheckTime(now);
        updateChecker.checkUpdateNow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != updateChecker) {
            // The checker is released through UpdateChecker.prepare() before the field is dropped.
            UpdateChecker.prepare();
            updateChecker = null;
        }
        marker = null;
        FavoriteManager.getInstance().release();
    }

    /**
     * Returns true only when the guide was launched. It is started through the parent with request
     * code 1220, so the result reaches the parent activity. When no guide is needed, a ShuCheng
     * host is marked as past its first run.
     */
    public final boolean showGuideIfNeeded() {
        if (!guideShown && AppConfig.getInstance().isNewUser() && GuideStateManager.getInstance().shouldShowGuide()) {
            final Intent intent = new Intent(this, ShelfGuideActivity.class);
            getParent().startActivityForResult(intent, 1220);
            overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            guideShown = true;
            return true;
        } else {
            Activity parent = getParent();
            if (null != parent && parent instanceof ShuCheng) {
                ((ShuCheng) parent).markFirstRun();
            }
        }
        return false;
    }

    /** Opens or closes the personal centre of the ShuCheng host; the argument is not used. */
    public void showMenu(int index) {
        if (getParent() instanceof ShuCheng) {
            ((ShuCheng) getParent()).toggleMenu(true);
        }
    }

    /** A result for this shelf, after the host's slide menu has seen it. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The subclass hook handleActivityResult runs first, and only then does the host's slide menu
     * receive the same result, and only if the parent is a ShuCheng.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
        Activity parent = getParent();
        ShelfSlideMenu slideMenu = null;
        if (null != parent && parent instanceof ShuCheng) {
            slideMenu = ((ShuCheng) parent).getSlideMenuHelper();
        }
        if (null != slideMenu) {
            slideMenu.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A BookFileUtil state of 2 is only moved to 1, with no prompt. Otherwise a prompt is
     * considered when needsRefresh is set or BookFileUtil asks for one. A pending update prompt
     * always forces mode 1, and mode 0 shows nothing.
     */
    public final void updateShelfMode() {
        if (BookFileUtil.getState() == 2) {
            BookFileUtil.setState(1);
        } else if (needsRefresh || BookFileUtil.needsUpdatePrompt()) {
            int mode;
            if (TextUtils.isEmpty(VersionInfo.version)) {
                mode = 1;
            } else {
                // major version digit, skipping an optional leading "v"
                boolean hasV = VersionInfo.version.substring(0, 1).equalsIgnoreCase("v");
                // For "v4.2", hasV is true and the digit at index 1 is 4, so mode is 2. For "5.0"
                // the digit is 5, so mode is 0. A non-digit there makes Integer.parseInt throw.
                int number = Integer.parseInt(VersionInfo.version.subSequence(hasV ? 1 : 0, hasV ? 1 + 1 : 0 + 1).toString());
                mode = number < 5 ? 2 : 0;
            }
            if (BookFileUtil.needsUpdatePrompt()) {
                mode = 1;
            }
            if (mode != 0) {
                BookFileUtil.showPrompt(mode);
            }
        }
        needsRefresh = false;
    }

    private PermissionStatus permissionStatus;

    /**
     * The permission status is built once and cached. Start and stop statistics are reported
     * whenever the user is logged out or the necessary permission is not granted.
     */
    public synchronized final void checkStorageAccess() {
        if (permissionStatus == null) {
            PermissionBuilder builder = new PermissionBuilder(this);
            builder.setLevel(PermissionLevel.NECESSARY);
            permissionStatus = builder.build();
        }
        if (!AppConfig.getInstance().isLoggedIn() || !permissionStatus.isGranted()) {
            StatisticsHelper.reportStart(this);
            StatisticsHelper.reportStop(this);
        }
    }

}
