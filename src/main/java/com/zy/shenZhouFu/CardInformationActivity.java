/*
 * Collects the card's face value, number and password for the card type chosen on the previous
 * screen, then forwards them to ShenZhouFuActivity. onCreate reads the type from the shared pay
 * bundle, builds the amount spinner and text fields, and refills them from SharedPreferences. The
 * confirm button saves the entries and joins them into one string in that same bundle. Saved
 * values are keyed per card type, and the current entries are saved again when the screen is
 * destroyed.
 */
package com.zy.shenZhouFu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

public final class CardInformationActivity extends MyActivity implements PublicFields{
	/**
	 * These are preference keys. All but CARD_KEY_TYPE are prefixed with the card type number, so
	 * type 1's id is stored under "1cardId".
	 */
	private final static String CARD_KEY_TYPE="cardType";
	private final static String CARD_KEY_MONEY_INDEX="cardMoneyIndex";
	private final static String CARD_KEY_ID="cardId";
	private final static String CARD_KEY_PASSWORD="cardPassword";
	
	private int cardType=-1;
	/**
	 * Holds the face value string from the spinner's last reported selection. It stays null until
	 * a selection is reported.
	 */
	private String cardMoney=null;
	private String cardId=null; 
	private String cardPassword=null;
	
	private String[] cardMoneys = null;
	
	Spinner m_spinner=null;
	
