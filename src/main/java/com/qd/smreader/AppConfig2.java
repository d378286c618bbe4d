package com.qd.smreader;

/**
 * The keys of the outside services this build reports to (analytics, QQ sharing) and the
 * reader's automatic page flip switch. The services are stand-ins here, so the keys are empty.
 */
public final class AppConfig2 {
    private static final AppConfig2 INSTANCE = new AppConfig2();

    public final int appType = 0;
    public final String statAppKey = "";
    public final long qqAppId = 0L;
    public final String qqAppKey = "";
    public final boolean autoPageFlipEnabled = false;

    private AppConfig2() {
    }

    public static AppConfig2 getInstance() {
        return INSTANCE;
    }
}
