package com.qd.smreader.common.view;

/**
 * <p style="color:pink">监听内容更新事件</p>
 * 
 */
public interface SmartTextListener {

  /**
   * 当内容更新时, 会执行此回调
   * 
   * @param view 内容更新的视图
   */
  void onSmartTextUpdated(SmartTextView view);
}
