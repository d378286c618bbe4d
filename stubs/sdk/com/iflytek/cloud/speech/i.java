// Stand-in for the iFlytek MSC SDK's (obfuscated) voiceprint result: d the verification id, h the result text.
package com.iflytek.cloud.speech;

public class i {
    public String d = "";
    public String h = "";
}
