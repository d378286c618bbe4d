/*
 * Gives a ScrollView a rubber-band pull at its ends. While the content is scrolled to the top and
 * the finger moves down, or scrolled to the bottom and the finger moves up, onTouchEvent moves the
 * first child by a third of the finger travel instead of scrolling. The mode field decides which
 * of the two directions may pull. An optional top image moves with the child on downward pulls. On
 * release the child and the image animate back to the bounds saved when the pull started, and a
 * downward pull of more than 50 pixels notifies the pull-down listener.
 */
package com.qd.smreader.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 带阻尼效果的scrollView
 */
public class DampingScrollView extends ScrollView {
    /**
     * When true, onTouchEvent consumes the event instead of passing it to ScrollView, so the
     * content does not scroll during a pull.
     */
    private boolean intercepted = false;

    /**
     * Child bounds saved at the first pulling move. An empty rect means no pull is in progress,
     * and ACTION_UP uses that to decide whether to spring back.
     */
    private Rect originalRect = new Rect();
    private View scrollChild;
    private boolean isPulling = false; // 是否拉拽
    private float touchDownY;
    private float deltaY;
    private Direction direction = Direction.NOMAL; // 当前拉动方向
    private Direction lastDirection;
    /**
     * 0 (the default) allows both directions, 1 only downward and 2 only upward; any other value
     * disables pulling.
     */
    private int mode; // 可以拉伸的方向
    private ImageView topImageView;
    /**
     * Top and bottom of the top image at ACTION_DOWN, or the child's top for both when no image is
     * set. These are the rest bounds restored on release.
     */
    private int topImageTop;
    private int topImageBottom;
    /**
     * Shifted image bounds during a downward pull. Their distance from topImageTop measures how
     * far the pull went.
     */
    private int pullDownTop;
    private int pullDownBottom;
    private PullDownListener pullDownListener;
    
    public DampingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setPullDownListener(PullDownListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }
    
    public void setTopImageView(ImageView topImageView) {
        this.topImageView = topImageView;
    }

    /**
     * 设置可拉拽样式：0 上下都可以拉拽，1 只能下拉，2 只能上拉
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
    
    @Override
    protected void onFinishInflate() {
        // Without a child, onTouchEvent falls back to plain ScrollView handling.
        if (getChildCount() > 0) {
            scrollChild = getChildAt(0);
        }
        
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollChild == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                // Both pairs start equal, so pullDownTop minus topImageTop stays zero until a
                // downward pulling move.
                pullDownTop = topImageTop = scrollChild.getTop();
                pullDownBottom = topImageBottom = scrollChild.getTop();
                if (topImageView != null) {
                    pullDownTop = topImageTop = topImageView.getTop();
                    pullDownBottom = topImageBottom = topImageView.getBottom();
                }
                break;
            case MotionEvent.ACTION_UP:
                // 如果有拉伸的行为
                boolean flag = !originalRect.isEmpty();
                if (flag) {
                  
                    // 判断是否是下拉
                    if (direction == Direction.DOWN) {
                        if (topImageView != null) {
                            // Animates the image from its pulled offset back to zero, while layout
                            // snaps it to the bounds saved at ACTION_DOWN.
                            TranslateAnimation topAnimation = new TranslateAnimation(0, 0,
                                    Math.abs(topImageTop - pullDownTop), 0);
                            topAnimation.setDuration(200);
                            topImageView.startAnimation(topAnimation);
                            topImageView.layout(topImageView.getLeft(), topImageTop, topImageView.getRight(),
                                    topImageBottom);
                        }
                    }
                    // 平移动画
                    TranslateAnimation animation = new TranslateAnimation(0, 0, scrollChild.getTop(),
                            originalRect.top);
                    animation.setDuration(200);
                    // The animation runs visually while layout puts the child straight back at its
                    // saved bounds. Clearing originalRect lets the next pull record fresh bounds.
                    scrollChild.startAnimation(animation);
                    scrollChild.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                    originalRect.setEmpty();
                    
                    // The pulled offset is one third of the finger travel. A 180 px drag gives
                    // pullDownTop = topImageTop + 60, which exceeds 50 and fires onPullDown; a 120
                    // px drag gives an offset of 40 and does not.
                    if (pullDownTop >  topImageTop + 50) {
                        if (pullDownListener != null) {
                            PullDownListener listener = pullDownListener;
                            listener.onPullDown();
                        }
                    }
                }
                // 如果滑动到顶部，把拉动方向设置成默认
                if (getScrollY() == 0) {
                    direction = Direction.NOMAL;
                }
                
                // Reset so the next gesture starts unintercepted and its first move counts as a
                // direction change.
                isPulling = false;
                intercepted = false;
                lastDirection = Direction.NOMAL;

                break;
            case MotionEvent.ACTION_MOVE:
                // 计算滑动的距离
                deltaY = event.getY() - touchDownY;

                // 计算当前滑动方向
                if (deltaY < 0) {
                    direction = Direction.UP;
                } else if (deltaY > 0) {
                    direction = Direction.DOWN;
                }

                // 方向变化时，初始化标志位
                if (lastDirection != direction) {
                    // Switching direction mid-gesture drops the pull, so the edge check below runs
                    // again for the new direction.
                    intercepted = false;
                    isPulling = false;
                    lastDirection = direction;
                }

                // 如果可以上拉，并且当前为向上滑动
                if (direction == Direction.UP && (mode == 0 || mode == 2)) {
                    // True when the content is scrolled to its bottom edge.
                    if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {
                        // 告诉系统截获触摸事件
                        intercepted = true;
                        isPulling = true;
                    }
                    // 取消向下滚动
                    deltaY = deltaY < 0 ? deltaY : 0;
                } else if (direction == Direction.DOWN && (mode == 0 || mode == 1)) {
                    // True when the content is at its top edge.
                    if (getScrollY() <= 0) {
                        intercepted = true;
                        isPulling = true;
                    }
                    // 取消向上滚动
                    deltaY = deltaY < 0 ? 0 : deltaY;
                }

                // 执行动画
                if (isPulling) {
                    // Bounds are captured only once per pull, so every move offsets from the same
                    // rest position instead of accumulating.
                    if (originalRect.isEmpty()) {
                        originalRect.set(scrollChild.getLeft(), scrollChild.getTop(), scrollChild.getRight(),
                                scrollChild.getBottom());
                    }
                    // Dividing by three gives the damping: a 90 px drag moves the child 30 px.
                    deltaY = deltaY / 3;
                    scrollChild.layout(originalRect.left, (int) (originalRect.top + deltaY),
                            originalRect.right, (int) (originalRect.bottom + deltaY));
                    if (direction == Direction.DOWN) {
                        pullDownTop = (int) (topImageTop + deltaY);
                        pullDownBottom = (int) (topImageBottom + deltaY);
                        if (topImageView != null) {
                            topImageView.layout(topImageView.getLeft(), pullDownTop,
                                    topImageView.getRight(), pullDownBottom);
                            
                        }
                       
                    }
                    
                }
                break;
        }

        // Unless a pull is active, events go to ScrollView for normal scrolling.
        return intercepted ? true : super.onTouchEvent(event);
    }
}
