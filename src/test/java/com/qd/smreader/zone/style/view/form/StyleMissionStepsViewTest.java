package com.qd.smreader.zone.style.view.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.qd.smreader.AppDriver;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.activity.AlbumActivity;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.mission.exchange.ExchangeHelper;
import com.qd.smreader.util.SelectedPhotos;
import com.qd.smreader.zone.StyleActivity;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The mission page of the store's coin entry: pick a photo of the shelf, send it, collect the coins
 * the server then gives on the page the side menu opens again, and withdraw them.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleMissionStepsViewTest {

	/** A photo on the storage card, which the device's media provider lists. */
	private static void galleryWith(final File photo) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(120, 80, 40));
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void photoSentThenCoinsCollected() throws Exception {
		File folder = new File(StoragePaths.getRootPath(), "DCIM");
		folder.mkdirs();
		galleryWith(new File(folder, "shelf.png"));
		SelectedPhotos.selectedItems.clear();
		// the device's own account, whose mission it is
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.start(missionPage()).settle(2000);
		app.shot("mission");
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Photograph your bookshelf", "Pick photos")));

		app.tap("Pick photos").settle(500);
		assertTrue(app.current().toString(), app.current() instanceof AlbumActivity);
		// the greyed Done takes no tap; a photo ticked in an album after a look at its preview reaches the
		// page, though the picker starts its next screens with its own intent
		app.tap("Done(0/9)");
		assertTrue(app.current() instanceof AlbumActivity);
		app.tap("Albums").tap("DCIM (1)").tap("toggle_button").tap("Preview").back();
		app.tap("showallphoto_ok_button").tap("album_ok_button").settle(500);
		app.shot("mission-photo");
		// the step button takes one tap a second
		Thread.sleep(1000);
		app.tap("Send").settle(3000);
		assertEquals("1 photo(s) received.", ShadowToast.getTextOfLatestToast());
		// the page closed; the side menu's missions entry opens it again, going on from the photos sent to Collect
		app.tap("Shelf").settle(1000).tap("bookshelf_person_btn").settle(1500).tap("Earn coins").settle(2000);
		app.tap("Next");
		Thread.sleep(1000);
		app.tap("Collect").settle(2000);
		assertEquals("Mission done: 5 coins. Balance 5.", ShadowToast.getTextOfLatestToast());
		// the side menu's entry shows the coins; opened again, the menu's guide names the top earner and goes to the page
		app.back().settle(1500);
		assertEquals("5", ((TextView) app.find("Earn coins").findViewById(R.id.rightText)).getText().toString());
		app.back().tap("bookshelf_person_btn").settle(1500).tap("Go").settle(2000);
		assertTrue(app.texts().contains("Balance: 5 coins"));

		// the coins withdrawn; nothing in the tree asks for the exchange data, so it is asked for here
		ExchangeHelper.fetchExchangeData((BaseActivity) app.current(), ApplicationInit.dataDir + "Service/Api.ashx?act=2024", 1);
		app.settle(2000);
		app.type("availableWithdrawCash", "5").type("exchangeAccount", "reader@example.org").tap("withdrawBtn");
		app.shot("withdraw");
		app.tap("OK").settle(2000);
		assertEquals("Withdrawal of 5 coins to reader@example.org requested.", ShadowToast.getTextOfLatestToast());
	}

	/** The store's coin entry: the zone configuration's money-bar page. */
	private static Intent missionPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleActivity.class);
		return intent.putExtra("code_visit_url", "ndaction:readbyte(" + ApplicationInit.dataDir + "Service/Api.ashx?act=2020)");
	}
}
