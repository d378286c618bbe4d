package com.qd.smreader.zone;

/**
 * 书籍更新检测回调。
 */
public interface UpdateCallback {
    /**
     * 检测结束的回调。
     */
    void onFinished();
}
