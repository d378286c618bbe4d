/*
 * Plays text through the online synthesizer engine, whose native library is installed as a plugin.
 * reset loads that library once per process when isAvailable finds it, and install supplies it
 * either by copying a local copy or by downloading it. play creates the SynthesizerPlayer lazily
 * and applies volume, rate and the voice chosen by the stored index. The phone receiver is
 * registered by play and resume and dropped by pause and release. The speed field is set to 1
 * while playing, 2 when paused and 0 when stopped, and PlayerHandler polling completes a pause
 * requested while the engine is buffering.
 */
package com.qd.smreader.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.iflytek.cloud.speech.SynthesizerPlayer;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.AppConstants;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.plugin.PluginManager;
import com.qd.smreader.util.file.AssetCopier;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 讯飞在线播放。
 */
public final class CloudPlayer extends RateSpeechPlayer
{
    /**
     * Static, so every instance shares it and the library is loaded at most once per process, even
     * when several threads call reset.
     */
    private static AtomicBoolean loaded = new AtomicBoolean(false);
    
    /**
     * 朗读器对象
     */
    SynthesizerPlayer player = null;
    /**
     * 当前朗读模式配置。
     */
    private String[][] playerOptions = null;
    /**
     * 缓冲中请求暂停的时间。
     */
    long lastPauseTime = 0;
    /**
     * Guards registration so the receiver is not registered twice or unregistered when it is
     * absent.
     */
    private boolean receiverRegistered = false;

    /**
     * 缓冲中暂停的轮询处理器。
     */
    private Handler handler = new PlayerHandler(this);
    /**
     * 电话接收器。
     */
    private BroadcastReceiver phoneReceiver = new PhoneStateReceiver(this);
    /**
     * 当前朗读类型。
     */
    private int playerIndex;

    public CloudPlayer(BaseActivity activity)
    {
        super(activity);
        // The voice index is read only here, so later changes to bookPlayerIndex reach only
        // players built afterwards.
        playerIndex = ApplicationInit.appContext.getSharedPreferences("setting",
                Context.MODE_PRIVATE).getInt("bookPlayerIndex", 0);
        // play reads row 1 as the voice-name value passed to the engine, so playerIndex must be
        // below the length of that resource array.
        playerOptions = new String[2][];
        playerOptions[0] = ApplicationInit.appContext.getResources().getStringArray(
                R.array.player_name_list);
        playerOptions[1] = ApplicationInit.appContext.getResources().getStringArray(
                R.array.player_name_list_param);
    }

    /**
     * 被使用完毕后，需要调用该方法以释放资源。
     */
    @Override
    public void release()
    {
        // stopped makes release take effect once: the engine is destroyed and the receiver dropped
        // only on the first call.
        if (!stopped)
        {
            if (player != null)
            {
                player.Destory();
            }
            if (receiverRegistered)
            {
                unregisterReceiver(phoneReceiver);
                receiverRegistered = false;
            }
            stopped = true;
        }
    }

    /**
     * 播放当前已设置好参数的文本内容。
     */
    @Override
    public void play()
    {
        registerPhoneReceiver();
        speed = 1;
        // Created on the first play and reused by later plays, pause, resume and stop.
        if (player == null)
        {
            player = SynthesizerPlayer.createSynthesizerPlayer(ApplicationInit.appContext,
                    "appid=IFLYTEK_APP_ID");
        }
        player.setVolume(100);
        player.setSpeed(getPreferredRate());
        player.setVoiceName(playerOptions[1][playerIndex]);
        Logger.info("voiceName :" + playerOptions[1][playerIndex]);
        Logger.info("voiceNameIndex : " + playerIndex);
        // Indices 0 and 1 send one engine parameter string; index 2 and above send the other.
        if (playerIndex >= 2)
        {
            Logger.info("param :ent=vivi21,bft=5");
            player.playText(controller.text.toString(), "ent=vivi21,bft=5", playerListener);
        }
        else
        {
            Logger.info("ent=intp65,bft=5");
            player.playText(controller.text.toString(), "ent=intp65,bft=5", playerListener);
        }
    }

