/*
 * Opens links tapped in a message form. "tel:" links open the dialer, and any other non-empty link
 * opens ShowInfoBrowserActivity after StyleFormManager.replaceMarks rewrites it.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.ndaction.LinkCallback;
import com.qd.smreader.zone.style.StyleFormManager;

final class LinkClickHandler implements LinkCallback {

	LinkClickHandler(final StyleWinMessageFormView styleWinMessageFormView) {
		owner = styleWinMessageFormView;
	}

	final StyleWinMessageFormView owner;

	@Override
	public boolean handleLink(String link) {
		if (!TextUtils.isEmpty(link)) {
			if (link.startsWith("tel:")) {
				Uri telUri = Uri.parse(link);
				// ACTION_DIAL only fills in the dialer, so the user still has to place the call.
				Intent intentCall = new Intent(Intent.ACTION_DIAL, telUri);
				owner.getContext().startActivity(intentCall);
			} else {
				Intent intent = new Intent(owner.getContext(), ShowInfoBrowserActivity.class);
				intent.putExtra("code_visit_url", StyleFormManager.replaceMarks(link));
				owner.getContext().startActivity(intent);
			}
		}
		// Reports the link as handled on every path, including an empty one.
		return true;
	}
}
