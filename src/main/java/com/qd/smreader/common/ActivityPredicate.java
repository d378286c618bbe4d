/*
 * Tests a BaseActivity against a condition each implementation defines.
 */
package com.qd.smreader.common;

import com.qd.smreader.BaseActivity;

public interface ActivityPredicate
{
    boolean matches(BaseActivity activity);
}
