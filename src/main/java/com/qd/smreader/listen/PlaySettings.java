/*
 * Reads and writes the read-aloud preferences kept in the "setting" SharedPreferences file, and
 * builds the storage path of the downloaded offline engine package. initBookPlayLocal picks a
 * default for bookPlayLocal, and resetPlaySettings restores mode 1, voice index 0 and speed 50.
 * Each write uses commit, so the values are on disk when the method returns.
 */
package com.qd.smreader.listen;

import android.content.Context;
import android.content.SharedPreferences;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.storage.StoragePaths;

public final class PlaySettings
{
    /**
     * Synchronized on the class, so two concurrent callers cannot both find bookPlayLocal unset
     * and write different defaults.
     */
    public static synchronized void initBookPlayLocal(Context context)
    {
        // A stored mode of 1 with no bookPlayLocal maps straight to 1; a mode of 2, or no mode at
        // all, skips this block and falls through to the package check.
        if (ApplicationInit.appContext.getSharedPreferences("setting",
                Context.MODE_PRIVATE).contains("bookPlayMode")
                && !ApplicationInit.appContext.getSharedPreferences("setting",
                        Context.MODE_PRIVATE).contains("bookPlayLocal")
                        && ApplicationInit.appContext.getSharedPreferences("setting",
                                Context.MODE_PRIVATE).getInt("bookPlayMode", 1) == 1)
        {
            SharedPreferences settings = ApplicationInit.appContext.getSharedPreferences(
                    "setting", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("bookPlayLocal", 1);
            editor.commit();
        }
        // Runs only while bookPlayLocal is still unset, so this method never overwrites a value
        // that is already stored.
        if (!ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .contains("bookPlayLocal"))
        {
            SharedPreferences settings =
                    ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            boolean snada = DisplayUtil.isAppInstalled(context, "com.snda.tts.service");
            boolean iflytek = DisplayUtil.isAppInstalled(context, "com.iflytek.speechcloud");
            // Stores 1 only when the first package is installed and the second is not; every other
            // combination stores 257.
            editor.putInt("bookPlayLocal", snada && !iflytek ? 1 : 257);
            editor.commit();
        }
    }

    /**
     * 取得朗读语速。
     */
    public static int getPlaySpeed()
    {
        // Returns 50 when no speed has been saved.
        return ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getInt("bookPlaySpeed", 50);
    }

    /**
     * 设置朗读语速。50为默认缺省值。
     */
    public static void setPlaySpeed(int speed)
    {
        SharedPreferences.Editor editor = ApplicationInit.appContext.getSharedPreferences("setting",
                Context.MODE_PRIVATE).edit();
        editor.putInt("bookPlaySpeed", speed);
        editor.commit();
    }

    /**
     * 重置朗读参数至缺省值。
     */
    public static void resetPlaySettings()
    {
        SharedPreferences.Editor settings =
                ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE)
                        .edit();
        settings.putInt("bookPlayMode", 1);
        settings.commit();

        // CloudPlayer reads bookPlayerIndex only in its constructor, so players that already exist
        // keep their current voice.
        SharedPreferences.Editor playerIndex =
                ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE)
                        .edit();
        playerIndex.putInt("bookPlayerIndex", 0);
        playerIndex.commit();

        // 初始化为中速
        setPlaySpeed(50);
    }

    /**
     * 取得讯飞语音引擎离线安装包存放路径。
     */
    public static String getXunFeiApkPath()
    {
        String directory = "/" + ApplicationInit.appContext.getString(R.string.label_third_software) + "/";
        String name = ApplicationInit.appContext.getString(R.string.iflytek);
        String path = directory + name + ".apk";
        // Resolves "/<label_third_software>/<iflytek>.apk" through StoragePaths;
        // XunFeiSpeaker.ensureVoiceData checks this file and installs it.
        return StoragePaths.getFullPath(path);
    }
}
