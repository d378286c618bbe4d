/*
 * Runs one chat room screen: it reads the room's book id, room id, name, type and user count from
 * the launching intent, wires a list adapter and a set of listeners and TimedMessageHandler
 * instances, then shows messages as socket events arrive. Socket entry points such as
 * onHistoryReceived, onMessagePushed, onSocketMessage and onSignStatus check that the payload's
 * roomid matches this room, update the shared messages list, userMap and pinnedUser, and post a
 * numbered message to the matching handler. A ChatRoomSnapshot held by ChatSocketManager carries
 * the room across visits. restoreRoomState reloads it on every resume and then asks for fresh
 * data. saveRoomCache writes it back on pause and finish, and after 20 unsaved pushed or local
 * messages. onCreate must run first, since it creates the handlers, adapter and views that the
 * other methods rely on.
 */
package com.qd.smreader.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qd.netprotocol.ReadCommentData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.chat.model.ChatMember;
import com.qd.smreader.chat.model.ChatMessage;
import com.qd.smreader.chat.model.ChatRoomInfo;
import com.qd.smreader.chat.model.ChatRoomSnapshot;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.emoji.EmojiEditText;
import com.qd.smreader.emoji.EmojiLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.zone.account.ShowResultActivity;
import com.qd.smreader.zone.personal.MetaRefreshGroup;
import com.qd.smreaderlib.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Room type decides the layout: types 0 and 3 are group rooms whose bottom input panel starts
 * hidden, and type 2 is a friend room with an invite button. All other types get a share button.
 */
@SuppressLint("NewApi")
public class ChatRoomActivity extends ChatBaseActivity {

    /**
     * Longest message content allowed, filled once by the static block from the zone config, or
     * 250 when no config is loaded.
     */
    static final int maxMessageLength;

    EmojiLayout emojiLayout;

    private View emojiPanel;

    private View addGroupChatButton;

    ColorTextView rightButton;

    TextView commentTip;

    String shareContent;

    com.qd.smreader.common.ScreenSize sizeStyle;

    /**
     * Receives the history results posted by requestHistoryLoad (what 0), onHistoryReceived (what
     * 1 for non-history payloads) and onMessageAdded (what 2), and passes them to historyCallback.
     */
    TimedMessageHandler messageHandler;

    /**
     * Gets what 1 after a history payload and what 2 from onNewMessageNotice, handled by
     * newMsgCallback.
     */
    TimedMessageHandler notifyHandler;

    /**
     * Carries room refresh (what 0), user enter (what 1) and user exit (what 2) events to
     * updateCallback.
     */
    private TimedMessageHandler updateHandler;

    /**
     * Gets sign results: what 1 with the sign text on success, what 2 with a null object on
     * failure.
     */
    TimedMessageHandler signHandler;

    /**
     * First member seen in a user list who is not the current user; it is kept until resetRoom
     * clears it.
     */
    ChatMember firstUser;

    /**
     * The member whose parsed record says isSelf. Messages with this user id are marked as the
     * user's own, and local messages copy its name, picture and VIP level.
     */
    ChatMember pinnedUser;

    /**
     * Cached room state (messages, members, user count, input mode, has-more flag, save time),
     * shared with ChatSocketManager under roomId.
     */
    private com.qd.smreader.chat.model.ChatRoomSnapshot roomCache;

    /**
     * Receives the book chat room load request (what 0) and group notices (what 1) for
     * RoomLoadCallback.
     */
    TimedMessageHandler groupHandler;

    /**
     * Sign prompt entry placed at the end of messages. It is created again only when it is no
     * longer in the list, and saveRoomCache always leaves it out of the snapshot.
     */
    ChatMessage signMessage;

    com.qd.smreader.zone.novelzone.ReadCommentManager account;

    private com.qd.smreader.common.pull.NdDataHandler requestManager;

    RelativeLayout rootLayout;

    private ImageView appIcon;

    Activity thisActivity;

    RelativeLayout newMessageLayout;

    /**
     * Id of the message that mentioned the current user, taken from history payloads or from
     * pushed messages; scrollToReferMessage looks it up.
     */
    private long referMessageId;

    String bookId;

    String roomId;

    String roomName;

    int roomType;

    int userCount;

    /**
     * Backing list of the adapter, ordered oldest to newest: pushed and local messages go at the
     * end, and older history pages are inserted at index 0.
     */
    ArrayList<com.qd.smreader.chat.model.ChatMessage> messages;

    ChatMessageAdapter adapter;

    private TextView titleLabel;

    ProgressBar topProgressBar;

    private View spaceView;

    MetaRefreshGroup refreshGroup;

    ListView listView;

    private View historyHeader;

    View oldMsgButton;

    View oldMsgLoading;

    private ColorLinearLayout bottomPanel;

    EmojiEditText editText;

    TextView recommendButton;

    View sendButton;

    private boolean isFriendRoom = false;

    private boolean isGroupRoom = false;

    /**
     * True shows the add-group-chat button with the editor hidden, and false shows the emoji
     * editor; setInputMode keeps this field and the snapshot in step.
     */
    boolean isInputMode = true;

    /**
     * Members keyed by user id. loadMessageList reads it to fill in each message's name, picture,
     * VIP level and state.
     */
    private Map<Long, ChatMember> userMap = new HashMap<Long, ChatMember>();

    /**
     * Scroll target used once by updateMessageList and then reset to -1. -1 and -2 select the last
     * message, and any other value n selects messages.size() - n.
     */
    int pendingPosition = -1;

    /**
     * One TimedMessageHandler per send tag. Each handler is built on first lookup by
     * getSendTagHandler and returned again for later results with the same tag.
     */
    private Map<String, TimedMessageHandler> handlerMap = new HashMap<String, TimedMessageHandler>();

    /**
     * Id of the oldest non-system message in the list, updated after loading or restoring.
     */
    long lastMessageId = 0;

    boolean needsRefresh = false;

    /**
     * Id of the newest restored non-system message whose send state is 0. It is cleared when the
     * snapshot is older than a day.
     */
    long lastReadMessageId = 0;

    /**
     * While true, a fresh server page is merged at the tail with duplicate removal instead of
     * replacing the list. It is set when a recent snapshot was restored and cleared once
     * onHistoryReceived finishes.
     */
    boolean isRefreshing = false;

    /**
     * Page size used both as the save threshold for unsaved messages and to size the snapshot at
     * pageSize * 2 + 10 = 50 messages.
     */
    private final int pageSize = 20;

    /**
     * Pushed or locally added messages since the last snapshot save; saveRoomCache(false) writes
     * only once this reaches pageSize.
     */
    int unsavedCount = 0;

    /**
     * Set by resetRoom. The next setInputMode(true) then sends a refresh event and clears it.
     */
    private boolean reloadPending = false;

    /**
     * Set by finish after its forced save, so that onPause does not save the snapshot a second
     * time.
     */
    private boolean isFinishing = false;

    /**
     * Cleared in onDestroy; onGroupNotice drops notices while it is false.
     */
    boolean isAlive = false;

