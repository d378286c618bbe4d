/*
 * Builds a page with a grid of recommended books above a daily sign-in block. onCreate measures
 * the screen into a LayoutInfo, wires up the views and starts the first load. loadRecommend passes
 * a url and RecommendLoadCallback to the loader; the callback toggles the waiting state, then
 * either stores books and calls renderBooks or calls showLoadError. Sign data reaches showSignDays
 * through SignDetailRunnable. When signed, signHandler, playSignAnimation, SignAnimationListener
 * and hideSignTable run a timed chain that animates today's icon and slides the block away. The
 * helper classes share this page's package-private fields. onStop clears books and drops the
 * loader, so later loads and sign tasks are skipped.
 */
package com.qd.smreader.bookread.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.StatusBarUtil;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.page.BasePage;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.sessionmanage.SessionManager;

import java.util.ArrayList;

/**
 * 推荐书籍及签到模块页
 * 
 */
public class RecommendSignPage extends BasePage {
	/**
	 * 当前页码
	 */
	int pageIndex = 0;

	/**
	 * 页面主View
	 */
	private View rootView;
	
	/**
	 * 加载失败时的提示View
	 */
	private View noneView;
	
	/**
	 * 推荐模块
	 */
	View recommendTable;
	private ScrollView scrollView;
	private LinearLayout container;
	/**
	 * RecommendLoadCallback disables this button while a load runs and re-enables it on success or
	 * failure. showLoadError hides it when no books are shown.
	 */
	Button replaceButton;
	
	/**
	 * 签到模块
	 */
	View signTable;
	/**
	 * This separator is made visible together with the sign table when showSignDays animates the
	 * table in.
	 */
	View driver;
	/**
	 * Holds at most five day cells; each showSignDays call rebuilds them.
	 */
	LinearLayout signLayout;
	/**
	 * 登录后区域
	 */
	View loginPanel;
	/**
	 * Shows the accumulated sign count: first the index passed to showSignDays, then page.signDays
	 * once SignAnimationListener finishes.
	 */
	TextView signText;
	/**
	 * 未登录区域
	 */
	View logoutPanel;
	/**
	 * Label and listener follow the login state: sign text with signListener, or login text with
	 * loginListener. The button is hidden once the user has signed.
	 */
	Button signButton;
	/**
	 * 已签到标签
	 */
	View signedPanel;
	
	/**
	 * Stays null if there was no activity in onCreate. loadRecommend then asks for 0 books, and
	 * renderBooks draws nothing.
	 */
	private LayoutInfo layoutInfo;

	/**
	 * 列表页面KEY
	 */
	private String pageKey;

	/**
	 * 转换/刷新按钮事件处理监听器
	 */
	private View.OnClickListener replaceListener = new RefreshClickListener(this);
	
	/**
	 * 引导用户登录事件监听器
	 */
	View.OnClickListener loginListener = new LoginClickListener(this);
	
	/**
	 * 签到按钮事件监听器
	 */
	View.OnClickListener signListener = new SignClickListener(this);
	
	/**
	 * 默认封面
	 */
	private ScreenSize defaultCover;

	/**
	 * 签到天数
	 */
	int signDays;
	/**
	 * Cell of the day treated as today. showSignDays sets it only when the user is logged in;
	 * SignHandler animates it on message 9111001.
	 */
	View todaySignView;

	/**
	 * 推荐数据加载处理
	 */
	private RecommendCallback recommendCallback = new RecommendLoadCallback(this);
	// 推荐书籍列表
	ArrayList<RecommendData> books;
	
	/**
	 * 推荐模块使用到的Task
	 */
	RecommendLoader recommendLoader;
	
	/**
	 * 书籍条目点击监听器
	 */
	private View.OnClickListener bookClickListener = new BookItemClickListener(this);
	
    /**
     * 签到动画消息处理
     */
    Handler signHandler = new SignHandler(this);
	
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		// Remains null when there is no activity, which leaves layoutInfo null.
		LayoutInfo info = null;
		super.onCreate(savedInstanceState);

		rootView = View.inflate(activity, R.layout.label_recommend, null);
		Activity ctx = activity;
		if (ctx != null) {
			/*
			 * 屏幕相关
			 */
			DisplayMetrics dm = ApplicationInit.appContext.getResources().getDisplayMetrics();
			ScreenSize size = BitmapUtil.getResourceSize(R.drawable.cover_background);

			// 屏幕高度
			int height = dm.heightPixels;
			// Usable height is reduced by a fixed 60 pixels on one device model and by the
			// navigation bar height on another device.
			if (Build.MODEL.equals("Kindle Fire")) {
				height -= 60;
			} else if (Build.DEVICE.equals("grouper")) {
				height -= DisplayUtil.getNavigationBarHeight();
			}

			int statusHeight = StatusBarUtil.getStatusBarHeight(ctx);
			int coverWidth = size.width;
			DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0F);

