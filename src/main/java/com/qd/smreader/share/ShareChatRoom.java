/*
 * Lists chat rooms the shared content can be sent to. onCreate reads the room id and title from
 * the ShareContent extra, wires the buttons and pull-to-refresh to helper listeners, hides the
 * list and calls requestChatRooms. Results handed to onChatInfosReceived are appended to chatInfos
 * and shown in the list, or an empty page switches to the no-room tips. The socket receiver is
 * registered in onResume and removed in onPause.
 */
package com.qd.smreader.share;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qd.smreader.R;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.chat.model.ChatRoomSummary;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.common.view.RefreshGroup;
import com.qd.smreader.share.platform.ShareContent;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.personal.MetaRefreshGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室列表
 */
public class ShareChatRoom extends ThemeBaseActivity {
    private RelativeLayout progressBar;
    private MetaRefreshGroup refreshGroup;
    private LinearLayout shareBg;

    private ShareContent shareData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.none, R.anim.none);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_activity_share_chatroom);
        // onCreate needs the "shareData" extra with a target URL, since both are dereferenced
        // without a null check.
        shareData = (ShareContent) getIntent().getSerializableExtra("shareData");
        String targetUrl = shareData.getTargetUrl();
        // The room id is the text between the last "id=" and the next "&" of the target URL, or the
        // end of the URL when no "&" follows. For example, "...?id=42&t=1" gives "42".
        int idStart = targetUrl.lastIndexOf("id=") + 3;
        // When the URL has no "id=", lastIndexOf returns -1, so idStart is 2 and the id starts at
        // the third character.
        int idEnd = targetUrl.indexOf("&", idStart);
        chatRoomId = targetUrl.substring(idStart, idEnd < 0 ? targetUrl.length() : idEnd);
        chatRoomName = shareData.getTitle();

        chatInfos = new ArrayList<ChatRoomSummary>();
        chatRoomClickListener = new ChatRoomButtonListener(this);
        findViewById(R.id.back_id).setOnClickListener(chatRoomClickListener);
        findViewById(R.id.send_id).setOnClickListener(chatRoomClickListener);
        findViewById(R.id.more_chatroom).setOnClickListener(chatRoomClickListener);
        progressBar = (RelativeLayout) findViewById(R.id.eyesprogressBar);
        shareBg = (LinearLayout) findViewById(R.id.sharebg);

        refreshGroup = (MetaRefreshGroup) findViewById(R.id.refreshGroup);
        // Both the pull-to-refresh header and the load-more footer are enabled; only the header
        // gets a listener here.
        refreshGroup.setMode(RefreshGroup.MODE_HEADER | RefreshGroup.MODE_FOOTER);
        refreshGroup.hideErrorPage();
        refreshGroup.hideLoadingView();
        refreshGroup.setOnHeaderViewRefreshListener(new ChatRoomRefreshListener(this));
        listView = (ListView) findViewById(R.id.lv_more);
        listView.setFastScrollEnabled(true);
        listView.setSelector(getResources().getDrawable(R.color.transparent));
        listView.setDivider(getResources().getDrawable(R.color.transparent));
        listView.setDividerHeight(0);
        listView.setFadingEdgeLength(0);
        listView.setCacheColorHint(0);
        listView.setFooterDividersEnabled(true);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView.getLayoutParams();
        params.gravity = Gravity.TOP;
        params.topMargin = 0;
        listView.setLayoutParams(params);
        // The list stays hidden until onChatInfosReceived gets the first non-empty page.
        listView.setVisibility(View.GONE);
        requestChatRooms();
    }

    @Override
    protected void onResume() {
        // Paired with unregisterSocketReceiver in onPause.
        registerSocketReceiver();
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterSocketReceiver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** List 点击事件 */
    View.OnClickListener onClickListener = new ChatRoomItemClickListener(this);

    ChatRoomSummary chatInfo;
    /**
     * Amount offset grows by per sent request.
     */
    private int pageSize = 10;

    /** 聊天室适配器 */
    ChatRoomAdapter adapter;
    /** 列表 */
    private ListView listView;

    /**
     * Accumulates every received page; the adapter is given this same list.
     */
    ArrayList<ChatRoomSummary> chatInfos;

    /** 列表的起始位置记录 */
    int offset = 0;

    /** 按钮点击事件 **/
    private ChatRoomButtonListener chatRoomClickListener;

    /**
     * Both stay empty until onCreate parses the target URL and title.
     */
    String chatRoomId = "";
    String chatRoomName = "";

    // 请求聊天室列表
    final void requestChatRooms() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        SocketClient client = SocketClient.getInstance();
        // offset grows by pageSize only when sendSync reports success, so after the first sent
        // request it is 10, which onChatInfosReceived treats as the first page.
        if (client.sendSync()) {
            offset += pageSize;
        }
    }

    /**
     * 获取到聊天室列表
     * 
     * @param payload
     */
    public final void onChatInfosReceived(JSONObject payload) {
        try {
            // Ends a running pull-to-refresh before parsing, so the header closes even when the
            // payload throws.
            if (refreshGroup != null && refreshGroup.isHeaderViewRefresh()) {
                refreshGroup.doHeaderViewRefreshComplete();
            }
            // Throws JSONException when "chatinfos" is missing, which the catch below prints.
            JSONArray jsonArray = payload.getJSONArray("chatinfos");
            int size = jsonArray.length();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each entry is parsed by ChatRoomSummary.parse and appended, so later pages
                    // add to the list rather than replace it.
                    ChatRoomSummary config = new ChatRoomSummary();
                    config.parse(jsonObject);
                    chatInfos.add(config);
                }
                // The adapter is created once and reused for later pages.
                if (adapter == null) {
                    adapter = new ChatRoomAdapter(this, this, "");
                }
                adapter.setItems(chatInfos);
                // offset equal to pageSize marks the response to the first sent request: the
                // progress bar and error views are hidden, the list is shown and the adapter
                // attached. Later pages, with offset 20, 30 and so on, only refresh the attached
                // adapter.
                if (offset == pageSize) {
                    ChatRoomAdapter currentAdapter = adapter;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (refreshGroup != null) {
                        refreshGroup.hideErrorView();
                        refreshGroup.hideErrorPage();
                    }
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                    }
                    listView.setAdapter(currentAdapter);
                    if (currentAdapter != null) {
                        currentAdapter.notifyDataSetChanged();
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else { // 没有聊天室的时候
                // An empty page at any offset switches to the no-chat-room layout: the tip and the
                // create entry are shown, while send and the refresh group are hidden.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (refreshGroup != null) {
                    refreshGroup.hideErrorView();
                    refreshGroup.hideErrorPage();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shareBg.getLayoutParams();
                // Sets the background's layout height to 180 dp converted to pixels, changing the
                // params object in place.
                params.height = DisplayUtil.dipToPx(180.0f);
                findViewById(R.id.tip_no_chatroom).setVisibility(View.VISIBLE);
                findViewById(R.id.add_new_chatroom).setVisibility(View.VISIBLE);
                findViewById(R.id.send_id).setVisibility(View.GONE);
                refreshGroup.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
