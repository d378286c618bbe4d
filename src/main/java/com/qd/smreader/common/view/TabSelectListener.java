package com.qd.smreader.common.view;

/**
 * 如果需要捕获Tab按钮被重复点击, 以执行某种操作, 请实现此接口
 * 
 */
public interface TabSelectListener {
  /**
   * 响应点击事件
   * 
   * @param tabGroup 触发事件的 {@code TabGroup}
   * @param index 当前选中的Tab位置
   */
  void onTabSelected(TabGroup tabGroup, int index);
}
