/*
 * Grid of bookshelf items where the user lifts an item, drags a scaled bitmap of it, reorders the
 * items in between with property animations, and drops it on another item to merge the two through
 * the adapter. A drag starts in liftItem or, for an item brought in from elsewhere, in beginDrag.
 * On each ACTION_MOVE, onTouchEvent moves the hover drawables, classifies the spot under the hover
 * centre with computeDragTarget, starts reorders or merge enter/exit, and auto-scrolls near the
 * edges. On up or cancel, finishDrag merges, snaps back or runs a final reorder, and
 * resetDragState then clears the drag fields. Edit mode is kept in StatusManagerHolder.INSTANCE
 * and shared with BookshelfHeadView.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.view.AbstractGridItemView;
import com.qd.smreader.common.view.HeaderGridView;
import com.qd.smreader.multipletheme.colorUi.ThemeAware;
import com.qd.smreader.multipletheme.colorUi.util.ThemeHelper;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;

import java.util.LinkedList;
import java.util.List;

@TargetApi(11)
public class BookshelfGridView extends HeaderGridView implements ThemeAware {

    /**
     * Item position of the dragged item, matched against AbstractGridItemView.getPosition(); -1
     * when no drag is active.
     */
    int dragPosition;
    int scrollState;
    boolean dragging;
    /**
     * Item key of the dragged item; resetDragState compares it so that a view now showing a
     * different item is not made visible.
     */
    String draggingKey;
    private Rect innerBounds;
    AdapterView.OnItemClickListener userItemClickListener;
    AdapterView.OnItemLongClickListener userItemLongClickListener;
    /**
     * Overlap result of the previous ACTION_MOVE, compared with the new result before being
     * replaced, so merge enter/exit and reorders fire once per change rather than on every move.
     */
    private OverlapType overlapState;
    /**
     * horizontal margin around the enlarged hover bitmap
     */
    int horizontalPadding;
    /**
     * vertical margin around the enlarged hover bitmap
     */
    int verticalPadding;
    OnEditModeChangeListener editModeChangeListener;
    AbsListView.OnScrollListener userScrollListener;
    Rect targetBounds;
    /**
     * used to draw the draggable item
     */
    BitmapDrawable itemDrawable;
    /**
     * the bounds of the draggable item
     */
    Rect itemBounds;
    private String hierarchy;
    private ItemOpenListener dragListener;
    /**
     * the view to which we delegate the drawing of the hover cell
     */
    private ShadowHost hoverCellDrawListener;
    /**
     * Static, so every BookshelfGridView instance shares it; set when onTouchEvent starts a
     * smoothScrollBy and cleared only by clearAutoScrolling, which blocks further auto-scroll
     * requests until then.
     */
    static boolean autoScrolling = false;
    /**
     * Target position from the previous move, or -1; finishDrag merges onto the view at this
     * position.
     */
    private int lastTargetPosition;
    boolean touching = false;
    /**
     * keeps track of the center of the draggable item to calculate when to auto-scroll the ListView
     */
    private int dragCenterY;
    /**
     * Extra offsets added to every hover position and centre computation; liftItem and
     * resetDragState set them to zero.
     */
    int offsetY;
    int offsetX;
    boolean stretchLocked;
    boolean animating;
    // 开始拖动时被设置为当前被拖动项的封面图片，合并成功时交给目标项使用，不做图片绘制
    private Bitmap mergeBitmap;
    /**
     * Off by default; while false, computeDragTarget never yields MERGE.
     */
    private boolean mergeable;
    private int touchX;
    private BitmapDrawable outerDrawable;
    private BitmapDrawable innerDrawable;
    private int touchY;
    private int downX;
    private int downY;
    private int extraOffset;
    // 动画进行中时用于延迟重试结束拖动
    GridHandler handler;
    private final int STATE_IDLE;
    private final int STATE_HOVER;
    private final int STATE_MERGE;
    /**
     * 0 means idle with no hover drawn, 1 the enlarged outer drawable, 2 the shrunk inner drawable
     * over a merge target; these match the STATE_ constants and drive getHoverDrawable.
     */
    int dragState;
    /**
     * Bounds of the dragged view when startDrag ran; a hover centre inside it means no target. It
     * is null for drags begun by beginDrag, which makes finishDrag run a final reorder instead of
     * snapping back.
     */
    Rect originBounds;
    /**
     * Set when the adapter merge succeeded; tells resetDragState that the dragged view is gone, so
     * only its status entry is reset.
     */
    private boolean merged;
    private boolean needRootIntercept;
    private Rect outerBounds;
    /**
     * Outer hover rectangle at drag start, never mutated, so each move places the hover at the
     * start plus the total finger delta instead of accumulating steps.
     */
    private Rect baseBounds;
    private AdapterView.OnItemClickListener internalItemClickListener;
    private AdapterView.OnItemLongClickListener internalItemLongClickListener;
    private boolean animationEnabled;
    int pendingPosition;
    private AbsListView.OnScrollListener internalScrollListener;
    /**
     * True only for drags started with beginDrag.
     */
    private boolean dragFromOutside;
    private int themeBackgroundAttr;
    private int themeMode;
    private boolean stretchable;

    public BookshelfGridView(Context context) {
        this(context, null);
    }

    public BookshelfGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookshelfGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.STATE_IDLE = 0;
        this.STATE_HOVER = 1;
        this.STATE_MERGE = 2;
        this.dragging = false;
        this.dragPosition = -1;
        this.lastTargetPosition = -1;
        this.dragCenterY = -1;
        this.overlapState = OverlapType.OVERLAP_NONE;
        this.dragState = 0;
        this.originBounds = null;
        this.merged = false;
        this.offsetY = 0;
        this.offsetX = 0;
        this.touching = false;
        this.downX = -1;
        this.downY = -1;
        this.extraOffset = 0;
        this.stretchLocked = false;
        this.animating = false;
        this.mergeBitmap = null;
        this.internalItemClickListener = new GridItemClickForwarder(this);
        this.internalItemLongClickListener = new GridItemLongClickHandler(this);
        this.animationEnabled = false;
        this.pendingPosition = -1;
        this.internalScrollListener = new GridScrollForwarder(this);
        this.dragFromOutside = false;
        this.themeBackgroundAttr = -1;
        this.themeMode = -1;
        this.stretchable = false;
        // Installed through super; the overridden setOnScrollListener only stores the caller's
        // listener, so this forwarder stays in place.
        super.setOnScrollListener(this.internalScrollListener);
        // Background attribute id read from the layout attributes; setTheme applies it only when
        // it is not -1.
        this.themeBackgroundAttr = ThemeHelper.getAttributeResId(attrs, 16842964);
        this.handler = new GridHandler(this);
    }

    /**
     * Finds a child by item position, not child index, scanning the children in order; only
     * attached views exist, so a scrolled-off position yields null plus a debug log.
     */
    private BookshelfItemView findItemViewAt(int i) {
        BookshelfItemView bookshelfItemView;
        int i2 = 0;
        while (true) {
            if (i2 >= getChildCount()) {
                bookshelfItemView = null;
                break;
            }
            View childAt = getChildAt(i2);
            if (childAt instanceof AbstractGridItemView) {
                if (((AbstractGridItemView) childAt).getPosition() == i) {
                    bookshelfItemView = (BookshelfItemView) childAt;
                    break;
                }
            }
            i2++;
        }
        if (bookshelfItemView == null) {
            Log.d("BookshelfGridView:" + this.hierarchy, "can't not find grid item at gridInde = " + i);
        }
        return bookshelfItemView;
    }

    /**
     * 根据view类型对象生成Rect类型对象
     *
     * @param view view对象
     * @return Rect类型对象，若view为空，则为null
     */
    private static Rect boundsOf(View view) {
        if (view != null) {
            // Uses getX/getY, which include translation, so the rect follows views moved by the
            // reorder animators.
            return new Rect((int) view.getX(), (int) view.getY(), (int) (view.getX() + ((float) view.getWidth())), (int) (view.getY() + ((float) view.getHeight())));
        }
        return null;
    }

    /**
     * Ends the gesture: merges into the last merge target, snaps the hover back, or, for an
     * outside drag, animates the item to the first visible slot.
     */
    public final void finishDrag() {
        // 模拟拖动过程中，不做新的响应
        if (this.animating) {
            // Message 2 after 20 ms; until finishAnimating clears animating, this keeps deferring,
            // so the drag state is not reset under a running reorder.
            this.handler.sendEmptyMessageDelayed(2, 20);
            return;
        }
        this.touching = false;
        if (this.dragging) {
            // Merge needs an attached target view and a dragged position; the adapter combines
            // them, and the target shows the result with the cover cached at drag start.
            if (this.overlapState == OverlapType.OVERLAP_MERGE) {
                boolean z;
                BookshelfItemView targetView = findItemViewAt(this.lastTargetPosition);
                int i = this.dragPosition;
                if ((targetView instanceof AbstractGridItemView) && i != -1) {
                    BookItem mergeItems = getBookshelfAdapter().mergeItems(((AbstractGridItemView) targetView).getPosition(), i);
                    if (mergeItems == null || !mergeItems.isValid()) {
                        Log.d("BookshelfGridView:" + this.hierarchy, "merging files was somehow failed.");
                        z = false;
                    } else {
                        AbstractGridItemView abstractGridItemView = (AbstractGridItemView) targetView;
                        abstractGridItemView.onMergeItem(mergeItems, this.mergeBitmap);
                        z = true;
                    }
                } else {
                    z = false;
                }
                // 合并项目完成后，拖动的项目最终被删除，所以要对此做标示，不容许复位操作，否则会找不到对象
                if (z) {
                    this.merged = true;
                }
                resetDragState();
            } else if (!this.dragFromOutside || this.originBounds != null) {
                // 回弹到原位
                if (this.itemBounds != null) {
                    this.itemBounds.offsetTo(this.originBounds.left, this.originBounds.top);
                    this.itemDrawable.setBounds(this.itemBounds);
                    invalidateHover();
                }
                resetDragState();
            } else {
                // The first visible item position is adjusted for header rows, e.g. first visible
                // adapter position 8 with one header row of 4 columns gives item 4; a negative
                // value, with the header still on screen, clamps to 0.
                int firstVisiblePosition = getFirstVisiblePosition() - (getHeaderViewCount() * getNumColumns());
                if (firstVisiblePosition < 0) {
                    firstVisiblePosition = 0;
                }
                // This branch does not call resetDragState itself, so the drag fields stay set
                // while the reorder animates.
                animateReorder(this.dragPosition, firstVisiblePosition, new GridReorderCallback(this));
            }
        } else {
            // Not dragging, e.g. released before liftItem ran or after the top-edge handoff
            // cleared dragging: it snaps only if the hover drawables exist, but always resets.
            if (!(this.itemBounds == null || this.outerDrawable == null || this.originBounds == null)) {
                this.itemBounds.offsetTo(this.originBounds.left, this.originBounds.top);
                this.itemDrawable.setBounds(this.itemBounds);
                invalidateHover();
            }
            resetDragState();
        }
    }

    /**
     * Restores the dragged item's view or status entry, then returns each drag field to its
     * constructor default so the next drag starts clean; mergeBitmap is left as is.
     */
    final void resetDragState() {
        if (!this.merged) {
            BookshelfItemView draggedView = findItemViewAt(this.dragPosition);
            // The key check skips a view that, after reorders or recycling, now shows a different
            // item at the same position.
            if (draggedView == null || !draggedView.getItemKey().equals(this.draggingKey)) {
                // 找不到对应的视图时改为重置该项的状态
                StatusManagerHolder.INSTANCE.setIndexWithCreate(this.draggingKey, 0, false);
            } else {
                draggedView.setVisibility(View.VISIBLE);
                draggedView.clearAnimation();
            }
        } else {
            // 合并状态直接恢复即可
            StatusManagerHolder.INSTANCE.setIndexWithCreate(this.draggingKey, 0, false);
        }
        this.draggingKey = null;
        this.merged = false;
        // Cleared before invalidateHover so that getHoverDrawable returns null and the hover
        // disappears.
        this.dragState = 0;
        invalidateHover();
        this.originBounds = null;
        this.outerDrawable = null;
        this.innerDrawable = null;
        this.itemDrawable = null;
        this.overlapState = OverlapType.OVERLAP_NONE;
        this.dragging = false;
        this.dragPosition = -1;
        this.lastTargetPosition = -1;
        this.offsetX = 0;
        this.offsetY = 0;
        this.downX = -1;
        this.downY = -1;
        this.dragFromOutside = false;
        this.targetBounds = null;
    }

    @SuppressLint("NewApi")
    public final void startDrag(BookshelfItemView bookshelfItemView) {
        boolean editMode = StatusManagerHolder.INSTANCE.isEditMode();
        if (!editMode) {
            bookshelfItemView.prepareDrag();
        }
        // 开始拖动时缓存封面图片
        this.mergeBitmap = bookshelfItemView.getCoverBitmap();
        this.draggingKey = bookshelfItemView.getItemKey();
        this.originBounds = boundsOf(bookshelfItemView);
        int height = bookshelfItemView.getHeight();
        int width = bookshelfItemView.getWidth();
        AnimationSet animationSet = new AnimationSet(true);
        // The pivot is the view centre in its own coordinates, e.g. a 100×150 view scales about
        // (50, 75) to 110×165.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, (float) (width / 2), (float) (height / 2));
        scaleAnimation.setDuration(100);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new GridItemAnimationListener(this, bookshelfItemView));
        bookshelfItemView.clearAnimation();
        bookshelfItemView.startAnimation(animationSet);
    }

    /**
     * Null when the wrapped adapter is of another type.
     */
    final NewBookshelfAdapter getBookshelfAdapter() {
        return getWrappedAdapter() instanceof NewBookshelfAdapter ? (NewBookshelfAdapter) getWrappedAdapter() : null;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Masking drops the pointer-index bits. Up always calls
        // finishDrag, which also resets when nothing was dragged.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                // Finger origin; every later hover position is computed from the delta to this
                // point.
                this.downX = (int) motionEvent.getX();
                this.downY = (int) motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                break;
            case MotionEvent.ACTION_MOVE:
                this.touchY = (int) motionEvent.getY();
                this.touchX = (int) motionEvent.getX();
                // No ACTION_DOWN has reached this view since the last reset, e.g. a drag begun by
                // beginDrag mid-gesture, so the first move becomes the origin and the hover does
                // not jump.
                if (this.downX == -1) {
                    this.downX = this.touchX;
                }
                if (this.downY == -1) {
                    this.downY = this.touchY;
                }
                int i = this.touchY - this.downY;
                int i2 = this.touchX - this.downX;
                if (this.dragging) {
                    this.outerBounds.offsetTo(this.baseBounds.left + i2 + this.offsetX, this.baseBounds.top + i + this.offsetY);
                    // The inner rect keeps its inset inside the outer one: with left 100 and
                    // horizontalPadding 5, baseBounds.left is 95 and the inner left is 95 + 10 =
                    // 105, which is left plus padding as set up in setupHoverViews.
                    this.innerBounds.offsetTo(this.baseBounds.left + (this.horizontalPadding * 2) + i2 + this.offsetX, this.baseBounds.top + (this.verticalPadding * 2) + i + this.offsetY);
                    // Vertical centre of the unscaled item after the move, used for the top-edge
                    // handoff and for auto-scroll.
                    this.dragCenterY = (this.itemBounds.centerY() + i) + this.offsetY;
                    // True once the item's bottom would lie above the grid's top, e.g. itemHeight
                    // 200 and centre -101. Without a drag listener the drag continues, but this
                    // move skips target and scroll handling.
                    if (this.dragCenterY + (BookshelfItemView.itemHeight / 2) < 0) {
                        // 拖出顶部时交给拖动监听处理
                        if (this.dragListener != null) {
                            this.dragListener.openItem(this.dragPosition);
                            this.dragging = false;
                        }
                        return super.onTouchEvent(motionEvent);
                    }
                    OverlapInfo target = computeDragTarget();
                    BookshelfItemView targetView = findItemViewAt(target.position);
                    if (target.overlapType == OverlapType.OVERLAP_MERGE) {
                        // State 2 shows the shrunk inner drawable over the merge target.
                        if (this.dragState != 2) {
                            this.dragState = 2;
                        }
                        this.innerDrawable.setBounds(this.innerBounds);
                        invalidateHover();
                        // Compares with the previous move's result, which is replaced only after
                        // both branches.
                        boolean sameMergeTarget = this.overlapState == target.overlapType && this.lastTargetPosition == target.position;
                        if (this.overlapState == OverlapType.OVERLAP_MERGE && !sameMergeTarget) {
                            BookshelfItemView lastMergeView = findItemViewAt(this.lastTargetPosition);
                            if (lastMergeView != null) {
                                lastMergeView.onMergeExit();
                            }
                        }
                        if (!(sameMergeTarget || targetView == null)) {
                            targetView.onMergeEnter();
                        }
                    } else {
                        // State 1 shows the enlarged outer drawable.
                        if (this.dragState != 1) {
                            this.dragState = 1;
                        }
                        if (this.outerDrawable != null) {
                            this.outerDrawable.setBounds(this.outerBounds);
                        }
                        invalidateHover();
                        BookshelfItemView lastTargetView = findItemViewAt(this.lastTargetPosition);
                        if (!(this.overlapState != OverlapType.OVERLAP_MERGE || lastTargetView == null)) {
                            lastTargetView.onMergeExit();
                        }
                        // MOVE_LEFT comes from the right quarter of a later item, e.g. dragging 2
                        // onto 5 shifts 3 to 5 back one cell. The change check stops the same
                        // reorder from being requested on every move, and animateReorder also
                        // ignores calls while animating.
                        if (target.overlapType == OverlapType.OVERLAP_MOVE_LEFT) {
                            if ((target.position != this.lastTargetPosition || this.overlapState != target.overlapType) && this.dragPosition < target.position) {
                                animateReorder(this.dragPosition, target.position, null);
                            }
                        } else if (target.overlapType == OverlapType.OVERLAP_MOVE_RIGHT && ((target.position != this.lastTargetPosition || this.overlapState != target.overlapType) && this.dragPosition > target.position)) {
                            animateReorder(this.dragPosition, target.position, null);
                        }
                    }
                    // Top zone: the centre is at most half an item below the grid top and the list
                    // is not at its start. Bottom zone: the centre is within a quarter item of the
                    // bottom and more content remains. Either starts a one-item scroll over 200
                    // ms.
                    if (!autoScrolling) {
                        boolean scrolling = true;
                        i = this.dragCenterY;
                        if (i != -1) {
                            int scrollOffset = computeVerticalScrollOffset();
                            int scrollExtent = computeVerticalScrollExtent();
                            int scrollRange = computeVerticalScrollRange();
                            int gridHeight = getHeight();
                            if (i - (BookshelfItemView.itemHeight / 2) <= 0 && scrollOffset > 0) {
                                smoothScrollBy(-BookshelfItemView.itemHeight, 200);
                            } else if (i + (BookshelfItemView.itemHeight / 4) >= gridHeight && (scrollOffset + scrollExtent) < scrollRange) {
                                smoothScrollBy(BookshelfItemView.itemHeight, 200);
                            } else {
                                scrolling = false;
                            }
                        } else {
                            scrolling = false;
                        }
                        autoScrolling = scrolling;
                    }
                    // Stored only after the comparisons above, which need the previous values.
                    this.overlapState = target.overlapType;
                    this.lastTargetPosition = target.position;
                }
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Does nothing without an adapter.
     */
    static void moveAdapterItem(BookshelfGridView view, int from, int to) {
        if (view.getWrappedAdapter() != null) {
            view.getBookshelfAdapter().moveItem(from, to);
        }
    }

    /**
     * Clears the flag set by animateReorder; until this runs, animateReorder ignores requests and
     * finishDrag keeps deferring.
     */
    static void finishAnimating(BookshelfGridView view) {
        view.animating = false;
    }

    /**
     * Animates item i to slot i2 and shifts each visible item between them one slot toward i, all
     * together over 300 ms. The adapter is untouched here; the listener gets both positions, the
     * target view's pre-animation bounds (null when detached) and the callback. It is ignored when
     * a position is -1 or an animation is running.
     */
    private void animateReorder(int i, int i2, ShelfAction shelfAction) {
        if (i != -1 && i2 != -1 && !this.animating) {
            this.animating = true;
            Rect boundsOf = boundsOf(findItemViewAt(i2));
            List<Animator> linkedList = new LinkedList<>();
            AnimatorSet animatorSet = new AnimatorSet();
            if (i > i2) {
                // Moving back, e.g. 5 to 2: item 5 animates to slot 2, while items 4, 3 and 2 move
                // to slots 5, 4 and 3.
                for (int i3 = i; i3 >= i2; i3--) {
                    if (isPositionVisible(i3)) {
                        BookshelfItemView movingView = findItemViewAt(i3);
                        if (i3 == i) {
                            linkedList.add(createMoveAnimator(movingView, i, i2));
                        } else {
                            linkedList.add(createMoveAnimator(movingView, i3, i3 + 1));
                        }
                    }
                }
            } else if (i < i2) {
                // Moving forward, e.g. 2 to 5: items 3, 4 and 5 animate to slots 2, 3 and 4; the
                // loop starts above i, so the dragged item gets no animator.
                for (int i4 = i + 1; i4 <= i2; i4++) {
                    if (isPositionVisible(i4)) {
                        BookshelfItemView movingView = findItemViewAt(i4);
                        if (i4 == i) {
                            linkedList.add(createMoveAnimator(movingView, i, i2));
                        } else {
                            linkedList.add(createMoveAnimator(movingView, i4, i4 - 1));
                        }
                    }
                }
            }
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.setDuration(300);
            animatorSet.playTogether(linkedList);
            animatorSet.addListener(new GridMoveAnimationListener(this, i, i2, boundsOf, shelfAction));
            animatorSet.start();
        }
    }

    /**
     * Column of an item position, -1 for negatives; e.g. with 4 columns, position 9 is row 2,
     * column 1.
     */
    private int columnOf(int i) {
        if (i >= 0) {
            return i % getNumColumns();
        }
        return -1;
    }

    private int rowOf(int i) {
        if (i >= 0) {
            return i / getNumColumns();
        }
        return -1;
    }

    /**
     * Item positions exclude header rows, so header rows times columns are added before comparing
     * with the adapter's visible range, e.g. one header row, 4 columns, item 3 becomes 7.
     */
    private boolean isPositionVisible(int i) {
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        int position;
        if (i >= 0) {
            position = getHeaderViewCount() * getNumColumns() + i;
        } else {
            position = -1;
        }
        return position >= firstVisiblePosition && position <= lastVisiblePosition;
    }

    /**
     * Builds parallel x/y animators that move a view by whole cells from its current getX/getY;
     * e.g. with 4 columns, 4 to 3 is +3 widths and -1 height, wrapping to the end of the previous
     * row.
     */
    private AnimatorSet createMoveAnimator(View view, int i, int i2) {
        int x = (int) view.getX();
        int y = (int) view.getY();
        float columnOf = ((float) (columnOf(i2) - columnOf(i))) * ((float) view.getWidth());
        float rowOf = ((float) view.getHeight()) * ((float) (rowOf(i2) - rowOf(i)));
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(view, "x", new float[]{(float) x, ((float) x) + columnOf});
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(view, "y", new float[]{(float) y, ((float) y) + rowOf});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{xAnimator, yAnimator});
        return animatorSet;
    }

    /**
     * Leaves edit mode, refreshes every item through the adapter and notifies the edit mode
     * listener.
     */
    public final void onDropFinished() {
        StatusManagerHolder.INSTANCE.setEditMode(false);
        getBookshelfAdapter().notifyDataSetChanged();
        this.editModeChangeListener.onEditModeChanged(false);
    }

    // 将指定位置的项转为悬浮拖动状态，必要时进入编辑模式
    static void liftItem(BookshelfGridView view, int position) {
        view.offsetY = 0;
        view.offsetX = 0;
        // If the view is not attached, nothing happens and dragging stays false.
        View itemView = view.findItemViewAt(position);
        if (itemView != null) {
            int width = itemView.getWidth();
            int height = itemView.getHeight();
            int left = (int) itemView.getX();
            int top = (int) itemView.getY();
            // 5% per side, e.g. a 100×150 item gives paddings 5 and 7.
            view.horizontalPadding = (int) (width * 0.05);
            view.verticalPadding = (int) (height * 0.05);
            view.setupHoverViews(BitmapUtil.captureView(itemView), left, top, width, height);
            itemView.clearAnimation();
            // The real view is hidden while its captured bitmap is drawn as the hover;
            // computeDragTarget skips invisible children, so the item cannot target itself.
            itemView.setVisibility(View.INVISIBLE);
            // The first drag outside edit mode switches it on, refreshes every item and reports a
            // statistics event.
            if (!StatusManagerHolder.INSTANCE.isEditMode()) {
                StatusManagerHolder.INSTANCE.setEditMode(true);
                view.getBookshelfAdapter().notifyDataSetChanged();
                if (view.editModeChangeListener != null) {
                    view.editModeChangeListener.onEditModeChanged(true);
                }
                StatisticsHelper.onEvent(view.getContext(), 10007,
                        "\u4e66\u67b6\u7ba1\u7406_\u62d6\u52a8\u4e66\u7c4d\u5e76\u5efa\u7acb\u6587\u4ef6\u5939");
            }
            view.dragPosition = position;
            // The hover starts as the enlarged outer drawable.
            view.dragState = 1;
            view.invalidateHover();
            view.dragging = true;
        }
    }

    static void clearHoverState(BookshelfGridView view) {
        view.dragState = 0;
    }

    /**
     * The caller's listener is stored and the internal forwarder is installed in its place.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.userItemClickListener = onItemClickListener;
        super.setOnItemClickListener(this.internalItemClickListener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.userItemLongClickListener = onItemLongClickListener;
        super.setOnItemLongClickListener(this.internalItemLongClickListener);
    }

    public static boolean isEditMode() {
        return StatusManagerHolder.INSTANCE.isEditMode();
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener listener) {
        this.editModeChangeListener = listener;
    }

    /**
     * Builds three drawables from one capture: outer, enlarged by twice each padding and centred
     * on the item; inner, shrunk by the same amount and inset; and item, at original size. E.g.
     * 100×150 at (100, 200) with paddings 5 and 7 gives outer 110×164 at (95, 193) and inner
     * 90×136 at (105, 207). Sizes must stay positive, as createScaledBitmap rejects zero or
     * negative sizes.
     */
    final void setupHoverViews(Bitmap bitmap, int left, int top, int width, int height) {
        Bitmap outerBitmap = Bitmap.createScaledBitmap(bitmap, this.horizontalPadding * 2 + width, (this.verticalPadding * 2) + height, true);
        this.outerDrawable = new BitmapDrawable(getResources(), outerBitmap);
        this.baseBounds = new Rect(left - this.horizontalPadding, top - this.verticalPadding, (left - this.horizontalPadding) + width + (this.horizontalPadding * 2), (top - this.verticalPadding) + height + (this.verticalPadding * 2));
        this.outerBounds = new Rect(this.baseBounds);
        this.outerDrawable.setBounds(this.outerBounds);
        Bitmap innerBitmap = Bitmap.createScaledBitmap(bitmap, width - (this.horizontalPadding * 2), height - (this.verticalPadding * 2), true);
        this.innerBounds = new Rect(left + this.horizontalPadding, top + this.verticalPadding, (left + this.horizontalPadding) + (width - (this.horizontalPadding * 2)), (top + this.verticalPadding) + (height - (this.verticalPadding * 2)));
        this.innerDrawable = new BitmapDrawable(getResources(), innerBitmap);
        this.innerDrawable.setBounds(this.innerBounds);
        this.itemDrawable = new BitmapDrawable(getResources(), bitmap);
        this.itemBounds = new Rect(left, top, left + width, top + height);
        this.itemDrawable.setBounds(this.itemBounds);
    }

    /**
     * Stores the caller's listener without calling super, so the forwarder set in the constructor
     * keeps receiving scroll events.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.userScrollListener = onScrollListener;
    }

    /**
     * Drawn after the children so the hover sits on top; skipped when a ShadowHost draws it
     * instead.
     */
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        BitmapDrawable hoverDrawable = getHoverDrawable();
        if (this.hoverCellDrawListener == null && hoverDrawable != null) {
            hoverDrawable.draw(canvas);
        }
    }

    public void setDragListener(ItemOpenListener itemOpenListener) {
        this.dragListener = itemOpenListener;
    }

    public void setHierachy(String str) {
        this.hierarchy = str;
    }

    /**
     * Starts a drag for an item arriving from elsewhere, leaving originBounds null and recording
     * the first visible item's bounds as targetBounds. The drawable's bounds divided by 1.1, the
     * factor startDrag scales by, give the item size, e.g. about 100×150 from 110×165, placed one
     * padding inside the bounds' corner. A null drawable leaves dragging set but draws nothing.
     */
    public final void beginDrag(int i, BitmapDrawable bitmapDrawable, String str) {
        int width;
        int height;
        int i2 = 0;
        this.dragFromOutside = true;
        this.dragPosition = i;
        this.dragging = true;
        this.overlapState = OverlapType.OVERLAP_NONE;
        this.draggingKey = str;
        BookshelfItemView draggedView = findItemViewAt(i);
        this.mergeBitmap = draggedView != null ? draggedView.getCoverBitmap() : null;
        int firstVisiblePosition = getFirstVisiblePosition() - (getHeaderViewCount() * getNumColumns());
        if (firstVisiblePosition >= 0) {
            i2 = firstVisiblePosition;
        }
        this.targetBounds = boundsOf(findItemViewAt(i2));
        if (bitmapDrawable != null) {
            Rect bounds = bitmapDrawable.getBounds();
            width = (int) (((double) bounds.width()) / 1.1d);
            height = (int) (((double) bounds.height()) / 1.1d);
            this.horizontalPadding = (int) (((double) width) * 0.05d);
            this.verticalPadding = (int) (((double) height) * 0.05d);
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), width, height, true);
            setupHoverViews(createScaledBitmap, bounds.left + this.horizontalPadding, this.verticalPadding + bounds.top, width, height);
            this.dragState = 1;
            invalidateHover();
        }
    }

    public final boolean isNeedRootIntercept() {
        return this.needRootIntercept;
    }

    public void setNeedRootIntercept(boolean z) {
        this.needRootIntercept = z;
    }

    public View getView() {
        return this;
    }

    /**
     * Reapplies the background only when night mode flips; themeMode starts at -1, so the first
     * call always applies it if an attribute id was found.
     */
    public void setTheme(Resources.Theme theme) {
        int i = SettingManager.getInstance().isNightMode() ? 1 : 0;
        if (this.themeMode != i) {
            this.themeMode = i;
            if (this.themeBackgroundAttr != -1) {
                ThemeHelper.applyBackground((ThemeAware) this, theme, this.themeBackgroundAttr);
            }
        }
    }

    /**
     * Requires the setter's flag and no lock.
     */
    public final boolean canStretch() {
        return this.stretchable && !this.stretchLocked;
    }

    public void setCanStretched(boolean z) {
        this.stretchable = z;
    }

    /**
     * Classifies the point under the hover centre. Inside the origin bounds it returns position -1
     * and NONE. Otherwise the first visible item child containing the point decides: its middle
     * half on both axes gives MERGE, its left quarter MOVE_RIGHT, its right quarter MOVE_LEFT, the
     * rest NONE. For a child spanning 0..100 × 0..160, (50,80) merges, (10,80) moves right,
     * (90,80) moves left and (50,20) is NONE. The position is set for any hit.
     */
    private OverlapInfo computeDragTarget() {
        OverlapInfo overlapInfo = new OverlapInfo(this, (byte) 0);
        overlapInfo.position = -1;
        overlapInfo.overlapType = OverlapType.OVERLAP_NONE;
        int i = this.touchY - this.downY;
        int i2 = this.touchX - this.downX;
        int centerY = (this.baseBounds.centerY() + i) + this.offsetY;
        int centerX = (this.baseBounds.centerX() + i2) + this.offsetX;
        if (DisplayUtil.isInside(centerX, centerY, this.originBounds)) {
            return overlapInfo;
        }
        for (int i3 = 0; i3 < getChildCount(); i3++) {
            View childAt = getChildAt(i3);
            if (childAt.getVisibility() == View.VISIBLE && (childAt instanceof AbstractGridItemView)) {
                // i and i2 are reused for the child's corner; the centres were already computed
                // from the deltas.
                i2 = (int) childAt.getX();
                i = (int) childAt.getY();
                int width = childAt.getWidth();
                int height = childAt.getHeight();
                int i5 = i2 + width;
                int i6 = i + height;
                if (DisplayUtil.isInside(centerX, centerY, i2, i, i5, i6)) {
                    AbstractGridItemView gridItemView = (AbstractGridItemView) childAt;
                    overlapInfo.position = gridItemView.getPosition();
                    if (DisplayUtil.isInside(centerX, centerY, i2 + (width / 4), i + (height / 4), i5 - (width / 4), i6 - (height / 4))) {
                        if (this.mergeable) {
                            overlapInfo.overlapType = OverlapType.OVERLAP_MERGE;
                        }
                    } else if (DisplayUtil.isInside(centerX, centerY, i2, i, i2 + (width / 4), i6)) {
                        overlapInfo.overlapType = OverlapType.OVERLAP_MOVE_RIGHT;
                    } else if (DisplayUtil.isInside(centerX, centerY, i5 - (width / 4), i, i5, i6)) {
                        overlapInfo.overlapType = OverlapType.OVERLAP_MOVE_LEFT;
                    } else {
                        overlapInfo.overlapType = OverlapType.OVERLAP_NONE;
                    }
                    if (overlapInfo.overlapType == OverlapType.OVERLAP_MERGE) {
                        // MERGE also requires an attached dragged view and a target whose
                        // canDropOn accepts it.
                        BookshelfItemView draggedView = findItemViewAt(this.dragPosition);
                        if ((draggedView instanceof AbstractGridItemView) && (gridItemView instanceof AbstractGridItemView)) {
                            overlapInfo.overlapType = gridItemView.canDropOn(draggedView) ? OverlapType.OVERLAP_MERGE : OverlapType.OVERLAP_NONE;
                        } else {
                            overlapInfo.overlapType = OverlapType.OVERLAP_NONE;
                        }
                    }
                    return overlapInfo;
                }
            }
        }
        return overlapInfo;
    }

    public void setMergeable(boolean z) {
        this.mergeable = z;
    }

    public void setHoverCellDrawListener(ShadowHost shadowHost) {
        this.hoverCellDrawListener = shadowHost;
    }

    /**
     * Picks the hover drawable from dragState; null when idle or not yet built.
     */
    private BitmapDrawable getHoverDrawable() {
        BitmapDrawable bitmapDrawable = null;
        switch (this.dragState) {
            case 1:
                if (this.outerDrawable != null) {
                    bitmapDrawable = this.outerDrawable;
                }
                break;
            case 2:
                if (this.innerDrawable != null) {
                    bitmapDrawable = this.innerDrawable;
                }
                break;
            default:
                break;
        }
        return bitmapDrawable;
    }

    /**
     * With a ShadowHost, the current drawable (null when idle) and the host's top offset are
     * handed to it; otherwise the grid redraws itself and dispatchDraw paints the hover.
     */
    final void invalidateHover() {
        if (this.hoverCellDrawListener != null) {
            BitmapDrawable hoverDrawable = getHoverDrawable();
            ShadowHost shadowHost = this.hoverCellDrawListener;
            shadowHost.setShadowDrawable(hoverDrawable, this.hoverCellDrawListener.getTopOffset());
            return;
        }
        invalidate();
    }

    /**
     * Lets the next ACTION_MOVE start a new auto-scroll.
     */
    static void clearAutoScrolling() {
        autoScrolling = false;
    }
}
