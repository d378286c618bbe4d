package com.elvedor.android.app;

import android.widget.TextView;

/** A bill row of one app; isEmpty marks the placeholder row of a month without bills. */
class ChildViewHolder {
    TextView billnoTxt;
    TextView priceTxt;
    TextView timeTxt;
    TextView statusTxt;
    boolean isEmpty;
}
