/*
 * Pays through the payment plug-in from the chooser's third and second buttons. The first test
 * buys the full version at the scene exit. The second shows that an unpaid answer, and one signed
 * with a wrong hmac, both return to the chooser with no result. It also checks that the bank card
 * button starts the plug-in with support set to CH_BANK.
 */
package com.telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.yeepay.android.plugin.YeepayPlugin;
import com.yeepay.android.plugin.YeepayUtils;
import com.zy.superTools.ActivitySuperPayTools;
import com.zy.superTools.R;
import com.zy.superTools.SuperToolPayObject;
import com.zy.superTools.SuperToolPayResultObject;
import com.zy.yeePayTool.YeePayForAndroidActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The game card and the bank card through the Yeepay plug-in. */
public class YeeTest extends GameTest {
	@Test
	public void aGameCardPaidThroughThePlugInBuysTheFullVersion() throws Exception {
		newGame();
		moveTo(2, 0);
		payAtTheExit().findViewById(R.id.super_pay_button3Main).performClick();
		GameRunner.showStarted(game);
		Activity order = GameRunner.top(game);
		assertTrue(order instanceof YeePayForAndroidActivity);
		// The order screen must show the price of 6.0.
		assertTrue(GameRunner.texts(order.getWindow().getDecorView()).contains("6.0元"));
		// YeepayPlugin.pay() is called before the confirm so the order ends paid, which
		// backInTheGame and the bought check then require.
		YeepayPlugin.pay();
		order.findViewById(R.id.yee_pay_button1Main).performClick();
		backInTheGame();
		assertFalse("bought", SmsSender.isSmsNeedShop(GameData.sms, 0));
	}

	@Test
	public void unpaidOrWronglySignedAnswersFailAndTheBankCardGoesOnItsChannel() throws Exception {
		ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
		SuperToolPayResultObject[] result = new SuperToolPayResultObject[1];
		ActivitySuperPayTools.superPay(caller.get(),
				new SuperToolPayObject(r -> result[0] = r, "0001", "x", "y", "01", 200, false), false, null);
		GameRunner.showStarted(caller);
		Activity chooser = GameRunner.top(caller);
		chooser.findViewById(R.id.super_pay_button3Main).performClick();
		GameRunner.showStarted(caller);
		// Without that call the confirm comes back to the same chooser instance, and the result is
		// still null.
		GameRunner.top(caller).findViewById(R.id.yee_pay_button1Main).performClick();
		GameRunner.showStarted(caller);
		assertTrue("not paid: back in the chooser", GameRunner.top(caller) == chooser && result[0] == null);

		chooser.findViewById(R.id.super_pay_button3Main).performClick();
		GameRunner.showStarted(caller);
		Activity order = GameRunner.top(caller);
		order.findViewById(R.id.yee_pay_button1Main).performClick();
		ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
		// A success code whose hmac is signed over other data must be refused, leaving the chooser
		// on top and no result.
		Intent answer = new Intent().putExtra("returnCode", YeepayPlugin.SUCCESS).putExtra("hmac",
				YeepayUtils.hmacSign("forged", ""));
		shadowOf(order).receiveResult(request.intent, Activity.RESULT_OK, answer);
		GameRunner.showStarted(caller);
		assertTrue("a wrong hmac is refused", GameRunner.top(caller) == chooser && result[0] == null);

		chooser.findViewById(R.id.super_pay_button2Main).performClick();
		GameRunner.showStarted(caller);
		GameRunner.top(caller).findViewById(R.id.yee_pay_button1Main).performClick();
		// The bank card order starts the plug-in Activity itself, and its support extra names the
		// bank channel.
		request = shadowOf(GameRunner.top(caller)).getNextStartedActivityForResult();
		assertEquals(YeepayPlugin.class.getName(), request.intent.getComponent().getClassName());
		assertEquals("the bank card's channel", "CH_BANK", request.intent.getStringExtra("support"));
	}
}
