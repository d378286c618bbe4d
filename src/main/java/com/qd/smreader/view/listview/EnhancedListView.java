package com.qd.smreader.view.listview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qd.smreader.view.ViewWrapper;

/**
 * <p>
 * 功能列表视图.
 * </p>
 */
public interface EnhancedListView extends ViewWrapper<ListView> {

    /**
     * 添加头部.
     * 
     * @param headerView 视图
     */
    void addHeader(View headerView);

    /**
     * 移除头部.
     * 
     * @param headerView 视图
     */
    void removeHeader(View headerView);

    /**
     * 添加尾部.
     * 
     * @param footerView 视图
     */
    void addFooter(View footerView);

    /**
     * 设置节点点击函数.
     * 
     * @param itemClickListener 节点点击函数
     */
    void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener);

    /**
     * 设置适配器.
     * 
     * @param adapter 适配器
     */
    void setAdapter(ListAdapter adapter);

    /**
     * 隐藏列表分隔条.
     */
    void hideDivider();

    /**
     * 重置列表分隔条高度.
     */
    void resetDividerHeight();

    /**
     * 清除节点选择.
     */
    void clearSelection();
}
