/*
 * Abstract base that tab bar classes extend to implement TabBarController.
 */
package com.qd.smreader.tabs;

public abstract class BaseTabBar
        implements TabBarController
{
}
