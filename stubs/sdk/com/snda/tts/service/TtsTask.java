// Stand-in for the Snda TTS service SDK's (obfuscated) speak task: a the text, b the calling package.
package com.snda.tts.service;

public class TtsTask {
    public String a;
    public String b;
}