    boolean hasPendingSign = false;

    boolean hasUnread = false;

    private View.OnClickListener mainClickListener;

    Handler delayHandler;

    private AbsListView.OnScrollListener scrollListener;

    private View.OnClickListener itemClickListener;

    private ChatItemActionListener messageListener;

    private ChatCallback historyCallback;

    private ChatCallback newMsgCallback;

    private ChatCallback updateCallback;

    private ChatCallback sendCallback;

    private View.OnTouchListener blockTouchListener;

    private ChatCallback groupCallback;

    private com.qd.smreader.emoji.EmojiViewListener emojiListener;

    com.qd.smreader.ActivityCallback loadListener;

    private View.OnClickListener bottomClickListener;

    private ChatCallback signStatusCallback;

    private View.OnClickListener addClickListener;

    /**
     * Each listener and callback gets this activity so it can reach the fields and static helpers
     * below. They are created before onCreate so the adapter and views can be wired there.
     */
    public ChatRoomActivity() {
        mainClickListener = new ChatRoomClickListener(this);
        delayHandler = new ChatRoomDelayHandler(this);
        scrollListener = new ChatMessageScrollListener(this);
        itemClickListener = new MessageItemClickListener(this);
        messageListener = new ChatMessageActionListener(this);
        historyCallback = new HistoryCallback(this);
        newMsgCallback = new NewMessageCallback(this);
        updateCallback = new UpdateCallback(this);
        sendCallback = new SendCallback(this);
        blockTouchListener = new ChatRoomTouchListener(this);
        groupCallback = new RoomLoadCallback(this);
        emojiListener = new ChatRoomEmojiListener(this);
        loadListener = new ChatRoomPanelListener(this);
        bottomClickListener = new ChatRoomSignClickListener(this);
        signStatusCallback = new ChatRoomDeleteCallback(this);
        addClickListener = new RecommendClickListener(this);
    }

    /**
     * Lets other classes in the package mark that the room list should be refetched when this
     * screen closes.
     */
    static void markNeedsRefresh(ChatRoomActivity activity) {
        activity.needsRefresh = true;
    }

    static void resetLastReadMessageId(ChatRoomActivity activity) {
        activity.lastReadMessageId = 0;
    }

    static void stopRefreshing(ChatRoomActivity activity) {
        activity.isRefreshing = false;
    }