			int itemHeight;
			// Screens taller than 960 pixels use 130 sp items; all others use 135 sp.
			if (height > 960) {
				itemHeight = (int) DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_SP, 130.0F);
			} else {
				itemHeight = (int) DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_SP, 135.0F);
			}

			// Counts the whole items that fit after the status bar, 44 dp and 50 dp are taken off.
			// Example at density 2, with height 1280 and a 50 px status bar: itemHeight is 260,
			// and rows = (1280-50-88-100)/260 = 4.
			int rows = (height - statusHeight - (int) DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0F)
					- (int) DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F)) / itemHeight;
			// Each column gets a third of the screen width.
			int columnWidth = dm.widthPixels / 3;
			// The remaining height, this time with 54 dp taken off, is shared equally by the rows.
			// In the same example, rowHeight = (1280-50-88-108)/4 = 258.
			int rowHeight = (height - statusHeight - (int) DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0F)
					- (int) DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54.0F)) / rows;
			info = new LayoutInfo(rows, columnWidth, itemHeight, rowHeight);
		}
		layoutInfo = info;
		// Key sent with every recommendation request this page makes.
		pageKey = RecommendHelper.newPageKey();
		defaultCover = BitmapUtil.getResourceSize(R.drawable.shelf_default_cover);
		// A new loader is created on each onCreate; onStop cancels it and sets it to null.
		recommendLoader = RecommendLoader.create();
		
		/*
		 * 推荐模块
		 */
		noneView = rootView.findViewById(R.id.none);
		noneView.setClickable(true);
		((Button) noneView.findViewById(R.id.reloadbtn)).setOnClickListener(new ReloadClickListener(this));
		// The error view starts hidden; showLoadError shows it only when no books are on screen.
		noneView.setVisibility(View.GONE);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setFadingEdgeLength(0);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setFillViewport(true);
		scrollView.setVisibility(View.VISIBLE);
		container = (LinearLayout) rootView.findViewById(R.id.container);
		container.setOrientation(LinearLayout.VERTICAL);
		replaceButton = (Button) rootView.findViewById(R.id.replace);
		replaceButton.setOnClickListener(replaceListener);
		recommendTable = rootView.findViewById(R.id.tabel_recommend);
		
		/*
		 * 签到模块
		 */
		signTable = rootView.findViewById(R.id.tabel_sign);
		driver = rootView.findViewById(R.id.driver);
		signLayout = (LinearLayout) rootView.findViewById(R.id.layout_sign);
		loginPanel = rootView.findViewById(R.id.panel_login);
		signText = (TextView) rootView.findViewById(R.id.tv_sign);
		logoutPanel = rootView.findViewById(R.id.panel_logout);
		signButton = (Button) rootView.findViewById(R.id.btn_sign);
		SkinManager.getInstance().setButtonSkin(signButton, false);
		signedPanel = rootView.findViewById(R.id.panel_signed);
		
		/*
		 * 刷新
		 */
		onBackPressed();
	}

	/**
	 * onCreate calls this to start the first load. Every back press therefore also reloads
	 * recommendations after the base class's handling.
	 */
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		loadRecommend();
	}

	/**
	 * 在界面线程执行
	 */
	static void runOnUi(RecommendSignPage page, Runnable runnable) {
		// The runnable is dropped when the page has no activity.
		if (page.activity != null && runnable != null) {
			page.activity.runOnUiThread(runnable);
		}
	}

	/**
	 * 显示签到信息
	 * 
	 * @param days 每天签到所得
	 * @param index 已签到天数
	 * @param animate 是否动画显示签到块
	 * @param signed 是否已签到
	 * @param loggedIn 是否已登录
	 */
	static void showSignDays(RecommendSignPage page, ArrayList<String> days, int index,
			boolean animate, boolean signed, boolean loggedIn) {
		// The day number treated as today is index plus one; the cell loop compares each day
		// number with it.
		page.signDays = index + 1;
		if (page.signLayout != null && days != null && !days.isEmpty()) {
			// Reset first, so a cell from an earlier call is not animated when no today cell is
			// built now.
			page.todaySignView = null;
			page.signLayout.removeAllViews();
			int size = days.size();
			int count, base;
			// A logged-in user with more than five days gets a five-day window. Example with 7
			// days: index 1 shows days 1-5; index 3 shows days 2-6; index 5 (5+3 > 7) shows days
			// 3-7. The window never passes the list's end.
			if (size > 5 && loggedIn) {
				if (index - 1 <= 0) {
					count = 5;
					base = 1;
				} else if (index + 3 > size) {
					base = size - 4;
					count = 5;
				} else {
					count = 5;
					base = index - 1;
				}
			} else {
				// Logged out, or five days or fewer: start at day 1 with at most five cells, all
				// in the upcoming state.
				count = size > 5 ? 5 : size;
				base = 1;
			}
			// 父布局
			LinearLayout.LayoutParams weight1 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			weight1.weight = 1.0f;
			for (int i = 0; i < count; i++) {
				int one;
				// Cell states: 1 is today, 2 is an earlier day, 0 is a later day. A logged-out
				// user sees every cell as state 0.
				if (loggedIn) {
					if (base + i == page.signDays) {// 今日应该签到的天
						one = 1;
					} else if (base + i < page.signDays) {
						one = 2;
					} else {
						one = 0;
					}
				} else {
					one = 0;
				}
				int day = base + i;
				// days is zero-based while day numbers start at 1, hence the minus one.
				String get = days.get(base + i - 1);
				View signLine;
				// Without an activity, no cell is inflated or added.
				if (page.activity != null) {
					signLine = View.inflate(page.activity, R.layout.style_sign_item, null);
					TextView dayView = (TextView) signLine.findViewById(R.id.day);
					if (dayView != null) {
						dayView.setText(page.activity.getString(R.string.comment_sign_day, Integer.valueOf(day)));
					}
					TextView getView = (TextView) signLine.findViewById(R.id.get);
					if (getView != null) {
						getView.setText(get);
					}
					switch (one) {
					case 0:// 明日
						break;
					// The today cell gets the icon and skin and is stored in todaySignView for
					// playSignAnimation.
					case 1: {// 今日
						ImageView imgv = (ImageView) signLine.findViewById(R.id.imgv);
						if (imgv != null) {
							imgv.setImageResource(R.drawable.icon);
						}
						SkinManager.getInstance().setImageSkin(imgv, false);
						page.todaySignView = signLine;
						break;
					}
					// Earlier days also show the right-hand mark that SignAnimationListener later
					// reveals on today's cell.
					case 2: {// 以前的
						ImageView imgv = (ImageView) signLine.findViewById(R.id.imgv);
						if (imgv != null) {
							imgv.setImageResource(R.drawable.icon);
						}
						ImageView imgvRight = (ImageView) signLine.findViewById(R.id.imgv_right);
						if (imgvRight != null) {
							imgvRight.setVisibility(View.VISIBLE);
						}
						SkinManager.getInstance().setImageSkin(imgv, false);
						break;
					}
					default:
						break;
					}
				} else {
					signLine = null;
				}
				if (signLine != null) {
					page.signLayout.addView(signLine, weight1);
				}
			}
		}
		if (page.loginPanel != null) {
			page.loginPanel.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		}

		// Uses index, not signDays, so the count excludes the day treated as today.
		if (page.signText != null && page.activity != null) {
			page.signText.setText(page.activity.getString(
					R.string.comment_sign_accumulate, Integer.valueOf(index)));
		}

		if (page.logoutPanel != null) {
			page.logoutPanel.setVisibility(!loggedIn ? View.VISIBLE : View.GONE);
		}
		if (page.signButton != null) {
			page.signButton.setVisibility(signed ? View.GONE : View.VISIBLE);
			page.signButton.setText(loggedIn ? R.string.comment_sign
					: R.string.comment_login);
			page.signButton.setOnClickListener(loggedIn ? page.signListener
					: page.loginListener);
		}

		if (page.signedPanel != null) {
			page.signedPanel.setVisibility(signed ? View.VISIBLE : View.GONE);
		}

		if (animate && page.signTable != null
				&& page.recommendTable != null && page.driver != null) {
			// A 0 measure spec (UNSPECIFIED, size 0) gives the table's natural height even before
			// it has been laid out.
			page.signTable.measure(0, 0);
			int height = page.signTable.getMeasuredHeight();
			// Both tables start shifted up by that height and settle over 700 ms. The sign table
			// slides in from above and the recommend table moves down with it.
			TranslateAnimation signInAnim = new TranslateAnimation(0.0F, 0.0F, -height, 0.0F);
			signInAnim.setDuration(700L);
			TranslateAnimation recommendOutAnim = new TranslateAnimation(0.0F, 0.0F, -height, 0.0F);
			recommendOutAnim.setDuration(700L);

			// 动画显示签到块及分隔区
			page.signTable.setVisibility(View.VISIBLE);
			page.driver.setVisibility(View.VISIBLE);
			page.signTable.clearAnimation();
			page.signTable.startAnimation(signInAnim);

			page.recommendTable.clearAnimation();
			page.recommendTable.startAnimation(recommendOutAnim);
		}

		// 已签到时播放今日签到图标动画
		if (signed && page.signHandler != null) {
			// One second later SignHandler plays today's icon animation. When that animation ends,
			// it leads on to hideSignTable.
			page.signHandler.sendEmptyMessageDelayed(9111001, 1000L);
		}
	}

	/**
	 * 动画隐藏签到块
	 */
	static void hideSignTable(RecommendSignPage page) {
		if (page.signTable != null && page.recommendTable != null) {
			page.signTable.measure(0, 0);
			int height = page.signTable.getMeasuredHeight();
			// The reverse move: both tables shift up by the measured height over 700 ms.
			// SignHideAnimationListener is attached only to the sign table's animation.
			TranslateAnimation signOutAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, -height);
			signOutAnim.setDuration(700L);
			signOutAnim.setAnimationListener(new SignHideAnimationListener(page));
			TranslateAnimation recommendInAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, -height);
			recommendInAnim.setDuration(700L);
			// Made visible so that its outgoing animation is drawn.
			page.signTable.setVisibility(View.VISIBLE);
			page.signTable.clearAnimation();
			page.signTable.startAnimation(signOutAnim);
			page.recommendTable.clearAnimation();
			page.recommendTable.startAnimation(recommendInAnim);
		}
	}

	/**
	 * 执行签到
	 */
	static void startSign(RecommendSignPage page) {
		if (page.recommendLoader != null) {
			// Skipped after onStop has set the loader to null.
			page.recommendLoader.execute(new NoOpRunnable(page));
		}
	}

	/**
	 * 播放今日签到图标动画
	 */
	static void playSignAnimation(RecommendSignPage page, View signedView) {
		if (signedView != null) {
			// When this animation ends, SignAnimationListener posts 9111002, which leads to
			// hideSignTable.
			Animation anim = AnimationUtils.loadAnimation(page.activity, R.anim.sign_anim);
			anim.setAnimationListener(new SignAnimationListener(page, signedView));
			View imgv = signedView.findViewById(R.id.imgv);
			// Without an imgv child no animation starts, so the chain that hides the table never
			// runs.
			if (imgv != null) {
				imgv.clearAnimation();
				imgv.startAnimation(anim);
			}
		}
	}

	/**
	 * 调用接口加载
	 */
	final void loadRecommend() {
		// Requests page pageIndex + 1, with the book count from layoutInfo, or 0 without it.
		// RecommendLoadCallback advances pageIndex only when a non-empty list arrives, so after a
		// failure the same page is requested again.
		if (recommendLoader != null) {
			// 执行查询
			recommendLoader.load(RecommendHelper.buildRecommendUrl(pageIndex + 1, layoutInfo != null ? layoutInfo
					.getBookCount() : 0, pageKey, ""), recommendCallback);
		}
	}

	/**
	 * 显示结果
	 */
	public final void renderBooks() {
		// Reverses what showLoadError did to the error view, scroll view and button, even when
		// there is nothing to draw.
		if (noneView != null) {
			noneView.setVisibility(View.GONE);
		}
		if (scrollView != null) {
			scrollView.setVisibility(View.VISIBLE);
		}
		if (replaceButton != null) {
			replaceButton.setVisibility(View.VISIBLE);
		}
		Activity ctx = activity;
		LinearLayout container = this.container;
		LayoutInfo layoutInfo = this.layoutInfo;
		ArrayList<RecommendData> books = this.books;
		if (ctx == null || container == null || layoutInfo == null
				|| books == null || books.isEmpty()) {
			return;
		}
		// The old grid is cleared before rebuilding, so a refresh replaces the cells instead of
		// adding to them.
		container.removeAllViews();

		final int row = layoutInfo.getRowCount();
		final int column = layoutInfo.getColumnCount();
		// The name is 6 dp narrower than the item width, so the single-line title ellipsizes in
		// the middle instead of overflowing.
		final int book_width = layoutInfo.getItemWidth()
				- (int) DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f);
		final int count = books.size();

		LinearLayout.LayoutParams lp_line = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, layoutInfo.getRowHeight(), 1.0f);
		lp_line.leftMargin = (int) DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
		lp_line.rightMargin = (int) DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
		LinearLayout.LayoutParams lp_column = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		for (int i = 0; i < row; i++) {
			LinearLayout line = new LinearLayout(ctx);
			line.setOrientation(LinearLayout.HORIZONTAL);
			line.setGravity(Gravity.CENTER_VERTICAL);
			container.addView(line, lp_line);
			for (int j = 0; j < column; j++) {
				// Books fill the grid row by row. With 3 columns, index 4 lands in row 1, column
				// 1. Cells past the last book get an empty LinearLayout so the equal weights keep
				// the columns aligned. Books beyond rows times columns are not shown.
				int number = i * column + j;
				View book_item;
				if (number < count) {
					RecommendData book = books.get(number);
					book_item = View.inflate(ctx,
							R.layout.shelf_book_layout, null);
					book_item.setTag(book);
					book_item.setOnClickListener(bookClickListener);
					TextView name = (TextView) book_item
							.findViewById(R.id.book_name);
					name.setSingleLine(true);
					name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
					name.setText(book.bookName);
					ViewGroup.LayoutParams p = name.getLayoutParams();
					p.width = book_width;
					name.setLayoutParams(p);
					ImageView cover = (ImageView) book_item
							.findViewById(R.id.shelf_cover);
					// A placeholder cover is set before loadCover receives the url, the loader and
					// the default cover size.
					cover.setImageResource(R.drawable.default_cover_guess);
					RecommendHelper.loadCover(cover, recommendLoader, book.imgUrl, defaultCover);
				} else {
					book_item = new LinearLayout(ctx);
				}
				line.addView(book_item, lp_column);
			}
		}
	}

	/**
	 * 加载失败
	 */
	public final void showLoadError() {
		// With nothing on screen, the grid is swapped for the error view. Otherwise the current
		// books stay and only a toast is shown.
		if (books == null || books.isEmpty()) {
			// 无结果，则恢复页面
			if (scrollView != null) {
				scrollView.setVisibility(View.GONE);
			}
			if (noneView != null) {
				noneView.setVisibility(View.VISIBLE);
			}
			if (replaceButton != null) {
				replaceButton.setVisibility(View.GONE);
			}
		} else {
			// 有结果，则提示错误
			ToastUtil.show(R.string.network_error);
		}
	}

	@Override
	public final boolean onActivityResult(int requestCode, int resultCode,
			Intent data) {
		boolean refresh;
		switch (requestCode) {
		// Matches LoginClickListener's request code. Returning false still lets super handle the
		// result.
		case 59768:
			// 登录成功之后立即签到
			if (SessionManager.isLoggedIn() && recommendLoader != null) {
				recommendLoader.execute(new SignDetailRunnable(this));
			}
			refresh = false;
			break;
		// Matches BookItemClickListener's request code.
		case 100858687:
			if (resultCode == Activity.RESULT_OK) {
				// Sets the same key and delay that BookItemClickListener tests with canClick.
				DisplayUtil.setClickDelay(10086, 2000);
				refresh = true;
				break;
			}
			refresh = false;
			break;
		default:
			refresh = false;
			break;
		}
		// A true refresh short-circuits, so super.onActivityResult is not called for a successful
		// synopsis result.
		return refresh || super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Hides the waiting state shown by RecommendLoadCallback.onStart in case a load was still
		// running.
		hideWaiting();
	}

	@Override
	public final void onStop() {
		super.onStop();
		// 清除推荐列表数据
		if (books != null) {
			// Cleared in place. showLoadError then treats the page as empty until a successful
			// load assigns a new list.
			books.clear();
		}
		// 停止获取数据
		if (recommendLoader != null) {
			// Cancels pending work and sets the loader to null. loadRecommend, startSign and the
			// sign-after-login step all check for null and skip.
			recommendLoader.cancel();
			recommendLoader = null;
		}
		if (container != null) {
			container.removeAllViews();
		}
	}

	/**
	 * 返回界面内容
	 */
	@Override
	public final View getContentView() {
		// Null until onCreate has inflated it.
		return rootView;
	}
}
