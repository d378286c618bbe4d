package com.qd.smreader;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.favorite.model.FavoriteItem;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.zone.sessionmanage.SessionHelper;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.sessionmanage.UserSession;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;
import com.welreza.lockview.GestureLockChecker;

import java.util.ArrayList;

/**
 * The application: sets up the shared state every screen reads (context, versions, server base,
 * image loader) and holds the reader's notes of the open chapter.
 */
public class ApplicationInit extends Application {
    public static Context appContext;
    public static String channelId = "";
    /** True until the first run's prompts have been shown (CacheStore PushInfo/isFirstInstall). */
    public static boolean promptEnabled = true;
    /** The server base address, ending with '/'. */
    public static String dataDir = "";
    public static String versionName = "";
    /** The version name the guide compares against. */
    public static String processName;
    /** "widthxheight" of the screen in pixels. */
    public static String resolution = "";
    public static String deviceId = "";
    public static boolean updatePending = false;
    public static boolean needRefreshShelf = false;

    /** Highlight colours of notes, by the note's colour index. */
    private static final int[] NOTE_COLORS = { 0x66FFD600, 0x6633CC66, 0x663399FF, 0x66FF6699 };
    /** Selection colours, by the setting's selection colour index. */
    private static final int[] SELECTION_COLORS = { 0xFF3399FF, 0xFFFF9900, 0xFF33CC66, 0xFFFF6699 };
    private static final int[] NOTE_ICONS = { R.drawable.note_yellow, R.drawable.note_green, R.drawable.note_blue,
            R.drawable.note_pink };

    private static GestureLockChecker lockChecker;
    private static ArrayList<FavoriteItem> notes;
    private static FavoriteItem selectedFavorite;
    private static final SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();
    private static Object linkListener;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            Logger.e(e);
        }
        processName = versionName;
        channelId = getString(R.string.channel_id);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        resolution = dm.widthPixels + "x" + dm.heightPixels;
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            deviceId = "";
        }
        dataDir = BaseUrlProvider.getBaseUrl();
        ToastUtil.init();
        promptEnabled = (Boolean) CacheStore.get("PushInfo", "isFirstInstall", true, boolean.class);
        initImageLoader(this);
    }

    private static void initImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(options)
                    .threadPoolSize(3)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    /** The work that needs the storage permission: the app's folders and the analytics. */
    public void initModules() {
        StoragePaths.getRootPath();
        SettingManager.getInstance();
        StatisticsHelper.init(this);
    }

    /** Signs in with the saved account; runs off the main thread. */
    public void autoLogin() {
        try {
            com.qd.smreader.zone.sessionmanage.login.SessionManager.getInstance().login();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static synchronized GestureLockChecker getLockView() {
        if (lockChecker == null) {
            lockChecker = new GestureLockChecker();
        }
        return lockChecker;
    }

    public static GestureLockChecker getGestureLockChecker() {
        return getLockView();
    }

    /** The signed-in account, or the saved one when no session is open. */
    public static UserSession getAccount() {
        UserSession session = SessionManager.getSession();
        if (session == null) {
            session = SessionHelper.getActiveAccount(appContext);
        }
        return session != null ? session : new UserSession();
    }

    public static ArrayList<FavoriteItem> getFavoriteList() {
        return notes;
    }

    public static void setNotes(ArrayList<FavoriteItem> list) {
        notes = list;
    }

    public static FavoriteItem getSelectedFavorite() {
        return selectedFavorite;
    }

    public static void setSelectedFavorite(FavoriteItem item) {
        selectedFavorite = item;
    }

    /** The note being made from the current selection. */
    public static FavoriteItem getCurrentNote() {
        return selectedFavorite;
    }

    public static int[] getColors() {
        return NOTE_COLORS;
    }

    public static int[] getSelectionColors() {
        return SELECTION_COLORS;
    }

    public static int[] getNoteIcons() {
        return NOTE_ICONS;
    }

    /** The drawable as a bitmap, made once and kept. */
    public static Bitmap loadBitmap(int resId) {
        synchronized (bitmaps) {
            Bitmap bitmap = bitmaps.get(resId);
            if (bitmap == null) {
                Drawable drawable = appContext.getResources().getDrawable(resId);
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    int w = Math.max(1, drawable.getIntrinsicWidth());
                    int h = Math.max(1, drawable.getIntrinsicHeight());
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    drawable.setBounds(0, 0, w, h);
                    drawable.draw(new Canvas(bitmap));
                }
                bitmaps.put(resId, bitmap);
            }
            return bitmap;
        }
    }

    /** The handler of links tapped in the text; the reader has none unless one is set. */
    public static Object getLinkListener() {
        return linkListener;
    }
}
