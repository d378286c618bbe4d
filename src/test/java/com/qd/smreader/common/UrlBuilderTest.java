package com.qd.smreader.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The query parameters the app's requests carry: the common ones once, set ones replaced, the cache key without them. */
@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

	@Test
	public void commonParametersAreAddedOnceAndLeftOutOfTheCacheKey() {
		String page = "http://host/Service/Api.ashx?act=3000#top";
		String built = UrlBuilder.build(page);
		assertEquals("the fragment stays last", 0, built.indexOf("http://host/Service/Api.ashx?act=3000&mt=4&"));
		assertEquals("#top", built.substring(built.indexOf('#')));
		assertEquals("built twice, the same", built, UrlBuilder.build(built));
		assertEquals(page, UrlBuilder.getCacheKey(built));
		// a page that sets one of them keeps its own value
		String own = UrlBuilder.build("http://host/a?MT=9");
		assertEquals(own, 1, own.split("(?i)mt=").length - 1);
		assertEquals(own, 0, own.indexOf("http://host/a?MT=9&"));
		// commands and local addresses are no requests
		assertEquals("ndaction:readbyte(x)", UrlBuilder.build("ndaction:readbyte(x)"));
	}

	@Test
	public void relativeAddressWithAColonInItsQueryTakesTheServerRoot() {
		String built = UrlBuilder.buildUrl("Service/Api.ashx?act=3000&time=12:30");
		assertEquals(built, 0, built.indexOf(BaseUrlProvider.getBaseUrl() + "Service/Api.ashx?act=3000&time=12:30&mt=4&"));
	}

	@Test
	public void addParamReplacesTheValueAndEncodesIt() {
		assertEquals("http://host/s?KeyWord=a+b%26c", UrlBuilder.addParam("http://host/s", "KeyWord", "a b&c"));
		assertEquals("http://host/s?act=5002&Num=3", UrlBuilder.addParam("http://host/s?Num=1&act=5002", "Num", "3"));
		assertEquals("http://host/s?Num=3#f", UrlBuilder.addParam("http://host/s?#f", "Num", "3"));
	}
}
