package com.zy.ldys.android;

/** An SMS pay tool: it sends the billing point's messages, to the debug address when one is set. */
public interface ToolsInterface {
	void sendYB(int value, String billingID, boolean isReg, String gameSmsTip);

	/**
	 * While an address is set, the pay messages go to it instead.
	 */
	void setDebugMode(String debugAddress);
}
