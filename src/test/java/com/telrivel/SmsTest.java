/*
 * Exercises the SMS payment tools under Robolectric by setting the SIM operator code, opening the
 * pay chooser and pressing its SMS mode. Each outgoing text is read from the shadow SmsManager,
 * and the radio's answer is an ordered broadcast carrying a chosen result code. Results arrive
 * through a callback into a one-element array, and PublicTools' private record methods are reached
 * by reflection to check stored payments. text, click and clickIn show started activities around
 * each action so the activity on top is current.
 */
package com.telrivel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.zy.ldys.android.BillingObjectManager;
import com.zy.ldys.android.DianXinTools;
import com.zy.ldys.android.PublicTools;
import com.zy.ldys.android.YiXunTools;
import com.zy.ldys.android.YidongTools;
import com.zy.superTools.ActivitySuperPayTools;
import com.zy.superTools.R;
import com.zy.superTools.SuperToolPayObject;
import com.zy.superTools.SuperToolPayResultObject;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** The SMS pay mode: the operator's tool, its messages, their results and payments left in part. */
public class SmsTest extends GameTest {
	/**
	 * Every expected message text below includes this palnum part.
	 */
	private final String palnum = "0000";

	@Test
	public void onChinaMobileBothMessagesSentBuyTheFullVersion() throws Exception {
		newGame();
		moveTo(2, 0);
		// With this operator code the chooser's SMS mode must open YidongTools.
		sim("46000");
		ActivitySuperPayTools chooser = payAtTheExit();
		chooser.findViewById(R.id.super_pay_button1Main).performClick();
		GameRunner.showStarted(game);
		assertTrue(GameRunner.top(game) instanceof YidongTools);
		assertTrue(text().contains("正版验证"));
		// The first confirm sends to one number, and after a successful sent result the second
		// goes to another; only after both does the full version count as bought.
		click(R.id.ldys_button1Tool);
		ShadowSmsManager.TextSmsParams sms = lastSms();
		assertEquals("1065800810115776", sms.getDestinationAddress());
		assertEquals("060#" + palnum + "000100600", sms.getText());
		sent(Activity.RESULT_OK);
		until("the second message's tip", () -> text().contains("再次点击确定"), 10);
		click(R.id.ldys_button1Tool);
		assertEquals("1065800810125776", lastSms().getDestinationAddress());
		sent(Activity.RESULT_OK);
		until("paid", () -> text().contains("感谢您使用通信账户支付服务"), 10);
		click(R.id.ldys_button2Tool);
		backInTheGame();
		assertFalse("bought", SmsSender.isSmsNeedShop(GameData.sms, 0));
	}

