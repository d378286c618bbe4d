/*
 * Empty marker interface that AbsPopupMenu implements; it declares no methods.
 */
package com.qd.smreader.menu;

public abstract interface PopupMenuHost
{
}
