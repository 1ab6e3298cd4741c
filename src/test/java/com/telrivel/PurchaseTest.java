/*
 * Checks SmsSender's purchase points through ActivitySuperPayTools: point 0 at scene 2's east
 * exit, point 4 in the pause shop, and the chooser on its own under a plain Activity. Results come
 * in through direct calls to superToolPayCallback, and backInTheGame checks that the game resumes
 * at the purchase screen. A back-out leaves sendState at 3 and a purchase sets it to 2. Reloading
 * from the title must keep point 0 bought in a fresh SmsSender.
 */
package com.telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.zy.superTools.ActivitySuperPayTools;
import com.zy.superTools.R;
import com.zy.superTools.SuperToolPayObject;
import com.zy.superTools.SuperToolPayResultObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** SmsSender's points through the payment chooser: the full version, the shop, double EXP. */
public class PurchaseTest extends GameTest {
	@Test
	public void theFullVersionBoughtOpensTheExitForGoodAndABackOutIsShownAsAFailure() throws Exception {
		newGame();
		moveTo(2, 0);
		ActivitySuperPayTools chooser = payAtTheExit();
		for (int id : new int[] { R.id.super_pay_button1Main, R.id.super_pay_button2Main, R.id.super_pay_button3Main,
				R.id.super_pay_button4Main }) {
			assertEquals("its four modes", View.VISIBLE, chooser.findViewById(id).getVisibility());
		}
		// Backing out pays nothing, and the game must show that as a failed attempt.
		chooser.onBackPressed();
		backInTheGame();
		assertEquals("not bought", 3, SmsSender.sendState);
		assertTrue(SmsSender.isSmsNeedShop(GameData.sms, 0));
		key(-7);
		until("back in play", () -> at(7, 0), 10);

		chooser = payAtTheExit();
		// Code "00" with success true pays point 0.
		chooser.superToolPayCallback(new SuperToolPayResultObject("00", true, false));
		backInTheGame();
		assertEquals("bought", 2, SmsSender.sendState);
		key(-7);
		until("back in play", () -> at(7, 0), 10);
		GameRunner.hold(game.get(), -4, 15);
		until("through to scene 3", () -> at(7, 0) && Map.sceneId == 3, 60);

		// This opens the leave question directly, where -6 accepts.
		paused(() -> GameLogic.setMenuState(4, 40));
		key(-6);
		until("the title", () -> at(29, 0) && GameData.shortData[60] == 1, 80);
		SmsSender before = GameData.sms;
		key(-5);
		until("the movie", () -> at(31, 0), 80);
		key(-7);
		until("loaded again", () -> at(7, 0), 40);
		// Loading builds a new SmsSender, so the purchase must come from the saved data.
		assertTrue(GameData.sms != before);
		assertFalse("still bought", SmsSender.isSmsNeedShop(GameData.sms, 0));
	}

	@Test
	public void doubleExpBoughtInThePauseShopDoublesAKillsExp() throws Exception {
		newGame();
		key(-6);
		until("the pause menu", () -> at(7, 2), 10);
		choose(0, 1);
		key(-5);
		until("the shop's goods", () -> Ui.menuLevel == 1, 10);
		key(-2);
		until("双倍经验", () -> Ui.buttonState[1] == 1, 10);
		key(-5);
		until("双倍经验's screen", () -> at(4, 25) && GameData.sms.index == 4, 10);
		key(-5);
		// Code "04" matches point 4, the 双倍经验 of the shop.
		chooser().superToolPayCallback(new SuperToolPayResultObject("04", true, false));
		backInTheGame();
		key(-7);
		until("back in the shop", () -> at(7, 2), 10);
		key(-7);
		until("the pause menu's list", () -> Ui.menuLevel == 0, 10);
		key(-7);
		until("play", () -> at(7, 0), 10);

		Player p = GameData.player;
		until("an enemy", () -> enemy() != null, 150);
		Enemy e = enemy();
		// The kill's EXP is scaled by a percentage: 100 plus the accessory bonus in slot 4 plus
		// both weapons' gem bonus at index 2. With e.exp 10 and no bonuses this gives 10, so 20 is
		// expected.
		int exp = e.exp * (p.shiPinQuality[4] + 100 + p.weaponStoneQuality[0][2] + p.weaponStoneQuality[1][2]) / 100;
		paused(() -> {
			for (Enemy other : GameData.enemy) {
				// Hiding every other enemy makes the one kill the only EXP gained.
				other.visible = other == e;
			}
			e.blood[0] = 1;
			p.exp[0] = 0;
		});
		hitUntilDead(e);
		until("dead", () -> e.isDead, 30);
		assertEquals("twice the EXP", 2 * exp, p.exp[0]);
	}

	@Test
	public void theChooserRefusesABadBillingIdOffersAPartPaidModeAgainAndOutlivesATurn() throws Exception {
		ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
		SuperToolPayResultObject[] result = new SuperToolPayResultObject[1];
		ActivitySuperPayTools.superPay(caller.get(),
				new SuperToolPayObject(r -> result[0] = r, "0001", "x", "y", "001", 200, false), false, null);
		GameRunner.showStarted(caller);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(caller.get().getString(R.string.super_pay_text_err_billing), shadowText(dialog));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameRunner.showStarted(caller);
		assertFalse("closed with a failure", result[0].isSuccess());

		ActivitySuperPayTools.superPay(caller.get(),
				new SuperToolPayObject(r -> result[0] = r, "0001", "x", "y", "01", 200, false), false, null);
		GameRunner.showStarted(caller);
		ActivitySuperPayTools chooser = (ActivitySuperPayTools) GameRunner.top(caller);
		chooser.findViewById(R.id.super_pay_button1Main).performClick();
		// A result that is not a success but marked part-paid reaches the caller with isPayPart
		// true.
		chooser.superToolPayCallback(new SuperToolPayResultObject("01", false, true));
		GameRunner.showStarted(caller);
		assertTrue(result[0].isPayPart());

		ActivitySuperPayTools.superPay(caller.get(),
				new SuperToolPayObject(r -> result[0] = r, "0001", "x", "y", "01", 200, false), false, null);
		GameRunner.showStarted(caller);
		assertTrue("the SMS mode offered again", shadowText(ShadowAlertDialog.getLatestAlertDialog())
				.contains(caller.get().getString(R.string.super_pay_button_name1)));

		// Cleared so that any callback fired during the recreate would show.
		result[0] = null;
		// Recreating the last started activity stands for a turn of the device, and the chooser
		// must come back without answering.
		GameRunner.started.get(GameRunner.started.size() - 1).recreate();
		GameRunner.showStarted(caller);
		assertTrue("turned, the chooser is made again and the payment goes on", result[0] == null
				&& GameRunner.top(caller) instanceof ActivitySuperPayTools);
		GameRunner.top(caller).onBackPressed();
		GameRunner.showStarted(caller);
		assertFalse("a back out after it is a failure", result[0].isSuccess());
	}

	private static String shadowText(AlertDialog d) {
		// Shared by the three dialogs read in the chooser test.
		return String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage());
	}
}
