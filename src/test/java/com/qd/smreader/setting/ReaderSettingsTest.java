package com.qd.smreader.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;

import com.qd.smreader.AppDriver;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.setting.color.ColorSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsTest {

	/** A saved style applied again keeps its colours: green stays green, whatever the paragraph indent. */
	@Test
	public void loadedStyleAppliedKeepsItsColours() throws Exception {
		new AppDriver();
		ReaderSettings.persist("Mine", 2, 2, null, 0, null, null);
		ReaderSettings.apply(ReaderSettings.load());
		assertEquals(ColorSetting.getByIndex(2).backgroundColor, SettingManager.getInstance().getBackgroundColor(0));
	}

	/** The edit icon of a saved style is painted in that style's page colour. */
	@Test
	public void editIconShowsTheStylesPageColour() throws Exception {
		new AppDriver();
		ReaderSettings.persist("Mine", 2, 2, null, 0, null, null);
		BitmapDrawable icon = (BitmapDrawable) BitmapUtil.createIconDrawable(ReaderSettings.load());
		assertEquals(ColorSetting.getByIndex(2).backgroundColor, icon.getBitmap().getPixel(0, 0));
	}

	/** The style in use, applied again as the custom style button does, is still found by its name. */
	@Test
	public void styleInUseIsFoundByItsNameAfterApplying() throws Exception {
		new AppDriver();
		ReaderSettings.persist("Mine", 2, 2, null, 0, null, null);
		ReaderSettings.apply(ReadingStyleFinder.findStyle("Mine"));
		assertNotNull(ReadingStyleFinder.findStyle("Mine"));
	}
}
