package com.qd.smreader.http;

/**
 * One name=value field of a form body. The value is sent as given, so callers encode it first.
 */
public final class ParamPair {

    public final String name;
    public final String value;

    public ParamPair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