    /**
     * Group rooms skip the delayed input handler here because their editor is shown only through
     * setInputMode. restoreRoomState runs on every resume, so returning to the screen reloads the
     * snapshot and requests new data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isGroupRoom) {
            scheduleInputShow();
        }
        if (mPrivateChatHelper == null) {
            registerSocketReceiver();
        }

        restoreRoomState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_chat_room);
        // Keeps the soft keyboard closed when the screen opens, even though editText requests
        // focus further down.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = getIntent();
        bookId = intent.getStringExtra("book_id");
        roomId = intent.getStringExtra("room_id");
        roomName = intent.getStringExtra("room_name");
        userCount = intent.getIntExtra("user_count", 0);
        roomType = intent.getIntExtra("room_type", 0);

        // Type 0 or 3 marks a group room and type 2 a friend room; any other type leaves both
        // flags false.
        if (roomType == 0 || roomType == 3) {
            isGroupRoom = true;
        } else if (roomType == 2) {
            isFriendRoom = true;
        }

        messages = new ArrayList<ChatMessage>();
        // The adapter shares the messages list by reference, so later edits to messages only need
        // notifyDataSetChanged to show.
        adapter = new ChatMessageAdapter(this, isFriendRoom, roomId, roomType);
        adapter.setMessages(messages);
        adapter.setActionListener(messageListener);
        adapter.setOnAvatarClickListener(itemClickListener);
        adapter.setOnSignClickListener(bottomClickListener);
        adapter.setOnRecommendClickListener(addClickListener);
        adapter.setOnItemTouchListener(blockTouchListener);

        sizeStyle = com.qd.smreader.zone.style.view.AvatarSize.createAvatar(com.qd.smreader.zone.style.view.AvatarSize.SMALL);
        // Each handler is tied to one callback. The socket entry points pick a handler by purpose
        // and encode the event kind in Message.what.
        messageHandler = new TimedMessageHandler(this, historyCallback);
        notifyHandler = new TimedMessageHandler(this, newMsgCallback);
        updateHandler = new TimedMessageHandler(this, updateCallback);
        groupHandler = new TimedMessageHandler(this, groupCallback);
        signHandler = new TimedMessageHandler(this, signStatusCallback);

        account = com.qd.smreader.zone.novelzone.ReadCommentManager.getInstance();
        requestManager = new com.qd.smreader.common.pull.NdDataHandler();

        addSoftKeyboardChangedListener(new KeyboardPaddingListener(this));

        // The activity reuses a helper from the base class when one exists and otherwise creates
        // and initializes its own, so mPrivateChatHelper is set once this block ends.
        mPrivateChatHelper = getmPrivateChatHelper();
        if (mPrivateChatHelper == null) {
            mPrivateChatHelper = new ChatPrivateHelper(this);
            mPrivateChatHelper.init();
        }

        TextView backButton = (com.qd.smreader.common.view.TextView) findViewById(R.id.common_back);
        backButton.setOnClickListener(mainClickListener);

        titleLabel = (TextView) findViewById(R.id.name_label);
        // Group rooms with a known count show the count in the title, e.g. a name plus 12 for
        // userCount 12. All other rooms show the plain name.
        titleLabel.setText(isGroupRoom && userCount > 0 ? getString(R.string.chat_room_usercount_title, roomName,
                new StringBuilder(String.valueOf(userCount)).toString()) : roomName);

        topProgressBar = (ProgressBar) findViewById(R.id.top_progressBar);
        rightButton = (ColorTextView) findViewById(R.id.right_view);
        rightButton.setPadding(0, 0, 0, 0);
        rightButton.setVisibility(View.VISIBLE);

        if (isFriendRoom) {
            rightButton.setText(R.string.bring_friends);
            rightButton.setOnClickListener(new InviteFriendClickListener(this));
        } else if (isGroupRoom) {
            // A book chat room, with no room id but a book id and type 0, hides the right button
            // but still gets its background and listener.
            if (isBookChatRoom()) {
                rightButton.setVisibility(View.GONE);
            }
            rightButton.setBackgroundColor(getTheme(), R.attr.top_group_chat_selector_attrs);
            rightButton.setOnClickListener(new ChatMoreClickListener(this));
        } else {
            rightButton.setBackgroundColor(getTheme(), R.attr.top_group_chat_selector_attrs);
            rightButton.setOnClickListener(new ChatShareClickListener(this));
        }

        setOnLoadListener(loadListener);

        refreshGroup = (com.qd.smreader.zone.personal.MetaRefreshGroup) findViewById(R.id.refreshGroup);
        // Header pull-to-refresh calls RoomRefreshListener, and load requests from both the
        // activity and the refresh group go to loadListener.
        refreshGroup.setMode(2);
        refreshGroup.removeFooterView();
        refreshGroup.hideErrorView();
        refreshGroup.setOnLoadListener(loadListener);
        refreshGroup.setOnHeaderViewRefreshListener(new RoomRefreshListener(this));

        rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        spaceView = findViewById(R.id.space);

        listView = (ListView) findViewById(R.id.lv_more);
        listView.setSelector(getResources().getDrawable(R.color.transparent));
        listView.setDivider(getResources().getDrawable(R.color.transparent));
        listView.setFadingEdgeLength(0);
        listView.setFastScrollEnabled(true);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDivider(null);
        listView.setOnScrollListener(scrollListener);
        listView.setHeaderDividersEnabled(true);

        // Sets a custom fast scroll thumb from resources, sized by the two dimension values.
        Drawable thumb = getResources().getDrawable(R.drawable.listview_fastscroll_thumb_selector);
        int w = getResources().getDimensionPixelSize(R.dimen.fastscroll_thumb_width);
        int h = getResources().getDimensionPixelSize(R.dimen.fastscroll_thumb_height);
        com.qd.smreader.common.view.TextViewHelper.setFastScrollThumb(listView, thumb, w, h);

        // The history header is inflated here but not attached. addHistoryHeader attaches it only
        // when the server or snapshot reports older messages.
        historyHeader = View.inflate(this, R.layout.layout_chat_history, null);
        oldMsgButton = historyHeader.findViewById(R.id.chat_old_msg_btn);
        oldMsgLoading = historyHeader.findViewById(R.id.chat_old_msg_load);

        newMessageLayout = (RelativeLayout) findViewById(R.id.new_message_layout);

        bottomPanel = (ColorLinearLayout) findViewById(R.id.panel_bottom);
        addGroupChatButton = findViewById(R.id.btn_add_group_chat);
        addGroupChatButton.setOnClickListener(mainClickListener);

        emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
        emojiLayout.setOnEmojiViewListener(emojiListener);

        emojiPanel = emojiLayout.findViewById(R.id.emojiViewPager);
        recommendButton = (TextView) emojiLayout.findViewById(R.id.btn_recommend);
        editText = (com.qd.smreader.emoji.EmojiEditText) emojiLayout.findViewById(R.id.chat_edit);
        sendButton = emojiLayout.findViewById(R.id.btn_send);

        sendButton.setOnClickListener(mainClickListener);
        // Send starts disabled; InputTextWatcher watches the editor text.
        sendButton.setEnabled(false);

        editText.addTextChangedListener(new InputTextWatcher(this));
        newMessageLayout.setOnClickListener(new HideBarClickListener(this));
        editText.setOnClickListener(new RefreshClickListener(this));

        editText.requestFocus();

        // Group rooms keep the bottom panel hidden until setInputMode makes it visible.
        if (isGroupRoom) {
            bottomPanel.setVisibility(View.GONE);
        } else {
            bottomPanel.setVisibility(View.VISIBLE);
        }

        View commentButton = findViewById(R.id.comment);
        // The comment entry shows only when the room belongs to a book.
        if (!TextUtils.isEmpty(bookId)) {
            commentButton.setVisibility(View.VISIBLE);
            commentButton.setOnClickListener(new ReloadClickListener(this));
        } else {
            commentButton.setVisibility(View.GONE);
        }

        // Friend rooms never look up the app icon, so appIcon stays null there and
        // updateMessageList checks it before use.
        if (roomType != 2) {
            appIcon = (ImageView) findViewById(R.id.smreaderIcon);
            appIcon.setOnClickListener(mainClickListener);
        }
        String ndcurl = "";

        if (account != null) {
            ndcurl = account.getReadCommentUrl();
        }

        // When the comment manager gives a URL, the parameter name lastdate is appended with no
        // value, and the data is fetched asynchronously under a cache key built from request id
        // 1022 with UnreadCommentCallback as the receiver.
        if (!TextUtils.isEmpty(ndcurl) && requestManager != null) {
            ndcurl += "&lastdate=";
            final String key = com.qd.smreader.common.pull.NdDataHandler.buildCacheKey(RequestType.ACT, 1022, null, null,
                    ReadCommentData.class);

            requestManager.fetchAsync(RequestType.ACT, com.qd.smreader.common.UrlBuilder.build(ndcurl),
                    ReadCommentData.class, key, new UnreadCommentCallback(this), true);
        }
    }

    /**
     * Builds the top tip from the formatted string and colors the first match of the count's
     * digits green. For count 7, the span covers the first "7" found in the tip text, from its
     * index to index + 1.
     */
    static void showCommentTip(ChatRoomActivity activity, int count) {
        if (activity.commentTip == null) {
            activity.commentTip = (TextView) activity.findViewById(R.id.comment_tv);
        }
        String tip = String.format(activity.getString(R.string.chat_room_top_tip), Integer.valueOf(count));
        String number = String.valueOf(count);
        int start = tip.indexOf(number);
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.common_green)),
                start, number.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.commentTip.setText(builder);
    }

    @Override
    public com.qd.smreader.ActivityType getActivityType() {
        return com.qd.smreader.ActivityType.chat;
    }

    /**
     * Logs a statistics event, opens the comment page URL when there is one, and for book rooms
     * stores the current time under the book id in the Read_comment_time preferences as yyyy-MM-dd
     * HH:mm:ss.
     */
    static void openComment(ChatRoomActivity activity) {
        com.qd.smreader.StatisticsHelper.onEvent(activity, 70006, "\u9605\u8bfb\u2014\u83dc\u5355\u2014\u8ba8\u8bba");
        String url = "";
        if (activity.account != null) {
            url = activity.account.getCommentPageUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            com.qd.smreader.util.CommonUtils.openUrl(activity, url);
            if (!TextUtils.isEmpty(activity.bookId)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SharedPreferences.Editor editor = activity.getSharedPreferences("Read_comment_time", Context.MODE_PRIVATE).edit();
                editor.putString(activity.bookId, format.format(new Date()));
                editor.commit();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // finish already saved and set isFinishing, so only a pause that does not come from
        // finishing saves here.
        if (!isFinishing) {
            saveRoomCache(true);
        }
        if (mPrivateChatHelper == null) {
            unregisterSocketReceiver();
        }
    }

    /**
     * When active is false, a room list found on the activity stack is refetched if needsRefresh
     * is set, and the socket leaves this room. closeRoom sets active first to skip both steps. The
     * forced save always runs.
     */
    @Override
    public void finish() {
        super.finish();
        com.qd.smreader.util.CommonUtils.hideSoftInput(editText);
        hideWaiting();

        if (!active) {
            if (needsRefresh) {
                BaseActivity host = com.qd.smreader.common.ActivityStack.getInstance()
                        .findActivity(new ChatRoomListFilter(this));
                if (host != null && host instanceof ChatRoomListActivity) {
                    ((ChatRoomListActivity) host).fetchRoomList();
                    needsRefresh = false;
                }
            }

            if (!TextUtils.isEmpty(roomId)) {
                com.qd.smreader.chat.socket.ChatSocketManager.getInstance().leaveRoom(roomId);
            }
        }
        isFinishing = true;
        saveRoomCache(true);
    }

    /**
     * Finishes without leaving the socket room or refreshing the room list, because finish checks
     * active.
     */
    public final void closeRoom() {
        active = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        signMessage = null;
        isAlive = false;
        super.onDestroy();
    }

    /**
     * Sets the adapter again on every call, notifies it, and then scrolls. Example: with 30
     * messages, pendingPosition 10 selects position 20, or 21 when the history header sits at
     * position 0. With pendingPosition -1 it selects 29 or 30. An empty list instead shows the
     * chat_none error view and puts blockTouchListener on spaceView.
     */
    public final void updateMessageList() {
        if (spaceView != null) {
            spaceView.setOnTouchListener(null);
        }

        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
        }

        if (listView != null && listView.getAdapter() == null && adapter != null && !adapter.isEmpty()) {
            listView.setAdapter(adapter);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (messages != null && !messages.isEmpty()) {
            int posi = messages.size();
            if (listView != null && pendingPosition != -2) {
                if (pendingPosition != -1) {
                    posi = posi - pendingPosition;
                } else {
                    posi -= 1;
                }
                listView.setSelection(hasHistoryHeader() ? posi + 1 : posi);
            } else if (listView != null) {
                posi -= 1;
                listView.setSelection(hasHistoryHeader() ? posi + 1 : posi);
            }

            pendingPosition = -1;

            if (refreshGroup != null && refreshGroup.isErrorViewShow()) {
                refreshGroup.hideErrorView();
            }
            listView.setVisibility(View.VISIBLE);

            if (appIcon != null) {
                appIcon.setVisibility(View.VISIBLE);
            }
        } else if (refreshGroup != null && !refreshGroup.isErrorViewShow()) {
            refreshGroup.setErrorMessage(getString(R.string.chat_none));
            refreshGroup.setErrorImage(R.drawable.chat_none);
            refreshGroup.showErrorView();
            if (spaceView != null) {
                spaceView.setOnTouchListener(blockTouchListener);
            }
        }
    }

    /**
     * The adapter is taken off and put back around addHeaderView so the ListView rebuilds its
     * header wrapper; the header is added at most once.
     */
    private void addHistoryHeader() {
        if (!hasHistoryHeader()) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter != null) {
                listView.setAdapter(null);
                listView.addHeaderView(historyHeader);
                listView.setAdapter(adapter);
            } else {
                listView.addHeaderView(historyHeader);
            }
        }
    }

    private void removeHistoryHeader() {
        if (hasHistoryHeader()) {
            listView.removeHeaderView(historyHeader);
        }
    }

    /**
     * Any header view counts, so this relies on historyHeader being the only header the list gets.
     */
    final boolean hasHistoryHeader() {
        return listView != null && listView.getHeaderViewsCount() > 0;
    }

    /**
     * Messages from the first visible row to the end. E.g. 50 messages with row 45 first visible
     * gives 5; an empty or missing list gives -1.
     */
    static int getRemainingCount(ChatRoomActivity activity) {
        return activity.listView != null && activity.messages != null && !activity.messages.isEmpty()
                ? activity.messages.size() - activity.listView.getFirstVisiblePosition() : -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed. It closes the emoji panel when that is open, and otherwise
            // posts what 1000 to delayHandler after 300 ms, once the keyboard has been told to
            // hide.
            case KeyEvent.KEYCODE_BACK:
            {
                com.qd.smreader.util.CommonUtils.hideSoftInput(editText);
                if(emojiLayout != null  && emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiLayout.hideEmojiPanel(false);
                } else {
                    delayHandler.sendEmptyMessageDelayed(1000, 300);
                }
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows the banner naming the user who mentioned the current user.
     */
    private void showCallBanner(String name) {
        newMessageLayout.setVisibility(View.VISIBLE);
        TextView nameLabel = (TextView) findViewById(R.id.call_name);
        nameLabel.setText(name);
    }

    /**
     * Linear search for referMessageId. When there is no match the index falls back to 0, and
     * index 0 never scrolls, so a match in the first row does not scroll either.
     */
    public final void scrollToReferMessage() {
        int index = 0;
        for (index = 0; index < messages.size(); index++) {
            ChatMessage message = messages.get(index);
            if (message.getMessageId() == referMessageId) {
                break;
            }
        }
        if (index >= messages.size()) {
            index = 0;
        }
        if (index != 0) {
            listView.smoothScrollToPosition(index);
        }
    }

    /**
     * Only group rooms that are not friend rooms react. The editor text is always cleared. True
     * hides the emoji editor and shows the add button, and false shows the editor and schedules
     * the delayed handler. The choice is stored in the snapshot, and a pending reload sends its
     * refresh event only when switching to true.
     */
    public final void setInputMode(boolean boo, boolean refresh) {
        if (isFriendRoom || !isGroupRoom) {
            return;
        }

        editText.setText("");
        if (boo) {
            sendButton.setEnabled(false);
            editText.clearFocus();
            emojiLayout.setVisibility(View.GONE);
            addGroupChatButton.setVisibility(View.VISIBLE);
            bottomPanel.setBackgroundColor(getTheme(), R.attr.mocktype4_bg_attrs);
        } else {
            sendButton.setEnabled(false);
            editText.requestFocus();
            emojiLayout.setVisibility(View.VISIBLE);
            addGroupChatButton.setVisibility(View.GONE);
            bottomPanel.setBackgroundColor(getTheme(), R.attr.chat_edit_bg_attrs);
            scheduleInputShow();
        }

        if (bottomPanel != null && bottomPanel.getVisibility() != View.VISIBLE) {
            bottomPanel.setVisibility(View.VISIBLE);
        }

        if (roomCache != null) {
            roomCache.setInputMode(boo);

            com.qd.smreader.chat.socket.ChatSocketManager.getInstance().saveRoomSnapshot(roomId, roomCache);
        }

        if (reloadPending && boo) {
            sendRefreshEvent();
            reloadPending = false;
        }

        if (refresh) {
            needsRefresh = true;
        }

        isInputMode = boo;
    }

    /**
     * Lets other classes in the package show the empty or error state for this room.
     */
    static void updateEmptyState(ChatRoomActivity activity, boolean empty) {
        activity.showEmptyState(empty);
    }

    /**
     * Does nothing while messages exist. For an empty list, true shows the full error page, and
     * false shows the chat_none view with the error page hidden and touches on spaceView blocked.
     */
    private void showEmptyState(boolean empty) {
        if (spaceView != null) {
            spaceView.setOnTouchListener(null);
        }

        if (refreshGroup != null) {
            refreshGroup.hideLoadingView();
        }

        if (messages == null || messages.isEmpty()) {
            if (empty) {
                showEmptyPage();
            } else {
                if (listView != null) {
                    listView.setVisibility(View.GONE);
                }

                if (refreshGroup != null) {
                    refreshGroup.setErrorMessage(getString(R.string.chat_none));
                    refreshGroup.setErrorImage(R.drawable.chat_none);
                    refreshGroup.showErrorView();
                    refreshGroup.hideErrorPage();

                    if (spaceView != null) {
                        spaceView.setOnTouchListener(blockTouchListener);
                    }
                }
            }
        }
    }

    /**
     * Hides the list and loading view and shows the error page in place of the chat_none view.
     */
    final void showEmptyPage() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (refreshGroup != null) {
            refreshGroup.showErrorPage();
            refreshGroup.hideErrorView();
            refreshGroup.hideLoadingView();
        }
    }

    /**
     * Book chat rooms, which have no room id yet, load through groupHandler; all other rooms load
     * history through messageHandler. Both use what 0.
     */
    public final void requestHistoryLoad() {
        if (isBookChatRoom()) {
            if (groupHandler != null) {
                groupHandler.sendEmptyMessage(0);
            }
        } else {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Also called by onHistoryReceived when a payload fails to parse, so the history callback gets
     * what 2 in that case.
     */
    public final void onMessageAdded(String id) {
        if (messageHandler != null && StringUtils.equalsSafe(roomId, id)) {
            messageHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Ends any header pull refresh and clears all overlays. A non-empty list is redrawn through
     * updateMessageList, an empty list shows the chat_none state, and a null list shows the error
     * page.
     */
    final void onLoadComplete() {
        if (refreshGroup != null && refreshGroup.isHeaderViewRefresh()) {
            refreshGroup.doHeaderViewRefreshComplete();
        }

        if (refreshGroup != null) {
            refreshGroup.hideErrorView();
            refreshGroup.hideLoadingView();
            refreshGroup.hideErrorPage();
        }

        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }

        if (messages != null) {
            if (!messages.isEmpty()) {
                if (listView != null) {
                    listView.setVisibility(View.VISIBLE);
                }
                updateMessageList();
            } else {
                if (messages != null) {
                    messages.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                showEmptyState(false);
            }
        } else {
            showEmptyPage();
        }
    }

    /**
     * Payloads for other rooms are dropped here and in the user enter and exit methods below.
     */
    public final void onNewMessageNotice(String id) {
        if (notifyHandler != null && StringUtils.equalsSafe(roomId, id)) {
            notifyHandler.sendEmptyMessage(2);
        }
    }

    public final void onUserEnter(String id) {
        if (updateHandler != null && StringUtils.equalsSafe(roomId, id)) {
            updateHandler.sendEmptyMessage(1);
        }
    }

    public final void onUserExit(String id) {
        if (updateHandler != null && StringUtils.equalsSafe(roomId, id)) {
            updateHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Send results are routed by their sendtag, so each outgoing message's result reaches the
     * handler created for its tag as what 1 with the whole JSON. Missing keys are logged and the
     * result is dropped.
     */
    public final void onSocketMessage(JSONObject json) {
        if (json != null) {
            try {
                String id = json.getString("roomid");
                String tag = json.getString("sendtag");
                TimedMessageHandler handler = getSendTagHandler(tag);
                if (handler != null && StringUtils.equalsSafe(roomId, id)) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = json;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    /**
     * A local send state change goes to the tag's handler as what 2, carrying a ChatMessage that
     * holds only the tag and the state.
     */
    public final void onLocalMessage(String id, String tag, int state) {
        TimedMessageHandler handler = getSendTagHandler(tag);
        if (handler != null && StringUtils.equalsSafe(roomId, id)) {
            Message msg = new Message();
            msg.what = 2;
            ChatMessage cm = new ChatMessage();
            cm.setSendTag(tag);
            cm.setState(state);
            msg.obj = cm;

            handler.sendMessage(msg);
        }
    }

    /**
     * Handles both the initial page and older history pages. The payload counts as history when
     * orginactionid is 10011. Users are loaded before messages so each message can take its
     * sender's details from userMap, and the finished result is posted to notifyHandler (history)
     * or messageHandler (initial page).
     */
    public final void onHistoryReceived(JSONObject json) {
        if (json != null) {
            try {
                String id = json.getString("roomid");
                if (!StringUtils.equalsSafe(roomId, id)) {
                    return;
                }

                int type = json.getInt("orginactionid");
                boolean isHistory = type == 10011;
                String isMore = "" + json.getInt("isshowmore");
                boolean showMore = com.qd.smreader.chat.socket.SocketUtils.isTrue(isMore);
                long fromUserId = json.getLong("refermeuserid");
                String fromName = json.getString("refermeusername");
                long messageid = json.getLong("refermemessageid");

                // A zero id or user id means nobody mentioned the current user, so the previous
                // reference and banner stay as they are.
                if (messageid != 0) {
                    referMessageId = messageid;
                }

                if (fromUserId != 0) {
                    showCallBanner(fromName);
                }

                // During a refresh merge, a non-history payload leaves the header alone;
                // loadMessageList adds it again if the server reports more.
                if (!isRefreshing || isHistory) {
                    if (showMore) {
                        addHistoryHeader();
                    } else {
                        removeHistoryHeader();
                    }
                }

                // Only non-history payloads carry a fresh room user count, which updates the title
                // and the snapshot.
                if (!isHistory) {
                    userCount = json.getInt("usercount");
                    titleLabel.setText(isGroupRoom && userCount > 0 ? getString(R.string.chat_room_usercount_title,
                            roomName, new StringBuilder(String.valueOf(userCount)).toString()) : roomName);

                    if (roomCache != null) {
                        roomCache.setUserCount(userCount);
                    }
                }

                JSONArray array = json.getJSONArray("users");
                loadUsers(array, isHistory);

                array = json.getJSONArray("messages");
                loadMessageList(array, isHistory, showMore);

                // Because && binds tighter than ||, this runs for type 3 rooms on every payload
                // and for type 0 rooms only on non-history payloads.
                if (!isHistory && roomType == 0 || roomType == 3) {
                    try {
                        JSONArray signMsgArray = json.getJSONArray("signmsginfos");
                        if (signMsgArray != null && signMsgArray.length() > 0) {
                            JSONObject jsonObject = signMsgArray.getJSONObject(0);
                            String signMsg = jsonObject.getString("loadsignmsg");

                            int issign = jsonObject.getInt("issign");
                            boolean isSign = com.qd.smreader.chat.socket.SocketUtils.isTrue("" + issign);
                            // When the user has not signed, one sign entry is added at the end of
                            // messages or reused if still present, and its text is replaced with
                            // the latest loadsignmsg.
                            if (!isSign) {

                                if (messages == null) {
                                    messages = new ArrayList<ChatMessage>();
                                }
                                if (signMessage == null || !messages.contains(signMessage)) {
                                    signMessage = new ChatMessage();
                                    signMessage.markAsSign();
                                    signMessage.setDate(new Date());
                                    signMessage.setShowTime(false);
                                    messages.add(signMessage);
                                }
                                signMessage.setContent(signMsg);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }

                if (isHistory) {
                    if (notifyHandler != null) {
                        notifyHandler.sendEmptyMessage(1);
                    }
                } else {
                    if (messageHandler != null) {
                        messageHandler.sendEmptyMessage(1);
                    }
                }
            } catch (JSONException e) {
                // A parse failure still notifies the history callback with what 2, and
                // isRefreshing is cleared below in either case.
                onMessageAdded(roomId);
                Logger.e(e);
            }
        }

        isRefreshing = false;
    }

    /**
     * A non-append load replaces the map. Ids of 0 or less and ids already present are skipped, so
     * the first record of a user wins. The self member also sets the input mode, without marking
     * the room list for refresh.
     */
    private void loadUsers(final JSONArray array, boolean append) throws JSONException {
        if (userMap != null && array != null && array.length() > 0) {
            if (!append) {
                userMap.clear();
            }

            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject json = array.getJSONObject(i);
                ChatMember member = new ChatMember();
                member.parse(json);

                if (member.getUserId() > 0 && !userMap.containsKey(member.getUserId())) {
                    userMap.put(member.getUserId(), member);
                    if (member.isSelf()) {
                        pinnedUser = member;

                        if (roomCache != null) {
                            roomCache.setSelfMember(pinnedUser);
                        }
                        setInputMode(pinnedUser.isInputMode(), false);
                    } else if (firstUser == null) {
                        firstUser = member;
                        if (roomCache != null) {
                            roomCache.setFirstMember(firstUser);
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a page of JSON messages into ChatMessage objects and merges them. A fresh page
     * replaces the list, a history page is put in front, and a refresh page is appended after
     * duplicates are removed. Any non-empty page sets needsRefresh, and lastMessageId then points
     * at the oldest non-system message.
     */
    private void loadMessageList(final JSONArray array, boolean append, boolean showMore) throws JSONException {
        // An empty page means nothing older exists, except during a refresh merge, where the
        // header state was already decided.
        if (array == null || array.length() <= 0) {
            if (!isRefreshing) {
                removeHistoryHeader();
            }
            return;
        }

        if (messages == null) {
            messages = new ArrayList<ChatMessage>();
        }

        ArrayList<ChatMessage> packs = new ArrayList<ChatMessage>();
        final int len = array.length();
        // The -1 seed makes the first message of each page show its time. Later ones show it only
        // after a gap of 5 minutes or more, e.g. 1,000,000 then 1,300,000 ms shows it, and
        // 1,200,000 does not.
        long timestamp = -1;
        for (int i = 0; i < len; i++) {
            JSONObject json = array.getJSONObject(i);

            ChatMessage message = new ChatMessage();
            message.parse(json);
            final boolean showTime = isTimeGapExceeded(timestamp, message.getTime());
            message.setShowTime(showTime);
            timestamp = message.getTime();

            if (pinnedUser != null && message.getUserId() == pinnedUser.getUserId()) {
                message.setSelf(true);
                message.setUserName(pinnedUser.getUserName());
                message.setVipLevel(pinnedUser.getVipLevel());
                message.setUserPicture(pinnedUser.getUserPicture());
            } else {
                message.setSelf(false);
                if (userMap != null) {
                    ChatMember member = userMap.get(message.getUserId());
                    if (member != null) {
                        message.setUserName(member.getUserName());
                        message.setVipLevel(member.getVipLevel());
                        message.setUserPicture(member.getUserPicture());
                        message.setState(member.getState());
                    }
                }
            }

            packs.add(message);
        }

        // A fresh, non-refresh page with append false clears the list, so inserting at index 0
        // below replaces it entirely.
        if (!append && !isRefreshing) {
            messages.clear();
        }

        // During a refresh, if the server still has older messages the cached list is dropped, so
        // no gap is left between the cache and the new page.
        if (isRefreshing && showMore) {
            messages.clear();
            addHistoryHeader();
        }

        if (packs.size() > 0) {
            if (isRefreshing) {
                removeDuplicateMessages(packs);
                messages.addAll(packs);
            } else {
                messages.addAll(0, packs);
            }
            needsRefresh = true;
        }

        if (messages != null && messages.size() > 0) {
            int size = messages.size();
            for (int i = 0; i < size; i++) {
                final ChatMessage message = messages.get(i);
                if (message != null && !message.isSystemMessage()) {
                    lastMessageId = message.getMessageId();
                    break;
                }
            }
        }
    }

    /**
     * Appends one live message. The local variable shadows the field but refers to the same list.
     * Missing messagetype, usercount or lastreadinfo throws, and the message is logged and
     * dropped. unsavedCount still increases, and the snapshot is saved only once it reaches
     * pageSize.
     */
    public final void onMessagePushed(JSONObject json) {
        if (messages == null) {
            messages = new ArrayList<ChatMessage>();
        }

        boolean showTime = true;
        ArrayList<ChatMessage> messages = this.messages;
        try {
            if (messages == null) {
                return;
            }

            if (json == null) {
                return;
            }

            String id = json.getString("roomid");
            if (!StringUtils.equalsSafe(roomId, id)) {
                return;
            }

            ChatMessage message = new ChatMessage();
            message.parse(json);
            if (pinnedUser != null && message.getUserId() == pinnedUser.getUserId()) {
                message.setSelf(true);
            } else {
                message.setSelf(false);
            }

            if (!json.isNull("username")) {
                message.setUserName(json.getString("username"));
            }

            if (!json.isNull("userpictureurl")) {
                message.setUserPicture(json.getString("userpictureurl"));
            }

            message.setShowTime(true);
            message.setMessageType(json.getInt("messagetype"));
            message.setUserCount(json.getInt("usercount"));
            message.setLastReadInfo(json.getString("lastreadinfo"));

            if (!json.isNull("state")) {
                message.setState(json.getInt("state"));
            }

            if (!json.isNull("viplevel")) {
                message.setVipLevel(json.getInt("viplevel"));
            }

            // The time label depends on the gap to the current last message; with an empty list it
            // stays shown.
            if (this.messages.size() > 0) {
                ChatMessage lastMessage = this.messages.get(this.messages.size() - 1);
                if (lastMessage != null) {
                    showTime = isTimeGapExceeded(lastMessage.getTime(), message.getTime());
                    message.setShowTime(showTime);
                }
            }

            // System messages update the title count and the snapshot and are listed only when
            // they have text. They do not set needsRefresh.
            if (message.isSystemMessage()) {
                titleLabel.setText(isGroupRoom && message.getUserCount() > 0 ? getString(R.string.chat_room_usercount_title,
                        roomName, new StringBuilder(String.valueOf(message.getUserCount())).toString()) : roomName);

                if (roomCache != null) {
                    roomCache.setUserCount(message.getUserCount());
                }
                if (!TextUtils.isEmpty(message.getContent())) {
                    this.messages.add(message);
                    updateMessageList();
                }
            } else {
                // A message that refers to the current user shows the mention banner and becomes
                // the scroll target.
                if (message.getReferUserId() != 0 && pinnedUser != null
                        && message.getReferUserId() == pinnedUser.getUserId()) {
                    showCallBanner(message.getUserName());
                    referMessageId = message.getMessageId();
                }
                this.messages.add(message);
                updateMessageList();

                needsRefresh = true;
            }
        } catch (Exception e) {
            Logger.e(e);
        }

        unsavedCount++;
        saveRoomCache(false);
    }

    static void openUserDetail(ChatRoomActivity activity, long userId, String userName, String userPicture) {
        com.qd.smreader.util.CommonUtils.hideSoftInput(activity.editText);
        Intent intent = new Intent(activity, ChatUserDetailActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_pic", userPicture);
        activity.startActivity(intent);
    }

    /**
     * Returns null when the current user is unknown, so callers must check. The random UUID send
     * tag is the key that later matches socket results to this message through getSendTagHandler,
     * and send state 1 is the state saveRoomCache rewrites to 2.
     */
    static ChatMessage createLocalMessage(ChatRoomActivity activity, String content) {
        ChatMessage message = null;
        if (activity.pinnedUser != null) {
            message = new ChatMessage();
            message.setUserId(activity.pinnedUser.getUserId());
            message.setContent(content);
            message.setDate(new Date());
            message.setSelf(true);
            message.setVipLevel(activity.pinnedUser.getVipLevel());
            message.setUserName(activity.pinnedUser.getUserName());
            message.setUserPicture(activity.pinnedUser.getUserPicture());
            message.setSendState(1);
            message.setLocal(true);
            message.setSendTag(UUID.randomUUID().toString());
        }
        return message;
    }

    /**
     * Appends the local message with the same time-label rule as pushed messages, redraws, and
     * counts it toward the next snapshot save. A null message still increases the count.
     */
    static void addLocalMessage(ChatRoomActivity activity, ChatMessage message) {
        if (activity.messages == null) {
            activity.messages = new ArrayList<ChatMessage>();
        }
        if (activity.messages != null && message != null) {
            message.setShowTime(true);
            if (activity.messages.size() > 0) {
                ChatMessage lastMessage = activity.messages.get(activity.messages.size() - 1);
                if (lastMessage != null) {
                    message.setShowTime(isTimeGapExceeded(lastMessage.getTime(), message.getTime()));
                }
            }
            activity.messages.add(message);
            activity.updateMessageList();
        }
        activity.unsavedCount++;
        activity.saveRoomCache(false);
    }

    // Shows the time label when two messages are at least five minutes apart.
    private static boolean isTimeGapExceeded(long timestamp, long cur) {
        // A previous time of zero or less, such as the -1 seed in loadMessageList, always shows
        // the label. A gap of 299,999 ms hides it and 300,000 ms shows it.
        return timestamp <= 0 || (cur - timestamp) >= 300000;
    }

    /**
     * Returns null for an empty tag, so callers drop the event. Otherwise it returns the handler
     * already made for the tag or creates and stores one tied to sendCallback.
     */
    final TimedMessageHandler getSendTagHandler(String tag) {
        if (handlerMap == null || TextUtils.isEmpty(tag)) {
            return null;
        }

        if (handlerMap.containsKey(tag)) {
            return handlerMap.get(tag);
        } else {
            TimedMessageHandler handler = new TimedMessageHandler(this, sendCallback);
            handlerMap.put(tag, handler);
            return handler;
        }
    }

    /**
     * Opens ShowResultActivity as dialog 4 with the message; empty messages are ignored.
     */
    public final void showResultMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Intent intent = new Intent(this, ShowResultActivity.class);
            intent.putExtra("dialogId", 4);
            intent.putExtra("message", msg);

            startActivity(intent);
        }
    }

    /**
     * Restores members, title, input mode, header and messages from the snapshot, then always
     * requests a load. A snapshot saved within 24 hours (86,400,000 ms) sets isRefreshing, so the
     * coming page is merged at the tail. An older one clears lastReadMessageId and lets the page
     * replace the list. With no snapshot an empty one is created for later saves.
     */
    private void restoreRoomState() {
        roomCache = com.qd.smreader.chat.socket.ChatSocketManager.getInstance().getRoomSnapshot(roomId);
        if (roomCache != null) {
            pinnedUser = roomCache.getSelfMember();
            firstUser = roomCache.getFirstMember();

            if (titleLabel != null) {
                titleLabel.setText(isGroupRoom && roomCache.getUserCount() > 0 ? getString(R.string.chat_room_usercount_title,
                        roomName, new StringBuilder(String.valueOf(roomCache.getUserCount())).toString()) : roomName);
            }

            // Only group rooms take the input mode from the cached self member; other rooms keep
            // the current field value.
            if (isGroupRoom) {
                if (roomCache.getSelfMember() != null) {
                    isInputMode = roomCache.getSelfMember().isInputMode();
                }
            }

            setInputMode(isInputMode, false);

            if (roomCache.hasMore()) {
                addHistoryHeader();
            } else {
                removeHistoryHeader();
            }

            // The cached messages are copied into the adapter's existing list rather than
            // replacing it, because the adapter holds that list.
            ArrayList<ChatMessage> chatMessages = roomCache.getMessages();
            if (chatMessages == null || chatMessages.isEmpty()) {
                removeHistoryHeader();
            } else {
                if (messages == null) {
                    messages = new ArrayList<ChatMessage>();
                }
                messages.clear();
                messages.addAll(0, chatMessages);

                if (messages != null && messages.size() > 0) {
                    int size = messages.size();
                    for (int i = 0; i < size; i++) {
                        final ChatMessage message = messages.get(i);
                        if (message != null) {
                            // The first restored message always shows its time. The loop stops at
                            // the first non-system message, whose id becomes lastMessageId.
                            if (i == 0) {
                                message.setShowTime(true);
                            }
                            if (!message.isSystemMessage()) {
                                lastMessageId = message.getMessageId();
                                break;
                            }
                        }
                    }

                    // Scans from the newest message for the first non-system one with send state 0
                    // and records its id.
                    for (int i = size; i > 0; i--) {
                        final ChatMessage message = messages.get(i - 1);
                        if (message != null && !message.isSystemMessage() && message.getSendState() == 0) {
                            lastReadMessageId = message.getMessageId();
                            break;
                        }
                    }
                }

                onLoadComplete();
            }

            if (com.qd.smreader.util.CommonUtils.isIntervalExceeded(roomCache.getSaveTime(), System.currentTimeMillis(),
                    24 * 3600 * 1000)) {
                lastReadMessageId = 0;
                isRefreshing = false;
            } else {
                isRefreshing = true;
            }

        } else {
            roomCache = new ChatRoomSnapshot();
        }

        requestHistoryLoad();
    }

    /**
     * Without force, saving waits until 20 messages are unsaved; empty lists are never saved. The
     * shallow clone is sorted, and the newest entries are copied without sign messages. Over 50
     * messages, e.g. 73, only clone indices 72 down to 23 are considered and hasMore is set;
     * otherwise all are kept and hasMore follows the header. Send state 1 becomes 2 on the same
     * message objects the list shows.
     */
    private void saveRoomCache(boolean force) {
        if (!force && unsavedCount < pageSize) {
            return;
        }

        if (roomCache == null || messages == null || messages.isEmpty()) {
            return;
        }

        unsavedCount = 0;

        final ArrayList<ChatMessage> clones = (ArrayList<ChatMessage>) messages.clone();
        Collections.sort(clones);

        int size = messages.size();
        if (size > (pageSize * 2 + 10)) {
            roomCache.setHasMore(true);
            ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
            if (clones != null) {
                for (int i = size; i > (size - (pageSize * 2 + 10)); i--) {
                    ChatMessage cm = clones.get(i - 1);
                    if (!cm.isSignMessage()) {
                        if (cm.getSendState() == 1) {
                            cm.setSendState(2);
                        }
                        chatMessages.add(0, cm);
                    }
                }
            }

            roomCache.setMessages(chatMessages);
        } else {
            roomCache.setHasMore(hasHistoryHeader());
            ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
            if (clones != null) {
                for (int i = size; i > 0; i--) {
                    ChatMessage cm = clones.get(i - 1);
                    if (!cm.isSignMessage()) {
                        if (cm.getSendState() == 1) {
                            cm.setSendState(2);
                        }
                        chatMessages.add(0, cm);
                    }
                }
            }

            roomCache.setMessages(chatMessages);
        }

        roomCache.setSaveTime(System.currentTimeMillis());
        com.qd.smreader.chat.socket.ChatSocketManager.getInstance().saveRoomSnapshot(roomId, roomCache);
    }

    /**
     * Asks updateCallback to refresh the room through updateHandler with what 0.
     */
    public final void sendRefreshEvent() {
        if (updateHandler != null) {
            updateHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Clears all room state and the history header, marks a reload for the next
     * setInputMode(true), and restores again. If a snapshot exists, restoreRoomState calls
     * setInputMode itself and may use the pending reload right away. A room list on the stack is
     * refetched as well.
     */
    public final void resetRoom() {
        if (userMap != null) {
            userMap.clear();
        }
        if (messages != null) {
            messages.clear();
        }

        isInputMode = true;
        lastMessageId = 0;
        needsRefresh = false;
        firstUser = null;
        pinnedUser = null;
        roomCache = null;
        lastReadMessageId = 0;
        unsavedCount = 0;

        removeHistoryHeader();
        reloadPending = true;
        restoreRoomState();

        BaseActivity host = com.qd.smreader.common.ActivityStack.getInstance()
                .findActivity(new ChatRoomListFilter(this));
        if (host != null && host instanceof ChatRoomListActivity) {
            ((ChatRoomListActivity) host).fetchRoomList();
        }
    }

    /**
     * A book chat room is one opened with a book id, type 0 and no room id yet.
     */
    private boolean isBookChatRoom() {
        return TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(bookId) && roomType == 0;
    }

    /**
     * Accepts a notice only while alive, only for a book chat room, only with a room name, and
     * only when the notice's resource id written as a string equals bookId. It then passes the
     * notice to groupHandler as what 1.
     */
    public final void onGroupNotice(ChatRoomInfo group) {
        if (!isAlive) {
            return;
        }

        if (group == null || TextUtils.isEmpty(group.getRoomName()) || !isBookChatRoom()) {
            return;
        }

        if (!bookId.equals(new StringBuilder(String.valueOf(group.getResId())).toString())) {
            return;
        }

        if (groupHandler != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = group;
            groupHandler.sendMessage(msg);
        }
    }

    /**
     * Posts to a new DelayedRefreshHandler after 250 ms.
     */
    static void postDelayedRefresh(ChatRoomActivity activity) {
        new DelayedRefreshHandler(activity).sendEmptyMessageDelayed(0, 250);
    }

    /**
     * Posts to a new RecommendHandler after 2 seconds, and only once the emoji layout exists.
     */
    private void scheduleInputShow() {
        if (emojiLayout != null) {
            new RecommendHandler(this).sendEmptyMessageDelayed(0, 2000);
        }
    }

    static {
        maxMessageLength = com.qd.smreader.zone.style.StyleFormManager.getZoneConfig() != null
                ? com.qd.smreader.zone.style.StyleFormManager.getZoneConfig().userMessageContentMaxLength
                : 250;
    }

    /**
     * While the emoji panel is open, a fling does not trigger the base class exit.
     */
    @Override
    public boolean onFlingExitExcute() {
        if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return super.onFlingExitExcute();
        }
    }

    /**
     * Compares up to the last 3 existing messages, skipping those with send state 0, against up to
     * the first 3 incoming ones. An existing message is removed when an incoming one has the same
     * user and content and the check on times 120,000 ms apart does not report the interval as
     * exceeded. Going downward keeps the lower indices valid after each removal.
     */
    private void removeDuplicateMessages(ArrayList<ChatMessage> list) {
        if (messages == null || messages.isEmpty() || list == null || list.isEmpty()) {
            return;
        }

        int total = messages.size();
        for (int i = total - 1; i >= total - 3 && i >= 0; i--) {
            ChatMessage m1 = messages.get(i);
            if (m1.getSendState() == 0) {
                continue;
            }
            int size = list.size();
            int range = 0;
            for (int j = 0; j < size && j < 3; j++) {
                ChatMessage m2 = list.get(j);
                boolean duplicated = m1 != null && m2 != null && m1.getUserId() == m2.getUserId()
                        && m1.getContent() != null && m2.getContent() != null
                        && m1.getContent().equals(m2.getContent())
                        && !com.qd.smreader.util.CommonUtils.isIntervalExceeded(m1.getTime(), m2.getTime(), 120000);
                if (duplicated) {
                    range++;
                }
            }

            if (range > 0) {
                messages.remove(i);
            }
        }
    }

    /**
     * The local roomId shadows the field. For another room, signStatus stays -1, so
     * notifySignError is posted for that payload too. A parse error is logged and also reported as
     * an error.
     */
    public final void onSignStatus(JSONObject jsonObject) {
        if (signHandler != null && jsonObject != null) {
            int signStatus = -1;
            String signMsg = "";
            try {
                String roomId = jsonObject.getString("roomid");
                if (StringUtils.equalsSafe(this.roomId, roomId)) {
                    signStatus = jsonObject.getInt("signstatus");
                    signMsg = jsonObject.getString("signmsg");
                }

            } catch (Exception e) {
                Logger.e(e);
                notifySignError();
                return;
            }
            if (signStatus == -1) {
                notifySignError();
            } else {
                if (signHandler != null) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = signMsg;
                    signHandler.sendMessage(msg);
                }
            }
        }
    }


    /**
     * Tells signStatusCallback that signing failed, as what 2 with no object.
     */
    public final void notifySignError() {
        if (signHandler != null) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = null;
            signHandler.sendMessage(msg);
        }
    }
}
