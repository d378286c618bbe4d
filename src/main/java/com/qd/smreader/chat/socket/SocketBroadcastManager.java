/*
 * Receives broadcasts that carry a socket event as a JSON string in the "params" extra. It reads
 * "actionid" from that string and hands the payload to the matching method of the activity it was
 * built with. The activity's runtime type decides which handler, if any, gets the event. Some
 * events also update SocketClient or UnreadCounter no matter which screen is showing. Each event
 * that is processed without an exception then refreshes the client's heartbeat.
 */
package com.qd.smreader.chat.socket;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.qd.smreader.AboutActivity;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;
import com.qd.smreader.chat.ChatMoreDetailActivity;
import com.qd.smreader.chat.ChatPrivateHelper;
import com.qd.smreader.chat.ChatRoomActivity;
import com.qd.smreader.chat.ChatRoomListActivity;
import com.qd.smreader.chat.ChatUserDetailActivity;
import com.qd.smreader.chat.UnreadCounter;
import com.qd.smreader.chat.model.ChatRoomInfo;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.share.ShareChatRoom;
import com.qd.smreader.zone.CommunityActivity;
import com.qd.smreaderlib.util.Logger;

import org.json.JSONObject;

/**
 * 分发Socket消息。
 * 
 */
public class SocketBroadcastManager extends BroadcastReceiver {

	/**
	 * Activity对象。
	 */
	private Activity activity;

	/**
	 * 意图过滤器。
	 */
	private IntentFilter filter;

	/**
	 * 构造函数。
	 * 
	 * @param act
	 *            Activity Activity对象。
	 */
	public SocketBroadcastManager(final Activity act) {
		this.activity = act;
		filter = new IntentFilter();
		// The filter returned by getIntentFilter matches only broadcasts with this action.
		filter.addAction("com.qd.smreader.chat.socket.SocketBroadcastManager");
	}

