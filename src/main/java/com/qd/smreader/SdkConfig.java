package com.qd.smreader;

/**
 * The keys of the outside services this build reports to (analytics, QQ sharing) and the
 * reader's automatic page flip switch. The services are stand-ins here, so the keys are empty.
 */
public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public final int appType = 0;
    public final String statAppKey = "";
    public final long qqAppId = 0L;
    public final String qqAppKey = "";
    public final boolean autoPageFlipEnabled = false;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }
}
