package com.qd.smreader;

/**
 * Where this build keeps books: the standard build lists the download folder beside the shelf's
 * own folder.
 */
public final class StorageConfig {
    private static final StorageConfig INSTANCE = new StorageConfig();

    /** The shelf's root also lists the books of the download folder. */
    public final boolean useExtraFolder = true;

    private StorageConfig() {
    }

    public static StorageConfig getInstance() {
        return INSTANCE;
    }
}
