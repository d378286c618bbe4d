/*
 * Builds and shows the magnifier popup for a text selection. When the owner's magnifierPending
 * flag is set, it picks a frame bitmap and places it above the touch point, or below when there is
 * no room above. It then crops the lines around the touch from the parent view's drawing cache,
 * scales the crop to fit the frame and hands it to the magnifier view. The popup is shown at
 * magnifierPosition whether or not a new snapshot was made. Exceptions from the snapshot step are
 * logged and the popup step still runs; anything else that is thrown is logged by the outer catch.
 */
package com.qd.smreader.bookread.text.textpanel;

import android.graphics.Bitmap;
import android.view.View;

import com.qd.smreader.common.ScreenInsets;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

final class MagnifierTask implements Runnable {
    /** 所属的选择控制器 */
    final SelectionController owner;

    /**
     * @param controller
     *            所属的选择控制器
     */
    MagnifierTask(SelectionController controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {
        int contentLine; // 根据触屏Y，算出内容位置
        int marginBetween;
        Bitmap drawingCache = null;
        int shootTop; // 截图左上角纵坐标
        int shootLeft; // 截图左上角横坐标
        int shootHeight; // 截图高度
        int shootWidth;
        try {

            owner.host.invalidateLayout();
            if (owner.magnifierPending) {
                owner.magnifierPending = false;
                try {
                    owner.magnifierBitmap = owner.getZoomSource().getBitmap();
                    owner.magnifierView.setZoomBitmap(owner.magnifierBitmap);
                    owner.magnifierDown = true;
                    contentLine = (int) this.owner.getLineAt(owner.focusY);
                    contentLine += this.owner.getContentTop();
                    // Top of the magnifier when it is placed above: focusY minus the frame height
                    // and topGap. A negative value means the magnifier would leave the view, so it
                    // is moved below the touch point instead.
                    marginBetween = (int) (owner.focusY - owner.magnifierBitmap.getHeight()
                            - SelectionController.topGap);
                    if (marginBetween < 0) {

                        marginBetween = (int) (owner.focusY + SelectionController.bottomGap);
                        owner.magnifierBitmap = owner.getFallbackSource()
                                .getBitmap();// 上方空间不足，改为在下方显示
                        owner.magnifierView.setZoomBitmap(owner.magnifierBitmap);
                        owner.magnifierDown = false;

                    }
                    owner.magnifierView.setMagnifierDown(owner.magnifierDown);

                    owner.magnifierPosition.set(((int) owner.focusX - owner.magnifierBitmap.getWidth() / 2),
                            (int) marginBetween);
                    View v = this.owner.host.getView();
                    ((View) v.getParent()).setDrawingCacheEnabled(true);
                    ((View) v.getParent()).buildDrawingCache(true);
                    drawingCache = ((View) v.getParent()).getDrawingCache(true);
                    // If the cache is not ready, one forced redraw and rebuild is tried. When that
                    // still fails, the snapshot is skipped but the popup is shown anyway.
                    if (drawingCache == null) {
                        this.owner.forceRedraw();
                        ((View) v.getParent()).buildDrawingCache(true);
                        drawingCache = ((View) v.getParent()).getDrawingCache(true);
                    }
                    if (drawingCache != null) {
                        // 需要放大的行的高度，包括间距
                        int lineHeightAndMargin = this.owner.host.getLineHeight();
                        // 行距，包括顶部距离
                        int margin = this.owner.host.getMarginTop();
                        // 列间距
                        int marginInCols = this.owner.host.getPaddingBottom();
                        /* 调整截图的纵位置 */
                        contentLine = contentLine < 0 ? 0 : contentLine;
                        shootTop = contentLine - margin / 2;
                        /* 获取截图的区域大小 */
                        shootHeight = lineHeightAndMargin + 2 * margin;
                        // scale maps the crop height onto the frame height less 25dp, and the crop
                        // width is the frame width less 10dp divided by the same scale. Example: a
                        // 300x400 px frame, 25dp = 75 px, 10dp = 30 px and shootHeight 60 give
                        // scale 3.75 and shootWidth (400-30)/3.75 = 98.
                        float scale = (float) (owner.magnifierBitmap.getHeight() - DisplayUtil.dipToPx(25.0f))
                                / shootHeight;

                        shootWidth = (int) ((owner.magnifierBitmap.getWidth() - DisplayUtil.dipToPx(10.0f)) / scale);
                        int visibleCount = shootWidth / (lineHeightAndMargin + marginInCols);
                        // Columns are lineHeightAndMargin + marginInCols wide, counted from
                        // TextDraw.leftMargin. Example: column width 60, leftMargin 10 and focusX
                        // 250 give column 4, or 3 when dragDirection is -1, so touchedX is 10 +
                        // 3*60 = 190.
                        int touchedCol = ((int) this.owner.focusX - TextDraw.leftMargin)
                                / (lineHeightAndMargin + marginInCols);
                        touchedCol = owner.dragDirection == -1 ? touchedCol - 1 : touchedCol;
                        int touchedX = TextDraw.leftMargin
                                + touchedCol
                                * (lineHeightAndMargin + marginInCols);
                        // Moves left by half the visible columns so the touched column sits near
                        // the middle of the crop.
                        shootLeft = touchedX - (lineHeightAndMargin + marginInCols) * ((visibleCount - 1) / 2);
                        // 横向超过左边界则置0
                        shootLeft = shootLeft < 0 ? 0 : shootLeft;

                        if (owner.settings.getPageMode() == 1) {
                            shootLeft += ScreenInsets.getInsets().left;
                        }

                        // Slides the crop left one pixel at a time until its right edge lies
                        // inside the cache bitmap.
                        if (shootLeft + shootWidth > drawingCache.getWidth()) {
                            while (shootLeft + shootWidth > drawingCache.getWidth()) {
                                shootLeft--;
                            }
                        }
                        // 纵向超过下边界则上移
                        if (shootTop + shootHeight > drawingCache.getHeight()) {
                            shootTop = drawingCache.getHeight() - shootHeight;
                        }

                        // Because this clamp comes after the bottom check, a crop taller than the
                        // cache starts at the top.
                        shootTop = shootTop < 0 ? 0 : shootTop;

                        // Bitmap.createBitmap throws if the rectangle falls outside the cache; the
                        // inner catch logs that, and no content bitmap is set.
                        owner.zoomContent = Bitmap.createBitmap(drawingCache, shootLeft, shootTop, shootWidth,
                                shootHeight);

                        // The matrix is reset before postScale so the scale does not build up
                        // across runs.
                        this.owner.scaleMatrix.reset();
                        this.owner.scaleMatrix.postScale(scale, scale);
                        // 缩放截图得到新的位图
                        owner.zoomContent = Bitmap.createBitmap(owner.zoomContent, 0, 0, shootWidth, shootHeight,
                                this.owner.scaleMatrix, true);
                        owner.magnifierView.setContentBitmap(owner.zoomContent);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
            owner.prepareMagnifier();
            // The popup is placed at the host view's left and top plus magnifierPosition, with
            // gravity 0.
            owner.magnifierPopup.showAtLocation(this.owner.host.getView(), 0,
                    this.owner.host.getView().getLeft() + owner.magnifierPosition.x,
                    this.owner.host.getView().getTop() + owner.magnifierPosition.y);
        } catch (Throwable throwable) {
            Logger.logError(throwable);
        }
    }
}
