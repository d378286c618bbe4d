// Stand-in for the obfuscated analytics agent's configuration class (com.e.a.a_2): keeps the channel.
package com.e.a;

public final class a_2 {
    static String channel;

    private a_2() {
    }

    /** Sets the channel the events are reported under. */
    public static void a(String channelId) {
        channel = channelId;
    }
}
