package com.qd.smreaderlib.parser.ndb;

/**
 * Receives one value when an asynchronous step (a dialog, a check) has an answer.
 */
public abstract class ValueCallback<T> {
    public abstract void onResult(T value);
}
