/*
 * Subclass of q whose two overrides differ from q only when h() returns g.PULL_FROM_END and
 * reverseMode is true; in every other case both pass the call straight to q.
 */
package com.elvedor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.b.a.a.g;
import com.b.a.a.q;

public class PullToRefreshListView extends q {
    private boolean reverseMode;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void a(boolean state) {
        if (this.h() == g.PULL_FROM_END && reverseMode) {
            super.a(false);
            if (state) {
                // end is the index of the last list row, which setSelection later selects; with an
                // empty list it is -1.
                int end = ((ListView) this.k()).getCount() - 1;
                int pullHeight = this.getScrollY() - this.t();
                this.r();
                this.a(pullHeight);
                ((ListView) this.k()).setSelection(end);
                this.b(0);
                this.p();
            }
        } else {
            super.a(state);
        }
    }

    @Override
    protected void z() {
        if (this.h() == g.PULL_FROM_END && reverseMode) {
            return;
        } else {
            super.z();
        }
    }
}
