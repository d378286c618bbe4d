// Stand-in for the iFlytek MSC SDK's Setting (not served by any registry): log and network switches, kept only.
package com.iflytek.cloud;

public final class Setting {
    public enum LOG_LEVEL {
        all, detail, normal, low, none
    }

    private static boolean logcat;
    private static boolean checkNetwork;

    private Setting() {
    }

    public static void showLogcat(boolean show) {
        logcat = show;
    }

    public static void saveLogFile(LOG_LEVEL level, String path) {
    }

    public static void checkNetwork(boolean check) {
        checkNetwork = check;
    }
}
