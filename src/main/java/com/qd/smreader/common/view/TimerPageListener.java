/*
 * On each timer tick, advances TimerPagerLayout to the next page unless the user is touching it.
 */
package com.qd.smreader.common.view;

final class TimerPageListener implements TimerTickListener {

    final TimerPagerLayout timerPagerLayout;

    TimerPageListener(TimerPagerLayout timerPagerLayout) {
        this.timerPagerLayout = timerPagerLayout;
    }

    @Override
    public final void onTick() {
        if (!timerPagerLayout.touching) {
          timerPagerLayout.nextPage();
        }
    }

}
