/*
 * Handles the upload reply that UserAvatarUploadTask posts: it releases and hides the waiting
 * view, then reads resultState/code from the XML Document. Code "0" means success, and the owning
 * activity is then notified in a way that depends on its type and on whether the task was in edit
 * mode. Any other code shows the server's error text, and a missing Document shows a failure toast
 * chosen by mode.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastHelper;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.zone.account.EditAccountActivity;
import com.qd.smreader.zone.account.EditNameActivity;
import com.qd.smreader.zone.account.NewUserEditActivity;
import com.qd.smreader.zone.personal.MetaDetailActivity;
import com.qd.smreaderlib.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

final class UploadResultHandler extends Handler
{
	final UserAvatarUploadTask owner;

	UploadResultHandler(UserAvatarUploadTask task)
	{
		owner = task;
	}

	@Override
	public void handleMessage(Message msg)
	{
	    super.handleMessage(msg);
		if (owner.activity != null && owner.activity instanceof BaseActivity)
		{
			// The box was held up for the upload (setMustShowWaiting); the reply releases it.
			((BaseActivity) owner.activity).setMustShowWaiting(false);
			((BaseActivity) owner.activity).hideWaiting();
		}
		// A null or non-Document obj skips all parsing and falls through to the failure toast
		// below.
		if (msg.obj != null && msg.obj instanceof Document)
		{
			Document doc = (Document) msg.obj;
			Element root = doc.getDocumentElement();
			if (root != null)
			{
				String result = XmlUtil.getText(root, "resultState/code");
				if (result.equals("0"))
				{
					// In edit mode UserEditActivity gets RESULT_OK with resultIntent, which the
					// task has filled with the uploaded name, image and gender, and is then
					// closed; each other listed activity type gets its own success callback. Only
					// the first matching type is handled.
					if (owner.isEditMode)
					{
						if (owner.activity != null && owner.activity instanceof UserEditActivity)
						{
							owner.activity.setResult(Activity.RESULT_OK, owner.resultIntent);
							owner.activity.finish();
						}
						else if (owner.activity != null && owner.activity instanceof EditAccountActivity)
						{
							((EditAccountActivity) owner.activity).onSaveResult(true);
						}
						else if (owner.activity != null && owner.activity instanceof NewUserEditActivity)
						{
							((NewUserEditActivity) owner.activity).onGenderSaved();
						}
						else if (owner.activity != null && owner.activity instanceof EditNameActivity)
						{
							((EditNameActivity) owner.activity).onEditSuccess();
						}
						else if (owner.activity != null && owner.activity instanceof MetaDetailActivity)
						{
							((MetaDetailActivity) owner.activity).uploadSuccess(true);
						}
					}
					else
					{
						// In avatar-only mode UserEditActivity stays open after its result is set,
						// and any activity type not listed here instead triggers a session refresh
						// through ShuCheng.
						ToastHelper.show(R.string.user_avater_edit_success);
						if (owner.activity != null && owner.activity instanceof UserEditActivity)
						{
							owner.activity.setResult(Activity.RESULT_OK, owner.resultIntent);
						}
						else if (owner.activity != null && owner.activity instanceof EditAccountActivity)
						{
							((EditAccountActivity) owner.activity).onSaveResult(false);
						}
						else
						{
							ShuCheng.refreshSession();
						}
					}
				}
				else
				{
					String errorMessage = XmlUtil.getText(root, "resultState/errorList/error");
					ToastHelper.show(errorMessage);
				}
			}
		}
		else
		{

			if (owner.isEditMode){
				ToastHelper.show(R.string.usergrade_edit_fail);
			}else {
				ToastHelper.show(R.string.user_avater_edit_fail);
			}
		}
	}
}
