/*
 * Runs one slide-show step for its ViewImage: advances, shows the page at currentIndex, then
 * queues the next message on slideShowHandler 500 ms later, with a value set by slideDirection's
 * sign.
 */
package com.qd.smreader.bookread.picture;

final class ViewImageAutoPlayTask implements Runnable {
    final ViewImage owner;

    ViewImageAutoPlayTask(ViewImage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.advanceSlideShow();
        this.owner.moveToPage(this.owner.currentIndex);
        if(this.owner.slideDirection == 0) {
            // The value sent is 0 when slideDirection is 0, -1 when it is positive and 1 when it
            // is negative.
            this.owner.slideShowHandler.sendEmptyMessageDelayed(0, 500);
        }
        else if(this.owner.slideDirection > 0) {
            this.owner.slideShowHandler.sendEmptyMessageDelayed(-1, 500);
        }
        else {
            this.owner.slideShowHandler.sendEmptyMessageDelayed(1, 500);
        }
    }
}
