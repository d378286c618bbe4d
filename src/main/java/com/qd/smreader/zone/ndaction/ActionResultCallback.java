/*
 * Callback interface that receives the result of an action as two strings.
 */
package com.qd.smreader.zone.ndaction;

public interface ActionResultCallback
{

    void onResult(String s, String s1);
}
