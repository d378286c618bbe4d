/*
 * An activity that connects buttons to the speech features: dialog recognition (free or
 * grammar-driven), recognition of a PCM file, text-to-speech playback, keyword upload, text
 * search, login, logout, user query and the voiceprint start/continue/stop buttons. onCreate
 * builds the dialogs, toast, adapter, user and speechManager that onClick and the separate
 * listener classes use later, and onDestroy destroys the dialogs. The listener classes keep a
 * reference back to this activity and write into its speech_text field, result list, toast and
 * verifyId. engineType, engineParam and engineOptions are shared between click branches and hold
 * whatever the last branch set.
 */
package com.iflytek.cloud.msclibsrc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.cloud.Setting;
import com.iflytek.cloud.a.a.j;
import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechSearcher;
import com.iflytek.cloud.speech.SpeechUser;
import com.iflytek.cloud.speech.SynthesizerPlayer;
import com.iflytek.cloud.speech.SynthesizerPlayerListener;
import com.iflytek.cloud.speech.b_2;
import com.iflytek.cloud.speech.c_2;
import com.iflytek.cloud.speech.l;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.cloud.ui.SynthesizerDialog;
import com.iflytek.cloud.ui.SynthesizerDialogListener;
import com.iflytek.cloud.ui.UploadDialog;
import com.qd.smreader.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * SpeechApiDemo Activity，实现各功能的测试入口
 */
public class SpeechApiDemo extends Activity implements View.OnClickListener {
    /**
     * The string "appid=" plus this value is passed to both dialogs, the synthesizer player,
     * speechManager and the login call, so changing it affects all of them.
     */
    public final String appId = "YOUR_APP_ID";
    private ListView resultList;
    /**
     * Package-visible so that DialogResultListener can clear it and showResults can fill it; it is
     * created in onCreate.
     */
    StripedAdapter resultAdapter;
    /**
     * Used as the engine parameter by the grammar button, with the engine type and options set to
     * null.
     */
    String grammarFile = "\\\\192.168.72.37\\usr_gr/masr_007db_046244-03-21_19-07-51-696.abnf";

    RecognizerDialog recognizerDialog;
    SynthesizerDialog synthesizerDialog;
    private UploadDialog uploadDialog;

    /**
     * Created in onCreate through c_2.a with the appid string; used by the user-query and
     * voiceprint buttons.
     */
    private c_2 speechManager;

    private String engineParam = null;
    private String engineOptions = null;
    private SpeechUser speechUser = null;

    /**
     * Empty until VerifyCallback's end callback receives a non-null result without an error.
     */
    String verifyId = "";

    /**
     * Starts as "sms"; the grammar button sets it to null and the recognize button sets it back to
     * "sms".
     */
    private String engineType = "sms";
    /**
     * A single toast is reused by this activity and its listeners. It is created in onCreate, so
     * no callback may show it before then.
     */
    Toast toast;

    /**
     * 声纹监听器，实现声纹操作各种回调。
     */
    b_2 verifyListener = new VerifyCallback(this);

    /**
     * SpeechListener，实现通用监听器。
     */
    SpeechListener speechListener = new SpeechDataListener(this);

    //播放配置监听器（播放语音合成音频控制）
    private SynthesizerPlayerListener playerListener = new DemoPlayerListener(this);

    //合成对话框监听器
    private SynthesizerDialogListener synthesizerListener = new DemoSynthesizerListener(this);
    //识别配置监听器(语音识别动态结果获取)
    private RecognizerDialogListener recognizerListener = new DialogResultListener(this);

    //以逗号连接字符串数组
    private String joinStrings(String[] strs) {
        // The comma is skipped while the result is still empty, so leading empty entries add no
        // separators. {"", "a", "b"} gives "a,b", but {"a", "", "b"} gives "a,,b", and an empty
        // array gives "".
        String result = "";
        for (int i = 0; i < strs.length; i++) {
            if (i != 0 && !TextUtils.isEmpty(result)) {
                result += ",";
            }
            result += strs[i];
        }
        return result;
    }

