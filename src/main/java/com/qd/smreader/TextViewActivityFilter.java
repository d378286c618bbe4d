package com.qd.smreader;

import com.qd.smreader.common.ActivityPredicate;

final class TextViewActivityFilter implements ActivityPredicate {
	final BaseActivity activity;

	TextViewActivityFilter(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean matches(BaseActivity activity) {
		return (activity != null) && (activity.getActivityType() == ActivityType.text_view);
	}
}
