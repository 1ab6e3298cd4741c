/*
 * Lets the user pick one of three card types and opens CardInformationActivity for it. Each type
 * button calls goToCardInformation with its PublicFields constant. That method writes the type as
 * a string into the pay bundle of the intent this screen was started with, then reuses the intent,
 * so earlier keys such as amount and order id travel on. The back button only closes this screen.
 */
package com.zy.shenZhouFu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public final class PrepaidCardSelectActivity extends MyActivity implements PublicFields{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenzhoufu_prepaid_card_select);
		
		Button buttonYiDong=(Button)findViewById(R.id.shenzhoufu_button1PrepaidCardSelect);
		Button buttonLianTong=(Button)findViewById(R.id.shenzhoufu_button2PrepaidCardSelect);
		Button buttonDianXin=(Button)findViewById(R.id.shenzhoufu_button3PrepaidCardSelect);
		Button buttonBack=(Button)findViewById(R.id.shenzhoufu_button4PrepaidCardSelect);
		
		buttonYiDong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToCardInformation(TYPE_YI_DONG);
			}
		});
		buttonLianTong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToCardInformation(TYPE_LIAN_TONG);
			}
		});
		buttonDianXin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToCardInformation(TYPE_DIAN_XIN);
			}
		});
		buttonBack.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void goToCardInformation(int type){
		Intent intent=getIntent();
		Bundle payDataBundle=intent.getBundleExtra(PAY_KEY_BUNDLE);
		// Stored as a string because CardInformationActivity reads it with getString and parses
		// it. For example, TYPE_LIAN_TONG becomes "1".
		payDataBundle.putString(PAY_KEY_CARD_TYPE_COMBINE, String.valueOf(type));
		
		// setClass retargets the received intent and keeps its extras.
		intent.setClass(this, CardInformationActivity.class);
		startActivity(intent);
	}
}
