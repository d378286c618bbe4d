package com.qd.smreader.zone;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.qd.smreader.zone.style.view.StyleViewPager;

/**
 * 书城标签页的ViewPager控制：设置适配器与翻页监听，并把界面的生命周期传给已创建的各页。
 */
final class BookStorePagerHelper {
    private StyleViewPager viewPager;
    private BookStorePagerAdapter adapter;

    void attach(Context context, StyleViewPager viewPager) {
        this.viewPager = viewPager;
    }

    void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter instanceof BookStorePagerAdapter ? (BookStorePagerAdapter) adapter : null;
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }
    }

    void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(listener);
        }
    }

    void setCurrentItem(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 页面重绘（换肤后）
     */
    void resume() {
        if (adapter != null) {
            for (int i = 0; i < adapter.pages.size(); i++) {
                adapter.pages.valueAt(i).getStyleLayout().notifyDataChanged();
            }
        }
    }

    /**
     * 界面回到前台：各页的样式分块重新开始
     */
    void stop() {
        if (adapter != null) {
            for (int i = 0; i < adapter.pages.size(); i++) {
                adapter.pages.valueAt(i).getStyleLayout().pauseStyleViews();
            }
        }
    }

    /**
     * 界面转入后台：各页的样式分块暂停
     */
    void start() {
        if (adapter != null) {
            for (int i = 0; i < adapter.pages.size(); i++) {
                adapter.pages.valueAt(i).getStyleLayout().resumeStyleViews();
            }
        }
    }

    /**
     * 重新进入书城时回到第一页
     */
    void pause() {
        setCurrentItem(0);
    }

    /**
     * 账户或配置变化后重新加载各页
     */
    void destroy() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    Parcelable saveState() {
        Bundle state = new Bundle();
        state.putInt("current_item", viewPager != null ? viewPager.getCurrentItem() : 0);
        return state;
    }

    void restoreState(Parcelable state) {
        if (state instanceof Bundle) {
            setCurrentItem(((Bundle) state).getInt("current_item", 0));
        }
    }
}
