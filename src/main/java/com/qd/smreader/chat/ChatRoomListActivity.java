package com.qd.smreader.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.ActivityCallback;
import com.qd.smreader.R;
import com.qd.smreader.chat.model.ChatRoomSummary;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.swipemenulistview.SwipeMenuListView;
import com.qd.smreader.util.request.RequestHelper;
import com.qd.smreader.zone.personal.MetaRefreshGroup;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's chat rooms ("messages"): the rooms the socket lists (command 10009, reply 20004),
 * the official chat first, and the entry of the replies to the user's comments. A row opens its
 * room; a long press or a swipe deletes it.
 */
public class ChatRoomListActivity extends ChatBaseActivity {
    /** The activity that starts the rooms and shows the dialogs. */
    Activity activity;
    ChatRoomListAdapter adapter;
    ArrayList<ChatRoomSummary> chatRooms;
    ChatRoomViewHolder selectedItem;
    MetaRefreshGroup refreshGroup;
    ProgressBar progressBar;
    TextView titleView;
    /** False while a row is being swiped; the list is not redrawn then. */
    boolean initialLoad = true;

    private SwipeMenuListView listView;
    private TimedMessageHandler loadHandler;
    private ActivityCallback loadingListener;
    private NdDataHandler dataHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chat_room_list);
        activity = this;

        findViewById(R.id.common_back).setOnClickListener(new BackClickListener(this));
        titleView = (TextView) findViewById(R.id.name_label);
        titleView.setText(R.string.chat_list_title);
        progressBar = (ProgressBar) findViewById(R.id.top_progressBar);
        loadingListener = new LoadingFooterListener(this);
        setOnLoadListener(loadingListener);
        loadHandler = new TimedMessageHandler(this, new ChatRoomLoadCallback(this));

        refreshGroup = (MetaRefreshGroup) findViewById(R.id.refreshGroup);
        refreshGroup.setOnHeaderViewRefreshListener(new ChatRoomRefreshListener(this));

        listView = (SwipeMenuListView) findViewById(R.id.lv_more);
        listView.setMenuCreator(new ChatRoomMenuCreator(this));
        listView.setOnMenuItemClickListener(new ChatRoomMenuItemListener(this));
        listView.setOnSwipeListener(new SwipeRefreshToggleListener(this));
        listView.setOnItemClickListener(new ChatRoomItemClickListener(this));
        listView.setOnItemLongClickListener(new ChatRoomItemLongClickListener(this));
        listView.setOnScrollListener(new ChatRoomScrollListener(this));

        // The rooms of the last visit show until the socket answers.
        chatRooms = new ArrayList<ChatRoomSummary>();
        ArrayList<ChatRoomSummary> cached = SocketClient.loadRoomList();
        if (cached != null) {
            chatRooms.addAll(cached);
        }
        adapter = new ChatRoomListAdapter(this);
        adapter.setItems(chatRooms);
        listView.setAdapter(adapter);

        dataHandler = new NdDataHandler();
        // Listens until it closes: the answer to a refresh asked while a room is on top comes in behind it
        registerSocketReceiver();
        fetchRoomList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RequestHelper.requestUnreadComments(dataHandler, new UnreadCommentListener(this));
    }

    @Override
    protected void onDestroy() {
        unregisterSocketReceiver();
        dataHandler.destroy();
        super.onDestroy();
    }

    /**
     * Shows the loading mark of the title bar; hideWaiting takes it away.
     */
    final void showWaiting() {
        loadingListener.onShow();
    }

    /**
     * Asks the socket for the room list.
     */
    public final void fetchRoomList() {
        loadHandler.sendEmptyMessage(0);
        new UnreadCheckTask(this).execute();
    }

    /**
     * The list request did not go out or was refused: the rooms on screen stay.
     */
    public final void postRefresh() {
        loadHandler.sendEmptyMessage(2);
    }

    /**
     * The room list of the socket (20004), sorted and with the comment entry after the official
     * chat.
     */
    public final void loadRooms(JSONObject param) {
        ArrayList<ChatRoomSummary> rooms = new ArrayList<ChatRoomSummary>();
        try {
            JSONArray array = param.getJSONArray("chatinfos");
            for (int i = 0; i < array.length(); i++) {
                ChatRoomSummary room = new ChatRoomSummary();
                room.parse(array.getJSONObject(i));
                rooms.add(room);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        Collections.sort(rooms);
        SocketClient.saveRoomList(rooms);

        ChatRoomSummary comments = new ChatRoomSummary();
        comments.setRoomName(getString(R.string.chat_list_comment));
        comments.markAsTypeFour();
        NdPersonalData personalData = ShuCheng.getNdPersonalData();
        comments.setUnreadCount(personalData != null ? personalData.noReadCommentCount : 0);
        int index = 0;
        while (index < rooms.size() && rooms.get(index).isOfficial()) {
            index++;
        }
        rooms.add(index, comments);

        chatRooms.clear();
        chatRooms.addAll(rooms);
        if (loadHandler.isWaiting()) {
            loadHandler.sendEmptyMessage(1);
        } else {
            refreshListView();
        }
    }

    final void refreshListView() {
        if (refreshGroup != null) {
            refreshGroup.hideLoadingView();
            refreshGroup.hideErrorPage();
            if (refreshGroup.isHeaderViewRefresh()) {
                refreshGroup.doHeaderViewRefreshComplete();
            }
            if (chatRooms.isEmpty()) {
                refreshGroup.setErrorMessage(getString(R.string.chat_list_none));
                refreshGroup.setErrorImage(R.drawable.chat_none);
                refreshGroup.showErrorView();
            } else {
                refreshGroup.hideErrorView();
            }
        }
        if (initialLoad) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing to show: the error page offers to load again.
     */
    final void showErrorState() {
        if (refreshGroup != null) {
            refreshGroup.showErrorPage();
        }
    }

    /**
     * Drops the room from the list, as when the user left its group.
     */
    public final void removeRoom(String roomId) {
        Iterator<ChatRoomSummary> iterator = chatRooms.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getRoomId(), roomId)) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }
}
