package com.qd.smreader.common.view;

/**
 * Pull-to-refresh listener of a RefreshGroup's header; adds no methods.
 */
public interface HeaderRefreshListener extends RefreshScrollListener {

}
