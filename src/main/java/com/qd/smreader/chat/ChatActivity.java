/*
 * Shows a conversation with one other party and keeps its on-screen list in step with the server
 * and with locally held messages. onCreate reads the "detail" entry and user extras, configures
 * the adapter, list and panels, then fetches page 1 asynchronously through NdDataHandler with
 * request type QT and id 1014. Results go to dataCallback. refreshList then calls mergeMessages,
 * which folds in the sent, response and deleted entries that MessageHelper holds. Static helpers
 * take the activity as an argument, so the listener objects built in the constructor can reach its
 * fields and private methods. System chats hide the input panel and get no long-click listener and
 * no clear menu.
 */
package com.qd.smreader.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.netprotocol.NdMessageData;
import com.qd.netprotocol.NdMessageData.Entry;
import com.qd.netprotocol.NdResultData;
import com.qd.smreader.R;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.common.view.RefreshGroup;
import com.qd.smreader.bookshelf.usergrade.ResendListener;
import com.qd.smreader.bookshelf.usergrade.SmsDetailAdapter;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.personal.MessageHelper;
import com.qd.smreader.zone.personal.MetaDetailHelper;
import com.qd.smreader.zone.style.view.AvatarSize;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class ChatActivity extends com.qd.smreader.BaseActivity
{
    /**
     * The message this chat was opened from. Its sendId, recId and autoId identify the
     * conversation, and buildParams sends empty parameters when it is null.
     */
    NdMessageData.Entry detailEntry;

    NdDataHandler requestManager;

    /**
     * The list passed to the adapter. mergeMessages replaces its contents in place, so this object
     * stays the one the adapter was given.
     */
    ArrayList<NdMessageData.Entry> messages;

    SmsDetailAdapter adapter;

    EditText chatInput;

    private boolean isLoadingMore;

    boolean isSending;

    String pendingText;

    RefreshGroup refreshGroup;

    ListView listView;

    FrameLayout loadMoreContainer;

    NdMessageData.Entry selectedEntry;

    boolean hasPendingHeaderLoad;

    /**
     * Scroll target for the next refreshList, counted back from the end of the list. -1 and -2
     * both mean the last message, and refreshList resets it to -1 after use.
     */
    int pendingOffset;

    ScreenSize sizeStyle;

    int currentPage;

    boolean hasMore;

    /**
     * Holds the page index for the first fetch, which starts at 1.
     */
    com.qd.netprotocol.BaseNdData.Pagination pagination;

    MessageHelper messageHelper;

    boolean isSysChat;

    /**
     * Read from the "need_show_error_view" extra, default true. When false, an empty list shows no
     * "no chat" view.
     */
    boolean needShowErrorView;

    String userId;

    String nickname;

    String avatar;

    NdResultData lastResult;

    private boolean isGroupChat;

    /**
     * Handle of the initial page-1 fetch started in onCreate.
     */
    Future<?> requestFuture;

    private android.view.View.OnClickListener backClickListener;

    /**
     * onKeyDown posts message 1000 here, delayed 300 ms, when back is pressed.
     */
    Handler handler;

    ResultListener<NdMessageData> dataCallback;

    private AbsListView.OnScrollListener scrollListener;

    private android.view.View.OnLongClickListener longClickListener;

    private ResendListener actionListener;

    /**
     * Sets defaults that onCreate may override from intent extras. Each listener object is bound
     * to this instance, so the listeners exist before any view is created.
     */
    public ChatActivity()
    {
        isSysChat = false;
        needShowErrorView = true;
        isGroupChat = false;
        isLoadingMore = false;
        hasPendingHeaderLoad = false;
        pendingOffset = -1;
        currentPage = 1;
        backClickListener = new ChatBackClickListener(this);
        handler = new ChatHandler(this);
        dataCallback = new ChatThreadDataCallback(this);
        scrollListener = new ChatThreadScrollListener(this);
        longClickListener = new ChatLongClickListener(this);
        actionListener = new ChatActionListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The extra may be absent. A null entry skips the adapter's other-party setup and leaves
        // the title text null.
        detailEntry = (NdMessageData.Entry) getIntent().getSerializableExtra("detail");
        if (null != detailEntry && detailEntry.isSysMessage)
        {
            isSysChat = true;
            // A system chat has no input bar, so the keyboard stays down.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // Android only accepts this before setContentView, which throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_chat);
        lastResult = null;
        requestManager = new NdDataHandler();
        messageHelper = new MessageHelper();
        userId = getIntent().getStringExtra("user_id");
        nickname = getIntent().getStringExtra("nickname");
        avatar = getIntent().getStringExtra("avatar");
        needShowErrorView = getIntent().getBooleanExtra("need_show_error_view", true);
        isGroupChat = getIntent().getBooleanExtra("is_group_chat", false);
        pagination = new com.qd.netprotocol.BaseNdData.Pagination();
        pagination.pageIndex = 1;
        messages = new ArrayList();
        adapter = new SmsDetailAdapter(this);
        adapter.setMessages(messages);
        adapter.setMyUserId(userId);
        adapter.setMyNickName(nickname);
        adapter.setMyHeadImg(avatar);
        if (null != detailEntry)
        {
            // The other party is the receiver when this user sent the detail message, and the
            // sender otherwise. Example: sendId "A" equal to userId gives recHeadImg and
            // recNickName. userId must be non-null here.
            adapter.setOtherHeadImg(userId.equals(detailEntry.sendId) ? detailEntry.recHeadImg : detailEntry.sendHeadImg);
            adapter.setOtherNickName(userId.equals(detailEntry.sendId) ? detailEntry.recNickName : detailEntry.sendNickName);
            if (!detailEntry.isSysMessage)
            {
                adapter.setLongClickListener(longClickListener);
            }
        }
        // Non-system chats get the long-click listener and system chats get none, whatever was set
        // just above.
        adapter.setLongClickListener(isSysChat ? null : longClickListener);
        adapter.setResendListener(actionListener);
        selectedEntry = null;
        isSending = false;
        sizeStyle = AvatarSize.createAvatar(AvatarSize.SMALL);
        currentPage = 1;
        ((TextView)findViewById(R.id.common_back)).setOnClickListener(backClickListener);
        // The title follows the same rule as the adapter: the sender's nickname, unless this user
        // is the sender, in which case the receiver's nickname.
        String name = null != detailEntry ? detailEntry.sendNickName : null;
        String displayName = name;
        if (!TextUtils.isEmpty(userId))
        {
            if (null != detailEntry && userId.equals(detailEntry.sendId))
            {
                displayName = detailEntry.recNickName;
            }
        }
        TextView labelView = (TextView)findViewById(R.id.name_label);
        labelView.setText(displayName);
        if (!isSysChat)
        {
            TextView rightView = (TextView)findViewById(R.id.right_view);
            // In a group chat the right button is hidden but still gets the group-chat listener.
            // Otherwise it is shown and opens chat details.
            if (isGroupChat)
            {
                rightView.setVisibility(View.GONE);
                rightView.setBackgroundResource(R.drawable.top_group_chat_selector);
                rightView.setOnClickListener(new GroupChatClickListener(this));
            }
            else
            {
                rightView.setVisibility(View.VISIBLE);
                rightView.setBackgroundResource(R.drawable.top_chat_selector);
                rightView.setOnClickListener(new ChatDetailClickListener(this));
            }
        }
        refreshGroup = (RefreshGroup)findViewById(R.id.refreshGroup);
        refreshGroup.setMode(3);
        refreshGroup.hideErrorView();
        refreshGroup.setOnHeaderViewRefreshListener(new ChatThreadRefreshListener(this));
        View panelContent = findViewById(R.id.panel_content);
        listView = (ListView)findViewById(R.id.lv_more);
        listView.setSelector(getResources().getDrawable(R.color.transparent));
        listView.setDivider(getResources().getDrawable(R.color.transparent));
        listView.setFadingEdgeLength(0);
        listView.setFastScrollEnabled(true);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDivider(null);
        listView.setOnScrollListener(scrollListener);
        listView.setHeaderDividersEnabled(true);
        loadMoreContainer = new FrameLayout(this);
        int hPadding = DisplayUtil.dipToPx(20F);
        int topPadding = DisplayUtil.dipToPx(10F);
        loadMoreContainer.setPadding(
                hPadding, 
                topPadding, 
                hPadding, 
                0);
        // "Load more" button, added to the list as a header view
        Button btn = new Button(this);
        btn.setId(1683);
        btn.setBackgroundResource(R.drawable.sms_load_more_selector);
        btn.setText(R.string.usergrade_sms_load_more);
        btn.setOnClickListener(backClickListener);
        // The height is a fixed 30dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                DisplayUtil.dipToPx(30F));
        loadMoreContainer.addView(btn, layoutParams);
        // The top margin keeps the list below the title bar.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.TOP;
        contentParams.topMargin = (int) getResources().getDimension(R.dimen.syt_title_bar_height);
        if (isSysChat)
        {
            findViewById(R.id.panel_bottom).setVisibility(View.GONE);
            contentParams.bottomMargin = 0;
            panelContent.setLayoutParams(contentParams);
        }
        else
        {
            findViewById(R.id.panel_bottom).setVisibility(View.VISIBLE);
            // Non-system chats show panel_bottom and give the content a 60.5dp bottom margin.
            // System chats hide that panel and use 0.
            contentParams.bottomMargin = DisplayUtil.dipToPx(60.5F);
            panelContent.setLayoutParams(contentParams);
        }
        chatInput = (EditText)findViewById(R.id.chat_edit);
        chatInput.addTextChangedListener(new ChatInputWatcher(this, panelContent));
        findViewById(R.id.btn_send).setOnClickListener(backClickListener);
        // requestManager was created a few lines up, so this branch always runs in onCreate.
        if (null != requestManager)
        {
            // The cache key and the URL come from the same page-1 parameters, so cached and
            // fetched data belong to this conversation. The reply goes to dataCallback while a
            // waiting indicator is shown.
            ContentValues params = buildParams(pagination.pageIndex);
            String cachePath = NdDataHandler.buildCacheKey(RequestType.QT, 1014, null, params, NdMessageData.class);
            String url = UrlBuilder.build(MetaDetailHelper.getUrl(1014, null, params));
            requestFuture = requestManager.fetchAsyncWithTag(RequestType.QT, 
                    1014, 
                    url, 
                    NdMessageData.class, 
                    null, 
                    cachePath, 
                    dataCallback, 
                    true);
            showWaiting(false, 1);
        }
    }

    /**
     * Builds the local copy of an outgoing message. The sender is always the current user, and the
     * receiver is whichever party of the given entry is not the user. Example: if entry.sendId
     * equals userId, the receiver fields are copied from entry.rec*; otherwise entry's sender
     * becomes the receiver. entry.sendId must be non-null. sendTime is the current time in
     * milliseconds, which mergeMessages uses for ordering and for time labels.
     */
    static NdMessageData.Entry createSendEntry(ChatActivity activity, String content, NdMessageData.Entry entry)
    {
        NdMessageData.Entry sendEntry = new NdMessageData.Entry();
        sendEntry.sendHeadImg = activity.avatar;
        sendEntry.sendId = activity.userId;
        sendEntry.sendNickName = activity.nickname;
        if (entry.sendId.equals(activity.userId))
        {
            sendEntry.recHeadImg = entry.recHeadImg;
            sendEntry.recId = entry.recId;
            sendEntry.recNickName = entry.recNickName;
        }
        else
        {
            sendEntry.sendHeadImg = activity.avatar;
            sendEntry.sendId = activity.userId;
            sendEntry.sendNickName = activity.nickname;
            sendEntry.recHeadImg = entry.sendHeadImg;
            sendEntry.recId = entry.sendId;
            sendEntry.recNickName = entry.sendNickName;
        }
        sendEntry.content = content;
        sendEntry.sendTime = System.currentTimeMillis();
        return sendEntry;
    }

    /**
     * Fetches page 1 again after a send and hands the result to a SendRefreshCallback that carries
     * the sent entry. Nothing happens once onDestroy has nulled requestManager.
     */
    static void refreshAfterSend(ChatActivity activity, NdMessageData.Entry entry)
    {
        if (null != activity.requestManager)
        {
            ContentValues params = activity.buildParams(1);
            String url = UrlBuilder.build(MetaDetailHelper.getUrl(1014, null, params));
            String cachePath = NdDataHandler.buildCacheKey(RequestType.QT, 1014, null, params, NdMessageData.class);
            activity.requestManager.fetchAsyncWithTag(RequestType.QT, 1014, url, NdMessageData.class, null, cachePath,
                    new SendRefreshCallback(activity, entry), true);
        }
    }

    /**
     * The waiting indicator is hidden after super.finish, so one left by an unfinished request
     * does not outlast the screen.
     */
    @Override
    public void finish()
    {
        super.finish();
        hideWaiting();
    }

    @Override
    protected void onDestroy()
    {
        // Releases helpers and the request manager before super.onDestroy. The fields are nulled, and
        // later code treats null as "do nothing".
        if (null != messageHelper)
        {
            messageHelper.releaseDeleteMessageEntrys();
            messageHelper.releaseSendMessageEntrys();
        }
        if (null != requestManager)
        {
            requestManager.destroy();
            requestManager = null;
        }
        super.onDestroy();
    }

    /**
     * Static access to the private buildParams for code outside the instance.
     */
    static ContentValues requestParams(ChatActivity activity, int page)
    {
        return activity.buildParams(page);
    }

    /**
     * Builds the query for one page of this conversation. sendid names the other party, so it is
     * the detail receiver when this user sent the detail message. The nickname is URL-encoded with
     * the platform default charset and is omitted when empty. Example: page 2 gives pi=2 and
     * ps=50, a page size of 50. A null detailEntry gives an empty ContentValues.
     */
    private ContentValues buildParams(int page)
    {
        ContentValues params;
        String sendId;
        String sendNickName;
        params = new ContentValues();
        if (null != detailEntry)
        {
            sendId = detailEntry.sendId;
            sendNickName = detailEntry.sendNickName;
            if (!TextUtils.isEmpty(detailEntry.sendId) && detailEntry.sendId.equals(userId))
            {
                sendId = detailEntry.recId;
                sendNickName = detailEntry.recNickName;
            }
            params.put("autoid", detailEntry.autoId);
            params.put("sendid", sendId);
            if (!TextUtils.isEmpty(sendNickName))
            {
                params.put("nickname", java.net.URLEncoder.encode(sendNickName));
            }
            params.put("pi", Integer.valueOf(page));
            params.put("ps", Integer.valueOf(50));
        }
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A successful result for request 10000 is consumed here and not passed
        // to super.
        if (!((requestCode == 10000) && (resultCode == RESULT_OK)))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Merges local state into messages, redraws, then positions the list. With a header view every
     * index shifts by one. Example: 20 messages and pendingOffset 5 give count 15 and selection
     * 16. pendingOffset -1 gives 19 without a header and 20 with one. An empty list shows the
     * chat_none view, unless needShowErrorView is false or that view is already shown.
     */
    public final void refreshList()
    {
        mergeMessages();
        if (null != adapter)
        {
            adapter.notifyDataSetChanged();
        }
        if (null != messages && !messages.isEmpty())
        {
            // Restore the position saved by getVisibleOffset(), or scroll to the last message
            int count = messages.size();
            if (null != listView && pendingOffset != -2)
            {
                if (pendingOffset != -1)
                {
                    count -= pendingOffset;
                }
                else
                {
                    count--;
                }
                listView.setSelection(hasHeaderView() ? count + 1 : count);
            }
            else if (null != listView)
            {
                count--;
                listView.setSelection(hasHeaderView() ? count + 1 : count);
            }
            pendingOffset = -1;
            if (null != refreshGroup && refreshGroup.isErrorViewShow())
            {
                refreshGroup.hideErrorView();
            }
        }
        else if (null != refreshGroup && !refreshGroup.isErrorViewShow() && needShowErrorView)
        {
            refreshGroup.setErrorMessage(getString(R.string.chat_none));
            refreshGroup.setErrorImage(R.drawable.chat_none);
            refreshGroup.showErrorView();
        }
    }

    /**
     * Works on a copy and writes back to messages only at the end. synchronized serialises
     * concurrent merges on this activity.
     */
    private synchronized void mergeMessages()
    {
        if (null != messages)
        {
            ArrayList<NdMessageData.Entry> mergedMessages = new ArrayList<NdMessageData.Entry>(messages);
            if (null != messageHelper)
            {
                ArrayList<NdMessageData.Entry> temp = new ArrayList<NdMessageData.Entry>();
                // Collect entries without a server id or still marked as sending
                for (NdMessageData.Entry entry : mergedMessages)
                {
                    if (null != entry && (TextUtils.isEmpty(entry.autoId) || "__msg_sended".equals(entry.autoId)
                            || "__msg_waitting_send".equals(entry.autoId)))
                    {
                        temp.add(entry);
                    }
                }
                // For each local entry, the first list entry that equalSendMessage matches is
                // removed. Copies added by an earlier merge are therefore dropped before the
                // MessageHelper lists are added again below.
                if (!temp.isEmpty())
                {
                    for (NdMessageData.Entry entry : temp)
                    {
                        if (null != entry)
                        {
                            int size = mergedMessages.size();
                            for (int i = 0; i < size; i++)
                            {
                                if (entry.equalSendMessage(mergedMessages.get(i)))
                                {
                                    mergedMessages.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                temp.clear();
                if (null != detailEntry && !TextUtils.isEmpty(userId))
                {
                    String sendId;
                    String recId;
                    // sendId is always this user and recId the other party, whichever side sent
                    // the detail message, so the helper is asked about the same pair in both
                    // directions.
                    if (userId.equals(detailEntry.sendId))
                    {
                        sendId = detailEntry.sendId;
                        recId = detailEntry.recId;
                    }
                    else
                    {
                        sendId = detailEntry.recId;
                        recId = detailEntry.sendId;
                    }
                    ArrayList<NdMessageData.Entry> tempList = new ArrayList<NdMessageData.Entry>(messageHelper.getSendMessageEntrys(sendId, recId));
                    ArrayList<NdMessageData.Entry> entrys = messageHelper.getResponeMessageEntrys(sendId, recId);
                    if (null != entrys && !entrys.isEmpty())
                    {
                        tempList.addAll(entrys);
                    }
                    // Each helper entry goes in before the first list entry with a later sendTime
                    // that equalSendMessage does not match. Example: list times 100 and 300 with a
                    // helper entry at 200 put it at index 1. A helper entry at 400 finds no later
                    // entry and stays in tempList.
                    if (!tempList.isEmpty())
                    {
                        if (!mergedMessages.isEmpty())
                        {
                            for (NdMessageData.Entry sendEntry : tempList)
                            {
                                if (null != sendEntry)
                                {
                                    int size = mergedMessages.size();
                                    for (int i = 0; i < size; i++)
                                    {
                                        NdMessageData.Entry listEntry = mergedMessages.get(i);
                                        if (null != listEntry)
                                        {
                                            long temp_sendTime = listEntry.sendTime;
                                            if (temp_sendTime > sendEntry.sendTime
                                                    && !listEntry.equalSendMessage(sendEntry))
                                            {
                                                mergedMessages.add(i, sendEntry);
                                                temp.add(sendEntry);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Entries already inserted are removed from tempList, so only those
                            // newer than every list entry, or all of them when the list was empty,
                            // are appended at the end.
                            if (!temp.isEmpty())
                            {
                                for (NdMessageData.Entry insertedEntry : temp)
                                {
                                    if (null != insertedEntry)
                                    {
                                        int size = tempList.size();
                                        for (int i = 0; i < size; i++)
                                        {
                                            if (insertedEntry.equalSendMessage(tempList.get(i)))
                                            {
                                                tempList.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        mergedMessages.addAll(tempList);
                    }
                }
                temp.clear();
                // Entries queued for deletion in MessageHelper are removed from the result. The
                // match uses contains, so it depends on Entry.equals.
                ArrayList<NdMessageData.Entry> deleteEntrys = messageHelper.getDeleteMessageEntrys();
                if (null != deleteEntrys && !deleteEntrys.isEmpty())
                {
                    for (NdMessageData.Entry entry : mergedMessages)
                    {
                        if (null != entry && deleteEntrys.contains(entry))
                        {
                            temp.add(entry);
                        }
                    }
                    mergedMessages.removeAll(temp);
                }
            }

            // Show the send time only when five minutes passed since the last shown one
            int size = mergedMessages.size();
            long tempTime = 0L;
            for (int i = 0; i < size; i++)
            {
                NdMessageData.Entry entry = mergedMessages.get(i);
                if (null != entry)
                {
                    if (i != 0 && entry.sendTime - tempTime < 300000L)
                    {
                        entry.isShowSendTime = false;
                    }
                    else
                    {
                        tempTime = entry.sendTime;
                        entry.isShowSendTime = true;
                    }
                }
            }
            messages.clear();
            messages.addAll(mergedMessages);
        }
    }

    /**
     * The header is added only while none exists and the list has no adapter yet. On older Android
     * versions ListView does not accept addHeaderView after setAdapter.
     */
    static void addLoadMoreHeader(ChatActivity activity)
    {
        if (!activity.hasHeaderView() && activity.listView.getAdapter() == null)
        {
            activity.listView.addHeaderView(activity.loadMoreContainer);
        }
    }

    static void removeLoadMoreHeader(ChatActivity activity)
    {
        if (activity.hasHeaderView())
        {
            activity.listView.removeHeaderView(activity.loadMoreContainer);
        }
    }

    /**
     * True when the list has any header view at all, not only the load-more header.
     */
    final boolean hasHeaderView()
    {
        boolean hasHeader = null != listView && listView.getHeaderViewsCount() > 0;
        return hasHeader;
    }

    /**
     * Distance of the first visible row from the end of messages, for refreshList to restore after
     * more items load. Example: 60 messages with first visible position 10 give 50. It is -1 when
     * there is no list or no messages.
     */
    static int getVisibleOffset(ChatActivity activity)
    {
        return null != activity.listView && null != activity.messages && !activity.messages.isEmpty()
                ? activity.messages.size() - activity.listView.getFirstVisiblePosition() : -1;
    }

    static void requestDelete(ChatActivity activity, NdMessageData.Entry entry)
    {
        activity.deleteMessage(entry);
    }

    /**
     * Asks the server to delete by the entry's autoId, sendId and recId through requestManager.
     * The outcome goes to a DeleteMessageCallback holding the entry.
     */
    private void deleteMessage(NdMessageData.Entry entry)
    {
        MetaDetailHelper.removeMyMessageList(requestManager, entry.autoId, entry.sendId, entry.recId, new DeleteMessageCallback(this, entry));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if (!isSysChat)
        {
            // Item 1000 is the clear action and is offered only in non-system chats.
            menu.add(0, 1000, 0, R.string.common_button_clear).setIcon(R.drawable.history_clear_selector);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        boolean result = true;
        MenuItem clear = menu.findItem(1000);
        if (null != clear)
        {
            // Clear is disabled while there are no messages. Menus without item 1000 fall back to
            // the default behaviour.
            clear.setEnabled(null != messages && !messages.isEmpty());
        }
        else
        {
            result = super.onPrepareOptionsMenu(menu);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = false;
        switch (item.getItemId()){
            // Clear sends one delete request, built from the first message's ids. The case has no
            // break, so it falls into default, which returns true because handled is already set.
            case 1000:
                handled = true;
                if(null != messages && !messages.isEmpty())
                {
                    showWaiting(false, 1);
                    deleteMessage(messages.get(0));
                }
            default:

                return handled || super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled;
        switch (keyCode){
            // Back hides the keyboard and posts message 1000 after 300 ms instead of running the
            // default back handling, and the key counts as consumed.
            case KeyEvent.KEYCODE_BACK:
            {
                DisplayUtil.hideSoftInput(chatInput);
                handler.sendEmptyMessageDelayed(1000, 300L);
                handled = true;
                break;
            }
            default:
             handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
