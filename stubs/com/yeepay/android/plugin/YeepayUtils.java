/*
 * Stand-in for the Yeepay SDK's signing helper (outside code): an HMAC-MD5 of the data in hex.
 */
package com.yeepay.android.plugin;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class YeepayUtils {
	/**
	 * The signature of data under key; an empty key, which the caller passes, is the block of zero
	 * bytes HMAC pads it to.
	 */
	public static String hmacSign(String data, String key) {
		try {
			byte[] k = key.getBytes(StandardCharsets.UTF_8);
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(k.length == 0 ? new byte[64] : k, "HmacMD5"));
			StringBuilder sb = new StringBuilder();
			for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
