/*
 * Shows one-time guide overlays as full-screen PopupWindows and remembers, for each GuideType,
 * whether it has been shown. The public show methods return early when a type is already marked
 * shown; otherwise they post a task to the activity's UI thread. showGuideNow builds a content
 * view for the type and hands it to showPopup, which wires click and key listeners, opens the
 * window, records it in activeGuides and persists the shown flag. Shown state lives in the
 * "setting_wizards" SharedPreferences and is cached in static int fields that start at -1 and are
 * loaded lazily by isGuideShown. dismissGuide posts a DismissGuideTask, and the window's
 * GuideDismissListener later removes the entry.
 */
package com.qd.smreader.common.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.ArchiveOpener;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;

import java.util.HashMap;

/**
 * 
 * 引导窗口操作管理器
 * 
 */
public final class GuideManager {
	// 书架引导是否已显示过，初始为-1，尚未检测过，0，没显示过，1，已经显示过
	private static int shelfShown = -1;
	// 更多菜单是否已显示过，初始为-1，尚未检测过，0，没显示过，1，已经显示过
	private static int menuShown = -1;
	// 文本阅读器 左右翻页 是否已显示过，初始为-1，尚未检测过，0，没显示过，1，已经显示过
	private static int textViewerLrShown = -1;
	// 文本阅读器 上下翻页 是否已显示过，初始为-1，尚未检测过，0，没显示过，1，已经显示过
	private static int textViewerUdShown = -1;
	// 章节下载引导是否已显示过，初始为-1，尚未检测过，0，没显示过，1，已经显示过
	private static int chapterDownloadShown = -1;
	// 书架引导最后一步是否已显示过，初始为-1，尚未检测过，0，没显示过，1，已经显示过
	private static int shelfLastShown = -1;
	// “我的评论”引导是否已显示过，初始为-1，尚未检测过，0，没显示过，1，已经显示过
	private static int myCommentShown = -1;
	// 打赏评论引导是否已显示过，初始为-1，尚未检测过，0，没显示过，1，已经显示过
	private static int rewardCommentShown = -1;
	// 书架文件引导是否已显示过，初始为-1，尚未检测过，0，没显示过，1，已经显示过
	private static int bookShelfFileShown = -1;
	// 书架文件夹引导是否已显示过，初始为-1，尚未检测过，0，没显示过，1，已经显示过
	private static int bookShelfFolderShown = -1;
	// 章节更新引导是否已显示过，初始为-1，尚未检测过，0，没显示过，1，已经显示过
	private static int chapterUpdateShown = -1;
	// 搜索过滤入口引导是否已显示过，初始为-1，尚未检测过，0，没显示过，1，已经显示过
	private static int searchFilterEntranceShown = -1;
	// 搜索结果过滤引导是否已显示过，初始为-1，尚未检测过，0，没显示过，1，已经显示过
	private static int searchFilterResultShown = -1;
	// ViewPager左右滑引导
	private static int viewpagerLrShown = -1;
	// 右滑返回引导
	private static int backRightShown = -1;
	// 书房
	private static int bookRoomShown = -1;
	// 阅读器书签引导
	private static int textViewerBookmarkShown = -1;

	// 签到引导
	public static int signGuideShown = -1;
	
	// 任务入口引导
	private static int missionEntryShown = -1;
	
	// 读页缩放引导
	private static int readZoomShown = -1;

	/**
	 * Holds the currently tracked guide for each type. showPopup writes it and
	 * GuideDismissListener removes from it. Showing a type again replaces its previous entry, so
	 * the map holds at most one entry per GuideType value, which is why it is sized to the number
	 * of values.
	 */
	static HashMap<GuideType, ActiveGuide> activeGuides = new HashMap<GuideType, ActiveGuide>(
			GuideType.values().length);

	/**
	 * 显示某个功能的引导，自动判断是否已经显示过，显示后自动记录
	 */
	public static void show(Activity activity, GuideType g) {
		showGuide(activity, g, null);
	}

