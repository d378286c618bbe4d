/*
 * Keeps a reference to the pay-item click listener that creates it; it defines no methods.
 */
package com.qd.smreader.zone.loder;

import com.qd.smreader.zone.account.AccountListener;

final class AccountCallback implements AccountListener {

	final PayItemClickListener owner;

	AccountCallback(final PayItemClickListener owner) {
		this.owner = owner;
	}

}
