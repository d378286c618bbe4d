package com.qd.smreader.bookshelf.usergrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.qd.smreader.AppDriver;
import com.qd.smreader.chat.ChatUserDetailActivity;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.zone.account.AccountScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UserEditActivityTest {

	/** The avatar of the user's own profile (side menu, then its avatar) opens the edit screen; avatar, nickname and gender are saved. */
	@Test
	public void editsNicknameGenderAndAvatar() throws Exception {
		AppDriver app = new AppDriver();
		AccountScreens.remember(AccountScreens.newUser("secret1"), "secret1");
		ShuChengTest.pastFirstRun(app.launch()).tap("Shelf").settle(1000).tap("bookshelf_person_btn").settle(1500);
		app.tap("avatar").settle(1500).tap("avatar").settle(1000);
		assertTrue(app.current() instanceof UserEditActivity);

		// the avatar: the gallery picks a picture, the crop screen returns it
		app.tap("head").tap("ly_from_gallery");
		Uri picture = Uri.parse("content://media/external/images/media/1");
		shadowOf(app.current()).receiveResult(new Intent(Intent.ACTION_PICK)
				.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), Activity.RESULT_OK,
				new Intent().setData(picture));
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xFF3366CC);
		shadowOf(app.current()).receiveResult(new Intent("com.android.camera.action.CROP").setDataAndType(picture, "image/*"),
				Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		app.settle(2000);
		assertEquals("Avatar saved", ShadowToast.getTextOfLatestToast());
		// uploaded without a copy of the photo left on the shared card
		assertFalse(new File(Environment.getExternalStorageDirectory(), "aa.dat").exists());

		app.type("name", "Bob").tap("gender").tap("Female").tap("right_view").settle(2000);
		assertTrue(app.current() instanceof ChatUserDetailActivity);
		assertTrue(app.texts().contains("Bob"));
		app.shot("J41-edited");
		// the account as the server keeps it
		app.back().tap("btn_account").settle(1500);
		assertTrue(app.texts().containsAll(java.util.Arrays.asList("Bob", "Female")));
	}
}
