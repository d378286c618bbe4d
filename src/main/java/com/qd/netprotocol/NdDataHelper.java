package com.qd.netprotocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qd.smreader.AppConstants;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Blocking requests for single Nd replies (run them off the main thread) and the client's own
 * records of the daily sign-in and of the user's party choice.
 */
public final class NdDataHelper {

    private static final String API = AppConstants.BASE_URL + "Service/Api.ashx?act=";
    private static final String PREFS = "setting";
    private static final String KEY_SIGN_DAY = "sign_in_day";
    private static final String KEY_CHANGE_PARTY = "change_party";
    private static final String PLUGIN_DIR = "plugin";
    private static final String APPRAISE_DIR = "appraise";

    private NdDataHelper() {
    }

    /** True while the user has not signed in today. */
    public static boolean needSignIn() {
        return prefs().getInt(KEY_SIGN_DAY, -1) != today();
    }

    /** Records whether the user has signed in today. */
    public static void setUserSignState(boolean signed) {
        prefs().edit().putInt(KEY_SIGN_DAY, signed ? today() : -1).apply();
    }

    /** Records a sign-in made at the given time. */
    public static void setLastSignTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        prefs().edit().putInt(KEY_SIGN_DAY, dayOf(calendar)).apply();
    }

    /** The sign-in calendar of the week; logined tells the server whether the user is signed in. */
    public static NdSignDetailData getSignDetailData(boolean logined) {
        byte[] data = fetch(API + "1030&logined=" + (logined ? 1 : 0));
        return data == null ? null : new NdSignDetailData(data);
    }

    /**
     * Asks the server which book of its store a local book is (by key, name and a remark such as a
     * digest of its text). A book found is remembered for getAppraisedInfo(key).
     */
    public static NdBookInfoData appraiseBookInfo(String key, String bookName, String remark) {
        String url = UrlBuilder.addParam(API + "1031", "key", key);
        url = UrlBuilder.addParam(url, "bookname", bookName);
        url = UrlBuilder.addParam(url, "remark", remark);
        byte[] data = fetch(url);
        if (data == null) {
            return null;
        }
        NdBookInfoData info = new NdBookInfoData(data);
        if (info.resultState == BaseNdData.RESULT_SUCCSSED && !TextUtils.isEmpty(key)) {
            writeFile(appraiseFile(key), data);
        }
        return info;
    }

    /** The book the server found for this key earlier, or null. */
    public static NdBookInfoData getAppraisedInfo(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        byte[] data = readFile(appraiseFile(key));
        return data == null ? null : new NdBookInfoData(data);
    }

    /** Shares a book to the store with the user's text. */
    public static NdRequiredData shareToBookShop(String bookId, String resType, String text) {
        String url = UrlBuilder.addParam(API + "1032", "bookid", bookId);
        url = UrlBuilder.addParam(url, "restype", resType);
        url = UrlBuilder.addParam(url, "content", text);
        byte[] data = fetch(url);
        return data == null ? null : new NdRequiredData(data);
    }

    /** The plug-ins of a kind the server offers. */
    public static NdPlugInData getPlugInDataOnly(int type) {
        byte[] data = fetch(API + "1033&type=" + type);
        return data == null ? null : new NdPlugInData(data);
    }

    /** Deletes the files left by plug-in downloads. */
    public static void clearPlugInTmp() {
        deleteAll(new File(cacheDir(), PLUGIN_DIR));
    }

    /** The push message after the one with id lastId. */
    public static NdPushData getPushData(int lastId) {
        byte[] data = fetch(API + "1034&lastid=" + lastId);
        return data == null ? null : new NdPushData(data);
    }

    /** The party (reading channel) the user chose on the guide screen; 0 when none. */
    public static int getChangeParty() {
        return prefs().getInt(KEY_CHANGE_PARTY, 0);
    }

    /** Records the party the user chose (1 or 2). */
    public static void setChangeParty(int party) {
        prefs().edit().putInt(KEY_CHANGE_PARTY, party).apply();
    }

    /** Tells the server the party of the signed-in user, in the background. */
    public static void pullPartyData(final int party) {
        if (party <= 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(API + "1035&party=" + party);
            }
        }, "party").start();
    }

    /** Reads the stream to its end and closes it; null on an error. */
    public static byte[] readBytes(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.error(e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    private static byte[] fetch(String url) {
        if (!DownloadManager.isNetworkAvailable()) {
            return null;
        }
        byte[] data = DownloadManager.getInstance().fetchBytesWithProgress(UrlBuilder.build(url), null);
        return data == null || data.length == 0 ? null : data;
    }

    private static SharedPreferences prefs() {
        return ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static int today() {
        return dayOf(Calendar.getInstance());
    }

    private static int dayOf(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    private static File cacheDir() {
        return ApplicationInit.appContext.getCacheDir();
    }

    private static File appraiseFile(String key) {
        return new File(new File(cacheDir(), APPRAISE_DIR), DisplayUtil.hash(key) + ".dat");
    }

    private static void writeFile(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    private static byte[] readFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            return readBytes(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
