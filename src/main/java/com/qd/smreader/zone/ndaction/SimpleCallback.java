/*
 * Single callback that takes no arguments and returns no result.
 */
package com.qd.smreader.zone.ndaction;

public interface SimpleCallback
{
    void run();
}
