package com.qd.smreader.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.UrlConstants;
import com.qd.smreader.chat.ChatRoomActivity;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.StyleActivity;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.personal.adapter.ViewHolder;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Display, input, navigation and small storage helpers shared by every screen. Sizes are
 * converted with the application's display metrics.
 */
public final class DisplayUtil {
    private static final long DEFAULT_CLICK_INTERVAL = 1000L;
    private static final Map<Integer, Long> lastClickTimes = new HashMap<Integer, Long>();
    private static final String PREF_NAME = "display_util";
    private static final String PAY_PREF_NAME = "pay_confirm";
    private static final String CACHE_DIR = "object_cache";

    private static boolean popupMode = false;
    private static boolean readerLocked = false;
    private static boolean loadingVisible = false;
    private static boolean keepGoing = true;
    private static boolean needsProgressCheck = true;
    private static boolean paused = false;
    private static boolean appBackground = false;
    private static boolean fullScreen = false;
    private static boolean autoPay = false;
    private static boolean purchased = false;
    private static boolean nightMode = false;
    private static final Map<String, String> cachePaths = new HashMap<String, String>();
    private static final Map<String, Long> registeredUrls = new HashMap<String, Long>();

    private DisplayUtil() {
    }

    // ---- context ----

    public static Context getContext() {
        return ApplicationInit.appContext;
    }

    public static Context getAppContext() {
        return ApplicationInit.appContext;
    }

    private static DisplayMetrics metrics() {
        return ApplicationInit.appContext.getResources().getDisplayMetrics();
    }

    // ---- sizes ----

    public static float applyDimension(int unit, float value) {
        return TypedValue.applyDimension(unit, value, metrics());
    }

    public static float toPixels(int unit, float value) {
        return applyDimension(unit, value);
    }

    public static int dipToPx(float dp) {
        return (int) (applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp) + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dipToPx(dp);
    }

    public static int dp2px(float dp) {
        return dipToPx(dp);
    }

    public static int dip2px(float dp) {
        return dipToPx(dp);
    }

    public static int dp(float dp) {
        return dipToPx(dp);
    }

    public static int toPx(float dp) {
        return dipToPx(dp);
    }

    public static int dipToPixels(float dp) {
        return dipToPx(dp);
    }

    public static int dpToPxInt(float dp) {
        return dipToPx(dp);
    }

    public static int scaledPx(float dp) {
        return dipToPx(dp);
    }

    public static int scaledDipToPx(float dp) {
        return dipToPx(dp);
    }

