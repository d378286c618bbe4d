/*
 * Loads the next page of a tab's form list and keeps each in-flight request under the tab index,
 * so a new load for a tab is skipped while one is running. loadForm parses the pagination's action
 * and, only for readbyte or readcomment, dispatches it with a callback that fetches the page and
 * stores its Future in pendingRequests. FormPageCallback removes that entry when the page arrives
 * or fails, and cancelAll cancels what is stored and empties the map.
 */
package com.qd.smreader.zone.style;

import android.content.ContentValues;

import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * Form加载器<br>
 * 此加载器只用来加载下一批的Form，或者翻页请求
 */
public final class FormLoader {
	/**
	 * Keyed by tab index as a string; ReadByteCallback and ReadCommentCallback put entries and
	 * FormPageCallback removes them.
	 */
	HashMap<String, Future<?>> pendingRequests = new HashMap();

	/**
	 * 创建一个加载器
	 * 
	 * @return
	 */
	public static FormLoader create() {
		return new FormLoader();
	}

	private FormLoader() {
		
	}

	/**
	 * 加载格式<br>
	 * 上下翻页时使用（listActionName）
	 */
	public final synchronized void loadForm(NdDataHandler dataSource, final ExtendPagination pagination, PageLoadListener listener) {
		boolean isRequesting = false;
		final String requestKey = String.valueOf(pagination.tabIndex);
		if (pendingRequests != null && pendingRequests.containsKey(requestKey)) {
			Future<?> pendingTask = pendingRequests.get(requestKey);
			// A stored task that is cancelled or not yet done counts as busy, and then the call
			// does nothing.
			if (pendingTask != null && (pendingTask.isCancelled() || !pendingTask.isDone())) {
				isRequesting = true;
				// XXX : 正在请求下一页的数据，不能再次发起请求
			}
		}

		if (!isRequesting) {
        	String action = pagination.listButtonAction;
        	// The request asks for the following page: for pageIndex 2 and pageSize 20 the query
        	// gets pi=3 and ps=20. pageIndex itself only moves when FormPageCallback gets data.
        	int size = pagination.pageIndex + 1;
        	int count = pagination.pageSize;
            ContentValues params = new ContentValues();
            params.put("pi", size);
            params.put("ps", count);
			
            // 调用URL
            ActionParams actionParams = ActionParams.parse(action);
            // 读书使用的ReadByte
            if (actionParams != null && "readbyte".equals(actionParams.getAction())) {
            	// Both branches pass the same state and differ only in the dispatcher call; any
            	// other action name, or one ActionParams cannot parse, sends no request.
            	NdActionDispatcher.readByte(action, new ReadByteCallback(this, dataSource, params, pagination, listener, requestKey));
            } else if (actionParams != null && "readcomment".equals(actionParams.getAction())) {
            	NdActionDispatcher.readComment(action, new ReadCommentCallback(this, dataSource, params, pagination, listener, requestKey));
            }
		}
	}
	
	/**
	 * 停止所有任务
	 */
	public final void cancelAll() {
		if (pendingRequests != null && !pendingRequests.isEmpty()) {
			Set<Entry<String, Future<?>>> taskList = pendingRequests.entrySet();
			for (Entry<String, Future<?>> entry : taskList) {
				if (entry != null) {
					Future<?> task = entry.getValue();
					if (task != null && (!task.isCancelled() || !task.isDone())) {
						task.cancel(true);
					}
				}
			}
			// With the map empty, a later loadForm for any tab is free to start.
			pendingRequests.clear();
		}
	}
}
