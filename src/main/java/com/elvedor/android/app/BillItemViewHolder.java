package com.elvedor.android.app;

import android.widget.TextView;

/** A bill row; expanded marks the placeholder row of a month without bills. */
class BillItemViewHolder {
    TextView titleView;
    TextView appNameView;
    TextView amountView;
    TextView dateView;
    TextView statusView;
    boolean expanded;
}
