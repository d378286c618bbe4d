/*
 * Handles "readuserdo" user actions. handleRequest reads the numeric readuserdo_type, maps it to a
 * FrameUserDoType, and for most types passes through a LoginGate check before dispatchUserDo.
 * dispatchUserDo switches on the type and takes one of three routes. It may send a server request
 * through requestAction or a direct NdDataHandler call. It may open a screen for a result and
 * register a ReadUserDoBundleCallback under a name with ActionDispatcher. Or it may open a chapter
 * list through openChapter, which sets full-screen mode from the stored chapter count and reads
 * the last-read chapter from the favorites database.
 */
package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Toast;

import com.qd.netprotocol.NdActionData;
import com.qd.netprotocol.NdDataConst.FrameUserDoType;
import com.qd.smreader.R;
import com.qd.smreader.bookread.text.CommentActivity;
import com.qd.smreader.bookread.text.HastenActivity;
import com.qd.smreader.bookread.text.ReWardActivity;
import com.qd.smreader.bookread.text.TicketActivity;
import com.qd.smreader.common.ActionDispatcher;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.db.ChapterInfoDatabase;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.http.ClientInfo;
import com.qd.smreader.http.ParamPair;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.PyhDetailActivity;
import com.qd.smreader.zone.SearchFilterActivity;
import com.qd.smreader.zone.account.LoginGate;
import com.qd.smreader.zone.novelzone.CatalogUrlBuilder;
import com.qd.smreader.zone.novelzone.ROChapterActivity;
import com.qd.smreader.zone.novelzone.TROChapterActivity;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.parser.ndb.NdbParser;

/**
 * 每日签到、订阅书籍、鲜花等
 */
public class ReaduserdoNdAction extends NdAction
{
	/**
	 * Set through setListener; package-private, so classes in this package can read it.
	 */
	ReadUserDoListener listener;

	@Override
	public final int handleRequest(final WebView webView, final ActionParams actionParams, final ActionMessageHandler actionMessageHandler)
	{
		super.handleRequest(webView, actionParams, actionMessageHandler);
		final Activity activity = getActivity();
		final String readuserdoType = actionParams.getParam("readuserdo_type");
		final FrameUserDoType doType = FrameUserDoType.toFrameUserDoType(readuserdoType);
		// An empty type returns -1 and nothing is dispatched.
		if (!TextUtils.isEmpty(readuserdoType))
		{
			// readuserdo_type须为数字
			try
			{
				// The parsed number is discarded; the call only rejects non-numeric text such as
				// "abc", which is logged and returns -1.
				Integer.valueOf(readuserdoType);
			}
			catch (Exception e)
			{
				Logger.logWarning(e);
				return -1;
			}
	        // CHAPTER, BATCH, SEND_GIFT, PYH and SEARCH_FILTER run at once. Every other type, e.g.
	        // FAVORITE or DOWNLOAD_ALL_FREE, is handed to LoginGate with a UserCheckCallback
	        // carrying the activity, params and type.
	        final boolean needCheckLogin = doType != FrameUserDoType.CHAPTER && doType != FrameUserDoType.BATCH 
	        		&& doType != FrameUserDoType.SEND_GIFT && doType != FrameUserDoType.PYH && doType != FrameUserDoType.SEARCH_FILTER;//是否检查登陆
            if (needCheckLogin)
            {
            	LoginGate.getInstance().checkLogin(activity, new UserCheckCallback(this, activity, actionParams, doType));
            }
            else
            {
            	dispatchUserDo(activity, actionParams, doType);
            }
			// 0 is returned once the type parses, whichever route it takes.
			return 0;
		}
		return -1;
	}

