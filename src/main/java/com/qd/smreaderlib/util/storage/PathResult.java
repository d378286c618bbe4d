package com.qd.smreaderlib.util.storage;

/**
 * A path inside the app's folder and whether the storage it lies on can be used.
 */
public final class PathResult {
    public final boolean valid;
    private final String path;

    PathResult(String path, boolean valid) {
        this.path = path;
        this.valid = valid;
    }

    public String getPath() {
        return path;
    }
}
