/*
 * Reloads recommendations when the replace button is tapped. The id check means any other view
 * using this listener is ignored.
 */
package com.qd.smreader.bookread.text;

import android.view.View;

import com.qd.smreader.R;

final class RefreshClickListener implements View.OnClickListener {
    final RecommendSignPage page;

    RefreshClickListener(RecommendSignPage page){
        this.page = page;
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
        case R.id.replace:
            // 重新获取推荐数据
            page.loadRecommend();
            break;
        default:
            break;
        }
    }
}
