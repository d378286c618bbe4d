/*
 * Declares one no-argument callback, onAction, for implementers to react to.
 */
package com.qd.smreader.common.guide;

/**
 * @comment 新手引导回调
 */
public interface GuideCallback
{
    void onAction();
}
