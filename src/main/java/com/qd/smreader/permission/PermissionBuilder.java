package com.qd.smreader.permission;

import android.app.Activity;

/**
 * Says which permissions a screen needs and gives their state.
 */
public final class PermissionBuilder {
    private final Activity activity;
    private PermissionLevel level = PermissionLevel.NECESSARY;

    public PermissionBuilder(Activity activity) {
        this.activity = activity;
    }

    public PermissionBuilder setLevel(PermissionLevel level) {
        this.level = level;
        return this;
    }

    public PermissionStatus build() {
        return new PermissionStatus(activity, level.permissions());
    }

    public PermissionStatus check() {
        return build();
    }
}
