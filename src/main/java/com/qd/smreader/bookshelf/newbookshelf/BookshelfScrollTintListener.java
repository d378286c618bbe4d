/*
 * Fades the bookshelf title bar in as the grid scrolls. While the first two rows are visible and
 * the header is partly scrolled away, the bar, title and bottom line take an alpha based on how
 * far the header has moved. In the same range, the message and avatar icons fade and switch style.
 * Beyond the first two rows everything is drawn fully opaque. The light or dark title setting
 * picks the colours and icon set.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.annotation.SuppressLint;
import android.widget.AbsListView;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.viewconfig.ColorUtils;

final class BookshelfScrollTintListener implements AbsListView.OnScrollListener {
    final NewBookshelf bookshelf;

    BookshelfScrollTintListener(NewBookshelf newBookshelf) {
        this.bookshelf = newBookshelf;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @SuppressLint({"NewApi"})
    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        float round;
        // Alpha from 0 to 255 for the title colours; it stays 255 once the header has moved past
        // the title bar.
        int i4 = 255;
        // Title text colour: the dark style keeps white, and the light style switches to black
        // when tinted.
        int i6 = R.color.common_white;
        // i is the first visible position, so fewer than two rows' worth means the header may
        // still be showing.
        if (i < this.bookshelf.bookshelfGrid.getNumColumns() * 2) {
            // Acts only while the header's bottom lies between 0 and its measured height and the
            // grid reports it can stretch; otherwise nothing is changed.
            if (this.bookshelf.headContainer.getMeasuredHeight() >= this.bookshelf.headContainer.getBottom() && this.bookshelf.headContainer.getBottom() >= 0 && this.bookshelf.bookshelfGrid.canStretch()) {
                // The title bar becomes opaque as the header scrolls away beneath it
                if (this.bookshelf.headContainer.getMeasuredHeight() - this.bookshelf.headContainer.getBottom() <= this.bookshelf.headContainer.getMeasuredHeight() - this.bookshelf.titleBar.getBottom()) {
                    // A header top of 0 gives alpha 0, which leaves the bar fully transparent.
                    if (this.bookshelf.headContainer.getTop() != 0) {
                        // Alpha is the scrolled distance divided by the travel left before the
                        // title bar, scaled to 255. For example, header height 400, bar bottom 100
                        // and header bottom 250 give 150 / 300 * 255 = 127. Results below 50 snap
                        // to 0.
                        int measuredHeight = (int) ((this.bookshelf.headContainer.getMeasuredHeight() - this.bookshelf.headContainer.getBottom()) / Float.valueOf(this.bookshelf.headContainer.getMeasuredHeight() - this.bookshelf.titleBar.getBottom()) * 255.0f);
                        i4 = measuredHeight < 50 ? 0 : measuredHeight;
                    } else {
                        i4 = 0;
                    }
                }
                // At alpha 0 the bar and bottom line take the plain resource colour rather than a
                // resolved one.
                if (i4 == 0) {
                    int i5;
                    if (this.bookshelf.settings.isLightTitleStyle()) {
                        i5 = R.color.transparent_common_white;
                    } else {
                        i5 = R.color.none;
                    }
                    int resolveColor = ColorUtils.resolveColor(this.bookshelf.getResources(), i5, i4);
                    this.bookshelf.middleTitle.setTextColor(resolveColor);
                    this.bookshelf.titleBar.setBackgroundColor(this.bookshelf.getResources().getColor(i5));
                    this.bookshelf.titleBottomLine.setBackgroundColor(this.bookshelf.getResources().getColor(i5));
                } else {
                    int i5;
                    int i7;
                    if (this.bookshelf.settings.isLightTitleStyle()) {
                        this.bookshelf.messageReminderView.setIconBackgroundResource(R.drawable.selector_bookshelf_message_black);
                        this.bookshelf.avatarView.setBackgroundResource(R.drawable.selector_newbookshelf_personal);
                        i5 = R.color.common_white;
                        i6 = R.color.common_black;
                        i7 = R.color.book_gray_color;
                    } else {
                        this.bookshelf.messageReminderView.setIconBackgroundResource(R.drawable.selector_bookshelf_message);
                        this.bookshelf.avatarView.setBackgroundResource(R.drawable.selector_bookshelf_personcenter);
                        i5 = R.color.common_background_dark;
                        i7 = R.color.black_dark;
                    }
                    this.bookshelf.titleBar.setBackgroundColor(ColorUtils.resolveColor(this.bookshelf.getResources(), i5, i4));
                    ((TextView) this.bookshelf.findViewById(R.id.bookshelf_middle_title)).setTextColor(ColorUtils.resolveColor(this.bookshelf.getResources(), i6, i4));
                    this.bookshelf.titleBottomLine.setBackgroundColor(ColorUtils.resolveColor(this.bookshelf.getResources(), i7, i4));
                }
                // Icon alpha above 50 follows the bar alpha in hundredths, so 127 gives 0.5. At 50
                // or below it becomes (1 - a/100) / 1.2, so 0 gives about 0.83, and the non-black
                // message icon and person-centre avatar are restored.
                if (i4 > 50) {
                    round = Math.round((i4 / 255.0f) * 100.0f) / 100.0f;
                } else {
                    round = Float.valueOf(Math.round((1.0f - (i4 / 100.0f)) * 100.0f)).floatValue() / 120.0f;
                    this.bookshelf.messageReminderView.setIconBackgroundResource(R.drawable.selector_bookshelf_message);
                    this.bookshelf.avatarView.setBackgroundResource(R.drawable.selector_bookshelf_personcenter);
                }
                this.bookshelf.messageReminderView.setAlpha(round);
                this.bookshelf.avatarView.setAlpha(round);
            }
            this.bookshelf.headContainer.getBottom();
            return;
        }
        // Past the first two rows, the bar, title and line are drawn at full alpha 255 in the
        // style's colours.
        int i5;
        int i7;
        if (this.bookshelf.settings.isLightTitleStyle()) {
            i7 = R.color.book_gray_color;
            this.bookshelf.messageReminderView.setIconBackgroundResource(R.drawable.selector_bookshelf_message_black);
            this.bookshelf.avatarView.setBackgroundResource(R.drawable.selector_newbookshelf_personal);
            i5 = R.color.common_white;
            i6 = R.color.common_black;
        } else {
            i5 = R.color.common_background_dark;
            i7 = R.color.black_dark;
            this.bookshelf.messageReminderView.setIconBackgroundResource(R.drawable.selector_bookshelf_message);
            this.bookshelf.avatarView.setBackgroundResource(R.drawable.selector_bookshelf_personcenter);
        }
        this.bookshelf.titleBar.setBackgroundColor(ColorUtils.resolveColor(this.bookshelf.getResources(), i5, 255));
        int resolveColor2 = ColorUtils.resolveColor(this.bookshelf.getResources(), i6, 255);
        this.bookshelf.middleTitle.setTextColor(resolveColor2);
        this.bookshelf.titleBottomLine.setBackgroundColor(ColorUtils.resolveColor(this.bookshelf.getResources(), i7, 255));
    }
}
