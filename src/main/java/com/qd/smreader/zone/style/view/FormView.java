/*
 * Binds one data object, normally a FormEntity, to a content view and decides between a full
 * reload and a light refresh. setData compares the new value with the held one: a full reload
 * calls onLoadData and then onRefreshData, while a light refresh calls only onRefreshData.
 * appendEntity, set, shoveEntity and removeItems edit the held entity's dataItemList in place.
 * They also record dataOperation, insertPosition and removeCount, which subclasses read on the
 * next refresh before refresh resets the first two. onShow, onHide and onRefresh are passed down
 * to nested FormViews, and setColorFilter reapplies skin filters to the recorded holders.
 */
package com.qd.smreader.zone.style.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.netprotocol.NdDataConst.HeroAreaType;
import com.qd.netprotocol.NdDataConst.MockType;
import com.qd.smreader.common.view.PagerLayout;
import com.qd.smreader.multipletheme.colorUi.util.ThemeApplier;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.viewconfig.ColorFilterTarget;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;

/**
 * 数据与View的关联, 需要写代码实现事件响应
 */
public abstract class FormView extends SuperStyleView implements ColorFilterTarget
{
	/**
	 * The list methods below edit this object only when it is a FormEntity.
	 */
	private Object							data;
	private Bundle							extras;
	private boolean							refreshing;
	private View							contentView;
	/**
	 * Set by the list methods and read during onRefreshData, for example by getAppendCount.
	 * refresh and the light path of setData reset it to NONE.
	 */
	protected ListChangeType				dataOperation	= ListChangeType.NONE;
	protected ScrollEdge					insertPosition	= ScrollEdge.END;
	private boolean							nightMode		= SettingManager.getInstance().isNightModeEnabled();
	/**
	 * Theme index and night flag captured in onLoadData. onRefreshData compares against them so
	 * the theme is reapplied only when it changed.
	 */
	private int								themeColor		= 0;

	/**
	 * Views and indexes that setColorFilter refilters. Cleared on each full reload.
	 */
	private ArrayList<ViewIndexPair>			holderRecords	= new ArrayList<>();
	StyleView								styleView;
	public StyleLayoutMoreCallback						moreLayoutListener;
	public StyleViewCallback						moreViewListener;
	protected boolean						dataChanged;
	private boolean							lastNightMode	= false;
	/**
	 * 标识tab的索引
	 */
	protected int							tabIndex;
	
	protected int							curTabIndex;

	/**
	 * 用于标识删除掉的数据条数
	 */
	protected int							removeCount;

	public FormView(final Context context)
	{
		this(context, null);
	}

	public FormView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Returns null when the view was inflated with a context that is not an Activity.
	 */
	public final Activity getHostActivity()
	{
		final Context context = getContext();
		if (context != null && context instanceof Activity)
		{
			return (Activity) context;
		}
		return null;
	}
	
	/**
	 * 设置tab下标
	 * @param index
	 */
	public void setTabIndex(int index) {
		tabIndex = index;
	}
	
	/**
	 * 设置当前显示的tab下标
	 * @param index
	 */
	public void setCurTabIndex(int index) {
		curTabIndex = index;
	}

	/**
	 * 数据初始化或刷新
	 * @param e
	 * @param extras
	 */
	public final <E> void setData(final E e, final Bundle extras)
	{
		// True when both values are null, are the same reference, or are equal by equals. For
		// example, passing back the same entity gives true.
		dataChanged = (e == null && data == null) || data == e || (data != null && e != null && data.equals(e));
		// 数据相同且已有子View时只刷新显示, 否则重新载入
		if (!dataChanged || isStyleViewReady() || (getChildCount() <= 0) || getHeight() <= 0)
		{
			data = e;
			this.extras = extras;
			// Holders are cleared so that only views rebuilt by this load are refiltered later.
			clearHolders();
			refresh();
		}
		else
		{
			// Light path: the held data and extras are kept and only the display is refreshed with
			// the new value.
			onRefreshData(e, extras);
			requestLayout();
			dataOperation = ListChangeType.NONE;
			insertPosition = ScrollEdge.END;
		}
	}

