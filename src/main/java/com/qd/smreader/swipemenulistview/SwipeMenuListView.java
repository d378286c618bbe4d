package com.qd.smreader.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows slide left under the finger to reveal a menu of buttons (made by the
 * MenuCreator). A row opens when it is dragged past half its menu and closes otherwise; touching
 * another row closes the open one. Each row view carries the tag of the adapter's view.
 */
public class SwipeMenuListView extends ListView {
    private MenuCreator menuCreator;
    private MenuItemClickListener menuItemClickListener;
    private SwipeStateListener swipeListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startOffset;
    private boolean swiping;
    private SlideRow touchRow;
    private SlideRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(MenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnSwipeListener(SwipeStateListener listener) {
        this.swipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private SlideRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SlideRow ? (SlideRow) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            touchRow = rowAt(downX, downY);
            if (openRow != null && openRow != touchRow) {
                openRow.setOffset(0);
                openRow = null;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            float dx = downX - ev.getX();
            if (!swiping && touchRow != null && touchRow.menu.getMenuWidth() > 0 && Math.abs(dx) > touchSlop
                    && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                swiping = true;
                startOffset = touchRow.getScrollX();
                if (swipeListener != null) {
                    swipeListener.onSwipeStart();
                }
                // The list gives up the press and any scroll it had begun.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (swiping) {
                touchRow.setOffset(startOffset + (int) dx);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                swiping = false;
                boolean open = touchRow.getScrollX() > touchRow.menu.getMenuWidth() / 2;
                touchRow.setOffset(open ? touchRow.menu.getMenuWidth() : 0);
                openRow = open ? touchRow : null;
                if (swipeListener != null) {
                    swipeListener.onSwipeEnd();
                }
                return true;
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A row: the adapter's view at full width with the menu to its right, out of sight until the
     * row is scrolled.
     */
    private static final class SlideRow extends ViewGroup {
        View content;
        final SlideMenu menu;

        SlideRow(Context context, View content, SlideMenu menu) {
            super(context);
            this.content = content;
            this.menu = menu;
            addView(content);
            addView(menu);
        }

        void setContent(View view) {
            if (view != content) {
                removeView(content);
                content = view;
                addView(content, 0);
            }
        }

        void setOffset(int offset) {
            scrollTo(Math.max(0, Math.min(offset, menu.getMenuWidth())), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            menu.measure(MeasureSpec.makeMeasureSpec(menu.getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    /**
     * Wraps each view of the adapter in a SlideRow and tags the row and its menu with the view's
     * tag.
     */
    private final class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SlideRow row;
            if (convertView instanceof SlideRow) {
                row = (SlideRow) convertView;
                row.setContent(adapter.getView(position, row.content, parent));
                row.setOffset(0);
            } else {
                SlideMenu menu = new SlideMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.createMenu(menu);
                }
                row = new SlideRow(getContext(), adapter.getView(position, null, parent), menu);
            }
            if (row == openRow) {
                openRow = null;
            }
            row.menu.position = position;
            row.menu.setOnMenuItemClickListener(menuItemClickListener);
            row.menu.setTag(row.content.getTag());
            row.setTag(row.content.getTag());
            return row;
        }
    }
}
