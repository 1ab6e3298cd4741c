package com.zy.shenZhouFu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.shenzhoufu.card.CardGateway;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the phone-card order of the "PayBundle" to the ShenZhouFu card gateway and shows its
 * answer: a failure with the text of its code, or, for an order accepted, the result queried.
 * OK reports the result once and closes the chain of phone-card screens.
 */
public final class ShenZhouFuActivity extends MyActivity implements PublicFields {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenzhoufu_tool_activity);
		TextView tip = (TextView) findViewById(R.id.shenzhoufu_textView1Tool);
		findViewById(R.id.shenzhoufu_button1Tool).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The result is reported before the chain of screens closes, so it is not lost
				// with them.
				onDestroyForDoOnce();
				finishAll();
			}
		});
		tip.setText(R.string.shenzhoufu_text_tip_send_order_tip);
		Bundle payData = getIntent().getBundleExtra(PAY_KEY_BUNDLE);
		Map<String, String> order = new HashMap<String, String>();
		// Every extra is sent as a string. An extra of another type goes in as null.
		for (String key : payData.keySet()) {
			order.put(key, payData.getString(key));
		}
		int code = CardGateway.submit(order);
		if (code == CardGateway.ACCEPTED) {
			// An accepted order is queried at once, and the query's answer becomes the result.
			payState = PAY_STATE_QUERY;
			shenZhouFuPayResultObject.setSuccess(CardGateway.query(payData.getString(PAY_KEY_ORDER_ID)));
			tip.setText(shenZhouFuPayResultObject.isSuccess() ? R.string.shenzhoufu_text_tip_pay_success
					: R.string.shenzhoufu_text_tip_quire_fail);
		} else {
			// A code with its own string shows that string. An unknown code gives id 0 and falls
			// back to the general failure text.
			int text = getResources().getIdentifier("shenzhoufu_text_tip_pay_fail_" + code, "string", getPackageName());
			tip.setText(text != 0 ? text : R.string.shenzhoufu_text_tip_pay_fail);
		}
	}
}
