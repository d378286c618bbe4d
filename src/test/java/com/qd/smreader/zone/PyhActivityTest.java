package com.qd.smreader.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.qd.smreader.AppDriver;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.util.DisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The channel page shows the channels the server marks as shown, each a style page; "+" opens the
 * channel list, where a channel is added, and "Sort" the reordering screen with the shown channels.
 */
@RunWith(RobolectricTestRunner.class)
public class PyhActivityTest {

	@Test
	public void channelTabsListAndReorder() throws Exception {
		AppDriver app = openChannels();
		app.shot("channels");
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("All", "Fables", "All books", "Poems Old and Loved")));
		assertTrue(app.texts().toString(), !app.texts().contains("Poetry"));

		((PyhActivity) app.current()).addTabButton.performClick();
		app.settle(500).tap("Poetry").tap("right_view").settle(500);
		app.shot("channels-edit");
		assertTrue(app.current().toString(), app.current() instanceof PyhEditActivity);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("All", "Fables", "Poetry")));
		assertTrue(app.texts().toString(), !app.texts().contains("Fairy tales"));
	}

	/** A finger on "+" opens the channel list, and a channel added there shows as a tab on return. */
	@Test
	public void channelsAddedOnTheListShowOnReturn() throws Exception {
		AppDriver app = openChannels();
		View add = ((PyhActivity) app.current()).addTabButton;
		assertTrue(String.valueOf(add.getWidth()), add.getWidth() >= DisplayUtil.dipToPx(24f));
		int[] at = new int[2];
		add.getLocationOnScreen(at);
		app.swipe(at[0] + add.getWidth() / 2, at[1] + add.getHeight() / 2, at[0] + add.getWidth() / 2, at[1] + add.getHeight() / 2);
		assertTrue(app.current().toString(), app.current() instanceof PyhChannelActivity);

		app.settle(500).tap("Poetry").back().settle(2000);
		app.shot("channels-return");
		assertTrue(app.current().toString(), app.current() instanceof PyhActivity);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("All", "Fables", "Poetry")));
	}

	/** A channel removed on Sort (after one dragged up) stays off the tabs when the list then adds another. */
	@Test
	public void channelRemovedOnSortStaysOffAfterTheListChanges() throws Exception {
		AppDriver app = openChannels();
		((PyhActivity) app.current()).addTabButton.performClick();
		app.settle(500).tap("Poetry").tap("right_view").settle(500).hold(360, 416, 360, 288, 1000).swipe(40, 416, 700, 416);
		app.tap("Done").settle(500).tap("Fairy tales").back().settle(2000);
		List<String> texts = app.texts();
		assertEquals(texts.toString(), Arrays.asList("All", "Poetry", "Fairy tales"), texts.subList(texts.lastIndexOf("Channels") + 1, texts.size()));
	}

	/** The channel page of the store's act 3004, as its link opens it. */
	private static AppDriver openChannels() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PyhActivity.class);
		intent.putExtra("code_visit_url", "ndaction:readbyte(" + ApplicationInit.dataDir + "Service/Api.ashx?act=3004)");
		return new AppDriver().start(intent).settle(2000);
	}
}
