package com.iflytek.cloud.msclibsrc;

/**
 * 上传关键词结果写入文本框
 */
class UploadCMDListener extends SpeechResultListener {
    UploadCMDListener(SpeechApiDemo demo) {
        super(demo, "upload over");
    }
}