	/**
	 * 显示某个功能的引导，自动判断是否已经显示过，显示后自动记录，包含回调等操作
	 */
	public static void showGuide(Activity activity, GuideType g, GuideCallback callback) {
		// A null activity is ignored. A type already marked shown, in memory or in preferences, is
		// never shown again until it is reset.
		if (null == activity) {
			return;
		} else if (isGuideShown(g)) {
			return;
		}

		// View creation and the popup are posted with runOnUiThread because they touch views; the
		// shown check above still runs on the calling thread.
		activity.runOnUiThread(new ShowGuideTask(activity, g, callback));
	}

	/**
	 * 把给定的View作为引导显示，自动判断是否已经显示过，显示后自动记录，包含回调等操作
	 */
	public static void showGuideOnView(Activity activity, View contentView, GuideType g, GuideCallback callback) {
		if (null == activity) {
			return;
		} else if (isGuideShown(g)) {
			return;
		}

		// Unlike showGuide, the caller supplies the content view. A null view leaves the guide
		// unrecorded and not marked shown, because showPopup returns before doing anything.
		activity.runOnUiThread(new ShowGuideOnViewTask(activity, contentView, g, callback));
	}

	/**
	 * 隐藏某个引导
	 */
	public static void dismissGuide(GuideType g) {
		// A null type, or DisplayUtil.isUiAvailable() returning false, makes this a no-op.
		if (null == g || !DisplayUtil.isUiAvailable()) {
			return;
		}

		// Reads the entry without removing it; the popup's GuideDismissListener removes it once
		// the window actually closes.
		final ActiveGuide activeGuide = activeGuides.get(g);
		if (null != activeGuide && !activeGuide.isDismissed()) {
			// The dismissal is posted to the activity that showed the guide, so the window is
			// closed on that activity's UI thread.
			activeGuide.activity.runOnUiThread(new DismissGuideTask(activeGuide, g));
		}
	}