	/**
	 * 数据刷新
	 */
	public final void refresh()
	{
		// Does nothing while no data is held.
		if (data != null)
		{
			if (holderRecords == null)
			{
				holderRecords = new ArrayList<>();
			}
			// The flag is cleared just before the check, so every call runs onLoadData followed by
			// onRefreshData.
			refreshing = false;
			if (!refreshing)
			{
				onLoadData(data, extras);
				refreshing = true;
			}
			onRefreshData(data, extras);
			dataOperation = ListChangeType.NONE;
			insertPosition = ScrollEdge.END;
		}
	}

	/**
	 * 设置内容视图容器的布局参数.
	 * 
	 * @param layoutParams
	 */
	protected final void setContentLayoutParams(final FrameLayout.LayoutParams layoutParams)
	{
		if (contentView != null && layoutParams != null)
		{
			contentView.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * 数据首次载入用.
	 * 
	 * @param e
	 * @param extras
	 */
	protected <E> void onLoadData(final E e, final Bundle extras)
	{
		// Base load sets the theme and night baselines that onRefreshData compares against.
		themeColor = ThemeApplier.getThemeIndex();
		lastNightMode = SettingManager.getInstance().isNightTheme();
	};

	/**
	 * 数据刷新用
	 * 
	 * @param e
	 * @param extras
	 */
	public <E> void onRefreshData(final E e, final Bundle extras)
	{
		// Has no effect until setContentView has supplied a view.
		if (contentView != null)
		{
			final int newThemeColor = ThemeApplier.getThemeIndex();
			// For example, a stored index of 0 and a current index of 2 reapplies the theme once
			// and stores 2, so later refreshes skip it.
			if (themeColor != newThemeColor)
			{
				themeColor = newThemeColor;
				ThemeApplier.applyTheme(contentView, getContext().getTheme());
			}

			if (lastNightMode != SettingManager.getInstance().isNightTheme())
			{
				lastNightMode = SettingManager.getInstance().isNightTheme();
				ThemeApplier.applyNightMode(contentView);
			}
		}
	}

	/**
	 * 设置内容视图.
	 * 
	 * @param view
	 * @param layoutParams
	 */
	protected final void setContentView(final View view, final FrameLayout.LayoutParams layoutParams)
	{
		// Existing children are always removed. The new view is attached only if it has no parent
		// and params are given.
		contentView = view;
		removeAllViews();
		if (view != null && view.getParent() == null && layoutParams != null)
		{
			// A plain FrameLayout is flattened into this view, but a PagerLayout or any
			// non-FrameLayout is added whole.
			if (!(view instanceof FrameLayout) || (view instanceof PagerLayout))
			{
				addView(view, layoutParams);
			}
			else
			{
				// FrameLayout内容的子View直接移到本View中
				final FrameLayout content = (FrameLayout) view;
				final FrameLayout cardContent = this;
				if (cardContent != null && content != null)
				{
					final int childCount = content.getChildCount();
					if (childCount > 0)
					{
						// The child count is read once and index 0 is taken each time, because
						// each removal shifts the remaining children down.
						for (int i = 0; i < childCount; i++)
						{
							final View child = content.getChildAt(0);
							if (child != null)
							{
								final ViewGroup.LayoutParams childParams = child.getLayoutParams();
								content.removeView(child);
								// Each child keeps its own layout params rather than the ones
								// passed in.
								cardContent.addView(child, childParams);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 附加数据
	 * 
	 * @param newEntity
	 * @param pos
	 */
	public final void appendEntity(final FormEntity newEntity, final ScrollEdge pos)
	{
		appendEntity(newEntity, pos, false);
	}

	/**
	 * 附加数据
	 * 
	 * @param newEntity
	 * @param pos
	 * @param keepFields
	 *            为true时把新实体的字段拷贝到现有实体
	 */
	public final void appendEntity(final FormEntity newEntity, final ScrollEdge pos, final boolean keepFields)
	{
		// The operation and position are recorded before the checks, so they change even when
		// nothing is appended.
		dataOperation = ListChangeType.APPEND;
		insertPosition = pos;
		if ((newEntity == null) || (data == null))
			return;
		if (!(newEntity instanceof FormEntity) || !(data instanceof FormEntity))
			return;

		final FormEntity existEntity = (FormEntity) data;

		if (keepFields)
		{
			final FormEntity sourceFormEntity = newEntity;
			// Fields are copied onto the existing entity first; the item lists are still merged
			// below.
			sourceFormEntity.cloneFieldsTo(existEntity, false);
		}

		if (existEntity.dataItemList == null)
			existEntity.dataItemList = new ArrayList<>();

		if (newEntity.dataItemList != null && !newEntity.dataItemList.isEmpty())
		{
			// For example, existing [c,d] and new [a,b] give [a,b,c,d] for FRIST and [c,d,a,b] for
			// any other edge.
			if (pos == ScrollEdge.FRIST)
				existEntity.dataItemList.addAll(0, newEntity.dataItemList);
			else
				existEntity.dataItemList.addAll(newEntity.dataItemList);
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param newEntity
	 */
	public void set(final FormEntity newEntity)
	{
		// A null new entity empties the held list. With no held data nothing changes.
		dataOperation = ListChangeType.SET;
		if ((newEntity == null) || (data == null))
		{
			if (newEntity == null && data != null)
			{
				final FormEntity existEntity = (FormEntity) data;
				if (existEntity.dataItemList != null)
					existEntity.dataItemList.clear();
			}
			return;
		}

		if (!(newEntity instanceof FormEntity) || !(data instanceof FormEntity))
			return;

		final FormEntity existEntity = (FormEntity) data;

		// The held entity keeps its identity; only its list contents are replaced.
		if (existEntity.dataItemList == null)
			existEntity.dataItemList = new ArrayList<>();
		else
			existEntity.dataItemList.clear();

		if (newEntity.dataItemList != null && !newEntity.dataItemList.isEmpty())
		{
			existEntity.dataItemList.addAll(newEntity.dataItemList);
		}

		/**
		 * 关键字类型时, 同步标题右侧按钮的动作和文字。
		 */
		if (StyleHelper.hasMockTypeItem(existEntity, MockType.KEY_WORD)
				|| StyleHelper.hasMockTypeItem(newEntity, MockType.KEY_WORD))
		{
			// Only when either side holds a keyword item are the tab button's action and caption
			// taken from the new entity.
			existEntity.tabButtonAction = newEntity.tabButtonAction;
			existEntity.tabButtonCaption = newEntity.tabButtonCaption;
		}
	}

	/**
	 * 替换数据
	 * 
	 * @param newEntity
	 */
	public final void shoveEntity(final FormEntity newEntity)
	{
		// Drops as many head items as the new batch holds, then appends the batch. For example,
		// [a,b,c,d] with [e,f] becomes [c,d,e,f]. An empty batch changes nothing.
		dataOperation = ListChangeType.SHOVE;
		if ((newEntity == null) || (data == null))
		{
			if (newEntity == null && data != null)
			{
				final FormEntity existEntity = (FormEntity) data;
				if (existEntity.dataItemList != null)
					existEntity.dataItemList.clear();
			}
			return;
		}

		if (!(newEntity instanceof FormEntity) || !(data instanceof FormEntity))
			return;

		if (newEntity.dataItemList == null || newEntity.dataItemList.isEmpty())
			return;

		final FormEntity existEntity = (FormEntity) data;

		if (existEntity.dataItemList == null)
			existEntity.dataItemList = new ArrayList<>();
		else
		{
			final int count = newEntity.dataItemList.size();
			// Stops early when the held list runs out, so a batch larger than the list simply
			// replaces it.
			for (int i = 0; (i < count && !existEntity.dataItemList.isEmpty()); i++)
			{
				existEntity.dataItemList.remove(0);
			}
		}
		existEntity.dataItemList.addAll(newEntity.dataItemList);
	}

	/**
	 * 删除头部数据
	 * 
	 * @param count
	 *            删除的数量
	 */
	public final void removeItems(final int count)
	{
		// The count is stored even when nothing is removed, so removeExtraViews can later drop the
		// same number of leading child views.
		dataOperation = ListChangeType.REMOVE;
		this.removeCount = count;
		if ((data == null) || (count <= 0))
			return;
		if (!(data instanceof FormEntity))
			return;

		final FormEntity existEntity = (FormEntity) data;

		if (existEntity.dataItemList == null)
			existEntity.dataItemList = new ArrayList<>();
		else
		{
			// For example, a count of 3 on a two-item list leaves it empty without error.
			for (int i = 0; (i < count && !existEntity.dataItemList.isEmpty()); i++)
			{
				existEntity.dataItemList.remove(0);
			}
		}
	}

	public final Object getData()
	{
		return data;
	}

	/**
	 * 去除多余的view
	 * 
	 * @param parent
	 */
	public final void removeExtraViews(final ViewGroup parent)
	{
		final int removeCount = this.removeCount;
		if (parent == null || removeCount <= 0)
			return;

		// For example, removeCount 3 with 2 children removes both.
		final int count = Math.min(parent.getChildCount(), removeCount);
		if (count <= 0)
			return;

		for (int i = 0; i < count; i++)
		{
			parent.removeViewAt(0);
		}
	}

	/**
	 * 设置View的Visibility
	 * 
	 * @param parent
	 * @param index
	 * @param driver
	 * @param visibility
	 */
	public void setChildViewDriver(final ViewGroup parent, final int index, final int driver,
			final int visibility)
	{
		// driver is a view id looked up inside the child at index. Non-positive ids and indexes
		// with no child are ignored.
		if (parent == null || driver <= 0)
			return;

		final View child = parent.getChildAt(index);
		if (child == null)
			return;

		final View driverView = child.findViewById(driver);
		driverView.setVisibility(visibility);
	}

	/**
	 * 删除第二个view
	 * 
	 * @param parent
	 */
	public static void removeSecondChild(final ViewGroup parent)
	{
		if (parent == null)
			return;

		final int childCount = parent.getChildCount();

		// Requires at least two children; index 1 is removed.
		if (childCount <= 0 || childCount <= 1)
			return;

		parent.removeViewAt(1);
	}

	public static void noOp()
	{

	}

	/**
	 * 是否是追加数据
	 * 
	 * @param parent
	 * @return
	 */
	public final int getAppendCount(final ViewGroup parent)
	{
		// Gives the current child count only when the last operation was an append, otherwise 0.
		final int count = (parent == null || dataOperation != ListChangeType.APPEND) ? 0 : parent.getChildCount();
		return count;
	}

	public final StyleLayout getStyleLayout()
	{
		return styleView != null ? styleView.getStyleLayout() : null;
	}

	/**
	 * 是否处于刷新状态
	 * 
	 * @return
	 */
	public final boolean isStyleLayoutReady()
	{
		final StyleLayout styleLayout = getStyleLayout();
		// True while the enclosing StyleLayout reports it is loading.
		return styleLayout != null && styleLayout.isLoading();
	}

	/**
	 * 重新加载页面
	 */
	public final void reloadStyleLayout()
	{
		final StyleLayout styleLayout = getStyleLayout();
		if (styleLayout != null)
		{
			// Only hides the loading indicator of the enclosing layout.
			styleLayout.hideLoading();
		}
	}

	public abstract Enum<?> getFormStyle();

	@Override
	public View findViewAt(final int x, final int y)
	{
		// Hit-testing searches the content view's tree, not this view's own children.
		return findChildAt(contentView, x, y);
	}

	@Override
	public void setColorFilter(final ColorFilter filter)
	{
		// The filter argument is not passed on. SkinManager refilters each holder by its view and
		// index.
		if (holderRecords == null || holderRecords.isEmpty())
		{
			return;
		}
		for (int index = 0; index < holderRecords.size(); index++)
		{
			ViewIndexPair holder = null;
			// If the list shrinks during the loop, get throws; the entry is logged and skipped.
			try
			{
				holder = holderRecords.get(index);
			}
			catch (Exception e)
			{
				Logger.log("**** holder count changed ****");
			}

			if (holder != null)
			{
				SkinManager.getInstance().applyHolderFilter(holder.view, holder.index, false);
			}
		}
	}

	public final void removeHolder(final View view, final int index)
	{
		if (holderRecords == null)
		{
			return;
		}
		// Matching depends on ViewIndexPair's equals, since a fresh pair with the same view and
		// index is passed.
		holderRecords.remove(new ViewIndexPair(view, index));
	}

	/**
	 * StyleView和StyleLayout以外的中间层事件注册
	 */
	@Override
	public void setOnStyleClickListener(final StyleClickListener listener)
	{
		this.onStyleClickListener = listener;
	}

	@Override
	public final View bindClick(final View actionView, final FormStyle style, final FormEntity.StyleForm data)
	{
		return bindClickListener(actionView, style, data, null);
	}

	protected final View bindClickListener(final View actionView, final FormStyle style,
			final FormEntity.StyleForm data, final View.OnClickListener proxyClick)
	{
		if (actionView != null)
		{
			// proxyClick is handed to FormClickListener together with this form, the style and the
			// item.
			actionView.setOnClickListener(new FormClickListener(this, actionView, style, data, proxyClick));
		}
		return actionView;
	}

	public final void triggerClick(final View actionView, final FormStyle style, final FormEntity.StyleForm data)
	{
		// Runs the click logic on the view immediately, with an extra true argument, instead of
		// waiting for a tap.
		new FormClickListener(this, actionView, style, data, null, true).onClick(actionView);
	}

	public final boolean isStyleViewReady()
	{
		// setData treats a ready style view as a reason for a full reload.
		return styleView != null && styleView.isFirstStyle();
	}

	public final boolean isMockType(final MockType type)
	{
		final MockType mockType = StyleHelper.getMockType(data);
		return mockType == type;
	}

	public void setTextColor(int color) {
	}

	public final boolean isHeroAreaType(final HeroAreaType type)
	{
		final HeroAreaType mockType = StyleHelper.getHeroAreaType(data);
		return mockType == type;
	}

	@Override
	protected final boolean isLastIndex(final int index, final int size)
	{
		// For example, size 5 makes index 4 the last.
		return index == (size - 1);
	}

	public final StyleView getStyleView()
	{
		return styleView;
	}

	public void setStyleView(StyleView styleView)
	{
		this.styleView = styleView;
	}

	public void setOnStyleLayoutMoreListener(StyleLayoutMoreCallback moreLayoutListener)
	{
		this.moreLayoutListener = moreLayoutListener;
	}

	public void setOnStyleViewMoreListener(StyleViewCallback moreViewListener)
	{
		this.moreViewListener = moreViewListener;
	}

	public void clearHolders()
	{
		if (holderRecords != null)
			holderRecords.clear();
	}

	@Override
	public void onShow()
	{
		super.onShow();
		// isRoot stops this view from calling its own onShow again. Each nested FormView then
		// handles its own subtree, so the walk stops descending at it.
		dispatchShow(this, true);
	}

	private void dispatchShow(View v, boolean isRoot)
	{
		if (v != null)
		{
			if (v instanceof FormView && !isRoot)
			{
				(((FormView) v)).onShow();
			}
			else if (v instanceof ViewGroup)
			{
				final int count = ((ViewGroup) v).getChildCount();
				for (int i = 0; i < count; i++)
				{
					dispatchShow(((ViewGroup) v).getChildAt(i), false);
				}
			}
		}
	}

	@Override
	public void onHide()
	{
		super.onHide();
		// Same walk as onShow, calling onHide on the nearest nested FormViews.
		dispatchHide(this, true);
	}

	private void dispatchHide(View v, boolean isRoot)
	{
		if (v != null)
		{
			if (v instanceof FormView && !isRoot)
			{
				(((FormView) v)).onHide();
			}
			else if (v instanceof ViewGroup)
			{
				final int count = ((ViewGroup) v).getChildCount();
				for (int i = 0; i < count; i++)
				{
					dispatchHide(((ViewGroup) v).getChildAt(i), false);
				}
			}
		}
	}

	@Override
	public void onRefresh()
	{
		super.onRefresh();
		// Same walk, calling onRefresh on nested FormViews.
		dispatchDestroy(this, true);
	}

	private void dispatchDestroy(View v, boolean isRoot)
	{
		if (v != null)
		{
			if (v instanceof FormView && !isRoot)
			{
				(((FormView) v)).onRefresh();
			}
			else if (v instanceof ViewGroup)
			{
				final int count = ((ViewGroup) v).getChildCount();
				for (int i = 0; i < count; i++)
				{
					dispatchDestroy(((ViewGroup) v).getChildAt(i), false);
				}
			}
		}
	}

	/**
	 * 获得额外的intent（包含着界面）上携带的参数
	 * 
	 * @param key
	 * @return
	 */
	public final int getExtraInt(String key)
	{
		// Gives -1 when there are no extras or the key is absent.
		return this.extras != null ? this.extras.getInt(key, -1) : -1;
	}

	@Override
	public String toString()
	{
		return data != null ? data.toString() : super.toString();
	}
}
