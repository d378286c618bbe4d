/*
 * Subtype of RefreshScrollListener that adds no methods of its own.
 */
package com.qd.smreader.common.view;

public interface RefreshLoadListener extends RefreshScrollListener {

}
