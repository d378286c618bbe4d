/*
 * Retries loading recommendations from the reload button inside the error view that showLoadError
 * reveals.
 */
package com.qd.smreader.bookread.text;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final RecommendSignPage page;

    ReloadClickListener(RecommendSignPage page){
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.loadRecommend();
    }
}
