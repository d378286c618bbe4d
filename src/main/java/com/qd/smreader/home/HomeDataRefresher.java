package com.qd.smreader.home;

/**
 * Brings the start screen's data up to date when a screen comes back: the open side menu shows
 * fresh account data (the coins after a recharge, the sign-in state).
 */
public final class HomeDataRefresher {

    private HomeDataRefresher() {
    }

    public static void refresh() {
        ShuCheng shuCheng = ShuCheng.getInstance();
        if (shuCheng != null && ShuCheng.isSlideMenuVisible() && shuCheng.getSlideMenuHelper() != null) {
            shuCheng.getSlideMenuHelper().refreshPersonalData();
        }
    }
}
