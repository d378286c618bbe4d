/*
 * Splits a list of emojis into ViewPager pages of 20 and builds each page when the pager asks for
 * it. A page is a vertical stack of rows, each holding seven cells separated by weighted spacers.
 * Each page's slice of items gets one blank emoji appended. Cells past the end of the slice are
 * added invisible, so every row keeps seven evenly spaced columns. Cells with an emoji carry an
 * EmojiClickListener that routes taps back to the owning EmojiLayout.
 */
package com.qd.smreader.emoji;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;

import java.util.ArrayList;

import android.support.v4.view.PagerAdapter;

final class EmojiPagerAdapter extends PagerAdapter {
  final EmojiLayout emojiLayout;
  private int itemsPerPage = 20;
  private int itemCount = 0;
  private int itemsPerRow = 7;
  private ArrayList<Emoji> items;

  public EmojiPagerAdapter(final EmojiLayout emojiLayout, ArrayList items) {
    this.emojiLayout = emojiLayout;
    this.items = items;
    // A null list counts as empty, so the pager shows zero pages and instantiateItem never touches
    // the list.
    this.itemCount = (items != null ? items.size() : 0);
  }

  @Override
  public final int getCount() {
    // Ceiling division: 45 items at 20 per page gives 2 full pages plus one partial page, so 3; 40
    // items gives exactly 2.
    return this.itemCount % this.itemsPerPage == 0 ? this.itemCount / this.itemsPerPage
        : this.itemCount / this.itemsPerPage + 1;
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public final int getItemPosition(Object object) {
    // Reporting every page as POSITION_NONE makes the pager destroy and rebuild its pages after a
    // data change instead of keeping stale views.
    return POSITION_NONE;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    // instantiateItem only ever returns the page View, so anything else is ignored.
    if ((object == null) || (!(object instanceof View)))
      return;
    container.removeView((View) object);
  }

  @Override
  public final void setPrimaryItem(ViewGroup container, int position, Object object) {
    super.setPrimaryItem(container, position, object);
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    ArrayList items = null;
    if ((this.items != null) && (!this.items.isEmpty())) {
      // Slice bounds for this page: page 2 covers indices 40 up to 60, and j is clamped so it
      // never passes itemCount.
      int i = position * this.itemsPerPage;
      int j = i + this.itemsPerPage;
      if (j > this.itemCount)
        j = this.itemCount;
      // A position at or past itemCount leaves items null, which produces an empty page with no
      // rows.
      if (i < this.itemCount) {
        items = new ArrayList();
        // Copying the slice into a new list keeps the blank emoji added below out of the adapter's
        // shared list.
        items.addAll(this.items.subList(i, j));
      }
    }
    LinearLayout table = new LinearLayout(emojiLayout.context);
    table.setOrientation(LinearLayout.VERTICAL);
    if ((items != null) && (!items.isEmpty())) {
      // every page ends with one extra item
      items.add(new Emoji());
      // n includes the appended blank, so a full page of 20 becomes 21 cells, exactly three rows
      // of seven.
      int n = items.size();
      // Rows round up: a last page of 5 items plus the blank gives 6 cells, so 1 row with one
      // invisible placeholder.
      int rowCount = n / this.itemsPerRow;
      if (n % this.itemsPerRow != 0)
        ++rowCount;
      int sidePadding = DisplayUtil.dipToPx(9.5F);
      int topPadding = DisplayUtil.dipToPx(3.5F);
      int bottomPadding = DisplayUtil.dipToPx(8.5F);
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      spacerParams.weight = 1.0F;
      int row = 0;
      while (true) {
        if (row >= rowCount)
          break;
        LinearLayout rowLayout = new LinearLayout(emojiLayout.context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        rowLayout.setPadding(sidePadding, topPadding, sidePadding, bottomPadding);
        for (int column = 0; column < this.itemsPerRow; ++column) {
          View cell = null;
          int index = column + this.itemsPerRow * row;
          if (index < n)
            cell = createEmojiView((Emoji) items.get(index));
          // Indices past n get a placeholder built with no emoji and hidden, so it still takes up
          // its column width.
          if (cell == null) {
            cell = createEmojiView(null);
            if (cell != null)
              cell.setVisibility(View.INVISIBLE);
          }
          rowLayout.addView(cell, cellParams);
          // No spacer follows the last column, so seven cells are separated by six spacers of
          // equal weight that share the leftover width.
          if (column >= this.itemsPerRow - 1)
            continue;
          LinearLayout spacer = new LinearLayout(emojiLayout.context);
          rowLayout.addView(spacer, spacerParams);
        }
        table.addView(rowLayout, rowParams);
        ++row;
      }
    }
    // The page is added to the container and returned as its own key, which is what the identity
    // check in isViewFromObject expects.
    container.addView(table, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    return table;
  }

  /**
   * Builds a selectable, padded frame holding a centered 30dp image. With a null item the frame
   * has no image and no click listener, which is how the invisible placeholders are made.
   */
  private View createEmojiView(Emoji item) {
    LinearLayout layout = new LinearLayout(this.emojiLayout.context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setBackgroundResource(R.drawable.bg_style_item_selector);

    int padding = DisplayUtil.dipToPx(2.5F);
    layout.setPadding(padding, padding, padding, padding);
    layout.setGravity(Gravity.CENTER);

    ImageView image = new ImageView(this.emojiLayout.context);
    image.setScaleType(ImageView.ScaleType.FIT_XY);
    if (item != null) {
      image.setImageResource(item.getImageRes());
      layout.setOnClickListener(new EmojiClickListener(this, item));
    }

    int width = DisplayUtil.dipToPx(30.0F);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
    layoutParams.gravity = Gravity.CENTER;
    layout.addView(image, layoutParams);

    return layout;
  }
}
