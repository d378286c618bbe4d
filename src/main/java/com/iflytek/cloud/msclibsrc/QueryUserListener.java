package com.iflytek.cloud.msclibsrc;

/**
 * 查询用户结果写入文本框
 */
class QueryUserListener extends SpeechResultListener {
    QueryUserListener(SpeechApiDemo demo) {
        super(demo, "query over");
    }
}
