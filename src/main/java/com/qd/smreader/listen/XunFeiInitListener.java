/*
 * Receives the offline engine's initialization result for XunFeiSpeaker and first hides the
 * waiting indicator that play showed. Code 0 starts speaking, and 21001 hands off to
 * ensureVoiceData with an override address. Any other code is logged, shown as a toast, destroys
 * the synthesizer and reports notifyProgress(770).
 */
package com.qd.smreader.listen;

import android.util.Log;

import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.InitListener;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;

final class XunFeiInitListener implements InitListener
{
    final XunFeiSpeaker owner;

    XunFeiInitListener(XunFeiSpeaker owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onInit(ISpeechModule agent, int code)
    {
        owner.hideWaiting();
        if (code == 0)
        {
            owner.speak();
        }
        else 
        {
            // 21001：未安装语音组件，转去下载安装。
            if (code == 21001)
            {
                owner.ensureVoiceData("https://files.example/plug/xunfei.apk");
            }
            else
            {
                String errMsg = "init speak error : " + code;
                Log.e(XunFeiSpeaker.logTag, errMsg);
                ToastUtil.showToast(R.string.error_iflytek_init);
                if (owner.synthesizer != null)
                {
                    owner.synthesizer.destory();
                    // Clearing the field makes the next play build and initialize a new engine.
                    owner.synthesizer = null;
                }
                owner.notifyProgress(770);  //播放出错。
            }
        }  
    }
}
