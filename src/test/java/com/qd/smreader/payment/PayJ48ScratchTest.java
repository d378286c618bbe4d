package com.qd.smreader.payment;

import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.zone.loder.OnlineLoader;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayJ48ScratchTest {
	@Test
	public void scratch() throws Exception {
		AppDriver app = new AppDriver();
		if (Boolean.getBoolean("login")) {
			com.qd.smreader.zone.sessionmanage.UserSession u = new com.qd.smreader.zone.sessionmanage.UserSession();
			u.setUserName("reader1"); u.setNickName("Reader"); u.setLoginToken("tok123");
			com.qd.smreader.zone.sessionmanage.SessionState.update("sid1", u);
		}
		ChapterCatalog catalog = new ChapterCatalog();
		String url = BaseUrlProvider.getBaseUrl() + "Service/Api.ashx?act=8002&bookid=1003&pi=1&ps=20";
		ChapterInfo[] chapters = catalog.getChapterPage(url, "1003", "1003", null);
		System.out.println("== chapters " + (chapters == null ? null : chapters.length));
		ChapterInfo chapter = chapters[Integer.getInteger("ch", 1)];
		String path = OnlineLoader.getChapterPath(chapter);
		PaymentEntity entity = catalog.buildPaymentEntity(chapter, path, 0, false);
		System.out.println("== entity price=" + entity.getPrice() + " desc=" + entity.getDescription() + " q=" + entity.getQuantity() + " url=" + BaseUrlProvider.buildPaymentUrl(entity));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseHintActivity.class);
		intent.putExtra("code_from", "TextViewerActivity");
		intent.putExtra("code_des", "This chapter is paid: buy it now?");
		intent.putExtra("code_payment_entity", entity);
		intent.putExtra("code_destine_relative_directory", path);
		app.start(intent);
		app.settle(1000);
		System.out.println("== top " + app.current().getClass().getName() + " " + app.texts());
		app.shot("j48-0");
		for (String step : System.getProperty("steps", "").split(";")) {
			if (step.startsWith("tap:")) app.tap(step.substring(4));
			else if (step.startsWith("wait:")) app.settle(Long.parseLong(step.substring(5)));
			else continue;
			System.out.println("== " + step + " -> " + app.current().getClass().getName() + " " + app.texts());
			app.shot("j48-" + step);
		}
	}
}
