package com.qd.smreader.zone;

/**
 * The store data that belongs to the signed-in user. Cached answers on disk are keyed by the user
 * already (NdDataHandler.buildCacheKey), so a change of user only has to make the open store
 * pages load again.
 */
public final class ZoneDataManager {

    private static final ZoneDataManager INSTANCE = new ZoneDataManager();

    private ZoneDataManager() {
    }

    public static ZoneDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called when a user signs in or out: every section of the web store is marked for a reload.
     * Only flags are set, so it may run on any thread; the screens read them when they show.
     */
    public void reset() {
        BookShopActivity.needUpdateHome = true;
        BookShopActivity.needUpdateRank = true;
        BookShopActivity.needUpdateCategory = true;
        BookShopActivity.needUpdateAll = true;
    }
}