    /** Listens for calls while reading aloud; pause unregisters it. */
    private void registerPhoneReceiver()
    {
        if (!receiverRegistered)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PHONE_STATE");
            filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
            filter.setPriority(1000);
            registerReceiver(phoneReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * 暂停。
     */
    @Override
    public void pause()
    {
        speed = 2;
        if (player != null)
        {
            // While buffering, the engine is not paused directly. The request time is recorded,
            // the waiting indicator is shown, and PlayerHandler retries every 300 ms, measuring
            // its 3000 ms limit from lastPauseTime.
            if (player.getState().name().equals("BUFFERING"))  //isBuffering
            {
                lastPauseTime = System.currentTimeMillis();
                showWaiting(0);
                if (handler != null)
                {
                    // 1000 is the message code that PlayerHandler handles.
                    handler.sendEmptyMessageDelayed(1000, 300);
                }
            }
            else 
            {
                player.pause();
            }
        }
        // Dropped whether or not the engine paused at once, so a call arriving while paused no
        // longer reaches notifyProgress.
        if (receiverRegistered)
        {
            unregisterReceiver(phoneReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * 继续播放。
     */
    @Override
    public void resume()
    {
        speed = 1;
        if (player != null)
        {
            player.resume();
        }
        // Registered again on resume, mirroring pause.
        registerPhoneReceiver();
    }

    /**
     * 停止播放。
     */
    @Override
    public void stop()
    {
        speed = 0;
        if (controller != null)
        {
            controller.reset();
        }
        if (player != null)
        {
            player.cancel();
        }
    }

    /**
     * 插件可用时加载在线引擎的本地库（只加载一次）。
     */
    @Override
    public void reset()
    {
        boolean availableplugin = isAvailable();
        if (availableplugin)
        {
            // compareAndSet flips false to true for exactly one caller, so concurrent resets load
            // once; when isAvailable is false nothing is flipped, and a later reset can still
            // load.
            if (loaded != null && loaded.compareAndSet(false, true)) // 加载插件之前做个同步
            {
                // System.mapLibraryName turns "msc" into the platform file name, libmsc.so on
                // Android.
                String libName = System.mapLibraryName("msc");
                String path = PluginManager.libraryDir + libName;
                System.load(path);
                Logger.debug("$$$ XunFei online loadReady.");
            }
        }
    }

    /**
     * 返回插件是否可用。
     */
    @Override
    public boolean isAvailable()
    {
        String filePath = System.mapLibraryName("msc");
        filePath = PluginManager.libraryDir + filePath;
        File file = new File(filePath);
        // A zero-length file counts as absent, so an empty file is neither loaded nor reported as
        // installed.
        return file.exists() && file.isFile() && file.length() > 0;
    }

    /**
     * 插件安装。
     */
    @Override
    public void install()
    {
        String filePath = System.mapLibraryName("msc");
        filePath = PluginManager.libraryDir + filePath;

        // Looks for a copy already placed in the folder named by label_third_plug on storage.
        String dir = "/" + ApplicationInit.appContext.getString(R.string.label_third_plug) + "/";
        String path = dir + System.mapLibraryName("msc");
        String localpath = StoragePaths.getFullPath(path);

        File file = new File(localpath);
        boolean localFileExists = file.exists() && file.isFile() && file.length() > 0;

        if (localFileExists)
        {
            // Copying into the library directory is what lets isAvailable and reset find the
            // library afterwards.
            AssetCopier.copyFile(localpath, filePath);
            ToastUtil.showToastFormat(R.string.plugin_install_success, new Object[]{ApplicationInit.appContext.getString(
                    R.string.iflytek_online)});
        }
        else
        {
            // With no local copy, the zip is fetched from the app server through the shared
            // download path as type 16.
            String url = AppConstants.serverUrl + "Images/Plug/libmsc.zip";
            String title = ApplicationInit.appContext.getString(R.string.iflytek_online);
            DownloadData data = new DownloadData();
            data.setUrl(url);
            data.setTitle(title);
            data.setType(16);
            startDownload(false, data);
        }
    }
}
