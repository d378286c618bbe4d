/*
 * Declares a single no-argument reload action for implementers.
 */
package com.qd.smreader.zone.style.view;

public interface Reloadable {
    void reload();
}
