package com.iflytek.cloud.msclibsrc;

/**
 * 登录结果写入文本框
 */
class RegisterListener extends SpeechResultListener {
    RegisterListener(SpeechApiDemo demo) {
        super(demo, "login over");
    }
}
