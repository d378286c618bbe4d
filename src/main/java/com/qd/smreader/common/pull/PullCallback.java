package com.qd.smreader.common.pull;

/**
 * A ResultListener that remembers which kind of load it serves (for example a first load or a
 * refresh), so that onPulled can apply the data the right way.
 */
public abstract class PullCallback implements ResultListener {

    private final int loadType;

    public PullCallback(int loadType) {
        this.loadType = loadType;
    }

    public final int getLoadType() {
        return loadType;
    }
}