    void showResults(RecognizerResult results) {
        // For each semantic map, its values are joined with newlines, the final newline is
        // dropped, and the builder itself is added as one list row. Keys are discarded, and value
        // order follows HashMap iteration, which is unspecified: {k1→"x", k2→"y"} becomes "x\ny"
        // or "y\nx".
        for (int i = 0; i < results.semanteme.size(); ++i) {
            HashMap<String, String> semantemes = results.semanteme.get(i);
            StringBuilder semantemeBuilder = new StringBuilder();
            Iterator<Map.Entry<String, String>> iter = semantemes.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> semanteme = iter.next();
                semantemeBuilder.append(semanteme.getValue());
                semantemeBuilder.append('\n');
            }
            semantemeBuilder.deleteCharAt(semantemeBuilder.length() - 1);
            resultAdapter.add(semantemeBuilder);
        }
    }

    //分块读取测试音频文件并提交识别
    public void recognizeTestPcm() {
        // The whole file is read into memory as a queue of chunks before anything is submitted.
        ConcurrentLinkedQueue<byte[]> data = new ConcurrentLinkedQueue<byte[]>();
        FileInputStream fis = null;
        long length = 0;
        try {
            fis = new FileInputStream("/sdcard/test.pcm");
            int one = 0;
            // The loop runs until read returns -1 at end of file. A zero-length file queues
            // nothing but still reaches the submit step with an empty queue.
            do {
                // A fresh array is needed for each read because each array is queued by reference.
                // A 10000-byte file gives reads of 4800, 4800 and 400 bytes: three queued arrays
                // and a length of 10000. The last array keeps zeros after its 400 bytes.
                byte[] onedata = new byte[4800];
                one = fis.read(onedata, 0, 4800);
                if (one > 0) {
                    length += one;
                    data.add(onedata);
                }
            } while (one > 0);
            fis.close();
            j.a("test.pcm size = " + length);
        } catch (Exception ex) {
            // If opening or reading fails, the stream is closed if it was opened, the exception is
            // shown on the toast, and the method returns without submitting anything.
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            j.a("test.pcm read failed: " + ex);
            toast.setText("test.pcm read failed: " + ex.getMessage());
            toast.show();
            return;
        }
        // Reached only after a complete read. The chunk queue is passed to the a method of l.b()
        // together with the string "poi".
        l recognizer = l.b();
        j.a("Buffer size = " + data.size());
        recognizer.a(null, data, "poi", null, null);
    }

    public void setInputText(String text) {
        ((EditText) findViewById(R.id.speech_text)).setText(text);
    }

    public String getInputText() {
        return ((EditText) findViewById(R.id.speech_text)).getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Never reassigned, so it serves only as the null fallback in the synthesize branch.
        String text = null;
        switch (v.getId()) {
            case R.id.speech_upload_keys: {
                UploadCMDListener uploadListener = new UploadCMDListener(this);
                // The keyword array from resources is joined with commas and encoded as UTF-8.
                // Java always provides the UTF-8 charset, so the catch below does not run in
                // practice.
                String keys = joinStrings(this.getResources().getStringArray(R.array.speech_keys));
                try {
                    uploadDialog.setListener(uploadListener);
                    uploadDialog.setContent("keys", keys.getBytes("utf-8"), "sub=asr,dtt=keylist");
                    uploadDialog.show();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.speech_synthesize: {
                CharSequence input = ((EditText) findViewById(R.id.speech_text)).getText();
                // Stores "dog=1" in the shared field; a later grammar press resets it to null.
                engineOptions = "dog=1";
                // A new player is created on every press, and its playback callbacks go to
                // playerListener.
                SynthesizerPlayer player = SynthesizerPlayer.createSynthesizerPlayer(this, "appid=" + appId);
                player.setVoiceName("xiaoyan");
                player.setSpeed(50);
                player.playText(input != null ? input.toString() : text, engineOptions, playerListener);
                break;
            }
            case R.id.speech_grammar: {
                //按语法文件识别
                ((EditText) findViewById(R.id.speech_text)).setText(null);
                // Grammar mode clears the engine type and options and uses the grammar path as the
                // engine parameter. All three are stored in the shared fields before setEngine
                // reads them.
                engineType = null;
                j.a("GID=" + grammarFile);
                engineParam = grammarFile;
                engineOptions = null;
                ((EditText) findViewById(R.id.speech_text)).setText(null);
                recognizerDialog.setEngine(engineType, engineOptions, engineParam);
                recognizerDialog.show();
                break;
            }
            case R.id.speech_recognize: {
                ((EditText) findViewById(R.id.speech_text)).setText(null);
                engineType = "sms";
                engineParam = null;
                // Free recognition passes its options as a literal, so any engineOptions value
                // left by other branches has no effect here.
                recognizerDialog.setEngine(engineType, "eos=2000,aap=/sdcard/asr.pcm", engineParam);
                recognizerDialog.show();
                break;
            }
            case R.id.speech_pcm: {
                //读取文件测试fsr
                recognizeTestPcm();
                break;
            }
            //语音搜索，结果由监听器返回
            case 2131034118: {
                // Search output reaches the text field through speechListener, which appends the
                // returned bytes decoded as UTF-8.
                new SpeechSearcher().searchText(this, speechListener, null, getInputText());
                break;
            }
            //登录
            case 2131034119: {
                RegisterListener registerListener = new RegisterListener(this);
                speechUser.login(this, null, null, "appid=" + appId, registerListener);
                break;
            }
            //注销
            case 2131034120: {
                // Logout is attempted only when the login state is not Unlogin, and the value it
                // returns is shown in the text field.
                if (speechUser.getLoginState() == SpeechUser.Login_State.Unlogin) {
                    setInputText("未登陆!");
                } else {
                    String logoutMessage = "注销=" + speechUser.logout();
                    setInputText(logoutMessage);
                }
                break;
            }

            //查询用户
            case 2131034121: {
                QueryUserListener queryUserListener = new QueryUserListener(this);
                this.setInputText("");
                speechManager.a(this, queryUserListener, "0");
                break;
            }
            //声纹开始
            case 2131034122: {
                this.setInputText("");
                // The outcome of this start request arrives in verifyListener, which saves the id
                // that the continue button sends.
                speechManager.a(null, "ptid=0,pwdt=0", verifyListener);
                break;
            }
            //声纹继续
            case 2131034123: {
                this.setInputText("");
                // Sends "" if no successful start has reached VerifyCallback yet.
                speechManager.b(verifyId, null, verifyListener);
                break;
            }
            //声纹停止
            case 2131034124: {
                speechManager.e();
                break;
            }
            //Msc方法集合
            case 2131034125: {
                Intent intent = new Intent(this, MscDemo.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout must be set first, because every findViewById below looks up views in it.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.speech_api_demo);

        findViewById(R.id.speech_recognize).setOnClickListener(this);
        findViewById(R.id.speech_synthesize).setOnClickListener(this);
        findViewById(R.id.speech_pcm).setOnClickListener(this);
        findViewById(2131034118).setOnClickListener(this);
        this.findViewById(R.id.speech_grammar).setOnClickListener(this);
        findViewById(R.id.speech_upload_keys).setOnClickListener(this);
        findViewById(2131034119).setOnClickListener(this);
        findViewById(2131034121).setOnClickListener(this);
        findViewById(2131034122).setOnClickListener(this);
        findViewById(2131034123).setOnClickListener(this);
        //注销用户
        findViewById(2131034120).setOnClickListener(this);

        //停止
        findViewById(2131034124).setOnClickListener(this);
        findViewById(2131034125).setOnClickListener(this);

        resultList = (ListView) this.findViewById(2131034126);
        // The adapter exists before any dialog listener or the row click listener can touch it.
        resultAdapter = new StripedAdapter(this);
        resultList.setAdapter(resultAdapter);

        resultList.setOnItemClickListener(new ResultItemClickListener(this));
        //使用LOG开关，可在排错阶段观察日志信息
        Setting.showLogcat(true);
        Setting.saveLogFile(Setting.LOG_LEVEL.all, "/sdcard/msc/msc.log");
        Setting.checkNetwork(true);

        // The dialogs are created before their listeners are attached; DialogResultListener reads
        // recognizerDialog back in onEnd.
        recognizerDialog = new RecognizerDialog(this, "appid=" + appId);
        synthesizerDialog = new SynthesizerDialog(this, "appid=" + appId);
        uploadDialog = new UploadDialog(this);

        recognizerDialog.setListener(recognizerListener);
        synthesizerDialog.setListener(synthesizerListener);
        recognizerDialog.showErrorView(true, true);

        // The toast starts with empty text; every user sets its own text before calling show.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        speechUser = SpeechUser.getUser();
        speechManager = c_2.a(this, "appid=" + appId);
    }

    @Override
    protected void onDestroy() {
        // Each dialog created in onCreate is destroyed here, before the activity's own teardown.
        recognizerDialog.Destory();
        synthesizerDialog.Destory();
        uploadDialog.Destory();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
