package com.qd.smreader.util;

/**
 * Settings handed to the start-up shell; the app runs it with its defaults.
 */
public class ShellConfig {
}