	/**
	 * 立即显示某个引导
	 */
	static void showGuideNow(Activity activity, GuideType guideType, GuideCallback callback) {
		if (null == activity || null == guideType) {
			return;
		}

		// Stays null for every type without a builder below. showPopup then returns at once, and
		// the guide is neither recorded nor marked shown, so it can still be shown later through
		// showGuideOnView.
		View contentView = null;
		switch (guideType) {
		case shelf:
			break;
		case menu:
			if (!(GuideType.shelf != null && activeGuides.isEmpty() == false && activeGuides
					.containsKey(GuideType.shelf))) {
			}
			break;
		case text_viewer:
			if (null != activity) {
				LinearLayout ly = new LinearLayout(activity);
				ly.setGravity(Gravity.CENTER);
				// Orientation follows the turn-page mode: mode 1 lays out horizontally and any
				// other mode vertically. isGuideShown and markGuideShown use the same test to keep
				// a separate flag for each mode.
				ly.setOrientation(SettingManager.getInstance().getTurnPageMode() == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

				LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				ImageView img = new ImageView(activity);
				// Translucent black backdrop behind the centered turn-page image, filling the
				// whole popup.
				img.setBackgroundColor(0xa5000000);
				img.setScaleType(ScaleType.CENTER);
				img.setImageResource(R.drawable.wizard_turn_page);
				ly.addView(img, lyParams);

				contentView = ly;
			}
			break;
		case last:
			break;
		case my_comment:
			break;
		case reward_comment:
			break;
		case book_shelf_file:
			break;
		case book_shelf_foder:
			break;
		case chapter_download:
			break;
		case chapter_update:
			break;
		case search_filter_entrance:
			break;
		case search_filter_result:
			break;
		case viewpager_lr:
			break;
		case back_right:
			break;
		// 签到引导
		case sign_guide:
			if (null != activity) {

				final View signWizard = createSignWizardView(activity);
				contentView = signWizard;
			}
			break;
		// 书房引导
		case book_room:
			if (null != activity ) {
				// The book room guide is built only once the back-right guide is marked shown and
				// the chat_hint_layout view exists and is visible. Otherwise contentView stays
				// null, nothing is marked, and a later call can try again.
				boolean isShow_back_right = isGuideShown(GuideType.back_right);
				if(isShow_back_right){
					View mChatHintLayout = activity.findViewById(R.id.chat_hint_layout);
					if(null != mChatHintLayout && mChatHintLayout.getVisibility() == View.VISIBLE){
						
						final View bookRoomWizard = createBookRoomWizardView(activity);
						contentView = bookRoomWizard;
					}
					
				}
			}
			
			break;
		case text_viewer_bookmark:
			if (null != activity) {
				LinearLayout ly = new LinearLayout(activity);
				ly.setGravity(Gravity.CENTER_HORIZONTAL);
				ly.setOrientation(SettingManager.getInstance().getTurnPageMode() == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

				LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Pushes the bookmark image 45 dp down from the top, converted to pixels for the
				// screen density.
				lyParams.topMargin = DisplayUtil.dipToPx(45.0F);
				ImageView img = new ImageView(activity);
				ly.setBackgroundColor(0xa5000000);
				img.setImageResource(R.drawable.wizard_bookmark);
				ly.addView(img, lyParams);

				contentView = ly;
			}
			break;
		case read_zoom:
			// createReadZoomView returns null only for a null activity, which was already rejected
			// at the top of this method.
			contentView = createReadZoomView(activity);
			break;
		default:
			break;
		}

		// Also reached for types whose contentView is still null; showPopup handles that case by
		// returning early.
		showPopup(activity, contentView, guideType, callback);
	}

	/**
	 * Installs listeners on the view, opens a full-screen focusable PopupWindow over the
	 * activity's decor view, then records the guide and persists its shown flag. PopupWindow must
	 * be created and shown on the UI thread, which ShowGuideTask and ShowGuideOnViewTask provide.
	 */
	static void showPopup(Activity activity, View contentView, GuideType guideType, GuideCallback callback) {
		if (null == contentView) {
			return;
		}
		if (null != contentView && null != guideType) {
			// 使得能引导view能在其他地方点击关闭窗口
			contentView.setFocusable(true);
			// Focus in touch mode lets the view receive Back and Menu key events for
			// GuideKeyListener, in addition to taps handled by GuideClickListener.
			contentView.setFocusableInTouchMode(true);
			contentView.setOnClickListener(new GuideClickListener(guideType));
			contentView.setOnKeyListener(new GuideKeyListener(guideType));
		}

		// 弹出
		PopupWindow window = null;
		// A popup can be attached only after the activity's window has a token; until then, window
		// stays null and nothing is displayed.
		if (null != contentView && null != activity && null != activity.getWindow().getDecorView().getWindowToken()) {
			// The final true makes the popup focusable, so key events go to the content view
			// rather than to the activity.
			window = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT, true);
			// Fully transparent background drawable; the dimmed look comes from each content
			// view's own background color.
			window.setBackgroundDrawable(new ColorDrawable(0));
			window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

			window.setOnDismissListener(new GuideDismissListener(guideType));
		}

		// The entry is recorded and the flag persisted even when window is null because there was
		// no window token, so such a guide counts as shown without appearing on screen.
		activeGuides.put(guideType, new ActiveGuide(activity, guideType, window, callback));
		markGuideShown(guideType);
	}

	/**
	 * 不提供引导view
	 */
	static View createNoGuideView() {
		return null;
	}

	/**
	 * 创建阅读页 缩放引导view
	 */
	static View createReadZoomView(Activity activity) {
		
		// Returns null for a null activity. Otherwise it builds a translucent frame with the zoom
		// image centered and lifted by a 100 dp bottom margin.
		FrameLayout rl = null;
		if (null != activity) {
			rl = new FrameLayout(activity);
			rl.setBackgroundColor(0xa5000000);
			ImageView imageview = new ImageView(activity);
			imageview.setImageResource(R.drawable.wizard_read_zoom);
			SkinManager.getInstance().applySkin(imageview,false);
			FrameLayout.LayoutParams rllp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			rllp.bottomMargin = DisplayUtil.dipToPx(100.0F);
			rl.addView(imageview, rllp);

		}
		return rl;
	}

	/**
	 * 创建右滑返回引导view
	 */
	static View createBackRightView(Activity activity) {
		// Same structure as createReadZoomView but without the bottom margin, so the back-right
		// image sits exactly centered; returns null for a null activity.
		FrameLayout rl = null;
		if (null != activity) {
			rl = new FrameLayout(activity);
			rl.setBackgroundColor(0xa5000000);
			ImageView imageview = new ImageView(activity);
			imageview.setImageResource(R.drawable.wizard_back_right);
			SkinManager.getInstance().applySkin(imageview, false);
			rl.addView(imageview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		return rl;
	}

	/**
	 * 创建签到引导图
	 */
	private static View createSignWizardView(Activity activity) {
		FrameLayout fl = null;
		if (null != activity) {
			fl = new FrameLayout(activity);
			fl.setBackgroundColor(0xa5000000);

			ImageView signGuide = new ImageView(activity);
			signGuide.setImageResource(R.drawable.wizard_sign_guide);
			SkinManager.getInstance().applySkin(signGuide, false);
			FrameLayout.LayoutParams rllp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
			// Anchors the sign guide image 18 dp from the right and 120 dp from the bottom. The
			// sign icon added below sits at 16 dp and 60 dp, so the guide image appears 60 dp
			// above the icon.
			rllp.setMargins(0, 0, DisplayUtil.dipToPx(18.0F), DisplayUtil.dipToPx(120.0F));
			fl.addView(signGuide, rllp);

			ImageView signIcon = new ImageView(activity);
			signIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sign_icon));
			// Draws the icon 20 percent larger than its drawable. Scaling does not change its
			// layout size, and the default pivot is the view's center, so it grows around its own
			// center.
			signIcon.setScaleX(1.2F);
			signIcon.setScaleY(1.2F);
			FrameLayout.LayoutParams rllp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
			rllp2.setMargins(0, 0, DisplayUtil.dipToPx(16.0F), DisplayUtil.dipToPx(60.0F));
			fl.addView(signIcon, rllp2);
		}
		return fl;
	}

	/**
	 * 创建书房引导图
	 */
	private static View createBookRoomWizardView(Activity activity) {
		FrameLayout fl = null;
		if (null != activity) {
			fl = new FrameLayout(activity);
			fl.setBackgroundColor(0xa5000000);

			ImageView signGuide = new ImageView(activity);
			signGuide.setImageResource(R.drawable.wizard_book_room);
			FrameLayout.LayoutParams rllp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
			// Bottom-right anchoring with 25 dp and 145 dp margins, converted to pixels.
			rllp2.rightMargin = DisplayUtil.dipToPx(25.0F);
			rllp2.bottomMargin =  DisplayUtil.dipToPx(145.0F);
			fl.addView(signGuide, rllp2);
		}
		return fl;
	}
	

	/**
	 * True when no guide of this type is on screen (never shown, or dismissed).
	 */
	public static boolean isFinished(GuideType g) {
		final ActiveGuide activeGuide = activeGuides.get(g);
		// A type never shown, already removed by GuideDismissListener, or reporting itself
		// dismissed counts as finished.
		return null == activeGuide || activeGuide.isDismissed();
	}

	/**
	 * Returns whether a type is marked shown, loading each cached flag from preferences on first
	 * use. The -1 sentinel is replaced by the stored value, which is 0 when absent, so later calls
	 * skip the preference read. Null and types without a case return false. Example: for
	 * sign_guide the first call reads key "sign_guide"; a stored 1 sets signGuideShown to 1 and
	 * returns true.
	 */
	public static boolean isGuideShown(GuideType g) {
		if (null != g) {
			switch (g) {
			case shelf:
				if (shelfShown == -1) {
					shelfShown = readShownFlag(GuideType.shelf);
				}
				return (shelfShown == 1);
			case menu:
				if (menuShown == -1) {
					menuShown = readShownFlag(GuideType.menu);
				}
				return (menuShown == 1);
			case text_viewer:
				// text_viewer keeps two flags chosen by the current turn-page mode, so after
				// switching modes the guide counts as unshown for the new mode. readShownFlag
				// picks the matching key for the same mode.
				if (SettingManager.getInstance().getTurnPageMode() == 1) {
					if (textViewerLrShown == -1) {
						textViewerLrShown = readShownFlag(GuideType.text_viewer);
					}
					return (textViewerLrShown == 1);
				} else {
					if (textViewerUdShown == -1) {
						textViewerUdShown = readShownFlag(GuideType.text_viewer);
					}
					return (textViewerUdShown == 1);
				}
			case chapter_download:
				if (chapterDownloadShown == -1) {
					chapterDownloadShown = readShownFlag(GuideType.chapter_download);
				}
				return (chapterDownloadShown == 1);
			case last:
				if (shelfLastShown == -1) {
					shelfLastShown = readShownFlag(GuideType.last);
				}
				return (shelfLastShown == 1);
			case my_comment:
				if (myCommentShown == -1) {
					myCommentShown = readShownFlag(GuideType.my_comment);
				}
				return (myCommentShown == 1);
			case reward_comment:
				if (rewardCommentShown == -1) {
					rewardCommentShown = readShownFlag(GuideType.reward_comment);
				}
				return (rewardCommentShown == 1);
			case book_shelf_file:
				if (bookShelfFileShown == -1) {
					bookShelfFileShown = readShownFlag(GuideType.book_shelf_file);
				}
				return (bookShelfFileShown == 1);
			case book_shelf_foder:
				if (bookShelfFolderShown == -1) {
					bookShelfFolderShown = readShownFlag(GuideType.book_shelf_foder);
				}
				return (bookShelfFolderShown == 1);
			case chapter_update:
				if (chapterUpdateShown == -1) {
					chapterUpdateShown = readShownFlag(GuideType.chapter_update);
				}
				return (chapterUpdateShown == 1);
			case search_filter_entrance:
				if (searchFilterEntranceShown == -1) {
					searchFilterEntranceShown = readShownFlag(GuideType.search_filter_entrance);
				}
				return (searchFilterEntranceShown == 1);
			case search_filter_result:
				if (searchFilterResultShown == -1) {
					searchFilterResultShown = readShownFlag(GuideType.search_filter_result);
				}
				return (searchFilterResultShown == 1);
			case viewpager_lr:
				if (viewpagerLrShown == -1) {
					viewpagerLrShown = readShownFlag(GuideType.viewpager_lr);
				}
				return (viewpagerLrShown == 1);
			case back_right:
				if (backRightShown == -1) {
					backRightShown = readShownFlag(GuideType.back_right);
				}
				return (backRightShown == 1);
			
			// 签到引导
			case sign_guide:
				if (signGuideShown == -1) {
					signGuideShown = readShownFlag(GuideType.sign_guide);
				}
				return (signGuideShown == 1);
			// 书房引导
			case book_room:
				if (bookRoomShown == -1) {
					bookRoomShown = readShownFlag(GuideType.book_room);
				}
				return (bookRoomShown == 1);
			case text_viewer_bookmark:
				if (textViewerBookmarkShown == -1) {
					textViewerBookmarkShown = readShownFlag(GuideType.text_viewer_bookmark);
				}
				return (textViewerBookmarkShown == 1);
				
			case mission_entry:
				if(missionEntryShown == -1){
					missionEntryShown = readShownFlag(GuideType.mission_entry);
				}
				
				return (missionEntryShown == 1);
				
			case read_zoom:
				if (readZoomShown == -1) {
					readZoomShown = readShownFlag(GuideType.read_zoom);
				}
				return (readZoomShown == 1);

			default:
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 重设引导状态
	 */
	public static void resetGuide(GuideType g) {
		if (null == g) {
			return;
		}
		// Uses the same preferences file as readShownFlag and markGuideShown.
		Context ctx = ApplicationInit.appContext;
		SharedPreferences settingWizard = ctx.getSharedPreferences("setting_wizards",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor wizardEditor = settingWizard.edit();

		// Only the two search filter types are reset. Each has its cached flag set back to -1 and
		// its key removed, so the next isGuideShown reads 0. Any other type commits an empty edit.
		switch (g) {
		case search_filter_entrance:
			searchFilterEntranceShown = -1;
			wizardEditor.remove("search_filter_entrance");
			break;
		case search_filter_result:
			searchFilterResultShown = -1;
			wizardEditor.remove("search_filter_result");
			break;
		default:
			break;
		}
		// commit writes the change synchronously before returning.
		wizardEditor.commit();

	}

	/**
	 * Reads the stored flag for a type from "setting_wizards", defaulting to 0 when the key is
	 * absent; null also gives 0. The keys must match those written by markGuideShown and removed
	 * by resetGuide, or a shown guide would appear again.
	 */
	private static int readShownFlag(GuideType g) {
		if (null != g) {
			Context ctx = ApplicationInit.appContext;
			SharedPreferences settingWizard = ctx.getSharedPreferences("setting_wizards",
					Context.MODE_PRIVATE);

			switch (g) {
			case shelf:
				return settingWizard.getInt("shelf_wizard", 0);
			case menu:
				return settingWizard.getInt("menu_wizard", 0);
			case text_viewer:
				// Same mode test as isGuideShown, so the value read matches the field it is cached
				// in.
				String lrOrUd = SettingManager.getInstance().getTurnPageMode() == 1 ? "text_viewer_wizard_lr_wizard"
						: "text_viewer_wizard_ud_wizard";
				return settingWizard.getInt(lrOrUd, 0);
			case chapter_download:
				return settingWizard.getInt("chapter_download_wizard", 0);
			case last:
				return settingWizard.getInt("shelf_last_wizard", 0);
			case my_comment:
				return settingWizard.getInt("my_comment", 0);
			case reward_comment:
				return settingWizard.getInt("reward_comment", 0);
			case book_shelf_file:
				return settingWizard.getInt("book_shelf_file", 0);
			case book_shelf_foder:
				return settingWizard.getInt("book_shelf_foder", 0);
			case chapter_update:
				return settingWizard.getInt("chapter_update", 0);
			case search_filter_entrance:
				return settingWizard.getInt("search_filter_entrance", 0);
			case search_filter_result:
				return settingWizard.getInt("search_filter_result", 0);
			case viewpager_lr:
				return settingWizard.getInt("viewpager_lr", 0);
			case back_right:
				return settingWizard.getInt("back_right", 0);
			
			// 签到引导标识
			case sign_guide:
				return settingWizard.getInt("sign_guide", 0);
			// 书房引导标识
			case book_room:
				return settingWizard.getInt("book_room", 0);
			case text_viewer_bookmark:
				return settingWizard.getInt("text_viewer_bookmark", 0);
			case mission_entry:
				return settingWizard.getInt("mission_entry", 0);
			case read_zoom:
				return settingWizard.getInt("read_zoom", 0);
			default:
				break;
			}

		}
		return 0;
	}

	/**
	 * Sets the cached flag to 1 and writes the matching key to the same preferences file
	 * readShownFlag reads. The switch dereferences g, so a null type throws a
	 * NullPointerException.
	 */
	public static void markGuideShown(GuideType g) {

		Context ctx = ApplicationInit.appContext;
		SharedPreferences settingWizard = ctx.getSharedPreferences("setting_wizards",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor wizardEditor = settingWizard.edit();
	
		switch (g) {
		case shelf:
			shelfShown = 1;
			wizardEditor.putInt("shelf_wizard", shelfShown);

			// Marking the shelf guide also marks the shelf's last step when
			// ArchiveOpener.isAvailable() is true.
			if (ArchiveOpener.isAvailable()) {
				shelfLastShown = 1;
				wizardEditor.putInt("shelf_last_wizard", shelfLastShown);
			}
			break;
		case menu:
			menuShown = 1;
			wizardEditor.putInt("menu_wizard", menuShown);
			break;
		case text_viewer:
			// Only the flag for the current turn-page mode is set, so the guide for the other mode
			// stays unshown.
			if (SettingManager.getInstance().getTurnPageMode() == 1) {
				textViewerLrShown = 1;
				wizardEditor.putInt("text_viewer_wizard_lr_wizard", textViewerLrShown);
			} else {
				textViewerUdShown = 1;
				wizardEditor.putInt("text_viewer_wizard_ud_wizard", textViewerUdShown);
			}
			break;
		case chapter_download:
			chapterDownloadShown = 1;
			wizardEditor.putInt("chapter_download_wizard", chapterDownloadShown);
			break;
		case last:
			shelfLastShown = 1;
			wizardEditor.putInt("shelf_last_wizard", shelfLastShown);
			break;
		case my_comment:
			myCommentShown = 1;
			wizardEditor.putInt("my_comment", myCommentShown);
			break;
		case reward_comment:
			rewardCommentShown = 1;
			wizardEditor.putInt("reward_comment", rewardCommentShown);
			break;
		case book_shelf_file:
			bookShelfFileShown = 1;
			wizardEditor.putInt("book_shelf_file", bookShelfFileShown);
			break;
		case book_shelf_foder:
			bookShelfFolderShown = 1;
			wizardEditor.putInt("book_shelf_foder", bookShelfFolderShown);
			break;
		case chapter_update:
			chapterUpdateShown = 1;
			wizardEditor.putInt("chapter_update", chapterUpdateShown);
			break;
		case search_filter_entrance:
			searchFilterEntranceShown = 1;
			wizardEditor.putInt("search_filter_entrance", searchFilterEntranceShown);
			break;
		case search_filter_result:
			searchFilterResultShown = 1;
			wizardEditor.putInt("search_filter_result", searchFilterResultShown);
			break;
		case viewpager_lr:
			viewpagerLrShown = 1;
			wizardEditor.putInt("viewpager_lr", viewpagerLrShown);
			break;
		// 签到引导
		case sign_guide:
			signGuideShown = 1;
			wizardEditor.putInt("sign_guide", signGuideShown);
			break;
		
		case back_right:
			backRightShown = 1;
			wizardEditor.putInt("back_right", backRightShown);
			break;
		case book_room:
			bookRoomShown = 1;
			wizardEditor.putInt("book_room", bookRoomShown);
			break;
		case text_viewer_bookmark:
			textViewerBookmarkShown = 1;
			wizardEditor.putInt("text_viewer_bookmark", textViewerBookmarkShown);
			break;
		case mission_entry:
			missionEntryShown = 1;
			wizardEditor.putInt("mission_entry",missionEntryShown);
			break;
		case read_zoom:
			readZoomShown = 1;
			wizardEditor.putInt("read_zoom", readZoomShown);
			
		default:
			break;
		}

		wizardEditor.commit();

	}

	/**
	 * Creates a new GuideDelayHandler for the activity, view and type on each call, and sends it
	 * an empty message with what set to 0 after 300 milliseconds.
	 */
	public static void showGuideDelayed(Activity activity,View view,GuideType type){
		GuideDelayHandler handler = new GuideDelayHandler(activity, view, type);
		handler.sendEmptyMessageDelayed(0, 300);
	}
}
