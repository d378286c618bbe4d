/*
 * Shows the details of a chat room or a user's resources, chosen by the "type" intent extra. Type
 * 0 pages group members over the chat socket, and types 1 and 2 make one HTTP detail request. For
 * type 0, loadNextPage sends a request with offset and pageSize and advances offset, and
 * onUsersLoaded adds each page's JSON to users and shows or updates the grid adapter. For types 1
 * and 2, onDetailLoaded either builds a four-column resource header (type 1) or binds resEntries
 * to userAdapter (type 2). The refresh group switches among loading, empty-state, error-page and
 * list views, and static helpers close related activities on the ActivityStack.
 */
package com.qd.smreader.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qd.netprotocol.ChatGroupDetailData;
import com.qd.netprotocol.ChatUserDetailData;
import com.qd.netprotocol.SuperByteNdData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.chat.model.ChatUser;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.personal.MetaRefreshGroup;
import com.qd.smreader.zone.style.view.AvatarSize;
import com.qd.smreader.zone.style.view.StyleAvatarView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMoreDetailActivity extends ChatBaseActivity {
	/**
	 * Created only for type 0 in onCreate, so onMemberJoined and onMemberLeft do nothing for other
	 * types.
	 */
	TimedMessageHandler socketHandler;

	String roomId;

	MetaRefreshGroup refreshGroup;
	LinearLayout headerLayout;
	ListView listView;
	ChatMoreDetailBookAdapter userAdapter;
	ArrayList<ChatUserDetailData.ResEntry> resEntries;

	private NdDataHandler requestManager;
	private String title;
	/**
	 * Values: 0 is the paged group-member view, and 1 and 2 are user-detail views. Any other value
	 * fetches plain SuperByteNdData, for which onDetailLoaded shows the error page.
	 */
	int type;
	private String href;
	private LinearLayout quitOrJoinLayout;
	int roomType;
	/**
	 * Defaults to true. A false value from the intent changes the quit button to the delete-group
	 * label and makes the quit/join bar visible once members load.
	 */
	boolean isLooker = true;

	View.OnClickListener avatarClickListener = new MoreDetailClickListener(this);

	/**
	 * Last "isend" flag from the server; it decides whether the loading footer is shown.
	 */
	boolean isEnd = true;
	/**
	 * Start index of the next member page. It advances when a request is sent, not when its reply
	 * arrives, so after the first page it equals pageSize.
	 */
	int offset = 0;
	private int pageSize = 40;

	private FrameLayout.LayoutParams footerParams;
	private View footerView;
	private FrameLayout footerContainer;

	private TextView quitButtonText;

	/**
	 * Members gathered over all pages received so far; each page is appended.
	 */
	ArrayList<ChatUser> users;
	ChatMoreDetailGridAdapter memberAdapter;

	private TextView nameLabel;

	/**
	 * Resets offset to 0, so the next loadNextPage asks for the first page again and that page's
	 * reply installs the adapter again in onUsersLoaded.
	 */
	static void resetOffset(ChatMoreDetailActivity activity) {
		activity.offset = 0;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chat_more_detail);
		requestManager = new NdDataHandler();
		// All settings come from intent extras. A missing type or roomtype defaults to 0, so an
		// intent without "type" opens the group-member view.
		roomId = getIntent().getStringExtra("roomid");
		title = getIntent().getStringExtra("title");
		type = getIntent().getIntExtra("type", 0);
		href = getIntent().getStringExtra("href");
		roomType = getIntent().getIntExtra("roomtype", 0);
		userAdapter = new ChatMoreDetailBookAdapter(this, this);
		// resEntries is still null here; showList later binds the loaded entries.
		userAdapter.setEntries(resEntries);
		if (type == 0) {
			// Field initialisers have already run, so socketEventListener is set by the time the
			// handler gets it.
			socketHandler = new TimedMessageHandler(this, socketEventListener);
		}
		users = new ArrayList<ChatUser>();

		isLooker = getIntent().getBooleanExtra("is_looker", true);
		nameLabel = (TextView) findViewById(R.id.name_label);
		nameLabel.setText(title);
		findViewById(R.id.common_back).setOnClickListener(new CloseClickListener(this));
		refreshGroup = (MetaRefreshGroup) findViewById(R.id.refreshGroup);

		if (type == 0) {
			// For group details the refresh group gets a negative bottom margin and grows by the
			// same 11dp. Its space in the layout stays the same while the view reaches 11dp
			// further down.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshGroup.getLayoutParams();
			lp.bottomMargin = DisplayUtil.dpToPx(-11.0F);
			lp.height += DisplayUtil.dpToPx(11.0F);
			refreshGroup.setLayoutParams(lp);
		}
		refreshGroup.setMode(3);
		refreshGroup.hideErrorPage();
		refreshGroup.setOnHeaderViewRefreshListener(new RefreshListener(this));
		listView = (ListView) findViewById(R.id.lv_more);
		listView.setFastScrollEnabled(true);
		listView.setSelector(getResources().getDrawable(R.color.transparent));
		listView.setDivider(getResources().getDrawable(R.color.transparent));
		listView.setDividerHeight(0);
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setFooterDividersEnabled(true);
		// The list is pinned to the top of its frame with no top margin.
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) listView.getLayoutParams();
		layout.gravity = Gravity.TOP;
		layout.topMargin = 0;
		listView.setLayoutParams(layout);
		// Hidden until showList or setAdapter has content to show.
		listView.setVisibility(View.GONE);

		quitOrJoinLayout = (LinearLayout) findViewById(R.id.quitOrJoinGroupChat);
		quitButtonText = (TextView) findViewById(R.id.quitOrJoinGroupChatText);

		if (type == 0) {
			listView.setOnScrollListener(scrollListener);
			// footerContainer stays attached as the list's only footer. onUsersLoaded only adds or
			// removes footerView inside it, so the footer slot never has to be added again.
			footerContainer = new FrameLayout(this);
			footerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			footerView = View.inflate(this, R.layout.meta_footer, null);
			listView.addFooterView(footerContainer);
			if (!isLooker) {
				quitButtonText.setText(this.getString(R.string.delete_chat_group));
			}
			// Only type 0 gets the quit/delete click handler.
			quitButtonText.setOnClickListener(new ExitClickListener(this, this));
		}

		loadData();
	}

	public final void onUsersLoaded(JSONObject jObj) {
		try {
			// A pull-to-refresh that led to this page is completed first.
			if (refreshGroup != null && refreshGroup.isHeaderViewRefresh()) {
				refreshGroup.doHeaderViewRefreshComplete();
			}
			JSONArray jUsers = jObj.getJSONArray("users");
			isEnd = jObj.getBoolean("isend");
			boolean end = isEnd;
			// The footer is shown while more pages remain (isend false) and removed on the last
			// page. The child-count checks keep footerView from being added twice or removed when
			// absent.
			if (footerContainer != null && footerView != null && footerParams != null) {
				if (!end) {
					if (footerContainer.getChildCount() <= 0) {
						footerContainer.addView(footerView, footerParams);
					}
				} else if (footerContainer.getChildCount() > 0) {
					footerContainer.removeView(footerView);
				}
			}
			int usersLen = jUsers.length();
			for (int i = 0; i < usersLen; i++) {
				JSONObject userJson = jUsers.getJSONObject(i);
				ChatUser user = new ChatUser();
				user.parse(userJson);
				users.add(user);
			}
			// The grid adapter is created once and reused on later pages; its items are the
			// growing users list.
			if (memberAdapter == null) {
				memberAdapter = new ChatMoreDetailGridAdapter(this, this, "");
			}
			if (quitOrJoinLayout != null && !isLooker) {
				quitOrJoinLayout.setVisibility(View.VISIBLE);
			}
			memberAdapter.setItems(users);
			// loadNextPage advanced offset before this reply came, so offset == pageSize marks the
			// first page (0 + 40) and the adapter is installed. On later pages (offset 80, 120,
			// ...) the existing adapter is only notified.
			if (offset == pageSize) {
				setAdapter(memberAdapter);
			} else {
				memberAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void loadData() {
		// Nothing loads, and no loading view appears, when href is empty or after onDestroy has
		// cleared requestManager.
		if (requestManager != null && !TextUtils.isEmpty(href)) {
			if (refreshGroup != null) {
				refreshGroup.showLoadingView();
			}
			Class clazz = SuperByteNdData.class;
			if (type == 0) {
				clazz = ChatGroupDetailData.class;
			} else if (type == 1 || type == 2) {
				clazz = ChatUserDetailData.class;
			}
			// Group members come over the socket in pages, while user details come from one HTTP
			// request to the built href.
			if (type == 0) {
				loadNextPage();
			} else {
				requestManager.fetchAsyncWithTag(RequestType.ACT, 0, UrlBuilder.build(href), clazz, null, null,
						new ResponseListener(this), true);
			}

		}
	}

	static void onDetailLoaded(ChatMoreDetailActivity activity, SuperByteNdData data) {
		// The header refresh is completed whether or not the load succeeded.
		if (activity.refreshGroup != null && activity.refreshGroup.isHeaderViewRefresh()) {
			activity.refreshGroup.doHeaderViewRefreshComplete();
		}
		// Any resultState other than 10000 is handled as a failed load and returns early.
		if (data == null || data.resultState != 10000 || activity.listView == null) {
			onLoadFailed(activity);
			return;
		}
		// A header from an earlier load is removed before a new one may be built.
		activity.listView.removeHeaderView(activity.headerLayout);
		activity.headerLayout = null;
		// Stays false when type and data class disagree, when showType differs from type, or when
		// no entry has this type; each of these ends on the error page.
		boolean handled = false;
		// A group response replaces the list adapter with a new grid adapter built from its member
		// list and bottom text.
		if (activity.type == 0 && data instanceof ChatGroupDetailData) {
			ChatGroupDetailData groupData = (ChatGroupDetailData) data;
			activity.setNameLabel(groupData.title);
			ChatMoreDetailGridAdapter adapter = new ChatMoreDetailGridAdapter(activity, activity, groupData.bottomText);
			adapter.setItems(groupData.chatMemberList);
			activity.setAdapter(adapter);
			handled = true;
		} else if ((activity.type == 1 || activity.type == 2) && data instanceof ChatUserDetailData) {
			ChatUserDetailData userData = (ChatUserDetailData) data;
			if (userData.showType == activity.type) {
				ArrayList<ChatUserDetailData.Entry> entries = userData.entryList;
				if (entries != null && entries.size() > 0) {
					int entryCount = entries.size();
					for (int i = 0; i < entryCount; i++) {
						ChatUserDetailData.Entry entry = entries.get(i);
						// Only the first entry whose type matches is used; the loop breaks after
						// it.
						if (entry.type != activity.type) {
							continue;
						}
						activity.setNameLabel(entry.title);
						if (activity.type == 1) {
							// header with the resources as a grid of four columns
							ArrayList<ChatUserDetailData.ResEntry> resList = entry.resList;
							LinearLayout header = null;
							// With no resources, header stays null, which leads to the error page
							// below.
							if (resList != null && resList.size() > 0) {
								header = new LinearLayout(activity);
								header.setOrientation(LinearLayout.VERTICAL);
								int padding = DisplayUtil.dpToPx(15.0F);
								ColorLinearLayout container = new ColorLinearLayout(activity);
								container.setOrientation(LinearLayout.VERTICAL);
								container.setBackgroundColor(activity.getTheme(), R.attr.containerBackground);
								container.setPadding(padding, DisplayUtil.dpToPx(17.0F), padding, padding);
								header.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								LinearLayout.LayoutParams rowSpaceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								rowSpaceParams.height = DisplayUtil.dpToPx(16.5F);
								// Each cell is a fixed 62dp wide. The weight-1 spacers between
								// columns share the remaining width, so the four cells spread
								// evenly across the row.
								LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
										DisplayUtil.dpToPx(62.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
								LinearLayout.LayoutParams cellSpaceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								cellSpaceParams.weight = 1.0F;
								LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								nameParams.gravity = Gravity.CENTER;
								nameParams.topMargin = DisplayUtil.dpToPx(5.0F);
								// Rows are count divided by 4, rounded up: 9 resources give 9 / 4
								// + 1 = 3 rows, and 8 give exactly 2.
								int count = resList.size();
								int rows;
								if (count % 4 == 0) {
									rows = count / 4;
								} else {
									rows = count / 4 + 1;
								}
								for (int row = 0; row < rows; row++) {
									LinearLayout rowLayout = new LinearLayout(activity);
									rowLayout.setOrientation(LinearLayout.HORIZONTAL);
									for (int column = 0; column < 4; column++) {
										int index = row * 4 + column;
										ChatUserDetailData.ResEntry resEntry;
										LinearLayout cell = null;
										// Indexes past the end, or null entries, become empty
										// cells of the same width, so a short last row stays
										// aligned. With 9 resources the third row has one avatar
										// and three blanks.
										if (index < count && (resEntry = resList.get(index)) != null) {
											cell = new LinearLayout(activity);
											cell.setOrientation(LinearLayout.VERTICAL);
											cell.setGravity(Gravity.CENTER);
											// The tag carries the cell's ResEntry to
											// avatarClickListener.
											cell.setOnClickListener(activity.avatarClickListener);
											cell.setTag(resEntry);
											StyleAvatarView avatarView = new StyleAvatarView(activity);
											avatarView.setAvatarStyle(AvatarSize.DEFAULT);
											avatarView.setAvatarDrawable(null);
											avatarView.setAvatarUrl(resEntry.resLogo);
											avatarView.getAvatarView().setImageResource(R.drawable.group_chat_avatar_selector);
											cell.addView(avatarView, cellParams);
											ColorTextView nameView = new ColorTextView(activity);
											nameView.setGravity(Gravity.CENTER);
											nameView.setText(resEntry.resName);
											nameView.setFontColor(activity.getTheme(), R.attr.common_title_color_attrs);
											nameView.setTextSize(12.0F);
											nameView.setSingleLine(true);
											nameView.setEllipsize(TextUtils.TruncateAt.END);
											cell.addView(nameView, nameParams);
										}
										if (cell == null) {
											cell = new LinearLayout(activity);
										}
										rowLayout.addView(cell, cellParams);
										// Spacers go only between columns, so each row has three.
										if (column != 3) {
											rowLayout.addView(new LinearLayout(activity), cellSpaceParams);
										}
									}
									container.addView(rowLayout, rowParams);
									// Gaps of 16.5dp go between rows, not after the last one.
									if (row != rows - 1) {
										container.addView(new LinearLayout(activity), rowSpaceParams);
									}
								}
								ColorView divider = new ColorView(activity);
								divider.setBackgroundColor(activity.getTheme(), R.attr.line_color_attrs);
								header.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(6.0F)));
							}
							activity.headerLayout = header;
							// Type 1 shows its resources in the header, so list entries from
							// earlier are dropped.
							if (activity.resEntries != null) {
								activity.resEntries.clear();
								activity.resEntries = null;
							}
							if (activity.listView != null && activity.headerLayout != null) {
								activity.listView.addHeaderView(activity.headerLayout);
								activity.showList();
							} else {
								activity.showErrorPage();
							}
						} else {
							// Type 2 shows the resources as rows of userAdapter instead of a
							// header.
							activity.resEntries = entry.resList;
							if (activity.resEntries != null) {
								if (!activity.resEntries.isEmpty()) {
									// For a non-empty list, showEmptyState only hides the loading
									// view.
									activity.showList();
									activity.showEmptyState();
								} else {
									if (activity.resEntries != null) {
										activity.resEntries.clear();
									}
									if (activity.userAdapter != null) {
										activity.userAdapter.notifyDataSetChanged();
									}
									activity.showEmptyState();
								}
							} else {
								// A missing list counts as an error rather than as empty.
								activity.showErrorPage();
							}
						}
						handled = true;
						break;
					}
				}
			}
		}
		if (!handled) {
			activity.showErrorPage();
		}
	}

	/**
	 * A null or empty name keeps the current title.
	 */
	final void setNameLabel(String name) {
		if (nameLabel != null && !TextUtils.isEmpty(name)) {
			nameLabel.setText(name);
		}
	}

	/**
	 * Loads the page again from its start, as a pull on the list does.
	 */
	public final void refresh() {
		new RefreshListener(this).onRefresh();
	}

	public void finish() {
		super.finish();
	}

	public final void closeChat() {
		// active is set before finishing; ChatBaseActivity.onDestroy clears it again.
		active = true;
		finish();
	}

	protected void onResume() {
		super.onResume();
		// The socket receiver is registered in onResume and unregistered in onPause, so it is
		// active only while the screen is resumed.
		registerSocketReceiver();
	}

	protected void onPause() {
		super.onPause();
		unregisterSocketReceiver();
	}

	protected void onDestroy() {
		// Clearing requestManager makes later loadData calls do nothing.
		if (requestManager != null) {
			requestManager.destroy();
			requestManager = null;
		}
		super.onDestroy();
	}

	static void finishUserDetailActivity(ChatMoreDetailActivity activity) {
		// The activity found by the filter is finished only if it is a ChatUserDetailActivity.
		BaseActivity found = ActivityStack.getInstance().findActivity(new UserDetailFilter(activity));
		if (found != null && found instanceof ChatUserDetailActivity) {
			((ChatUserDetailActivity) found).finish();
		}
	}

	static void finishChatRoomActivity(ChatMoreDetailActivity activity) {
		// The activity found by the filter is finished only if it is a ChatRoomActivity.
		BaseActivity found = ActivityStack.getInstance().findActivity(new RoomFilter(activity));
		if (found != null && found instanceof ChatRoomActivity) {
			((ChatRoomActivity) found).finish();
		}
	}

	static void notifyRoomListActivity(ChatMoreDetailActivity activity) {
		// An open room list found by the filter drops this room by roomId.
		BaseActivity found = ActivityStack.getInstance().findActivity(new ChatRoomListFilter(activity));
		if (found != null && found instanceof ChatRoomListActivity) {
			((ChatRoomListActivity) found).removeRoom(activity.roomId);
		}
	}

	/**
	 * Hides every loading and error view, shows the list, and binds userAdapter to the current
	 * resEntries.
	 */
	final void showList() {
		if (refreshGroup != null) {
			refreshGroup.hideErrorView();
			refreshGroup.hideLoadingView();
			refreshGroup.hideErrorPage();
		}
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
		}
		if (listView != null && userAdapter != null) {
			listView.setAdapter(userAdapter);
		}
		if (listView != null && listView.getAdapter() == null && userAdapter != null && !userAdapter.isEmpty()) {
			listView.setAdapter(userAdapter);
		}
		if (userAdapter != null) {
			userAdapter.setEntries(resEntries);
			userAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Does the same view switching as showList, but for the member grid adapter of the group view.
	 */
	private void setAdapter(ChatMoreDetailGridAdapter adapter) {
		if (refreshGroup != null) {
			refreshGroup.hideErrorView();
			refreshGroup.hideLoadingView();
			refreshGroup.hideErrorPage();
		}
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
		}
		listView.setAdapter(adapter);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Acts only when resEntries is null or empty. The list is hidden and the error view shows the
	 * none message, while the error page stays hidden, so an empty result looks different from a
	 * failed one.
	 */
	final void showEmptyState() {
		if (refreshGroup != null) {
			refreshGroup.hideLoadingView();
		}
		if (resEntries == null || resEntries.isEmpty()) {
			if (listView != null) {
				listView.setVisibility(View.GONE);
			}

			if (refreshGroup != null) {
				refreshGroup.setErrorMessage(this.getString(R.string.chat_list_none));
				refreshGroup.setErrorImage(R.drawable.chat_none);
				refreshGroup.showErrorView();
				refreshGroup.hideErrorPage();
			}
		}
	}

	/**
	 * On failure, the full error page replaces the list, and the empty-state view and loading view
	 * are hidden.
	 */
	final void showErrorPage() {
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
		if (refreshGroup != null) {
			refreshGroup.showErrorPage();
			refreshGroup.hideErrorView();
			refreshGroup.hideLoadingView();
		}
	}

	static void onLoadFailed(ChatMoreDetailActivity activity) {
		activity.hideWaiting();
		if (activity.refreshGroup != null && activity.refreshGroup.isHeaderViewRefresh()) {
			activity.refreshGroup.doHeaderViewRefreshComplete();
		}
		// The error page appears only when listView is missing or nothing is shown yet (no header
		// and no entries). A failed refresh keeps a type-1 header or type-2 entries visible. Type
		// 0 never sets either, so its failures always reach the error page.
		if (activity.listView == null
				|| activity.headerLayout == null && (activity.resEntries == null || activity.resEntries.size() == 0)) {
			activity.showErrorPage();
		}
	}

	public final void onMemberJoined(String roomId) {
		// Only events for this room reach the handler, as message 1 for a join and 2 for a leave.
		if (socketHandler != null && StringUtils.equalsSafe(this.roomId, roomId)) {
			socketHandler.sendEmptyMessage(1);
		}
	}

	public final void onMemberLeft(String roomId) {
		if (socketHandler != null && StringUtils.equalsSafe(this.roomId, roomId)) {
			socketHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Set with the other field initialisers, before onCreate runs, so the handler created there
	 * gets a non-null listener.
	 */
	private ChatCallback socketEventListener = new JoinCallback(this);

	final void loadNextPage() {
		// offset advances only when the command was sent, so a failed send retries the same page.
		// With offset 0, a successful send asks from index 0 with size 40 and moves offset to 40.
		if (SocketClient.getInstance().sendIndexedCommand(roomId, offset, pageSize)) {
			offset += pageSize;
		}
	}
	/**
	 * Attached to the list in onCreate only for type 0.
	 */
	private AbsListView.OnScrollListener scrollListener = new DetailScrollListener(this);
}
