package com.qd.smreader.zone.ndaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qd.netprotocol.NdDataConst.FrameUserDoType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * How an "ndaction:name(value)" command is taken apart: the action's parser (NdActionRegistry)
 * and the parameters of the address it carries (NdActionRegistry.parseParams).
 */
@RunWith(RobolectricTestRunner.class)
public class ActionParamsTest {

	@Test
	public void userActionCommandGivesItsAddressTypeAndParameters() {
		ActionParams params = ActionParams.parse(
				" NDACTION:ReadUserDo(http://h/Service/Api.ashx?act=7001&id=1001&name=Poems+Old%26New,2) ");
		assertEquals("readuserdo", params.getAction());
		assertEquals("http://h/Service/Api.ashx?act=7001&id=1001&name=Poems+Old%26New", params.getParam("readuserdo_url"));
		assertEquals("2", params.getParam("readuserdo_type"));
		assertEquals("7001", params.getParam("pull_tag"));
		assertEquals("Poems Old&New", params.getParam("name"));
		assertEquals(FrameUserDoType.FLOWER, NdAction.parseUserDoType(params.getUrl()));

		// without the type argument it is the address's acttype
		params = ActionParams.parse("ndaction:readuserdo(http://h/Service/Api.ashx?act=7001&id=1&acttype=13)");
		assertEquals("13", params.getParam("readuserdo_type"));
		assertEquals(true, NdAction.isVoteAction(params.getUrl()));
	}

	@Test
	public void readOnlineCommandGivesTheBookAndItsCatalogue() {
		ActionParams params = ActionParams.parse("ndaction:readonline(1001,http://h/Service/Api.ashx?act=8002&bookid=1001)");
		assertEquals("1001", params.getBookId());
		assertEquals("http://h/Service/Api.ashx?act=8002&bookid=1001", params.getBookUrl());

		params = ActionParams.parse("ndaction:readonline(1002,guid:abc)");
		assertEquals("1002", params.getBookUrl());
		assertEquals("abc", params.getParam("guid_bytes"));

		params = ActionParams.parse("ndaction:readonline(http://h/Service/Api.ashx?act=8002&bookid=1003)");
		assertEquals(params.getBookId(), params.getBookUrl());
	}

	@Test
	public void onlyNamedCommandsParse() {
		assertNull(ActionParams.parse("http://h/shop/home.html"));
		assertNull(ActionParams.parse("ndaction:(x)"));
		assertNull(ActionParams.parse(null));
		assertEquals("back", ActionParams.parse("ndaction:back").getAction());
	}

	@Test
	public void addressParametersAreDecodedAndReturned() {
		ActionParams params = new ActionParams(null);
		HashMap<String, String> found = NdActionRegistry.parseParams(params,
				"http://h/a?act=3000&formtype=2&q=a%20b&empty=&=x&name=T%C3%A9");
		assertEquals("3000", params.getParam("pull_tag"));
		assertEquals("2", params.getParam("formtype"));
		assertEquals("a b", params.getParam("q"));
		assertEquals("Té", params.getParam("name"));
		assertNull(params.getParam("empty"));
		assertEquals("a b", found.get("q"));
		assertEquals(4, found.size());
		assertEquals(0, NdActionRegistry.parseParams(params, "http://h/a?").size());
	}
}
