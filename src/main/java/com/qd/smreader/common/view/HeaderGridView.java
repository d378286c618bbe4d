/*
 * A GridView that accepts header views. Each header is wrapped in a HeaderGridContainer and kept
 * in headerInfos, and setAdapter wraps the caller's adapter in a HeaderListAdapter when headers
 * exist. Headers must be added before setAdapter, or afterwards only while the current adapter is
 * already that wrapper. onMeasure passes the resolved column count on to the wrapper.
 */
package com.qd.smreader.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView，可以添加header
 */
@SuppressLint("NewApi")
public class HeaderGridView
  extends GridView
{
  private ListAdapter adapter;
  private ArrayList<FixedViewInfo> headerInfos = new ArrayList<FixedViewInfo>();
  
  public HeaderGridView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public HeaderGridView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, -1);
  }
  
  public HeaderGridView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    // Clipping is turned off here through super, because the override below ignores every later
    // call.
    super.setClipChildren(false);
  }
  
  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    ListAdapter localListAdapter = getAdapter();
    if (localListAdapter == null)
      return;
    // The column count is known only after measuring, so the wrapper is updated on each measure.
    if ((localListAdapter instanceof HeaderListAdapter))
      ((HeaderListAdapter)localListAdapter).setNumColumns(getNumColumns());
  }
  
  @Override
  public void setClipChildren(boolean paramBoolean){};
  
  public final void addHeaderView(View paramView)
  {
    ListAdapter localListAdapter = getAdapter();
    // An adapter set earlier without headers cannot gain headers, so this throws; for example,
    // setAdapter with no headers followed by addHeaderView.
    if ((localListAdapter != null) && (!(localListAdapter instanceof HeaderListAdapter)))
      throw new IllegalStateException("Cannot add header view to grid -- setAdapter has already been called.");
    FixedViewInfo localFixedViewInfo = new FixedViewInfo();
    FrameLayout localLinearLayout = new HeaderGridContainer(this, getContext());
    localLinearLayout.addView(paramView);
    localFixedViewInfo.view = paramView;
    localFixedViewInfo.parent = localLinearLayout;
    localFixedViewInfo.tag = null;
    localFixedViewInfo.recycled = true;
    this.headerInfos.add(localFixedViewInfo);
    // An installed wrapper is told about the new header.
    if (localListAdapter != null)
      ((HeaderListAdapter)localListAdapter).notifyHeadersChanged();
  }
  
  public final int getHeaderViewCount()
  {
    return this.headerInfos.size();
  }
  
  @Override
  public void setAdapter(ListAdapter paramListAdapter)
  {
    this.adapter = paramListAdapter;
    // With no headers the caller's adapter is installed directly, so later addHeaderView calls
    // throw.
    if (this.headerInfos.size() > 0)
    {
      HeaderListAdapter localWrapListAdapter = new HeaderListAdapter(this.headerInfos, paramListAdapter);
      int i = getNumColumns();
      // Only counts above one are passed here; onMeasure passes the count on every measure.
      if (i > 1)
        localWrapListAdapter.setNumColumns(i);
      super.setAdapter(localWrapListAdapter);
      return;
    }
    super.setAdapter(paramListAdapter);
  }
  
  public final ListAdapter getWrappedAdapter()
  {
    // Returns the caller's adapter, not the header wrapper that getAdapter returns.
    return this.adapter;
  }
}