	EditText et1=null;
	EditText et2=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {System.out.println("CardInformationActivity onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenzhoufu_card_information);
		
		// The type arrives as a decimal string in the bundle. This line throws if the bundle or
		// the entry is missing or not numeric.
		cardType = Integer.valueOf(getIntent().getBundleExtra(PAY_KEY_BUNDLE).getString(PAY_KEY_CARD_TYPE_COMBINE));
		System.out.println("cardType= " + cardType);
		setViewInformation(cardType);
		// Must run after setViewInformation, because restoring needs the spinner and fields that
		// call looks up.
		setCardDataByOldData();
		
		Button b=(Button)findViewById(R.id.shenzhoufu_button1CardInformation);
		b.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Saving happens before navigating, so the entries persist even if the payment
				// never completes.
				saveCardDataByNowCardData();
				goToPay();
			}
		});
		
		b=(Button)findViewById(R.id.shenzhoufu_button2CardInformation);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void setCardDataByOldData(){
		SharedPreferences sp=getPreferences(MODE_PRIVATE);
		
		System.out.println("setCardDataByOldData cardType= " + cardType);
		
		// -1 means no saved index, so the spinner keeps its default position.
		int cardMoneyIndex=sp.getInt(cardType+CARD_KEY_MONEY_INDEX, -1);
		String cardId=sp.getString(cardType+CARD_KEY_ID, null);
		String cardPassword=sp.getString(cardType+CARD_KEY_PASSWORD, null);
		
		if(cardMoneyIndex!=-1&&m_spinner!=null){
			m_spinner.setSelection(cardMoneyIndex);
			System.out.println("setCardDataByOldData cardMoneyIndex= " + cardMoneyIndex);
		}
		// An empty saved string is treated like a missing one and leaves the field as it is.
		if(cardId!=null&&!cardId.equals("")&&et1!=null){
			et1.setText(cardId);
			System.out.println("setCardDataByOldData cardId= ***");
		}
		if(cardPassword!=null&&!cardPassword.equals("")&&et2!=null){
			et2.setText(cardPassword);
			System.out.println("setCardDataByOldData cardPassword= ***");
		}
	}
	private void saveCardDataByNowCardData(){
		SharedPreferences sp=getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		
		// Nothing is stored while cardType is still -1, as happens when onCreate failed before
		// reading the type.
		if(cardType!=-1){
			editor.putInt(CARD_KEY_TYPE, cardType);
			System.out.println("saveCardDataByNowCarData cardType= " + cardType);
			
			if(m_spinner!=null){
				int cardMoneyIndex=m_spinner.getSelectedItemPosition();
				System.out.println("saveCardDataByNowCarData cardMoneyIndex= " + cardMoneyIndex);
				editor.putInt(cardType+CARD_KEY_MONEY_INDEX, cardMoneyIndex);
			}
			if(et1!=null){
				String cardId=et1.getText().toString();
				System.out.println("saveCardDataByNowCarData cardId= ***");
				// An empty id or password is not written, so a value saved earlier is kept rather
				// than cleared.
				if(cardId!=null&&!cardId.equals("")){
					System.out.println("cardId saved");
					editor.putString(cardType+CARD_KEY_ID, cardId);
				}
			}
			if(et2!=null){
				String cardPassword=et2.getText().toString();
				System.out.println("saveCardDataByNowCarData cardPassword= ***");
				if(cardPassword!=null&&!cardPassword.equals("")){
					System.out.println("cardPassword saved");
					editor.putString(cardType+CARD_KEY_PASSWORD, cardPassword);
				}
			}
			
			editor.commit();
		}
	}
	/**
	 * Needs et1 and et2 from setViewInformation. An empty id or password shows a dialog and stays
	 * on this screen.
	 */
	private void goToPay(){
		cardId=et1.getText().toString();
		if(cardId!=null&&!cardId.equals("")){
			cardPassword=et2.getText().toString();
			if(cardPassword!=null&&!cardPassword.equals("")){
				Intent intent=getIntent();
				Bundle payDataBundle=intent.getBundleExtra(PAY_KEY_BUNDLE);
				
				StringBuilder sb=new StringBuilder();
				String cardFenGeFu="@";
				
				System.out.println("cardMoney= " + cardMoney);
				System.out.println("cardId= ***");
				System.out.println("cardPassword= ***");
				// The entries are joined as money@id@password, for example "50@123@456".
				sb.append(cardMoney).append(cardFenGeFu);
				sb.append(cardId).append(cardFenGeFu);
				sb.append(cardPassword);
				String cardInfoOriginal=sb.toString();
				sb.delete(0, sb.length());
				
				System.out.println("cardInfoOriginal= " + cardMoney + cardFenGeFu + "***" + cardFenGeFu + "***");
				
				// putString on the bundle taken from the Intent changes that Intent's extra. That
				// Intent is then reused to start the next screen with the keys added by earlier
				// screens.
				payDataBundle.putString(PAY_KEY_CARD_INFO, cardInfoOriginal);
				intent.setClass(this, ShenZhouFuActivity.class);
				startActivity(intent);
			}else{
				Tools.MyDialog(this, getString(R.string.shenzhoufu_text_tip_not_null_title),
						getString(R.string.shenzhoufu_text_tip_card_password_not_null));
			}
		}else{
			Tools.MyDialog(this, getString(R.string.shenzhoufu_text_tip_not_null_title),
					getString(R.string.shenzhoufu_text_tip_card_id_not_null));
		}
	}
	/**
	 * The selected position indexes cardMoneys directly, so the adapter must be built from that
	 * same array.
	 */
	private void setSpinner(Spinner spinner){
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {cardMoney=null;
				cardMoney=cardMoneys[arg2];
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	private void setViewInformation(int cardType){
		et1=(EditText)findViewById(R.id.shenzhoufu_editText1CardInformation);
    	et2=(EditText)findViewById(R.id.shenzhoufu_editText2CardInformation);
		cardMoneys=null;
    	// An unmatched type leaves cardMoneys null. Only the three PublicFields type codes have
    	// amount lists.
    	switch(cardType){
    	case TYPE_YI_DONG:
    		cardMoneys = new String[] {"10","20","30","50",
    								"100","200","300","500"};
    		break;
    	case TYPE_LIAN_TONG:
    		cardMoneys = new String[] {"20","30","50","100",
    								"300","500"};
    		break;
    	case TYPE_DIAN_XIN:
    		cardMoneys = new String[] {"20","30","50","100"};
    		break;
    	}
    	ArrayAdapter<String> adapter =new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, cardMoneys);
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	m_spinner = (Spinner) findViewById(R.id.shenzhoufu_spinnerCardInformation);
    	m_spinner.setAdapter(adapter);
    	setSpinner(m_spinner);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saving again on destroy keeps edits made without pressing confirm, such as when leaving
		// with the back button.
		saveCardDataByNowCardData();
	}
}
