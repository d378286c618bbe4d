package com.qd.smreader.download;

/**
 * Handle of the task a chain listener belongs to; the listeners keep a slot for it.
 */
final class TaskHandle {

    private TaskHandle() {
    }
}
