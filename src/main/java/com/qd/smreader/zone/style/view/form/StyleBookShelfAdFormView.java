/*
 * Shows a bookshelf advertising area as a carousel of pages built on TimerPagerLayout. onLoadData
 * creates the pager, binds an adapter over the entity's data items and attaches the two listeners
 * made in the constructors. It restores the saved page index from the StyleView and starts a
 * 5-second timer when auto turn is on and there is more than one page. updateData later swaps in
 * new forms and, when the bitmap cache no longer matches, re-binds the adapter and recycles stale
 * bitmaps. onHide and onShow pause and resume the timer, clearHolders and onRefresh destroy it,
 * and setItemBg stretches or pads the current page as the height changes.
 */
package com.qd.smreader.zone.style.view.form;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.view.PagerMode;
import com.qd.smreader.common.view.TimerPagerLayout;
import com.qd.smreader.util.ScreenUtil;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 书架广告区
 */
public class StyleBookShelfAdFormView extends FormView
{
	protected ArrayList<FormEntity.StyleForm> formList = null;
	/**
	 * Forms currently paged; null until the first load and again after onRefresh, so
	 * resumeAutoTurn checks it before taking its size.
	 */
	protected ArrayList<FormEntity.StyleForm> dataItems = null;
	protected BookShelfAdPagerAdapter adapter = null;
	private com.qd.smreader.common.view.PageIndexListener pageIndexListener;
	private com.qd.smreader.common.view.PageChangedListener pageChangedListener;
	/**
	 * Created only in onLoadData when the entity has items; the null checks elsewhere guard calls
	 * made before that.
	 */
	private TimerPagerLayout pagerLayout;
	int defaultHeight = 40;
	/**
	 * Bitmaps keyed by motion URL; onRefresh sets it to null, and updateData re-creates it when it
	 * finds it null.
	 */
	Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	BitmapCallback bgChangedListener;
	int pendingIndex;
	/**
	 * Must be set before onLoadData to affect the first load; later changes only affect
	 * resumeAutoTurn and updateData.
	 */
	protected boolean autoTurn = true;

	public StyleBookShelfAdFormView(Context context)
	{
		super(context);
        // The listeners are built once per view and reused by every pager that onLoadData creates.
        pageIndexListener = new BookShelfAdPageChangedListener(this);
        pageChangedListener = new BookShelfAdSingleTouchListener(this);
	}