	/**
	 * 执行userdo动作
	 * @param activity
	 * @param actionParams
	 * @param doType
	 */
	void dispatchUserDo(final Activity activity, final ActionParams actionParams, final FrameUserDoType doType)
	{
		final String pyhTitle = actionParams.getParam("pyh_title");
		final String url = actionParams.getParam("readuserdo_url");
		final String stateType = actionParams.getParam("state_type");
		switch (doType)
		{
			// 表示记录收藏
			case FAVORITE:
				// Example: url "u?x=1" with state_type "2" sends "u?x=1&stateType=2".
				requestAction(FrameUserDoType.FAVORITE, url + "&stateType=" + stateType);
				break;
			// 表示记录
			// 送鲜花
			// 送鸡蛋
			// 推荐票
			// 赞
			case FLOWER:
			case EGG:
			case COMMEND:
			case PYH_COMMEND:
			case PRAISE:
				// Same URL shape as FAVORITE plus the device IMEI. The result listener receives
				// the concrete doType, so one listener serves all five types.
				requestAction(doType, url + "&stateType=" + stateType + "&imei=" + NdbParser.getImei(com.qd.smreader.ApplicationInit.appContext));
				break;
			// 表示评论
			case COMMENT:
			{
				// 打开评论回复界面,接收界面回调信息
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtra("ndAction_url", actionParams.getParam("readuserdo_url"));
				intent.putExtra("comment_type", 0);
				// The comment screen alone uses request code 666; the other result screens here
				// use 555, except the search filter.
				activity.startActivityForResult(intent, 666);
				ActionDispatcher.getInstance().register("comment_callback", new ReadUserDoBundleCallback(this));
				break;
			}
			// 表示打赏
			case REWARD:
			{
				// 跳到用户打赏界面,接收界面回调信息
				Intent intent = new Intent(activity, ReWardActivity.class);
				intent.putExtra("ndAction_url", actionParams.getParam("readuserdo_url"));
				activity.startActivityForResult(intent, 555);
				ActionDispatcher.getInstance().register("reward_callback", new ReadUserDoBundleCallback(this));
				break;
			}
			case TICKET:
			{
				// 跳到用户月票界面,接收界面回调信息
				Intent intent = new Intent(activity, TicketActivity.class);
				intent.putExtra("ndAction_url", actionParams.getParam("readuserdo_url"));
				// TICKET and HASTEN also pass the book id from "id" and the resource type, unlike
				// the plain comment and reward screens.
				intent.putExtra("bookId", actionParams.getParam("id"));
				intent.putExtra("resType", actionParams.getParam("res_type"));
				activity.startActivityForResult(intent, 555);
				ActionDispatcher.getInstance().register("ticket_callback", new ReadUserDoBundleCallback(this));
				break;
			}
			case HASTEN:
			{
				// 催更
				Intent intent = new Intent(activity, HastenActivity.class);
				intent.putExtra("ndAction_url", actionParams.getParam("readuserdo_url"));
				intent.putExtra("bookId", actionParams.getParam("id"));
				intent.putExtra("resType", actionParams.getParam("res_type"));
				activity.startActivityForResult(intent, 555);
				ActionDispatcher.getInstance().register("hasten_callback", new ReadUserDoBundleCallback(this));
				break;
			}
			// 表示读书
			case CHAPTER:
				// CHAPTER opens ROChapterActivity, while BATCH sets isShowContentMenu and opens
				// TROChapterActivity.
				openChapter(actionParams, false, false);
				break;
			case BATCH:
				openChapter(actionParams, true, false);
				break;
			// Both reply types and PYH_COMMENT share the comment screen in reply mode
			// (comment_type 1, where a new comment uses 0), with the target nickname and PYH
			// title. Only PYH_COMMENT adds pyh_tag.
			case REVERT_COMMENT:
			case REVERT_REVERT:
				//回复层主
			case PYH_COMMENT:
				// 打开评论回复界面,接收界面回调信息
			{
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtra("ndAction_url", actionParams.getParam("readuserdo_url"));
				intent.putExtra("comment_type", 1);
				intent.putExtra("ndAction_username", actionParams.getParam("nick_name"));
				intent.putExtra("pyh_title", pyhTitle);
				if (doType == FrameUserDoType.PYH_COMMENT)
				{
					intent.putExtra("pyh_tag", true);
				}
				activity.startActivityForResult(intent, 555);
				ActionDispatcher.getInstance().register("replay_comment_callback", new ReadUserDoBundleCallback(this));
				break;
			}
			case REWARD_COMMENT:
			case PYH_REWARD:
			{
				// 打赏第一步 书评
				Intent intent = new Intent(activity, ReWardActivity.class);
				intent.putExtra("ndAction_url", actionParams.getParam("readuserdo_url"));
				intent.putExtra("reward", false);
				intent.putExtra("pyh_title", pyhTitle);
				if (doType == FrameUserDoType.PYH_REWARD)
				{
					intent.putExtra("pyh_tag", true);
				}
				activity.startActivityForResult(intent, 555);
				// Registers under the same "reward_callback" name as REWARD, so both reward flows
				// answer through one name.
				ActionDispatcher.getInstance().register("reward_callback", new ReadUserDoBundleCallback(this));
				break;
			}
			case FEEDBACK:
				// 意见反馈
			{
				
				// The text is read from the "conent" param and posted under "content" to
				// readuserdo_url; ReadUserDoPulledListener receives the result.
				final String content = actionParams.getParam("conent");
				byte[] data = null;
				try
				{
					// If building the body throws, the trace is printed and the post below is
					// still sent, with data left null.
					data = ClientInfo.buildPostBody(new ParamPair("content", content));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				final NdDataHandler dataHandler = new NdDataHandler();
				dataHandler.fetchAsyncPost(RequestType.ACT, UrlBuilder.build(url), NdActionData.class, new ReadUserDoPulledListener(this), data);
				break;
			}
			case SGIN_IN:
			{
				// Example: url "u?a=1" with state_type "3" gives "u?a=1&sort=3"; with no state
				// type the url is sent unchanged.
				if (stateType != null)
				{
					requestAction(FrameUserDoType.SGIN_IN, url + "&sort=" + stateType);
				}
				else
				{
					requestAction(FrameUserDoType.SGIN_IN, url);
				}
				break;
			}
			case AUTO_PAY:
			{
				// 自动订阅
				String autoActionUrl = actionParams.getParam("auto_action_url");
				// auto_action_url is appended with no separator, so any "&" has to be part of that
				// param.
				requestAction(FrameUserDoType.AUTO_PAY, url + autoActionUrl);
				break;
			}
			case SEND_GIFT:
			{
				//PyhDetailActivity 送礼物提示对话框
				if (activity != null) {
					if (activity instanceof PyhDetailActivity) {
						PyhDetailActivity pyhDetailActivity = (PyhDetailActivity) activity;
						if (!pyhDetailActivity.isEnable()) {
							pyhDetailActivity.showSendGiftDialog();
						}else {
							ToastUtil.show(activity.getString(R.string.send_gift_hint), Gravity.CENTER_HORIZONTAL, DisplayUtil.dpToPx(130.0F), Toast.LENGTH_SHORT);
						}
					}else {
						ToastUtil.show(activity.getString(R.string.send_gift_hint), Gravity.CENTER_HORIZONTAL, DisplayUtil.dpToPx(130.0F), Toast.LENGTH_SHORT);
					}
				}
				final NdDataHandler dataHandler = new NdDataHandler();
				// The result goes only to ErrorLogListener; no ReadUserDoResultListener is
				// attached here.
				dataHandler.fetchAsyncWithTag(RequestType.ACT, 7001, UrlBuilder.build(url + "&imei=" + NdbParser.getImei(com.qd.smreader.ApplicationInit.appContext)), NdActionData.class,
						null, null, new ErrorLogListener(this), true);
				break;
			}
			case PYH:
			{
				byte[] data1 = null;
				try
				{
					final String selectStr = actionParams.getParam("conent");
					// The "conent" value is posted as PYHsectionIds together with the device IMEI;
					// LogAllListener receives the result.
					data1 = ClientInfo.buildPostBody(new ParamPair("PYHsectionIds", selectStr), new ParamPair("imei", NdbParser.getImei(com.qd.smreader.ApplicationInit.appContext)));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				final NdDataHandler dataHandler1 = new NdDataHandler();
				dataHandler1.fetchAsyncPost(RequestType.ACT, UrlBuilder.build(url), NdActionData.class, new LogAllListener(this), data1);
				break;
			}
			case SEARCH_FILTER:
			{
				Intent intent = new Intent(activity, SearchFilterActivity.class);
				Bundle bundle = null;
				// The action's bundle is copied before "url" is added, so the params' own bundle
				// is left unchanged. With no bundle, a new empty one is used.
				if (actionParams != null)
				{
					bundle = actionParams.getBundle();
				}
				if (bundle != null)
				{
					bundle = new Bundle(bundle);
				}
				else
				{
					bundle = new Bundle();
				}
				bundle.putString("url", url);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 151486);
				break;
			}
			case DOWNLOAD_ALL_FREE:
			{
			    // Opens TROChapterActivity like BATCH and also sets download_all_free, but unlike
			    // BATCH it first passes the login check in handleRequest.
			    openChapter(actionParams, true, true);
			    break;
			}
		}
	}

	@Override
	protected final int handleRequestWithFlag(ActionParams params, ActionMessageHandler handler, boolean isReloadPage)
	{
		super.handleRequestWithFlag(params, handler, isReloadPage);
		// Reuses handleRequest with a null WebView; its -1 or 0 is discarded and 0 is reported.
		handleRequest(null, params, handler);
		return 0;
	}

	@Override
	public final String getActionName()
	{
		return "readuserdo";
	}

	/**
	 * 向服务器发送userdo请求。
	 * @param action 动作
	 * @param url Action的url
	 */
	private void requestAction(final FrameUserDoType action, final String url)
	{
		// Each call builds its own NdDataHandler. The result reaches a ReadUserDoResultListener
		// that carries the action type, so FAVORITE, FLOWER, SGIN_IN, AUTO_PAY and the rest share
		// one listener class.
		final NdDataHandler dataHandler = new NdDataHandler();
		dataHandler.fetchAsyncWithTag(RequestType.ACT, 7001, UrlBuilder.build(url), NdActionData.class, null, null,
				new ReadUserDoResultListener(this, action), true);
	}

	public final void setListener(final ReadUserDoListener listener)
	{
		this.listener = listener;
	}

	/**
	 * 打开小说章节
     * @param actionParams 参数
     * @param isShowContentMenu 是否显示该章节菜单列表，如显示，则激活TROChapterActivity，反之则激活ROChapterActivity。
     * @param isDownloadAllFree 是否为下载全书免费。
     */
    private void openChapter(final ActionParams actionParams, final boolean isShowContentMenu, final boolean isDownloadAllFree)
    {
        // Any exception while opening, including database errors, is logged and the chapter screen
        // is not started.
        try
		{
		    if (actionParams != null)
            {
		        String url = actionParams.getParam("readuserdo_url");
                String bookId = actionParams.getParam("bookid");
                ChapterInfoDatabase chapterDb = new ChapterInfoDatabase();
                chapterDb.open(getActivity());
                try
                {
                    int chapterCount = chapterDb.getChapterCount(bookId);
                    // A book with exactly one stored chapter leaves full-screen mode; any other
                    // count turns it on.
                    if(chapterCount==1){
                        /** 退出全屏 */
                        DisplayUtil.setFullScreen(false);
                    }else{
                        /** 全屏 */
                        DisplayUtil.setFullScreen(true);
                    }
                }finally
                {
                    // Closed even when the count lookup throws.
                    chapterDb.close();
                }
            }
		    String url = actionParams.getParam("readuserdo_url");
		    Class<?> clazz = isShowContentMenu ? TROChapterActivity.class : ROChapterActivity.class;
			Intent intent = new Intent(getActivity(), clazz);
			String bookName = actionParams.getParam("name");
			String bookId = actionParams.getParam("bookid");
			String siteId = actionParams.getParam("siteid");
			// 0 when the book is not found in favorites or the lookup fails.
			int chapterIndex = queryLastReadChapter(bookId);
			getActivity();
			final CatalogUrlBuilder urlBuilder = CatalogUrlBuilder.create(bookId, url, siteId, bookName);
			urlBuilder.setChapterIndex(chapterIndex);
			
			Bundle bundle = new Bundle();
			bundle.putInt("chapterIndex", chapterIndex);
			bundle.putString("siteid", siteId);
			bundle.putString("bookid", bookId);
			bundle.putString("chaptersurl", urlBuilder.getChaptersUrl());
			bundle.putString("bookname", urlBuilder.getBookName());
			bundle.putInt("siteFlag", 1);
			bundle.putString("from", "readuserdo");
			// The page URL is turned into a readonline form: "readuserdo(a,b,c)" becomes
			// "readonline(a,b,c)", then the text from the last comma is cut and ")" added, giving
			// "readonline(a,b)".
			String primevalUrl = actionParams.getUrl();
			if (primevalUrl.indexOf("readuserdo") != -1)
			{
				primevalUrl = primevalUrl.replaceFirst("readuserdo", "readonline");
				int pos = primevalUrl.lastIndexOf(',');
				if (pos != -1)
				{
					primevalUrl = primevalUrl.substring(0, pos) + ")";
				}
			}
			bundle.putString("key_primeval_url", primevalUrl);
			intent.putExtras(bundle);
			
			// Book id and chapter index are put both in the bundle and as separate extras.
			intent.putExtra("markBookId", bookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("is_read_online", true);
			intent.putExtra("show_Content_Menu", isShowContentMenu);
			// download_all_free is only put when true, so it is absent from the intent otherwise.
			if(isDownloadAllFree){
			    intent.putExtra("download_all_free", isDownloadAllFree);
			}
			getActivity().startActivity(intent);
		}
		catch (Exception e)
		{
			Logger.logError(e);
		}
    }
	/**
	 * 查询上次阅读的章节索引
	 * @param bookId
	 * @return 上次阅读的章节索引
	 */
	private static int queryLastReadChapter(final String bookId)
	{
		// Stays 0 when the cursor is null or empty or the query throws.
		int indexLast = 0;
		FavoriteDatabase favoriteDb = null;
		Cursor favoriteCursor = null;
		try
		{
			try 
			{
				favoriteDb = new FavoriteDatabase();
				favoriteDb.open();
				favoriteCursor = favoriteDb.queryByBookId(bookId);
				if (favoriteCursor != null && favoriteCursor.getCount() > 0)
				{
					favoriteCursor.moveToFirst();
					indexLast = favoriteCursor.getInt(9);
				}
			} 
			catch (Exception e)
			{
				Logger.logError(e);
			}
		} 
		finally
		{
			// The cursor is closed before its database, whether or not the query threw.
			if (favoriteCursor != null)
			{
				favoriteCursor.close();
			}
			if (favoriteDb != null)
			{
				favoriteDb.close();
			}
		}
		return indexLast;
	}
	
}
