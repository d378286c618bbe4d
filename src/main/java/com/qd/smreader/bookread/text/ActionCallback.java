/*
 * Declares a single no-argument callback that other code runs through execute.
 */
package com.qd.smreader.bookread.text;

interface ActionCallback
{
    void execute();
}
