/*
 * Drives the phone-card path of the payment chooser, starting from scene 2's east exit and reading
 * and clicking the views of whichever activity is on top. An empty number stops at a dialog before
 * any order reaches CardGateway. A filled form goes out and is answered unpaid. After
 * CardGateway.pay() the same form reports success and hands the purchase back to the game.
 */
package com.telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.shenzhoufu.card.CardGateway;
import com.zy.shenZhouFu.CardInformationActivity;
import com.zy.shenZhouFu.R;
import com.zy.superTools.ActivitySuperPayTools;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The phone card: its type, amount, number and password, the gateway's answer and the result. */
public class PhoneCardTest extends GameTest {
	@Test
	public void aCardReachesTheGatewayWhichAnswersUnpaidUnlessTheTestPays() throws Exception {
		newGame();
		moveTo(2, 0);
		ActivitySuperPayTools chooser = payAtTheExit();
		toCard(chooser);
		click(R.id.shenzhoufu_button1CardInformation);
		// The empty-number check fires before any order is built, so lastOrder stays null.
		assertEquals("卡号不能为空", String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertNull("nothing sent", CardGateway.lastOrder);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		((Spinner) view(R.id.shenzhoufu_spinnerCardInformation)).setSelection(1);
		((EditText) view(R.id.shenzhoufu_editText1CardInformation)).setText("1234567890");
		((EditText) view(R.id.shenzhoufu_editText2CardInformation)).setText("4321");
		click(R.id.shenzhoufu_button1CardInformation);
		// cardInfo joins amount, number and password with @; spinner position 1 yields 20.
		assertEquals("20@1234567890@4321", CardGateway.lastOrder.get("cardInfo"));
		assertEquals("0", CardGateway.lastOrder.get("cardTypeCombine"));
		assertEquals("600", CardGateway.lastOrder.get("payMoney"));
		assertEquals("支付未完成，充值卡未扣款。", ((TextView) view(R.id.shenzhoufu_textView1Tool)).getText().toString());
		click(R.id.shenzhoufu_button1Tool);
		// The result screen's button closes the whole chain down to the chooser.
		assertTrue("the chain closed, back in the chooser", GameRunner.top(game) == chooser);

		toCard(chooser);
		// The form offers the number from the last attempt again.
		assertEquals("the number offered again", "1234567890", ((EditText) view(R.id.shenzhoufu_editText1CardInformation)).getText().toString());
		// The next order the gateway receives is answered as paid.
		CardGateway.pay();
		click(R.id.shenzhoufu_button1CardInformation);
		assertEquals("支付成功！", ((TextView) view(R.id.shenzhoufu_textView1Tool)).getText().toString());
		click(R.id.shenzhoufu_button1Tool);
		backInTheGame();
		// Point 0 no longer needs buying.
		assertFalse("bought", SmsSender.isSmsNeedShop(GameData.sms, 0));
	}

	/** From the chooser through the order and the card types to China Mobile's card. */
	private void toCard(ActivitySuperPayTools chooser) throws Exception {
		// The fourth mode leads to the order, then the card types, then the chosen card's form.
		chooser.findViewById(com.zy.superTools.R.id.super_pay_button4Main).performClick();
		GameRunner.showStarted(game);
		click(R.id.shenzhoufu_button1MainActivity);
		click(R.id.shenzhoufu_button1PrepaidCardSelect);
		assertTrue(GameRunner.top(game) instanceof CardInformationActivity);
	}

	private Object view(int id) {
		return GameRunner.top(game).findViewById(id);
	}

	private void click(int id) throws Exception {
		Activity top = GameRunner.top(game);
		top.findViewById(id).performClick();
		// Each click may start an activity, so started ones are shown before the next lookup of
		// the top.
		GameRunner.showStarted(game);
	}
}
