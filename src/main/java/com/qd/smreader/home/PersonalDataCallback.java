/*
 * Forwards the personal-data request result to ShelfSlideMenu.onPersonalDataLoaded for the owning
 * menu.
 */
package com.qd.smreader.home;

import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * Both outcomes go through onPersonalDataLoaded.
 */
final class PersonalDataCallback implements ResultListener {
	
	final ShelfSlideMenu home;
	
	PersonalDataCallback(final ShelfSlideMenu home) {
		this.home = home;
	}
	
	@Override
	public final void onPulled(int wid, Object result, RequestParams params) {
		// A result of any other type than NdPersonalData would fail this cast, while a null result
		// passes through as null.
		ShelfSlideMenu.onPersonalDataLoaded(home, (NdPersonalData) result);
	}
	
	@Override
	public final void onError(int wid, int errorCode, RequestParams params) {
		// Failure passes null, so onPersonalDataLoaded must accept null.
		ShelfSlideMenu.onPersonalDataLoaded(home, null);
	}
	
}
