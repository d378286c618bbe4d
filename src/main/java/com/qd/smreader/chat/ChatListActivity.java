/*
 * Shows the signed-in user's chat conversations as a paged list. onCreate builds the adapter over
 * the shared entries list, hides the list behind a loading view and starts an async fetch of page
 * 1, whose result goes to dataCallback. The listener and callback objects are each built with this
 * activity, and the package-private fields and static helpers let code in this package reach the
 * list, adapter, pagination and loading flag. onActivityResult patches the list in place when a
 * conversation screen returns, and onDestroy releases the helper entries and the request handler.
 */
package com.qd.smreader.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.netprotocol.BaseNdData;
import com.qd.netprotocol.NdMessageData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastHelper;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.common.view.HeaderRefreshListener;
import com.qd.smreader.zone.personal.MessageHelper;
import com.qd.smreader.zone.personal.MetaDetailHelper;
import com.qd.smreader.zone.personal.MetaRefreshGroup;
import com.qd.smreader.zone.personal.adapter.MessageAdapter;
import com.qd.smreader.zone.sessionmanage.SessionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Future;

public class ChatListActivity extends BaseActivity {
    NdDataHandler requestManager;
    MetaRefreshGroup refreshGroup;
    ListView listView;
    LinearLayout footerView;
    MessageAdapter adapter;
    /**
     * Page cursor for the message request, starting at page 1 in onCreate.
     */
    BaseNdData.Pagination pagination;
    /**
     * Conversation rows; the same list is handed to the adapter, so changes here show up after
     * notifyDataSetChanged.
     */
    ArrayList<NdMessageData.Entry> entries;
    /**
     * Handle of the page request started in onCreate.
     */
    Future<?> requestFuture;
    boolean isLoading;
    MessageHelper messageHelper;
    NdMessageData messageData;
    ChatDeleteTask deleteTask;
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new ChatItemLongClickListener(this);
    private AdapterView.OnItemClickListener onItemClickListener = new ChatItemClickListener(this);
    private AbsListView.OnScrollListener onScrollListener = new ChatScrollListener(this);
    private HeaderRefreshListener headerRefreshListener = new ChatHeaderRefreshListener(this);
    /**
     * Receives the parsed NdMessageData for the requests started with it, beginning with page 1.
     */
    ResultListener<NdMessageData> dataCallback = new ChatDataCallback(this);
    private View.OnClickListener backClickListener = new ChatListBackClickListener(this);

