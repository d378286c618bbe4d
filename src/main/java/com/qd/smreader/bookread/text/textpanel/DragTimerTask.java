/*
 * Timer task that acts once a drag pauses. It pins the drag point inside the page, picks a drag
 * direction from the half of the page the point is in, and queues the magnifier to be rebuilt. It
 * does nothing while the drag is locked or while the host reports that it is still dragging.
 */
package com.qd.smreader.bookread.text.textpanel;

import java.util.TimerTask;

final class DragTimerTask extends TimerTask {
    /** 所属的选择控制器 */
    final SelectionController owner;

    /**
     * @param controller 所属的选择控制器
     */
    DragTimerTask(SelectionController controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {
        int height  =  owner.host.getPageHeight();
        if (!owner.dragLocked && !owner.host.isDragging()) {
            owner.touchX = owner.touchEvent.getX();
            float y = owner.touchEvent.getY();
            if (y < owner.getContentTop()) {
                y = owner.getContentTop();
            }
            float clampedY = y > owner.getContentTop() + height ? owner.getContentTop() + height : y;
            owner.dragY = clampedY;
            // height is an int, so height / 2 truncates: with height 1001, a dragY of 501 gives -1
            // and 500 gives 1. MagnifierTask moves its crop one column left when the direction is
            // -1.
            if (owner.dragY > height / 2) {
                owner.dragDirection = -1;
            } else {
                owner.dragDirection = 1;
            }
            owner.host.scheduleTask(owner.magnifierRunnable);
            owner.host.getView().postDelayed(owner.magnifierRunnable, 200L);
            owner.resetDragState();
            owner.host.setScrolling(false);
            // MagnifierTask rebuilds its snapshot only while this flag is true, and clears it when
            // it does.
            owner.magnifierPending = true;
        }
    }
}