    public static float dipToPxFloat(float dp) {
        return applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static float dpToPxFloat(float dp) {
        return dipToPxFloat(dp);
    }

    public static float dipToPxF(float dp) {
        return dipToPxFloat(dp);
    }

    public static int spToPx(float sp) {
        return (int) (applyDimension(TypedValue.COMPLEX_UNIT_SP, sp) + 0.5f);
    }

    public static int sp2px(float sp) {
        return spToPx(sp);
    }

    public static int toDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDimension(int resId) {
        return ApplicationInit.appContext.getResources().getDimensionPixelSize(resId);
    }

    public static int[] getScreenSize() {
        DisplayMetrics dm = metrics();
        return new int[] { dm.widthPixels, dm.heightPixels };
    }

    public static int[] getScreenWidthHeight() {
        return getScreenSize();
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dipToPx(25f);
    }

    public static int getNavigationBarHeight() {
        Context context = ApplicationInit.appContext;
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static float getTextScale(TextView view) {
        return view.getTextScaleX();
    }

    public static boolean isInside(int x, int y, Rect rect) {
        return rect != null && rect.contains(x, y);
    }

    public static boolean isInside(int x, int y, int left, int top, int right, int bottom) {
        return x >= left && x < right && y >= top && y < bottom;
    }

    public static boolean isPointInside(int x, int y, View view) {
        return view != null && isInside(x, y, view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    // ---- soft keyboard ----

    public static void hideSoftInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    /** Hides the keyboard of the view that has the focus in the activity. */
    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            hideSoftInput(activity.getCurrentFocus());
        }
    }

    public static void showSoftInput(View view) {
        if (view != null) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public static void showSoftInput(Activity activity, View view) {
        showSoftInput(view);
    }

    public static void showKeyboard(View view) {
        showSoftInput(view);
    }

    /** The keyboard counts as shown when the visible frame is a quarter shorter than the window. */
    public static boolean isSoftInputShown(Activity activity) {
        if (activity == null) {
            return false;
        }
        View root = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        int height = root.getHeight();
        return height > 0 && height - frame.bottom > height / 4;
    }

    // ---- click throttling ----

    /** True when the click with this id comes at least interval ms after the last allowed one. */
    public static boolean isClickAllowed(int id, long interval) {
        synchronized (lastClickTimes) {
            long now = System.currentTimeMillis();
            Long last = lastClickTimes.get(id);
            if (last != null && now - last < interval && now >= last) {
                return false;
            }
            lastClickTimes.put(id, now);
            return true;
        }
    }

    public static boolean isClickAllowed(int id) {
        return isClickAllowed(id, DEFAULT_CLICK_INTERVAL);
    }

    public static boolean allowClick(int id, long interval) {
        return isClickAllowed(id, interval);
    }

    public static boolean isFastClick(int id, long interval) {
        return isClickAllowed(id, interval);
    }

    public static boolean isDoubleClick(int id, long interval) {
        return isClickAllowed(id, interval);
    }

    public static boolean isValidClick(int id, long interval) {
        return isClickAllowed(id, interval);
    }

    public static boolean canClick(int id, long interval) {
        return isClickAllowed(id, interval);
    }

    public static boolean checkClickInterval(int id, long interval) {
        return isClickAllowed(id, interval);
    }

    /** Records a click now, so the next one within interval ms is refused. */
    public static void markClicked(int id, long interval) {
        synchronized (lastClickTimes) {
            lastClickTimes.put(id, System.currentTimeMillis());
        }
    }

    public static void setClickDelay(int id, long interval) {
        markClicked(id, interval);
    }

    // ---- image options ----

    public static DisplayImageOptions buildImageOptions(int defaultRes, BitmapDisplayer displayer, ImageScaleType scaleType) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (defaultRes != 0) {
            builder.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes);
        }
        if (displayer != null) {
            builder.displayer(displayer);
        }
        if (scaleType != null) {
            builder.imageScaleType(scaleType);
        }
        return builder.build();
    }

    public static DisplayImageOptions buildDisplayOptions(int defaultRes, BitmapDisplayer displayer, ImageScaleType scaleType) {
        return buildImageOptions(defaultRes, displayer, scaleType);
    }

    public static DisplayImageOptions createDisplayOptions(int defaultRes, BitmapDisplayer displayer, ImageScaleType scaleType) {
        return buildImageOptions(defaultRes, displayer, scaleType);
    }

    public static DisplayImageOptions createDisplayOptions(int defaultRes, BitmapDisplayer displayer) {
        return buildImageOptions(defaultRes, displayer, null);
    }

    public static DisplayImageOptions getImageOptions(int defaultRes, BitmapDisplayer displayer, ImageScaleType scaleType) {
        return buildImageOptions(defaultRes, displayer, scaleType);
    }

    public static DisplayImageOptions getImageOptions(int defaultRes) {
        return buildImageOptions(defaultRes, null, null);
    }

    public static DisplayImageOptions getDisplayOptionsWithDisplayer(int defaultRes, BitmapDisplayer displayer) {
        return buildImageOptions(defaultRes, displayer, null);
    }

    public static DisplayImageOptions getDisplayOptions(int defaultRes) {
        return getImageOptions(defaultRes);
    }

    public static DisplayImageOptions getDefaultImageOptions(int defaultRes) {
        return getImageOptions(defaultRes);
    }

    public static DisplayImageOptions getDefaultOptions(int defaultRes) {
        return getImageOptions(defaultRes);
    }

    public static DisplayImageOptions createImageOptions(int defaultRes) {
        return getImageOptions(defaultRes);
    }

    public static DisplayImageOptions createSimpleDisplayOptions(int defaultRes) {
        return getImageOptions(defaultRes);
    }

    public static DisplayImageOptions imageOptions(int defaultRes) {
        return getImageOptions(defaultRes);
    }

    public static DisplayImageOptions getDefaultImage(int defaultRes) {
        return getImageOptions(defaultRes);
    }

    public static DisplayImageOptions getDrawable(int defaultRes) {
        return getImageOptions(defaultRes);
    }

    public static DisplayImageOptions getDrawableById(int defaultRes) {
        return getImageOptions(defaultRes);
    }

    /**
     * Loads holder.imageUrl into holder.imageView, sized to holder.imageShape when set; with no
     * address the default image shows.
     */
    public static void loadImage(ViewHolder holder, int defaultRes, boolean force) {
        if (holder == null || holder.imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(holder.imageUrl)) {
            if (defaultRes != 0) {
                holder.imageView.setImageResource(defaultRes);
            }
            return;
        }
        ImageViewAware aware = new ImageViewAware(holder.imageView);
        DisplayImageOptions options = getImageOptions(defaultRes);
        if (holder.imageShape != null && holder.imageShape.width > 0 && holder.imageShape.height > 0) {
            ImageLoader.getInstance().displayImage(holder.imageUrl, aware, options,
                    new ImageSize(holder.imageShape.width, holder.imageShape.height), null, null);
        } else {
            ImageLoader.getInstance().displayImage(holder.imageUrl, aware, options);
        }
    }

    public static void displayImage(ViewHolder holder, int defaultRes) {
        loadImage(holder, defaultRes, false);
    }

    /** Shows the drawable, or the fallback when it is null. */
    public static void setImageWithDefault(ImageView view, Drawable fallback, Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable != null ? drawable : fallback);
        }
    }

    /** Downloads the image at url into the file at path, in the background. */
    public static void downloadImage(final String path, final String url) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveImage(path, url);
            }
        }).start();
    }

    public static void cacheImage(String path, String url) {
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file != null && file.isFile() && file.length() > 0) {
            return;
        }
        downloadImage(path, url);
    }

    private static void saveImage(String path, String url) {
        InputStream in = null;
        FileOutputStream out = null;
        File tmp = new File(path + ".tmp");
        try {
            File parent = tmp.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new java.net.URL(url).openStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            tmp.renameTo(new File(path));
        } catch (Exception e) {
            Logger.e(e);
            tmp.delete();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static Drawable getDividerDrawable() {
        return new ColorDrawable(ApplicationInit.appContext.getResources().getColor(R.color.common_divider));
    }

    // ---- opening pages ----

    /**
     * Opens a link the way the style pages do: a readbyte link opens the style page screen, any
     * other ndaction link goes to the action dispatcher, and a web address opens the browser
     * screen.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.indexOf("ndaction:readbyte") == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("code_visit_url", url);
            startActivity(context, getActivityClass(url), bundle);
        } else if (url.indexOf("ndaction:") == 0) {
            if (context instanceof Activity) {
                NdActionDispatcher.create((Activity) context).handleUrl(null, url, null, null, true);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("code_visit_url", UrlBuilder.buildUrl(url));
            startActivity(context, ShowInfoBrowserActivity.class, bundle);
        }
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    public static void openHref(Context context, String url) {
        openUrl(context, url);
    }

    public static void openPage(Context context, String url) {
        openUrl(context, url);
    }

    /** Opens a page of the app's own server (a style page, such as a book's page) in the screen that shows it. */
    public static void openInternalUrl(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("code_visit_url", url);
            startActivity(context, getActivityClass(url), bundle);
        }
    }

    public static void openOnlineUrl(Context context, String url) {
        openUrl(context, url);
    }

    private static void startActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(e);
        }
    }

    /** The screen that shows a style page address (readbyte links and the pages they name). */
    public static Class<?> getActivityClass(String url) {
        return StyleActivity.class;
    }

    public static Class<?> getTargetActivity(String url) {
        return getActivityClass(url);
    }

    public static Class<?> resolveActivity(String url) {
        return getActivityClass(url);
    }

    public static Class<?> resolveActivityClass(String url) {
        return getActivityClass(url);
    }

    public static Class<?> getClassForUrl(String url) {
        return getActivityClass(url);
    }

    public static Class<?> getReaderClass(String url) {
        return getActivityClass(url);
    }

    public static Class<?> getReadActivityClass(String url) {
        return getActivityClass(url);
    }

    public static void launchActivity(Activity activity, Class<?> cls) {
        if (activity != null && cls != null) {
            Intent intent = new Intent(activity, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** True for a top-level screen, which may finish itself; a child of an activity group may not. */
    public static boolean isRootActivity(Activity activity) {
        return activity != null && activity.getParent() == null;
    }

    public static void executeNdAction(Activity activity, String action) {
        if (activity != null && !TextUtils.isEmpty(action)) {
            NdActionDispatcher.create(activity).openUrl(action, false);
        }
    }

    /** The detail page of a book or other resource. */
    public static String buildBookUrl(int resType, String bookId) {
        return String.format(Locale.US, UrlConstants.BOOK_DETAIL_URL, bookId) + "&restype=" + resType;
    }

    public static String buildResourceUrl(int resType, String bookId) {
        return buildBookUrl(resType, bookId);
    }

    public static void openBook(Activity activity, String bookId, String title) {
        openResource(activity, bookId, title, 0, 5);
    }

    public static void openResource(Context context, String resId, String title, int flags, int resType) {
        if (context == null || TextUtils.isEmpty(resId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("code_visit_url", buildBookUrl(resType, resId));
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("param_key_title", title);
        }
        startActivity(context, StyleActivity.class, bundle);
    }

    public static void openBook(com.qd.smreader.bookread.text.RecommendData data, Activity activity) {
        if (data != null) {
            openResource(activity, data.bookId, data.bookName, 0, data.getBookType());
        }
    }

    // ---- chat rooms ----

    public static void openChatRoom(Context context, String roomId, String roomName, int roomType, int userCount) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("room_name", roomName);
        intent.putExtra("room_type", roomType);
        intent.putExtra("user_count", userCount);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void enterChatRoom(Context context, String roomName, String roomId, int roomType, int userCount) {
        openChatRoom(context, roomId, roomName, roomType, userCount);
    }

    /** Opens the chat room of a book; the room screen looks the room up by the book id. */
    public static void openChatRoom(Context context, String bookId, String bookName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("room_name", bookName);
        intent.putExtra("room_type", 0);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void joinChatRoom(Context context, String bookId, String title) {
        openChatRoom(context, bookId, title);
    }

    public static void createChatRoom(Context context, String bookId, String title) {
        openChatRoom(context, bookId, title);
    }

    // ---- sharing and installing ----

    public static void shareText(Activity activity, String text) {
        if (activity == null || TextUtils.isEmpty(text)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
        } catch (ActivityNotFoundException e) {
            Logger.e(e);
        }
    }

    public static void share(Activity activity, String url) {
        shareText(activity, url);
    }

    public static void installApk(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(e);
        }
    }

    public static void install(Context context, String path) {
        installApk(context, path);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /** The version code of the installed app, or -1 when it is not installed. */
    public static int getVersionCode(String packageName) {
        try {
            return ApplicationInit.appContext.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    // ---- text ----

    /** The text as the current conversion mode shows it: traditional characters when it is on. */
    public static String convertText(String text) {
        if (TextUtils.isEmpty(text) || !SettingManager.getInstance().isConvertMode()) {
            return text;
        }
        return TextConverter.getInstance().convert(text);
    }

    public static String convert(String text) {
        return convertText(text);
    }

    public static String formatText(String text) {
        return convertText(text);
    }

    public static String formatHtml(String html) {
        return convertText(html);
    }

    public static String processHtml(String html) {
        return convertText(html);
    }

    public static String toSecondaryText(String text) {
        return convertText(text);
    }

    /** Prepares the converter before a batch of texts is converted. */
    public static void init() {
        TextConverter.getInstance();
    }

    public static void prepareTextStyle() {
        TextConverter.getInstance();
    }

    /** Collapses runs of white space into one blank. */
    public static String formatTitle(String title) {
        if (title == null) {
            return "";
        }
        return title.replaceAll("\\s+", " ").trim();
    }

    /** A name that can stand as a file or folder name: characters a file system refuses become '_'. */
    public static String toFileName(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[\\\\/:*?\"<>|\\r\\n\\t]", "_").trim();
    }

    public static String toDirName(String name) {
        return toFileName(name);
    }

    public static String formatName(String name) {
        return toFileName(name);
    }

    public static String encodeFileName(String name) {
        return toFileName(name);
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String trimExtension(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getDisplayName(String fileName) {
        return trimExtension(fileName);
    }

    public static String decodeName(String name) {
        try {
            return URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
            return name;
        }
    }

    /** The book name of an address: its last path segment, decoded, without extension. */
    public static String getNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return trimExtension(decodeName(getFileName(path)));
    }

    /** The book's name of an action link: the name parameter of its catalogue address. */
    public static String parseBookName(String actionUrl) {
        String name = NdActionDispatcher.getUrlParam(actionUrl, "&name=");
        if (name.endsWith(")")) {
            name = name.substring(0, name.length() - 1);
        }
        return decodeName(name);
    }

    public static String hash(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes("UTF-8"));
            String hex = new BigInteger(1, digest).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static boolean isLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.getDefault());
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("ndaction:");
    }

    /** Parses "RRGGBB" or "#RRGGBB"; an empty or bad value gives the fallback. */
    public static int parseColor(String color, String fallback) {
        String value = TextUtils.isEmpty(color) ? fallback : color;
        try {
            return Color.parseColor(value.startsWith("#") ? value : "#" + value);
        } catch (Exception e) {
            return Color.parseColor(fallback.startsWith("#") ? fallback : "#" + fallback);
        }
    }

    /** The digits of the text as a number; for example "book_123" gives 123. */
    public static long parseLong(String text, long fallback) {
        if (TextUtils.isEmpty(text)) {
            return fallback;
        }
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return fallback;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- file endings ----

    public static boolean matchesFileEnding(String name, int arrayRes) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String lower = name.toLowerCase(Locale.getDefault());
        for (String ending : ApplicationInit.appContext.getResources().getStringArray(arrayRes)) {
            if (lower.endsWith(ending.toLowerCase(Locale.getDefault()))) {
                return true;
            }
        }
        return false;
    }

    // ---- window and status bar ----

    public static boolean supportsTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isImmersiveEnabled() {
        return supportsTranslucentStatus();
    }

    public static boolean isStatusBarImmersive() {
        return supportsTranslucentStatus();
    }

    public static boolean hasTranslucentStatusBar() {
        return supportsTranslucentStatus();
    }

    public static boolean isTranslucentStatus(Activity activity) {
        return activity != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static void clearTranslucentStatus(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setupWindow(Window window) {
        if (window != null) {
            window.setFormat(android.graphics.PixelFormat.RGBA_8888);
        }
    }

    public static void setupWindow(Activity activity) {
        if (activity != null) {
            setupWindow(activity.getWindow());
        }
    }

    /** Lays the content out behind the status bar when the status bar is translucent. */
    public static void setupDecorView(View decorView) {
        if (decorView != null && supportsTranslucentStatus()) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void prepareWindowView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void disableHardwareAcceleration(View view) {
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /** The scroll mode draws its page edges itself, without a hardware layer. */
    public static void applyScrollMode(View view) {
        disableHardwareAcceleration(view);
    }

    public static void stopWebView(WebView webView) {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    public static void setFullScreen(boolean full) {
        fullScreen = full;
    }

    // ---- app state ----

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isReady() {
        return ApplicationInit.appContext != null;
    }

    public static boolean isDisplayReady() {
        return isReady();
    }

    public static boolean isUiAvailable() {
        return isReady();
    }

    public static boolean isRunningForeground() {
        Context context = ApplicationInit.appContext;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isScreenLocked() {
        KeyguardManager km = (KeyguardManager) ApplicationInit.appContext.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    /** Popup mode: the app leaves for a picker or dialog of another app and must not lock on return. */
    public static boolean isInPopupMode() {
        return popupMode;
    }

    public static void setInPopupMode(boolean mode) {
        popupMode = mode;
    }

    public static void setLeavingForResult(boolean leaving) {
        setInPopupMode(leaving);
    }

    public static void setScreenLocked(boolean locked) {
        readerLocked = locked;
    }

    public static boolean getLockState() {
        return readerLocked;
    }

    public static void setLoadingVisible(boolean visible) {
        loadingVisible = visible;
    }

    public static boolean keepGoing() {
        return keepGoing;
    }

    public static void setKeepGoing(boolean going) {
        keepGoing = going;
    }

    public static boolean needsProgressCheck() {
        return needsProgressCheck;
    }

    public static void setNeedsProgressCheck(boolean check) {
        needsProgressCheck = check;
    }

    public static void setPaused(boolean pause) {
        paused = pause;
    }

    public static void onAppBackground(boolean background) {
        appBackground = background;
    }

    public static boolean isBackground() {
        return appBackground;
    }

    /** Takes over the night mode of the settings for the screens opened from now on. */
    public static void syncNightMode() {
        nightMode = SettingManager.getInstance().isNightMode();
    }

    /** The last-read dialog has something to show once a book has been read. */
    public static boolean canShowLastRead() {
        return FavoriteDatabase.hasReadHistory();
    }

    // ---- payment flags ----

    public static void setPurchaseFlag(boolean flag) {
        purchased = flag;
    }

    public static void setAutoPayFlag(boolean flag) {
        autoPay = flag;
    }

    /** Buying asks first unless automatic payment is on. */
    public static boolean isPurchaseConfirmEnabled() {
        return !autoPay;
    }

    private static SharedPreferences payPrefs() {
        return ApplicationInit.appContext.getSharedPreferences(PAY_PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Remembers whether payments of this kind go through without asking. */
    public static void setPayState(String paymentId, boolean autoPayEnabled) {
        payPrefs().edit().putBoolean(String.valueOf(paymentId), autoPayEnabled).apply();
    }

    public static boolean needPayConfirm(String paymentId) {
        return !payPrefs().getBoolean(String.valueOf(paymentId), false);
    }

    public static void saveFlag(String paymentId, boolean autoPayEnabled) {
        setPayState(paymentId, autoPayEnabled);
    }

    public static void setFlag(boolean autoPayEnabled) {
        setAutoPayFlag(autoPayEnabled);
    }

    public static boolean isPriceValid(String price) {
        try {
            return !TextUtils.isEmpty(price) && Double.parseDouble(price.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---- session ----

    public static String getSessionId() {
        return SessionManager.getSessionId();
    }

    public static String getSid() {
        return getSessionId();
    }

    public static String getLoginKey() {
        return getSessionId();
    }

    public static String getUserId() {
        return SessionManager.getUserId();
    }

    // ---- device ----

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationInit.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The first IPv4 address of this device that is not a loopback address, or "". */
    public static String getLocalIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return "";
    }

    public static String getL10n() {
        return Locale.getDefault().toString();
    }

    /** Analytics run only with an application context. */
    public static boolean checkEnvironment() {
        return ApplicationInit.appContext != null;
    }

    public static void showToast(Context context, String message) {
        com.qd.smreader.common.ToastUtil.show(message);
    }

    public static void loadLibrary(String name) {
        try {
            System.loadLibrary(name);
        } catch (Throwable e) {
            Logger.e("native library " + name + " not loaded: " + e);
        }
    }

    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) throws java.util.zip.DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
        byte[] buffer = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    // ---- server addresses ----

    /** The server root; pages under it are the app's own. */
    public static String getRootUrl() {
        return BaseUrlProvider.getBaseUrl();
    }

    public static String getExcludedUrl() {
        return BaseUrlProvider.getBaseUrl();
    }

    // ---- small stores ----

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getStorageRoot() {
        return StoragePaths.getPrimaryRoot();
    }

    private static File cacheFile(String category, String key) {
        File dir = new File(ApplicationInit.appContext.getFilesDir(), CACHE_DIR + "/" + category);
        return key == null ? dir : new File(dir, toFileName(key));
    }

    /** Keeps a serializable object under category/key in the app's files. */
    public static void saveCache(Object data, String category, String key) {
        if (!(data instanceof Serializable)) {
            return;
        }
        File file = cacheFile(category, key);
        file.getParentFile().mkdirs();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(data);
        } catch (Exception e) {
            Logger.e(e);
            file.delete();
        } finally {
            closeQuietly(out);
        }
    }

    public static Object loadCache(String category, String key) {
        File file = cacheFile(category, key);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        try {
            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            return in.readObject();
        } catch (Exception e) {
            Logger.e(e);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(fileIn);
        }
    }

    public static void deleteCache(String category) {
        File dir = cacheFile(category, null);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.delete();
    }

    public static void saveMap(Map<?, ?> map, String key) {
        saveCache(map instanceof Serializable ? map : new HashMap<Object, Object>(map), "map", key);
    }

    public static Object readCachedObject(String key) {
        return loadCache("map", key);
    }

    public static void deleteFiles(String[] paths) {
        if (paths != null) {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    new File(path).delete();
                }
            }
        }
    }

    public static String readText(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.e(e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Remembers where the chapter at url is kept on the device. */
    public static void registerCachePath(String localPath, String url) {
        synchronized (cachePaths) {
            cachePaths.put(url, localPath);
        }
    }

    public static void registerUrl(String url) {
        synchronized (registeredUrls) {
            registeredUrls.put(url, System.currentTimeMillis());
        }
    }

    public static final String DATA_CHANGED_ACTION = "com.qd.smreader.action.DATA_CHANGED";

    /** Tells the open screens that a reading record or gift changed. */
    public static void notifyDataChanged(Context context) {
        if (context != null) {
            Intent intent = new Intent(DATA_CHANGED_ACTION);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public static void notifyChanged(Context context) {
        notifyDataChanged(context);
    }

    public static void onRecommandRead(Context context) {
        notifyDataChanged(context);
    }

    public static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }
}
