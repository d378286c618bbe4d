package com.qd.smreader.common.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.favorite.FavoritesActivity;

/**
 * Base of the contents screens of a book: a title bar, tabs for the contents, bookmarks and
 * notes, the list of the current page, and a bar to page through the contents. The bookmarks and
 * notes open in the favourites screen with the book given by the subclass.
 */
public abstract class ContentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {
	public View pageBar;
	public TextView prevPageButton;
	public TextView nextPageButton;
	public ListView chapterListView;
	public boolean refreshing;
	public boolean finished;

	private EditText pageInput;
	private View footerView;
	private int mode;
	private int listSize = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_content);
		initView();
	}

	protected void initView() {
		TextView title = (TextView) findViewById(R.id.name_label);
		if (title != null) {
			String name = getIntent().getStringExtra("bookname");
			title.setText(name == null ? getString(R.string.contents) : name);
		}
		pageBar = findViewById(R.id.page_bar);
		prevPageButton = (TextView) findViewById(R.id.btn_prev_page);
		nextPageButton = (TextView) findViewById(R.id.btn_next_page);
		pageInput = (EditText) findViewById(R.id.edit_page);
		chapterListView = (ListView) findViewById(R.id.content_list);
		footerView = View.inflate(this, R.layout.layout_content_footer, null);
		chapterListView.addFooterView(footerView);
		chapterListView.setOnItemClickListener(this);
		chapterListView.setOnScrollListener(this);
		int[] clickable = { R.id.btn_close, R.id.btn_prev_page, R.id.btn_next_page, R.id.btn_jump_page, R.id.tab_contents,
				R.id.tab_bookmark, R.id.tab_note };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
		footerView.setOnClickListener(this);
	}

	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_close) {
			onCloseClick();
		} else if (id == R.id.btn_prev_page) {
			onPrevPageClick(v);
		} else if (id == R.id.btn_next_page) {
			onNextPageClick(v);
		} else if (id == R.id.btn_jump_page) {
			onJumpPage(pageInput.getText().toString().trim());
		} else if (id == R.id.tab_contents) {
			setMode(0);
		} else if (id == R.id.tab_bookmark) {
			setMode(1);
		} else if (id == R.id.tab_note) {
			setMode(2);
		} else if (v == footerView) {
			onFooterClick();
			if (!refreshing) {
				refreshing = true;
				onRefresh();
			}
		}
	}

	/**
	 * 0 shows the contents; 1 and 2 open the book's bookmarks or notes.
	 */
	private void setMode(int newMode) {
		if (newMode != 0) {
			Bundle args = newMode == 1 ? getBookmarkArgs() : getNoteArgs();
			Intent intent = new Intent(this, FavoritesActivity.class);
			if (args != null) {
				intent.putExtras(args);
			}
			intent.putExtra("show_view", newMode);
			startActivity(intent);
			return;
		}
		if (mode != newMode) {
			mode = newMode;
			onModeChanged(newMode);
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (view != footerView) {
			onListItemClick(parent, view, position, id);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		onListScrollStateChanged(view, scrollState);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int size = totalItemCount - 1;
		if (size != listSize) {
			listSize = size;
			onListSizeChanged(size);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && onBackKey()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected boolean onBackKey() {
		return false;
	}

	protected void onCloseClick() {
	}

	protected void onExitClick() {
		finish();
	}

	protected void onPrevPageClick(View v) {
	}

	protected void onNextPageClick(View v) {
	}

	protected void onJumpPage(String page) {
		pageInput.setText("");
	}

	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	protected void onFooterClick() {
	}

	protected void onListScrollStateChanged(AbsListView view, int scrollState) {
	}

	protected void onRefresh() {
	}

	protected void onListSizeChanged(int size) {
	}

	protected void onModeChanged(int newMode) {
		chapterListView.setVisibility(newMode == 0 ? View.VISIBLE : View.GONE);
	}

	protected abstract Bundle getBookmarkArgs();

	protected abstract Bundle getNoteArgs();

	/**
	 * 0 once the contents are shown, 1 while they load.
	 */
	protected final void setState(int state) {
		footerView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Keeps the list from taking taps while a chapter opens, and gives them back afterwards.
	 */
	public final void enableItemClick(boolean opening, boolean enable) {
		chapterListView.setEnabled(enable || !opening);
	}

	/**
	 * Says that the chapter is being opened, until the reader shows it.
	 */
	public final void showSubscriptionDialog() {
		showWaiting(false, R.string.chapter_opening);
	}

	public final void dismissDialog() {
		hideWaiting();
	}

	@Override
	public void finish() {
		finished = true;
		super.finish();
	}
}
