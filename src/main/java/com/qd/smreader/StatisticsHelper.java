package com.qd.smreader;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.qd.smreader.share.ShareTarget;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

/**
 * Hands the app's events and screen visits to the two analytics SDKs; the SDKs start with the
 * first event or visit.
 */
public final class StatisticsHelper {
    private static int appType = SdkConfig.getInstance().appType;
    private static String appKey = SdkConfig.getInstance().statAppKey;
    private static boolean configured = false;
    private static boolean statStarted = false;
    private static boolean sdkStarted = false;

    public static void init(Context context) {
        try {
            if (!statStarted) {
                StatService.setAppKey(appKey);
                StatService.setAppChannel(context, ApplicationInit.channelId, true);
                StatService.setOn(context, 1);
                StatService.setDebugOn(false);
                statStarted = true;
            }
        } catch (Exception e) {
            Logger.debug(e);
        }
        try {
            if (!sdkStarted) {
                com.e.a.a_2.a(ApplicationInit.channelId);
                com.e.a.b_2.b();
                com.e.a.b_2.a();
                com.e.a.b_2.c(context);
                sdkStarted = true;
            }
        } catch (Exception e2) {
            Logger.debug(e2);
        }
    }

    public static void reset() {
        statStarted = false;
        sdkStarted = false;
    }

    public static void resume(Context context) {
        if (statStarted || sdkStarted) {
            try {
                if (statStarted) {
                    StatService.onResume(context);
                }
            } catch (Exception e) {
                Logger.debug(e);
            }
            try {
                if (sdkStarted) {
                    com.e.a.b_2.b(context);
                }
            } catch (Exception e2) {
                Logger.debug(e2);
            }
        }
    }

    public static void pause(Context context) {
        if (statStarted || sdkStarted) {
            try {
                if (statStarted) {
                    StatService.onPause(context);
                }
            } catch (Exception e) {
                Logger.debug(e);
            }
            try {
                if (sdkStarted) {
                    com.e.a.b_2.a(context);
                }
            } catch (Exception e2) {
                Logger.debug(e2);
            }
        }
    }

    public static void onEvent(Context context, int rsId, String key) {
        DisplayUtil.checkEnvironment();
        if (!statStarted && !sdkStarted) {
            init(context);
            resume(context);
        }
        try {
            if (statStarted) {
                StatService.onEvent(context, new StringBuilder(String.valueOf(rsId)).toString(), key);
            }
        } catch (Exception e) {
            Logger.debug(e);
        }
        try {
            if (sdkStarted) {
                com.e.a.b_2.a(context, new StringBuilder(String.valueOf(rsId)).toString(), key);
            }
        } catch (Exception e2) {
            Logger.debug(e2);
        }
    }

    public static void onShare(Context context, ShareTarget target, int readerMode) {
        String key;
        int eventId;
        // The event id depends on the reading mode; other modes are not reported
        if (readerMode == 1) {
            key = "";
            eventId = 50900;
        } else if (readerMode == 0) {
            key = "";
            eventId = 60001;
        } else {
            key = null;
            eventId = 0;
        }
        if (eventId != 0) {
            switch (target) {
                case WEIXIN:
                    key = new StringBuilder(String.valueOf(key)).append("").toString();
                    break;
                case WEIXIN_CIRCLE:
                    key = new StringBuilder(String.valueOf(key)).append("").toString();
                    break;
                case SMS:
                    key = new StringBuilder(String.valueOf(key)).append("").toString();
                    break;
                case QQ:
                    key = new StringBuilder(String.valueOf(key)).append("").toString();
                    break;
                case QZONE:
                    key = new StringBuilder(String.valueOf(key)).append("").toString();
                    break;
                case SINA:
                    key = new StringBuilder(String.valueOf(key)).append("").toString();
                    break;
                case BBS:
                    key = new StringBuilder(String.valueOf(key)).append("").toString();
                    break;
                default:
                    break;
            }
            onEvent(context, eventId, key);
        }
    }

    public static void record(Context context, int rsId, String key) {
        onEvent(context, rsId, key);
    }

    public static void recordEvent(Context context, int rsId, String key) {
        onEvent(context, rsId, key);
    }

    public static void logEvent(Context context, int rsId, String key) {
        onEvent(context, rsId, key);
    }

    public static void log(Context context, int rsId, String key) {
        onEvent(context, rsId, key);
    }

    public static void track(Context context, int rsId, String key) {
        onEvent(context, rsId, key);
    }

    public static void onResume(Context context) {
        if (!statStarted && !sdkStarted) {
            init(context);
        }
        resume(context);
    }

    public static void onPause(Context context) {
        pause(context);
    }

    public static void onActivityCreate(Context context) {
        init(context);
    }

    public static void onActivityPause(Context context) {
        pause(context);
    }

    public static void onResumeStart(Context context) {
        init(context);
    }

    public static void onResumeEnd(Context context) {
        resume(context);
    }

    public static void reportStart(Context context) {
        onResume(context);
    }

    public static void reportStop(Context context) {
        pause(context);
    }

    /** On leaving the app: the next event starts the SDKs again. */
    public static void flush() {
        reset();
    }
}
