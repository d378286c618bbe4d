package com.qd.smreader.common.view;

/**
 * 倒计时完成时的监听器
 */
public interface FinishCallback {

    /** 当倒计时完成时触发 */
    public void onFinished();

}