	public final IntentFilter getIntentFilter() {
		return filter;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String params = intent.getStringExtra("params");
		// With no activity or no payload the event is dropped, and the heartbeat is not refreshed
		// either.
		if (activity == null || TextUtils.isEmpty(params)) {
			return;
		}

		try {
			// Bad JSON or a missing "actionid" throws to the outer catch, which skips the
			// heartbeat refresh.
			final JSONObject param = new JSONObject(params);
			final int actionId = param.getInt("actionid");
			switch (actionId) {
			case 20001: {
				final String roomId = param.getString("roomid");
				if (activity instanceof ChatRoomActivity) {
					((ChatRoomActivity) activity).onUserEnter(roomId);
				} else if (activity instanceof ChatMoreDetailActivity) {
					((ChatMoreDetailActivity) activity).onMemberJoined(roomId);
				}
				break;
			}
			// Unlike 20001, this event reaches only the details screen, through the same joined
			// callback.
			case 20002: {
				final String roomId = param.getString("roomid");
				if (activity instanceof ChatMoreDetailActivity) {
					((ChatMoreDetailActivity) activity).onMemberJoined(roomId);
				}
				break;
			}
			case 20003: {
				if (activity instanceof ChatRoomActivity) {
					((ChatRoomActivity) activity).onHistoryReceived(param);
				}
				break;
			}
			case 20004: {
				// On the bookshelf the client parses the room list itself; on the room list screen
				// the screen loads it.
				if (activity instanceof NewBookshelf) {
					SocketClient.getInstance().parseRoomList(param);
				} else if (activity instanceof ChatRoomListActivity) {
					((ChatRoomListActivity) activity).loadRooms(param);
				}
				break;
			}
			case 20005: {
				if (activity instanceof ChatRoomActivity) {
					((ChatRoomActivity) activity).onMessagePushed(param);
				}
				break;
			}
			case 20006: {
				// Any screen first saves the record, then updates the reader hint or the room. If
				// parse fails before "resid", the id stays 0 and the hint gets "0".
				final ChatRoomInfo info = new ChatRoomInfo();
				info.parse(param);
				final String resId = new StringBuilder(String.valueOf(info
						.getResId())).toString();
				SocketClient.getInstance().saveRecord(info);
				if (activity instanceof TextViewerActivity) {
					((TextViewerActivity) activity).updateChatHint(resId);
				} else if (activity instanceof ChatRoomActivity) {
					((ChatRoomActivity) activity).onGroupNotice(info);
				}
				break;
			}
			case 20007: {
				if (activity instanceof NewBookshelf) {
					final int count = param.getInt("unreadmessagecount");
					final int unreadFlag = param.getInt("hasunreadinfo");
					// Any nonzero "hasunreadinfo" sets loading to true. After the bookshelf is
					// refreshed, the top activity is refreshed too when it is a community screen.
					UnreadCounter.getInstance().setPrimaryCount(count);
					UnreadCounter.getInstance().setLoading(unreadFlag != 0);
					((NewBookshelf) activity).refreshMessageReminder();

					final BaseActivity topActivity = ActivityStack
							.getInstance().getTopActivity();
					if (null != topActivity
							&& topActivity instanceof CommunityActivity) {
						((CommunityActivity) topActivity).refreshReminder();
					}
				}
				break;
			}
			case 20008: {
				if (activity instanceof ChatRoomActivity) {
					((ChatRoomActivity) activity).onSocketMessage(param);
				}
				break;
			}
			case 20009: {
				// The types are tested in this order and the first match wins, so the private chat
				// helper of a BaseActivity gets the message only when none of the three named
				// screens matched. A null helper drops the message.
				if (activity instanceof ChatUserDetailActivity) {
					((ChatUserDetailActivity) activity)
							.onPrivateChatData(param);
				} else if (activity instanceof NewBookshelf) {
					((NewBookshelf) activity).handleChatMessage(param);
				} else if (activity instanceof AboutActivity) {
					((AboutActivity) activity).onPrivateChatData(param);
				} else if (activity instanceof BaseActivity) {
					final ChatPrivateHelper helper = ((BaseActivity) activity)
							.getmPrivateChatHelper();
					if (helper != null) {
						helper.handleMessage(param);
					}
				}
				break;
			}
			case 20010: {
				// The client is marked disconnected whatever the screen; the server's message is
				// shown only in a chat room.
				SocketClient.getInstance().markDisconnected();
				if (activity instanceof ChatRoomActivity) {
					final String msg = param.getString("message");
					((ChatRoomActivity) activity).showResultMessage(msg);
				}
				break;
			}
			case 20011: {
				// This inner try logs a failed reply on its own, so the outer code still reaches
				// the heartbeat refresh even when a key such as "roomid" is missing.
				try {
					final int orginId = param.getInt("orginactionid");
					switch (orginId) {
					case 10001: {
						SocketClient.getInstance().markDisconnected();
						break;
					}

					case 10003: {
						final String roomId = param.getString("roomid");
						if (activity instanceof ChatRoomActivity) {
							((ChatRoomActivity) activity)
									.onUserExit(roomId);
						} else if (activity instanceof ChatMoreDetailActivity) {
							((ChatMoreDetailActivity) activity)
									.onMemberLeft(roomId);
						}
						break;
					}
					case 10004: {
						final String roomId = param.getString("roomid");
						if (activity instanceof ChatMoreDetailActivity) {
							((ChatMoreDetailActivity) activity)
									.onMemberJoined(roomId);
						}
						break;
					}
					case 10005: {
						if (activity instanceof ChatRoomActivity) {
							final String roomId = param.getString("roomid");
							((ChatRoomActivity) activity)
									.onMessageAdded(roomId);
						}
						break;
					}
					case 10006: {
						if (activity instanceof ChatRoomActivity) {
							// Both sign values and the fixed value 1 go to the room, which matches
							// them to its local message.
							final String oldSign1 = param
									.getString("clientsign1");
							final String newSign1 = param
									.getString("clientsign2");
							((ChatRoomActivity) activity).onLocalMessage(
									oldSign1, newSign1, 1);
						}
						break;
					}
					case 10009: {
						if (activity instanceof ChatRoomListActivity) {
							((ChatRoomListActivity) activity).postRefresh();
						}
						break;
					}
					case 10010: {
						if (activity instanceof ChatUserDetailActivity) {
							((ChatUserDetailActivity) activity)
									.stopPrivateChat();
						} else if (activity instanceof NewBookshelf) {
							((NewBookshelf) activity).stopChat();
						} else if (activity instanceof AboutActivity) {
							((AboutActivity) activity).stopPrivateChat();
						}
						break;
					}
					case 10011: {
						if (activity instanceof ChatRoomActivity) {
							final String roomId = param.getString("roomid");
							((ChatRoomActivity) activity)
									.onNewMessageNotice(roomId);
						}
						break;
					}
					case 10012: {
						if (activity instanceof ChatRoomActivity) {
							((ChatRoomActivity) activity).notifySignError();
						}
						break;
					}
					default:
						break;
					}
				} catch (Exception e) {
					Logger.e(e);
				}
				break;
			}
			case 20013: {
				if (activity instanceof ChatRoomActivity) {
					((ChatRoomActivity) activity).onSignStatus(param);
				}
				break;
			}
			case 20014: {
				// "issucceed" is read before the screen check, so a missing key throws on any
				// screen. Only a chat room shows a toast, with a different text for success and
				// failure.
				final boolean isSucceed = param.getBoolean("issucceed");
				if (isSucceed) {
					if (activity instanceof ChatRoomActivity) {
						ToastUtil.showToast(R.string.chat_user_report_success);
					}
				} else {
					if (activity instanceof ChatRoomActivity) {
						ToastUtil.showToast(R.string.msg_already_reported);
					}
				}
				break;
			}
			case 20015: {
				if (activity instanceof ChatMoreDetailActivity) {
					((ChatMoreDetailActivity) activity).onUsersLoaded(param);
				}
				break;
			}
			case 20017: {
				// The payload is logged on every screen and forwarded only to the share screen.
				Logger.e(param);
				if (activity instanceof ShareChatRoom) {
					((ShareChatRoom) activity).onChatInfosReceived(param);
				}
				break;
			}
			case 20018: {
				Logger.e(param);
				break;
			}
			default: {
				break;
			}
			}
			// Reached after every action that did not throw, including unknown action ids that
			// fall to default.
			SocketClient.getInstance().touchHeartbeat();
		} catch (Exception e) {
			Logger.e(e);
		}
	}

}
