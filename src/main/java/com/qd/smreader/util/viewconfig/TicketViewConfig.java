package com.qd.smreader.util.viewconfig;

public class TicketViewConfig extends BaseViewConfig {

	protected TicketViewConfig() {
		// Only the title bar rows.
		super(true, new Object[][] {});
	}

}
