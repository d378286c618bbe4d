/*
 * Plays text through the offline synthesizer engine provided by a separately installed package.
 * The first play shows a waiting indicator and creates the SpeechSynthesizer asynchronously, and
 * XunFeiInitListener then calls speak or starts ensureVoiceData. Later plays call speak directly.
 * Engine callbacks reach the player listener through XunFeiSynthListener, and the speed field is
 * set to 1 while playing, 2 when paused and 0 when stopped.
 */
package com.qd.smreader.listen;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.speech.InitListener;
import com.iflytek.speech.SpeechSynthesizer;
import com.iflytek.speech.SpeechUtility;
import com.iflytek.speech.SynthesizerListener;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.util.DisplayUtil;

import java.io.File;

/**
 * 讯飞离线引擎。
 */
public final class XunFeiSpeaker extends RateSpeechPlayer
{
    /** 日志标签。 */
    static String logTag = "XunFeiTts";
    /**
     * 初始化回调对象。
     */
    private InitListener initListener = new XunFeiInitListener(this);
    /**
     * 朗读过程回调对像。
     */
    private SynthesizerListener synthListener = new XunFeiSynthListener(this);
    
    /**
     * 朗读引擎。
     */
    SpeechSynthesizer synthesizer;
    
    private SpeechUtility speechUtility;

    public XunFeiSpeaker(BaseActivity activity)
    {
        super(activity);
        //appid为应用系统分配的唯一标识，请认准填写
        speechUtility = SpeechUtility.getUtility(activity);
        // The utility is configured here, before play can create any synthesizer.
        speechUtility.setAppid("IFLYTEK_APP_ID");
    }

    /**
     * 被使用完毕后，需要调用该语句以释放资源。
     */
    @Override
    public void release()
    {
        // Destroys the engine only if one was created.
        if (synthesizer != null) 
        {
            synthesizer.destory();
        }
    }

    /**
     * 朗读由引擎朗读的文本。
     */
    @Override
    public void play()
    {
        // 引擎尚未创建时先初始化，初始化完成后在回调中开始朗读。
        if (synthesizer == null)
        {
            // The indicator stays up until XunFeiInitListener.onInit hides it.
            showWaiting(0);
            // Construction only starts initialization, so play returns before speech begins, and
            // speaking is started from the init callback.
            synthesizer = new SpeechSynthesizer(getActivity(), initListener);
        }
        else
        {
            speak();
        }
    }

    /**
     * 开始朗读。
     */
    void speak()
    {
        if (synthesizer != null) 
        {
            // speed changes only when an engine exists; with a null synthesizer this method does
            // nothing.
            speed = 1;
            //设置参数
            synthesizer.setParameter("engine_type", "local");
            synthesizer.setParameter("voice_name", "xiaoyan");
            // The preferred rate is passed as a decimal string, so 50 becomes "50".
            synthesizer.setParameter("speed", getPreferredRate() + "");
            synthesizer.setParameter("pitch", "50");
            int code = synthesizer.startSpeaking(controller.text.toString(), synthListener);
            // A nonzero return means speaking did not start.
            if (code != 0)
            {
                String errMsg = "start speak error : " + code;
                Log.e(logTag, errMsg);
                ToastUtil.showToast(R.string.error_iflytek_init);
                if (synthesizer != null)
                {
                    synthesizer.destory();
                    // Clearing the field makes the next play create and initialize a new engine.
                    synthesizer = null;
                }
                notifyProgress(770);    //播放出错。
            }
        }
    }
    
    /**
     * 暂停。
     */
    @Override
    public void pause()
    {
        speed = 2;
        if (synthesizer != null)
        {
            synthesizer.pauseSpeaking(synthListener);
        }
    }

    /**
     * 恢复播放。
     */
    @Override
    public void resume()
    {
        speed = 1;
        if (synthesizer != null)
        {
            synthesizer.resumeSpeaking(synthListener);
        }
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
        if (synthesizer != null)
        {
            synthesizer.stopSpeaking(synthListener);
        }
    }

    /**
     * 重置播放器。
     */
    @Override
    public void reset()
    {
    }

    /**
     * 是否安装了讯飞语音组件。
     */
    @Override
    public boolean isAvailable()
    {
        // Available only when the component's package is installed.
        return isPackageInstalled("com.iflytek.speechcloud");
    }

    /**
     * 安装插件。
     */
    @Override
    public void install()
    {
        ensureVoiceData(null);
    }
    
    /**
     * Used by install with no override, and by XunFeiInitListener when initialization reports that
     * the component is missing.
     */
    void ensureVoiceData(String overrideUrl)
    {
        String path = PlaySettings.getXunFeiApkPath();
        File file = new File(path);
        // A missing or empty apk file counts as not yet downloaded.
        if (file.exists() && file.isFile() && file.length() > 0)
        {
            //文件已经下载，则用系统安装器来安装。
            DisplayUtil.installApk(ApplicationInit.appContext, path);
        }
        else
        {
            //没有下载过则下载之。
            String url = TextUtils.isEmpty(overrideUrl) ? "https://files.example/plug/xunfei.apk" : overrideUrl;
            String title = ApplicationInit.appContext.getString(R.string.iflytek);
            DownloadData data = new DownloadData();
            data.setUrl(url);
            data.setTitle(title);
            // Queued as type 15 through the shared download path.
            data.setType(15);
            startDownload(true, data);
        }
    }

}
