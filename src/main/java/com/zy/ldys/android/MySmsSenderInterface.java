package com.zy.ldys.android;

/** Told by MySmsSender whether the message it sent went out. */
public interface MySmsSenderInterface {
	/**
	 * Called when the sent message went out.
	 */
	void sendSuccess();

	/**
	 * Called when it did not go out; no reason is passed.
	 */
	void sendFail();
}
