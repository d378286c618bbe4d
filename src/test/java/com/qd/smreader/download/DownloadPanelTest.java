package com.qd.smreader.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AboutActivity;
import com.qd.smreader.AppConstants;
import com.qd.smreader.AppDriver;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.DownloadNdAction;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A download command asks, then the download panel runs the file through the download service. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPanelTest {

	@Test
	public void downloadCommandSavesTheFileWithProgress() throws Exception {
		AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
		String url = "ndaction:download(" + AppConstants.BASE_URL + "book/1002.txt,Grimm.txt)";
		NdActionDispatcher.create(app.current()).openUrl(url, false);
		app.settle(300);
		// "OK" of the question; a small file is done at once, and the panel closes with it
		app.tap("OK").settle(3000);
		DownloadPanel panel = app.opened(DownloadPanel.class);

		File file = new File(DownloadNdAction.prepare(ActionParams.parse(url)).getPath());
		assertTrue(file.getPath(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
				.startsWith("Tales from the Brothers Grimm"));
		assertEquals(1000, panel.progressBar.getProgress());
		assertTrue("the panel closes when the file is done", panel.isFinishing());
	}
}
