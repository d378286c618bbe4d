package com.elvedor.android.app;

import com.elvedor.android.util.DataCallback;

class PhoneRegisterDataListener implements DataCallback {
    final PhoneRegisterActivity activity;

    PhoneRegisterDataListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final Object result) {
        // Only String results open the error dialog. Anything else, null included, is ignored.
        if (result instanceof String) {
            activity.showErrorDialog((String) result);
        }
    }
}
