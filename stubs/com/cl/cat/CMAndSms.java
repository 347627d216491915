/*
 * Stand-in for the SMS billing service. Nothing is sent and nothing is bought: every request
 * answers unpaid. Only a test's own call may set paid.
 */
package com.cl.cat;

public class CMAndSms {
	public static boolean paid;

	/** Asks to buy item; returns whether it was paid. */
	public static boolean into_Message(int item, boolean confirm) {
		return paid;
	}
}
