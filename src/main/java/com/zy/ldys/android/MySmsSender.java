/*
 * Sends one SMS at a time on a background thread and tracks the outcome in a single sendState
 * byte. sendOnce moves the state from NULL to SENDING, and a one-shot broadcast receiver for the
 * sent-status PendingIntent then moves it to SUCCESS or FAIL, after notifying the registered
 * callback. Callers poll isSuccess and isFail and call resetSendState to return to NULL. When a
 * debug address is set, it replaces every destination.
 */
package com.zy.ldys.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

public final class MySmsSender {

	private MySmsSenderInterface mssi = null;
	/**
	 * Only one callback is kept, and a new one replaces the old one.
	 */
	public void addMySmsSenderInterface(MySmsSenderInterface callback) {
		mssi = null;
		mssi = callback;
	}
	
	protected final static byte SEND_STATE_NULL = -1;
	protected final static byte SEND_STATE_SENDING = 0;
	protected final static byte SEND_STATE_SUCCESS = 1;
	protected final static byte SEND_STATE_FAIL = 2;
	private byte sendState = SEND_STATE_NULL;
	
	protected byte getSendState() {
		return sendState;
	}
	
	protected void resetSendState() {
		sendState = SEND_STATE_NULL;
	}
	
	protected boolean isSending() {
		return sendState == SEND_STATE_SENDING;
	}
	
	protected boolean isSuccess() {
		return sendState == SEND_STATE_SUCCESS;
	}
	
	protected boolean isFail() {
		return sendState == SEND_STATE_FAIL;
	}
	
	private void setSendState(byte state) {
		sendState = state;
		System.out.println("setSendState sendState= " + sendState);
	}
	
	protected String debugAddress = "10086";// 测试地址
	protected boolean debugMode = false;// 是不是发送到测试地址上进行测试

	/**
	 * Set when a send succeeds; DianXinTools measures its post-send wait from this time.
	 */
	private long sendSuccessTime = 0;

	protected long getSuccessTime() {
		return sendSuccessTime;
	}

	private void successDo() {
		// The time stamp and the callback come before the state change, so a poller never sees
		// SUCCESS with an old time or old counters.
		sendSuccessTime = System.currentTimeMillis();
		if (mssi != null) {
			mssi.sendSuccess();
		}
		setSendState(SEND_STATE_SUCCESS);
	}
	
	private void failDo() {
		if (mssi != null) {
			mssi.sendFail();
		}
		setSendState(SEND_STATE_FAIL);
	}

	public class MServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Only RESULT_OK counts as success; every other result code, including ones not
				// listed, goes to failDo.
				switch (getResultCode()) {
					case Activity.RESULT_OK:
						System.out.println("mServiceReceiver 发送短信成功");
						successDo();
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						System.out.println("mServiceReceiver 发送短信失败");
						failDo();
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						System.out.println("mServiceReceiver RESULT_ERROR_RADIO_OFF");
						failDo();
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						System.out.println("mServiceReceiver RESULT_ERROR_NULL_PDU");
						failDo();
						break;
					default:
						failDo();
						break;
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
			
			// The receiver unregisters itself after the first result, so each send registers a
			// fresh receiver.
			if (brs != null) {
				context.unregisterReceiver(brs);
			}
			brs = null;
		}
	}

	/**
	 * A null address turns debug mode off, and any non-null address turns it on.
	 */
	public void setDebugMode(String address) {
		System.out.println("MySmsSender setDebugMode() debugAddress1= "+address);
		debugAddress = address;
		if (debugAddress == null) {
			debugMode = false;
		} else {
			debugMode = true;
		}
	}
	
	

	private BroadcastReceiver brs = null;
	private String SMS_SEND_ACTION = "SMS_SEND_ACTIOIN";
	private String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
	

	protected void sendOnce(final Context context, final String sendNumber, final String text) {
		// Calls made while a send is in progress are ignored.
		if (!isSending()) {
			setSendState(SEND_STATE_SENDING);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final String address;
						if (debugMode) {
							address = debugAddress;
						} else {
							address = sendNumber;
						}
						
						System.out.println("address= " + address);
						System.out.println("text= " + text);
						
						SmsManager smsMgr = SmsManager.getDefault();
						
						// The receiver is registered before sendTextMessage so that the
						// sent-status broadcast for this message can reach it.
						brs = new MServiceReceiver();
						Intent sentIntent = new Intent(SMS_SEND_ACTION);
						PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
						context.registerReceiver(brs, new IntentFilter(SMS_SEND_ACTION));
						smsMgr.sendTextMessage(address, null, text, sentPI, null);
					} catch (Exception e) {
						// A failure while setting up the send is reported like a failed send, and
						// the receiver is removed.
						failDo();
						
						if (brs != null) {
							context.unregisterReceiver(brs);
						}
						brs = null;
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
}
