// Stand-in for the Snda TTS service SDK's (obfuscated) broadcast actions: e speaking finished, f speaking failed.
package com.snda.tts.service;

public final class b_2 {
    public static final String e = "com.snda.tts.service.action.SPEAK_DONE";
    public static final String f = "com.snda.tts.service.action.SPEAK_ERROR";

    private b_2() {
    }
}
