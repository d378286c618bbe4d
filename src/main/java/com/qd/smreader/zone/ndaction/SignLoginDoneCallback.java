/*
 * Account listener that holds a SignLoginCallback and declares no methods of its own.
 */
package com.qd.smreader.zone.ndaction;

import com.qd.smreader.zone.account.AccountListener;

final class SignLoginDoneCallback implements AccountListener
{

    final SignLoginCallback signLoginCallback;

    SignLoginDoneCallback(SignLoginCallback signlogincallback)
    {
        super();
        signLoginCallback = signlogincallback;
    }
}
