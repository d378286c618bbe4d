package com.elvedor.android.app;

import android.os.Handler;
import android.os.Message;

class LoadingHandlerCallback implements Handler.Callback {
    final LoadingActivity activity;

    LoadingHandlerCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    public boolean handleMessage(Message message) {
        // Codes are 0 finish, 1 check init, 2 finish if logged in and 3 handle login result. Other
        // codes are ignored.
        switch (message.what) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.checkInitState();
                break;
            case 2:
                activity.finishIfLoggedIn();
                break;
            case 3:
                activity.handleLoginResult();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
