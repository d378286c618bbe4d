package com.qd.smreader.zone;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.ApplicationInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * J30: the channel page shows the channels the server marks as shown, each a style page; "+" opens the
 * channel list, where a channel is added, and "Sort" the reordering screen with the shown channels.
 */
@RunWith(RobolectricTestRunner.class)
public class PyhActivityTest {

	@Test
	public void channelTabsListAndReorder() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PyhActivity.class);
		intent.putExtra("code_visit_url", "ndaction:readbyte(" + ApplicationInit.dataDir + "Service/Api.ashx?act=3004)");
		AppDriver app = new AppDriver().start(intent);
		app.settle(2000);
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
}
