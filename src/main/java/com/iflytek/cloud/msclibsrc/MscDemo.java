package com.iflytek.cloud.msclibsrc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.cloud.speech.SynthesizerPlayer;
import com.iflytek.cloud.speech.l;
import com.qd.smreader.R;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Msc方法集合：直接调用识别和合成接口（不经对话框），结果由 MscRecognizerListener 和
 * MscPlayerListener 显示。
 */
public class MscDemo extends Activity implements View.OnClickListener {
    private static final String APP_ID = "YOUR_APP_ID";

    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msc_demo);
        findViewById(R.id.speech_recognize).setOnClickListener(this);
        findViewById(R.id.speech_synthesize).setOnClickListener(this);
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(View v) {
        EditText text = (EditText) findViewById(R.id.speech_text);
        if (v.getId() == R.id.speech_recognize) {
            text.setText(null);
            l.b().a(new MscRecognizerListener(this), new ConcurrentLinkedQueue<byte[]>(), "sms", null, null);
        } else if (v.getId() == R.id.speech_synthesize) {
            SynthesizerPlayer player = SynthesizerPlayer.createSynthesizerPlayer(this, "appid=" + APP_ID);
            player.setVoiceName("xiaoyan");
            player.playText(text.getText().toString(), null, new MscPlayerListener(this));
        }
    }
}
