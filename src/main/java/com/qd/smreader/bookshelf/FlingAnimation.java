/*
 * Animates the three gallery pages from their current scroll position to the resting offset of a
 * chosen page index. start records the target index, start X, target X and distance from the
 * gallery; applyTransformation moves the pages along the interpolated path each frame;
 * getTransformation snaps all three pages to the target when the animation ends. The running flag
 * and currentIndex persist between plays, so start must run before each play.
 */
package com.qd.smreader.bookshelf;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 自定义动画
 */
final class FlingAnimation extends Animation {

    /**
     * Supplies the shared pages array, the duration, the interpolator and the touch and drag flags
     * read on each frame.
     */
    final BookShelfFlingGallery gallery;
    /**
     * 正在进行动画？
     */
    private boolean running = false;
    /**
     * 当前视图所在索引
     */
    private int currentIndex = 0;

    /**
     * 开始位置
     */
    private int startX = 0;

    /**
     * 结束位置
     */
    private int toX = 0;

    /**
     * 移动距离
     */
    private int distance = 0;

    /**
     * 构造函数
     */
    public FlingAnimation(BookShelfFlingGallery gallery) {
        this.gallery = gallery;
    }


    /**
     * 开始动画
     *
     * @param index 需要显示的位置
     */
    public final void start(int index) {
        // 当前视图索引
        if (currentIndex != index) {
            // 在动画有效时重新滑动：需要回滚
            if ((running) &&
                    (index == BookShelfFlingGallery.getPrevIndex(currentIndex) ? -1 : 1) == (distance < 0 ? -1 : 1)) {
                // A new start in the same direction as an unfinished one first jumps all pages to
                // the old target, so the new slide begins from a settled position.
                gallery.pages[0].scrollTo(toX, currentIndex);
                gallery.pages[1].scrollTo(toX, currentIndex);
                gallery.pages[2].scrollTo(toX, currentIndex);
            }

            currentIndex = index;
        }

        // 设置动画的一些初始数据
        startX = gallery.pages[currentIndex].getScrollX();
        toX = gallery.getViewOffset(currentIndex, currentIndex);
        // For example, startX 300 and toX 0 give distance -300, so at interpolated time 0.5 the
        // pages sit at 150.
        distance = toX - startX;
        setDuration(gallery.animationDuration);
        setInterpolator(gallery.interpolator);

        running = true;
    }


    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        Long st = System.currentTimeMillis();
        // Clamped so an interpolator that overshoots cannot carry the pages past toX.
        if (interpolatedTime > 1) {
            interpolatedTime = 1;
        }

        int newX = startX + (int) (distance * interpolatedTime);

        // 只滚动可见的两个视图，另一个视图总在屏幕外
        for (int i = 0; i < 3; i++) {
            // With distance 0 neither branch matches, so no page moves on that frame.
            if ((distance > 0 && i != BookShelfFlingGallery.getNextIndex(currentIndex))
                    || (distance < 0 && i != BookShelfFlingGallery.getPrevIndex(currentIndex))) {
                gallery.pages[i].scrollTo(newX, currentIndex);
            }
        }
        Long et = System.currentTimeMillis();
        Log.i("applyTransformation() need time: ", String.valueOf(et - st));
    }


    @Override
    public final boolean getTransformation(long currentTime, Transformation outTransformation) {
        Long st = System.currentTimeMillis();
        boolean more = super.getTransformation(currentTime, outTransformation);

        // While touched or dragging, the else branch returns false but leaves running true, so a
        // later start in the same direction snaps the pages first.
        if (!more) {
            // 完成时将其拉伸到目标而不是依赖浮点数算术
            gallery.pages[0].scrollTo(toX, currentIndex);
            gallery.pages[1].scrollTo(toX, currentIndex);
            gallery.pages[2].scrollTo(toX, currentIndex);
            running = false;

            Long et = System.currentTimeMillis();
            Log.i("getTransformation() need time: ", String.valueOf(et - st));
        } else {
            Long et = System.currentTimeMillis();
            Log.i("getTransformation() need time: ", String.valueOf(et - st));

            // 触摸或拖动时停止动画
            return !gallery.isTouched && !gallery.isDragging;
        }

        return more;
    }

}
