/*
 * Stand-in for the ShenZhouFu prepaid-card gateway (an outside billing service) that
 * ShenZhouFuActivity hands its orders to. No network is used: it takes the order's fields and
 * answers as the gateway would for a card that pays nothing, with the failure code UNPAID, unless
 * a test's own call of pay() makes it accept the next order as paid.
 */
package com.shenzhoufu.card;

import java.util.Map;

public final class CardGateway {
	/** The answer to an order the gateway accepted; its result is then queried. */
	public static final int ACCEPTED = 1;
	/** The failure code of an order not paid. */
	public static final int UNPAID = 0;
	/** The fields of the last order, as the gateway received them. */
	public static Map<String, String> lastOrder;
	private static boolean paid;

	/** For a test: the next order is paid. */
	public static void pay() {
		paid = true;
	}

	/** Takes the order and answers ACCEPTED or a failure code. */
	public static int submit(Map<String, String> order) {
		lastOrder = order;
		return paid ? ACCEPTED : UNPAID;
	}

	/** Whether the accepted order was paid. */
	public static boolean query(String orderId) {
		boolean result = paid && lastOrder != null && orderId != null && orderId.equals(lastOrder.get("orderId"));
		paid = false;
		return result;
	}
}
