// Stand-in for the Weibo SDK's TextObject (not served by any registry).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
