package com.elvedor.android.app;

import android.widget.TextView;

/** A month header of one app's bills. */
class GroupViewHolder {
    TextView timeTxt;
    TextView arrowImg;
    TextView balanceTxt;
}
