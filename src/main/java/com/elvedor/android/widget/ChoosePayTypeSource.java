/*
 * Supplies pay-type entries by position as a count, a raw object and wrapped data.
 */
package com.elvedor.android.widget;

import com.elvedor.android.app.ChoosePayTypeDataWrapper;

public interface ChoosePayTypeSource {
    int getCount();

    Object getObject(int position);

    ChoosePayTypeDataWrapper getData(int position);
}
