/*
 * Contract with three steps, start, success and failure, each given an untyped result object.
 */
package com.qd.smreader.chat;

public interface ChatCallback
{

    public abstract void onStart(Object obj);

    public abstract void onSuccess(Object obj);

    public abstract void onFailure(Object obj);
}
