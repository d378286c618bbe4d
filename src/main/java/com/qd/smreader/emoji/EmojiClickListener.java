/*
 * Click handler for one emoji cell: a tap passes the stored emoji to the adapter's owning
 * EmojiLayout through its static insertEmoji call.
 */
package com.qd.smreader.emoji;

import android.view.View;

final class EmojiClickListener implements View.OnClickListener {
  private final Emoji item;
  final EmojiPagerAdapter adapter;

  EmojiClickListener(final EmojiPagerAdapter adapter, final Emoji item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View view)
  {
    EmojiLayout.insertEmoji(adapter.emojiLayout, this.item);
  }
}
