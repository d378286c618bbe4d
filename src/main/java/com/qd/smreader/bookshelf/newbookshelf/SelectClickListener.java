/*
 * Toggles a shelf item's selection box and copies the new state into the shared status manager.
 * The box's background follows the selected flag. A folder passes its state on to each child,
 * while a deselected item inside a folder also unchecks any state kept under its file's absolute
 * path.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.common.view.TextView;

/**
 * 选择框的点击事件处理器
 */
final class SelectClickListener implements View.OnClickListener {
	final BookshelfItemView itemView;

	SelectClickListener(BookshelfItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View view) {
		view.setSelected(!view.isSelected());
		TextView textView = (TextView) view;
		textView.setText("");
		if (view.isSelected())
			view.setBackgroundDrawable(this.itemView.context.getResources().getDrawable(R.drawable.icon_select_sel));
		else
			view.setBackgroundDrawable(this.itemView.context.getResources().getDrawable(R.drawable.icon_select_nor));
		StatusManagerHolder.INSTANCE.setChecked(this.itemView.getItemPath(), view.isSelected());
		if (this.itemView.isFolder()) {
			// The loop returns once the children run out, so the block below never runs for
			// folders.
			for (int i = 0; ; i++) {
				if (i >= this.itemView.bookItem.getChildren().size())
					return;
				BookItem child = this.itemView.bookItem.getChildren().get(i);
				StatusManagerHolder.INSTANCE.setChecked(child.getSymbol(), view.isSelected());
			}
		}
		if (this.itemView.isInFolder() && !view.isSelected() && this.itemView.bookItem != null
				&& this.itemView.bookItem.exists()) {
			String str = this.itemView.bookItem.getFile().getAbsolutePath();
			// With create false, an absolute path that has no state does not gain one.
			StatusManagerHolder.INSTANCE.setCheckedWithFolders(str, view.isSelected(), false);
		}
	}
}