    // True if a footer is attached to the list, whether or not it is laid out or on screen.
    static boolean hasFooter(ListView listView, View view) {
        return listView != null && view != null && listView.getFooterViewsCount() > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Used only for the cache key; the fetch below passes the same QT value directly.
        RequestType requestType = RequestType.QT;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chat_list);
        this.requestManager = new NdDataHandler();
        this.messageData = null;
        this.messageHelper = new MessageHelper();
        this.pagination = new BaseNdData.Pagination();
        this.pagination.pageIndex = 1;
        this.entries = new ArrayList<>();
        // The adapter gets the current user id, taken once at creation.
        this.adapter = new MessageAdapter(this, SessionManager.getUserId());
        this.adapter.setEntryList(this.entries);
        this.isLoading = false;
        this.deleteTask = null;
        TextView textView = (TextView) findViewById(R.id.name_label);
        textView.setText(getString(R.string.chat_list_title));
        View backButton = findViewById(R.id.common_back);
        backButton.setOnClickListener(this.backClickListener);
        this.refreshGroup = (MetaRefreshGroup) findViewById(R.id.refreshGroup);
        this.refreshGroup.setMode(3);
        this.refreshGroup.hideErrorPage();
        this.refreshGroup.setOnHeaderViewRefreshListener(this.headerRefreshListener);
        this.listView = (ListView) findViewById(R.id.lv_more);
        this.listView.setFastScrollEnabled(true);
        this.listView.setSelector(getResources().getDrawable(R.color.transparent));
        this.listView.setDivider(getResources().getDrawable(R.color.transparent));
        this.listView.setDividerHeight(0);
        this.listView.setFadingEdgeLength(0);
        this.listView.setCacheColorHint(Color.TRANSPARENT);
        this.listView.setOnScrollListener(this.onScrollListener);
        this.listView.setOnItemClickListener(this.onItemClickListener);
        this.listView.setOnItemLongClickListener(this.onItemLongClickListener);
        this.listView.setFooterDividersEnabled(true);
        // The cast requires the list's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.listView.getLayoutParams();
        // The list sits at the top with no margin.
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = 0;
        this.listView.setLayoutParams(layoutParams);
        // The list stays hidden while the loading view shows until data arrives.
        this.listView.setVisibility(View.GONE);
        this.footerView = (LinearLayout) View.inflate(this, R.layout.meta_footer, null);
        if (this.requestManager != null) {
            if (this.messageHelper != null) {
                // Drop deleted-message records older than 12 hours
                this.messageHelper.cleanDeleteMessage(System.currentTimeMillis() - 43200000L);
            }
            if (this.refreshGroup != null) {
                this.refreshGroup.showLoadingView();
            }
            // With pageIndex 1 this gives pi=1 and ps=20, so the first request asks for up to 20
            // conversations.
            ContentValues params = buildPageParams(this.pagination.pageIndex);
            // The cache key uses the same request type, id 1013 and paging params as the URL, so
            // each page gets its own cached response.
            String requestKey = NdDataHandler.buildCacheKey(requestType, 1013, null, params, NdMessageData.class);
            String url = UrlBuilder.build(MetaDetailHelper.getUrl(1013, null, params));
            // The request runs off the UI thread; its result goes to dataCallback and the future
            // is kept in requestFuture.
            this.requestFuture = this.requestManager.fetchAsyncWithTag(RequestType.QT, 1013, url,
                    NdMessageData.class, null, requestKey, this.dataCallback, true);
        }
    }

    /**
     * Builds the paging query values: "pi" is the 1-based page index and "ps" the fixed page size
     * of 20.
     */
    static ContentValues buildPageParams(int pageIndex) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pi", Integer.valueOf(pageIndex));
        contentValues.put("ps", 20);
        return contentValues;
    }

    /**
     * Shows a waiting indicator, then asks the server to delete every message; DeleteAllCallback
     * gets the outcome with this activity.
     */
    public final void removeAllMessages() {
        showWaiting(false, 1);
        MetaDetailHelper.removeAllMessage(this.requestManager, new DeleteAllCallback(this));
    }

    // Shows a tip when the entry does not belong to a regular conversation.
    static void checkSystemMessage(NdMessageData.Entry entry) {
        // A null entry shows nothing; otherwise the tip appears only when checkMsgId rejects the
        // sender and receiver pair.
        if (entry != null && !MetaDetailHelper.checkMsgId(entry.sendId, entry.recId)) {
            ToastHelper.showToast(R.string.tip_sysmessage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = true;
        // Only request code 15905 is handled here; any other code goes to the superclass.
        if (requestCode != 15905) {
            handled = false;
        } else {
            // For any result but RESULT_OK, nothing changes but the adapter is still
            // notified.
            if (resultCode == RESULT_OK) {
                // "isEmpty" means the returned conversation no longer holds messages, so its row
                // is removed; contains and remove match by the entry's equals.
                if (data.getBooleanExtra("isEmpty", false)) {
                    NdMessageData.Entry removed = (NdMessageData.Entry) data.getSerializableExtra("removeEntry");
                    if (removed != null && this.entries != null && this.entries.contains(removed)) {
                        this.entries.remove(removed);
                    }
                } else {
                    // Otherwise the returned last-sent message updates the preview of its
                    // conversation.
                    NdMessageData.Entry lastSent = (NdMessageData.Entry) data.getSerializableExtra("lastSendEntry");
                    if (lastSent != null && this.entries != null) {
                        Iterator<NdMessageData.Entry> iterator = this.entries.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            NdMessageData.Entry entry = iterator.next();
                            // Same conversation in either direction
                            if ((entry.recId.equals(lastSent.recId) && entry.sendId.equals(lastSent.sendId)) || (entry.sendId.equals(lastSent.recId) && entry.recId.equals(lastSent.sendId))) {
                                // Only time, short time and content are copied; the row keeps its
                                // own ids and other fields.
                                entry.sendTime = lastSent.sendTime;
                                entry.shortSendTime = lastSent.shortSendTime;
                                entry.content = lastSent.content;
                                break;
                            }
                        }
                    }
                }
            }
            // Called for every result on this request code, so the list redraws even if nothing
            // was changed.
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Message helper entries are released first. Then the request manager is released and set
        // to null, which stops onCreate-style null checks from reusing it.
        if (this.messageHelper != null) {
            this.messageHelper.releaseDeleteMessageEntrys();
            this.messageHelper.releaseSendMessageEntrys();
        }
        if (this.requestManager != null) {
            this.requestManager.destroy();
            this.requestManager = null;
        }
        super.onDestroy();
    }

    // Hides the loading view and shows the empty state when there are no entries.
    static void showEmptyState(ChatListActivity activity) {
        // The loading view is always hidden, even when entries exist and the list is left as it
        // is.
        if (activity.refreshGroup != null) {
            activity.refreshGroup.hideLoadingView();
        }
        if (activity.entries == null || activity.entries.isEmpty()) {
            if (activity.listView != null) {
                activity.listView.setVisibility(View.GONE);
            }
            if (activity.refreshGroup != null) {
                // The empty state uses the error view with its own text and image; the error page
                // is hidden right after so only the empty view stays up.
                activity.refreshGroup.setErrorMessage(activity.getString(R.string.chat_list_none));
                activity.refreshGroup.setErrorImage(R.drawable.chat_none);
                activity.refreshGroup.showErrorView();
                activity.refreshGroup.hideErrorPage();
            }
        }
    }

    /**
     * Opposite of the empty state: the error page is shown and the error view and loading view are
     * hidden, so only one of them stays visible.
     */
    static void showErrorState(ChatListActivity activity) {
        if (activity.listView != null) {
            activity.listView.setVisibility(View.GONE);
        }
        if (activity.refreshGroup != null) {
            activity.refreshGroup.showErrorPage();
            activity.refreshGroup.hideErrorView();
            activity.refreshGroup.hideLoadingView();
        }
    }

    static void addFooter(ListView listView, View view) {
        // hasFooter counts any footer on the list, not only this view, so nothing is added while
        // another footer is attached.
        if (!hasFooter(listView, view)) {
            // Null data and isSelectable false keep the footer from being clicked or selected like
            // a row.
            listView.addFooterView(view, null, false);
        }
    }

    static void removeFooter(ListView listView, View view) {
        // Also keyed on the footer count, so a call with no footer attached does nothing.
        if (hasFooter(listView, view)) {
            listView.removeFooterView(view);
        }
    }

    /**
     * Removes the footer from a list-view count: with a footer, 21 becomes 20; without one, 21
     * stays 21.
     */
    static int adjustForFooter(int count, ListView listView, View view) {
        return count - (hasFooter(listView, view) ? 1 : 0);
    }
}
