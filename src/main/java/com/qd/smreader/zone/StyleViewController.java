/*
 * Owns one style layout for a host activity, together with its form manager and data handler.
 * getStyleView creates and wires them on the first call and afterwards only updates the minimum
 * height. loadData must come after that, since it does nothing without a layout. release tears
 * everything down and clears loaded, after which getStyleView builds a fresh set. The click and
 * load listeners are created once with the controller and reused across rebuilds; the click
 * listener reads styleBuilder and activity from here.
 */
package com.qd.smreader.zone;

import android.app.Activity;
import android.view.View;

import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.StyleClickListener;
import com.qd.smreader.zone.style.view.StyleLayout;
import com.qd.smreader.zone.style.view.StyleLayoutCallback;

/**
 * 样式布局管理器
 * 
 */
public final class StyleViewController
{
    private StyleLayout styleLayout;// 负责进行样式布局处理
    Activity activity;// 所在activity
    /**
     * Set only by loadData on a live layout and cleared by release.
     */
    private boolean loaded = false;// 是否已请求加载数据

    // 样式布局数据加载拉取监听类
    private StyleLayoutCallback pageCallback = new NoopStyleCallback(this);
    StyleFormManager styleBuilder;// 样式布局管理类
    private NdDataHandler dataPuller;// 数据处理类
    // 样式布局单击监听
    private StyleClickListener clickListener = new PageStyleClickListener(this);

    /**
     * 构造方法
     * 
     * @param activity 所在activity
     */
    public StyleViewController(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * 获取样式布局
     * 
     * @param minHeight 分块最小高度
     * @return View 样式布局对应的View
     */
    public final View getStyleView(int minHeight)
    {
        // Wiring happens only once per layout; later calls reuse the layout and only apply the new
        // height.
        if (styleLayout == null)
        {
            if (styleLayout == null)
            {
                styleLayout = new StyleLayout(activity);
            }

            if (styleLayout != null)
            {
                // 初始化样式布局管理器
                styleBuilder = new StyleFormManager();

                // StyleLayout的数据拉取类
                dataPuller = new NdDataHandler();

                styleLayout.setViewPageDampingSupport(false);
                styleLayout.setLoadListener(pageCallback);
                styleLayout.setStyleViewBuilder(styleBuilder);
                styleLayout.setDataPullover(dataPuller);
                styleLayout.setFristStyleViewTopPandding(DisplayUtil.dipToPx(0.0F));
                styleLayout.setOnStyleClickListener(clickListener);
                SkinManager.getInstance().applySkin(styleLayout);
            }
        }

        // Applied on every call, so the most recent minHeight wins.
        styleLayout.setMinimumHeight(minHeight);

        return styleLayout;
    }

    /**
     * 暂停样式布局中子分块
     */
    public final void refresh()
    {
        if (styleLayout != null)
        {
            styleLayout.pauseStyleViews();
        }
    }

    /**
     * 恢复样式布局中子分块
     */
    public final void resume()
    {
        if (styleLayout != null)
        {
            styleLayout.resumeStyleViews();
        }
    }

    /**
     * 释放资源
     */
    public final void release()
    {
        if (styleLayout != null)
        {
            styleLayout.destroyStyleViews();
            // Nulling each part lets the next getStyleView build a new layout, and the click
            // listener stops acting once styleBuilder is null.
            styleLayout = null;
        }

        if (styleBuilder != null)
        {
            styleBuilder.recycleAllFormViews();
            styleBuilder = null;
        }

        if (dataPuller != null)
        {
            dataPuller.detach();
            dataPuller = null;
        }

        loaded = false;
    }

    /**
     * 加载数据
     * 
     * @param url 待加载的URL地址
     */
    public final void loadData(String url)
    {
        if (styleLayout != null)
        {
            styleLayout.loadUrl(url);
            // loaded stays false if this is called before getStyleView or after release.
            loaded = true;
        }
    }

    /**
     * 判断是否已请求加载数据
     * 
     * @return boolean 执行结果
     */
    public final boolean isLoaded()
    {
        return loaded;
    }
}
