package com.elvedor.android.app;

import android.widget.TextView;

/** A month header of the bill list. */
class BillGroupViewHolder {
    TextView nameView;
    TextView timeView;
    TextView valueView;
}
