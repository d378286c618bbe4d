package com.qd.smreader.common.view;

/**
 * 
 * 
 * <p style="color:pink">
 * 点击重新加载按钮时回调。
 * </p>
 * 
 */
public interface ReloadListener {

    /**
     * 通知加载
     */
    void onReload();
}
