/*
 * Lays out the share targets as ViewPager pages, eight per page in two rows of four. setItems must
 * run before the pager asks for its count, because getCount and instantiateItem read the list
 * directly and it starts out null. instantiateItem builds each page from scratch out of nested
 * LinearLayouts. Each filled item gets its shareId as view ID and the owner's click listener.
 * setPrimaryItem records the current page view and position.
 */
package com.qd.smreader.share;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;

import java.util.ArrayList;

/** 分享的所有列表 */
final class ShareItemPagerAdapter extends PagerAdapter {

    /** 每页最多几个 */
    private int                 itemsPerPage = 8;

    /** 页面数量 */
    private float               pageCount    = 1;
    /** 全部分享项 */
    private ArrayList<ShareItem> items;

    final ShareDialogActivity owner;

    ShareItemPagerAdapter(ShareDialogActivity owner) {
		super();
        this.owner = owner;
	}

    /** 设置数据 */
    public final void setItems(ArrayList<ShareItem> items) {
        this.items = items;
        // Ceiling division, so 10 items at 8 per page give 2. pageCount only changes when the
        // result is above 1, so otherwise it keeps its old value. getCount does not read it and
        // recomputes the same formula.
        int page = (int)Math.ceil((double)items.size() / itemsPerPage);
        if (page > 1) {
            pageCount = page;
        }
    }

    private View currentView;
    private int currentPosition;

    /** 记录当前页面 */
    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentView = (View)object;
        currentPosition = position;
        super.setPrimaryItem(container, position, object);
    }

    /** 获取页数 */
    @Override
    public final int getCount() {
        // Throws if setItems has not run, since items is still null. Examples: 0 items give 0
        // pages, 8 give 1 and 9 give 2.
        return (int)Math.ceil((double)items.size() / itemsPerPage);
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return arg0 == arg1;
    }

    /** 移除页面 */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Views at positions at or past the current count are left in the container.
        if (position < getCount()) {
            if (object != null && object instanceof View) {
                container.removeView((View)object);
            }
        }
    }

    /** 获取Item */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ArrayList<ShareItem> shareItems = items;
        LinearLayout res = new LinearLayout(owner.activity);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        res.setBackgroundColor(owner.activity.getResources().getColor(R.color.white));
        res.setLayoutParams(params);
        res.setOrientation(LinearLayout.VERTICAL);

        int padding = DisplayUtil.dipToPx(24.0F);
        res.setPadding(0, padding, 0, 0);

        // 初始化布局
        int perRowCount = itemsPerPage / 2;
        LinearLayout countLayout = null;
        // With 8 per page, perRowCount is 4, so page 1 covers indexes 8 to 15 and new rows start
        // at 8 and 12. Slots past the end of the list still get an empty 50dp item, which keeps
        // the same grid spacing on a short last page.
        for (int i = position * itemsPerPage, len = i + itemsPerPage; i < len; i++) {
            // Row starts are judged on the global index. This works because itemsPerPage is a
            // multiple of perRowCount, so every page begins on a row boundary and countLayout is
            // set on the first pass before anything is added to it.
            if (i % perRowCount == 0) {
                // 新的一行
                countLayout = new LinearLayout(owner.activity);
                countLayout.setOrientation(LinearLayout.HORIZONTAL);
                res.addView(countLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                int xMargin = DisplayUtil.dipToPx(20.0F);
                int top = 0;
                int bottom = DisplayUtil.dipToPx(19.0F);
                countLayout.setPadding(xMargin, top, xMargin, bottom);
            }
            // 一项
            LinearLayout item = new LinearLayout(owner.activity);
            countLayout.addView(item, new LayoutParams(DisplayUtil.dipToPx(50.0F), LayoutParams.WRAP_CONTENT));
            // Indexes past the list leave the item empty, with no icon, label, ID or listener.
            if (i < shareItems.size()) {
                ShareItem shareResource = shareItems.get(i);

                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER_HORIZONTAL);

                // icon
                ImageView icon = new ImageView(owner.activity);
                android.widget.LinearLayout.LayoutParams iconParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
                icon.setBackgroundResource(shareResource.iconRes);
                item.addView(icon, iconParams);

                // 名称
                TextView label = new TextView(owner.activity);
                label.setTextSize(10);
                label.setTextColor(owner.getResources().getColor(R.color.new_common_black));
                label.setText(shareResource.label);
                label.setGravity(Gravity.CENTER_HORIZONTAL);
                android.widget.LinearLayout.LayoutParams labelParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
                labelParams.setMargins(0, DisplayUtil.dipToPx(12.0F), 0, 0);
                item.addView(label, labelParams);

                // The item's view ID becomes the shareId, and the owner's shared listener is
                // attached to each filled item.
                item.setId(shareResource.shareId);
                item.setOnClickListener(owner.clickListener);
            }

            // 填充
            if (i % perRowCount != (perRowCount - 1)) {
                ImageView view = new ImageView(owner.activity);
                View increase = view;
                LayoutParams params2 = new LayoutParams(DisplayUtil.dipToPx(1.0F), LayoutParams.WRAP_CONTENT, 1.0f);
                countLayout.addView(increase, params2);
            }
        }
        // The page is added to the container and returned as its own key, which is what
        // isViewFromObject expects.
        container.addView(res);
        return res;
    }
}