	public StyleBookShelfAdFormView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
        pageIndexListener = new BookShelfAdPageChangedListener(this);
        pageChangedListener = new BookShelfAdSingleTouchListener(this);
	}

	@Override
	public final Enum<?> getFormStyle()
	{
		return NdDataConst.FormStyle.BOOKSHELF_AD;
	}

	@Override
	public final <E> void onLoadData(E t, Bundle extras)
	{
		super.onLoadData(t, extras);
		View v = null;
		// A non-FormEntity leaves v null; an entity with no items leaves pagerLayout unchanged, so
		// v becomes that earlier pager or null.
		if (t != null && t instanceof FormEntity)
		{
			FormEntity entity = (FormEntity) t;
			if (entity != null && entity.dataItemList != null && !entity.dataItemList.isEmpty())
			{
				dataItems = entity.dataItemList;
				int cnt = dataItems.size();
		        pagerLayout = new TimerPagerLayout(getContext(), PagerMode.BOOKSHEFAD);
		        // Damping defaults to on when the key is absent; extras must not be null on this
		        // path.
		        pagerLayout.setDampingSupport(extras.getBoolean("view_page_support_damping", true));
				pagerLayout.setOnPagerChangedListener(pageIndexListener);
				pagerLayout.setOnSingleTouchListener(pageChangedListener);
				pagerLayout.setFloatBottomMargin(ScreenUtil.dipToPx(10.0f));
		        adapter = new BookShelfAdPagerAdapter(this, (byte) 0);
		        adapter.setForms(dataItems);
		        pagerLayout.setAdapter(adapter);
		        StyleView styleView = getStyleView();
		        if (styleView != null)
		        {
			        // Restores the page index saved under item_page; 0 is skipped because the
			        // pager already starts there.
			        int initIndex = styleView.getIntState("item_page", 0);
			        if (initIndex != 0)
			        {
			            pagerLayout.setCurrentItem(initIndex);
			        }
		        }
		        // A single page never starts the timer; 5000 ms is the interval between automatic
		        // turns.
		        if (autoTurn && cnt > 1)
		        {
			        pagerLayout.setPeriod(5000L);
			        pagerLayout.resumeTimer();
		        }
			}
			v = pagerLayout;
		}
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// The fixed height replaces MATCH_PARENT: at density 2, 183 dp gives 366 px, plus the top
		// inset.
		param.height = getBaseHeight();
		setContentView(v, param);
	}

	private int getBaseHeight()
	{
		return ScreenUtil.dipToPx(183.0f) + ScreenUtil.getTopInset(getContext());
	}

	@Override
	public final <E> void onRefreshData(E t, Bundle extras)
	{
	    
	}

	public void setAutoTurnNext(boolean autoTurn)
	{
		this.autoTurn = autoTurn;
	}

	@Override
	public final void clearHolders()
	{
		super.clearHolders();
		if (pagerLayout != null)
		{
			pagerLayout.destroyTimer();
		}
	}

	@SuppressWarnings("unchecked")
    public final void updateData(FormEntity entity)
	{
		// Null or empty input leaves the current pages untouched.
		if (entity == null || entity.dataItemList == null || entity.dataItemList.isEmpty())
		{
			return;
		}
		// Only WIN_AD or READ_PROGRESS entities update the carousel; entities of any other style
		// are ignored.
		if (entity.style != NdDataConst.FormStyle.WIN_AD && NdDataConst.FormStyle.READ_PROGRESS != entity.style)
		{
			return;
		}
		if (pagerLayout != null && adapter != null)
		{
			if (bitmapCache == null)
			{
				bitmapCache = new HashMap<String, Bitmap>();
			}
			List<String> cacheKeys = new ArrayList<String>();
			String href;
			for (int i = 0; i < entity.dataItemList.size(); i++)
			{
				// The ads' hrefs key the cache; a history book has its path there.
				href = entity.dataItemList.get(i).getMotionUrl();
				if (bitmapCache.containsKey(href))
				{
					cacheKeys.add(href);
				}
			}
			// With no duplicate URLs, the counts match only when every cached key appears among
			// the new items. For example, cache {a, b} with new URLs a and c gives 1 != 2, so the
			// pager is re-bound.
			if (cacheKeys.size() != bitmapCache.size())
			{
				// After the pause, the timer restarts only below, and only when there is more than
				// one page.
				pauseAutoTurn();
				dataItems = entity.dataItemList;
				int cnt = dataItems.size();
		        adapter.setForms(entity.dataItemList);
		        pagerLayout.setAdapter(adapter);
		        adapter.notifyDataSetChanged();
		        Iterator<Map.Entry<String, Bitmap>> iterator = bitmapCache.entrySet().iterator();
		        while (iterator.hasNext())
		        {
		        	Map.Entry<String, Bitmap> entry = iterator.next();
		        	String key = entry.getKey();
		        	// Only keys absent from the new items are dropped; an entry whose bitmap is
		        	// null or already unusable stays in the map.
		        	if (cacheKeys.indexOf(key) == -1)
		        	{
		        		if (bitmapCache.get(key) != null && !BitmapUtil.isBitmapUnusable(bitmapCache.get(key)))
		        		{
		        			// The bitmap is recycled before its entry is removed, so its memory is
		        			// released here rather than left to the map.
		        			bitmapCache.get(key).recycle();
		        			iterator.remove();
		        		}
		        	}
		        }
		        if (autoTurn && cnt > 1)
		        {
			        resumeAutoTurn();
		        }
			}
			else
			{
				// The same ads: the pages show the new forms (the reading history's books) as they are.
				dataItems = entity.dataItemList;
				adapter.setForms(dataItems);
				adapter.notifyDataSetChanged();
				if (autoTurn && dataItems.size() > 1)
				{
					resumeAutoTurn();
				}
			}
		}
		else
		{
			// Without a pager or adapter, the entity is handed to setData instead.
			this.setData(entity, null);
		}
	}

	/**
	 * 暂停自动翻页
	 */
	public final void pauseAutoTurn()
	{
		if (pagerLayout != null)
		{
			pagerLayout.pauseTimer();
		}
	}

	/**
	 * 恢复自动翻页
	 */
	public final void resumeAutoTurn()
	{
		// Both the pager and the loaded items are required; after onRefresh dataItems is null, so
		// this call does nothing.
		if (pagerLayout != null && dataItems != null)
		{
	        int cnt = dataItems.size();
			if (autoTurn && cnt > 1)
			{
				pagerLayout.resumeTimer();
			}
		}
	}

	@Override
	public final void onHide()
	{
		pauseAutoTurn();
	}

	@Override
	public final void onShow()
	{
		resumeAutoTurn();
	}

	@Override
	public final void onRefresh()
	{
		super.onRefresh();
		if (dataItems != null)
		{
			// This is the same list object the entity supplied, so clearing it empties the
			// entity's list too.
			dataItems.clear();
			dataItems = null;
		}
		if (pagerLayout != null)
		{
			// The timer is destroyed rather than paused, and with dataItems null, resumeAutoTurn
			// will not reach the pager until data is loaded again.
			pagerLayout.destroyTimer();
		}
		if (bitmapCache != null)
		{
			bitmapCache.clear();
			bitmapCache = null;
		}
	}

	/**
	 * 设置背景变化回调
	 */
	public void setOnBgChangedListener(BitmapCallback listener)
	{
		bgChangedListener = listener;
	}

    /**
     * 根据高度调整当前页的缩放或底部间距
     */
	@SuppressLint("NewApi")
    public void setItemBg(int height)
    {
    	// Precondition: pagerLayout and dataItems are set, and the current item is a StyleForm28.
    	final int index = pagerLayout.getCurrentIndex();
    	if (index >= 0 && index < dataItems.size())
    	{
    		if (((FormEntity.StyleForm28) dataItems.get(index)).showtype == 1)
        	{
        		final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pagerLayout.getLayoutParams();
        		int defaultHeight = getBaseHeight();
        		// The scale is height divided by base height: a base of 400 px and a height of 500
        		// gives 100/400 + 1 = 1.25.
        		float sX = (height - defaultHeight) * 1.0f / defaultHeight + 1;
        		pagerLayout.setScaleX(sX);
        		lp.height = height;
        	}
        	else
        	{
        		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pagerLayout.getLayoutParams();
        		int defaultHeight = getBaseHeight();
        		lp.height = height;
        		// Only growth pads the bottom, by a third of the extra height: 90 px taller gives
        		// 30 px; a shorter height keeps the old padding.
        		int padding = height - defaultHeight;
        		if (padding >= 0)
        			pagerLayout.setPadding(0, 0, 0, padding / 3);
        	}
    	}
    }
}