	@Test
	public void onTelecomAFailureIsReportedAndAPartPaymentGoesOnAfterARestart() throws Exception {
		// No game is started here: a plain caller opens the chooser, so the outcome is seen only
		// through the callback.
		sim("46003");
		ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
		SuperToolPayResultObject[] result = pay(caller);
		assertTrue(text(caller).contains("1066916503"));
		clickIn(caller, R.id.ldys_button1Tool);
		// An alert must be confirmed before each message goes out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameRunner.showStarted(caller);
		assertEquals("1066916503", lastSms().getDestinationAddress());
		assertEquals("139#HJ75#" + palnum + "000101", lastSms().getText());
		// A generic radio failure leaves the result null and brings the user back to the chooser
		// for another try.
		sent(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		until("the failure's tip", () -> text(caller).contains("暂时无法完成"), 10);
		clickIn(caller, R.id.ldys_button2Tool);
		assertTrue("back in the chooser for another try", GameRunner.top(caller) instanceof ActivitySuperPayTools && result[0] == null);

		GameRunner.top(caller).findViewById(R.id.super_pay_button1Main).performClick();
		GameRunner.showStarted(caller);
		clickIn(caller, R.id.ldys_button1Tool);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameRunner.showStarted(caller);
		// Here the first message succeeds; the two cancel presses at the second tip close the tool
		// and the chooser and report a failed payment that is paid in part.
		sent(Activity.RESULT_OK);
		until("the second message's tip", () -> text(caller).contains("您已发送1条"), 10);
		clickIn(caller, R.id.ldys_button2Tool);
		clickIn(caller, R.id.ldys_button2Tool);
		assertTrue("reported as paid in part", result[0] != null && !result[0].isSuccess() && result[0].isPayPart());
		// The record methods called below are run with the application context set first.
		BillingObjectManager.setContext(org.robolectric.RuntimeEnvironment.getApplication());
		byte[] other = { 65, 66, 67 };
		// The same bytes are saved as record 2 and created as record 3; loading record 3 returns
		// them, so other records live in the same file as the payment.
		records("saveRecord", "ldysBilling", 2, other);
		records("createRecord", "ldysBilling", 3, other);
		assertArrayEquals("other records in its file, one array saved twice", new byte[] { 65, 66, 67 },
				(byte[]) records("loadRecord", "ldysBilling", 3));

		// A fresh tool with the same point, value and game id must resume, asking to send the
		// second message, so the part payment survived the restart.
		ActivityController<DianXinTools> again = Robolectric.buildActivity(DianXinTools.class, new Intent()
				.putExtra("value", 4).putExtra("billingID", "01").putExtra("gameID", "0001").putExtra("cardType", 2)).setup();
		GameRunner.showStarted(again);
		assertTrue("after a restart it goes on at the second", text(again).contains("请点击确定发送第2条"));
	}

	@Test
	public void withoutASimTheToolSaysSoAndYiXunSendsToItsNumber() throws Exception {
		// An empty operator code means no SIM card; the tool says so, its cancel returns to the
		// chooser, and backing out of the chooser reports a failure.
		sim("");
		ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
		SuperToolPayResultObject[] result = pay(caller);
		assertTrue(text(caller).contains("无SIM卡"));
		clickIn(caller, R.id.ldys_button2Tool);
		assertTrue(GameRunner.top(caller) instanceof ActivitySuperPayTools);
		GameRunner.top(caller).onBackPressed();
		GameRunner.showStarted(caller);
		assertFalse("failed", result[0].isSuccess());

		// YiXunTools is built directly for point 02 and value 2, and its single send goes to its
		// own number with palnum at the end of the text.
		ActivityController<YiXunTools> yixun = Robolectric.buildActivity(YiXunTools.class, new Intent()
				.putExtra("value", 2).putExtra("billingID", "02").putExtra("gameID", "0001")).setup();
		GameRunner.showStarted(yixun);
		clickIn(yixun, R.id.ldys_button1Tool);
		assertEquals("10667766", lastSms().getDestinationAddress());
		assertEquals("A710001" + palnum, lastSms().getText());
	}

	/** Pays 4 yuan for point "01" through the chooser's SMS mode. */
	private static SuperToolPayResultObject[] pay(ActivityController<Activity> caller) throws Exception {
		// The helper returns once the SMS tool is on top; the result stays null until a tool or
		// the chooser reports through the callback.
		SuperToolPayResultObject[] result = new SuperToolPayResultObject[1];
		ActivitySuperPayTools.superPay(caller.get(),
				new SuperToolPayObject(r -> result[0] = r, "0001", "x", "", "01", 400, false), false, null);
		GameRunner.showStarted(caller);
		GameRunner.top(caller).findViewById(R.id.super_pay_button1Main).performClick();
		GameRunner.showStarted(caller);
		return result;
	}

	/** A call of the record store the pay tools keep their payments in. */
	private static Object records(String name, Object... args) throws Exception {
		// The first declared method with the name is invoked as static, so overloads are not told
		// apart; setAccessible lets private methods be called.
		for (Method m : PublicTools.class.getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static void sim(String operator) {
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setSimOperator(operator);
	}

	private static ShadowSmsManager.TextSmsParams lastSms() throws InterruptedException {
		// The last sent message is polled for up to 50 rounds of 20 ms, one second in all; after
		// that the current value, which can be null, is returned.
		for (int i = 0; i < 50 && shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() == null; i++) {
			Thread.sleep(20);
		}
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The radio's answer to the message sent, as the result of its sent broadcast. */
	private static void sent(int resultCode) {
		// Idling the main looper delivers the ordered broadcast with this result code before the
		// test goes on.
		org.robolectric.RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("SMS_SEND_ACTIOIN"), null, null, null,
				resultCode, null, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private String text() {
		return text(game);
	}

	/** The pay tool's text on top. */
	private static String text(ActivityController<? extends Activity> base) {
		// showStarted's checked exception is wrapped so that text can be used inside the lambdas
		// passed to until.
		try {
			GameRunner.showStarted(base);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		TextView t = (TextView) GameRunner.top(base).findViewById(R.id.ldys_textViewTool);
		// An activity without the tool's text view gives an empty string, so waits on text keep
		// polling instead of throwing.
		return t == null ? "" : t.getText().toString();
	}

	private void click(int id) throws Exception {
		clickIn(game, id);
	}

	private static void clickIn(ActivityController<? extends Activity> base, int id) throws Exception {
		GameRunner.showStarted(base);
		GameRunner.top(base).findViewById(id).performClick();
		GameRunner.showStarted(base);
	}
}
