/*
 * Starts the prepaid-card payment and shows its summary. The static pay method stores the result
 * listener, packs amount, description and game id into a bundle, and launches this screen.
 * onCreate then adds an order id and a value read from a bundled resource file, shows the amount
 * and order id, and hands the same intent on to PrepaidCardSelectActivity. Text and button setup
 * go through a Handler, so they run on the queue of the thread that built the activity.
 */
package com.zy.shenZhouFu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

public final class MainActivity extends MyActivity implements PublicFields{
	private final static String merId="MERCHANT_ID_PLACEHOLDER";
	/**
	 * Read as a class-path resource, not from app storage; see script_File_Read.
	 */
	private static final String palnumPath="/palnum.txt";
	protected TextView tv=null;
	protected Button b1=null;
	protected Button b2=null;
	
	private Handler handler=new MyHandler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenzhoufu_main_activity);
		tv=(TextView)findViewById(R.id.shenzhoufu_textView2MainActivity);
		b1=(Button)findViewById(R.id.shenzhoufu_button1MainActivity);
		b2=(Button)findViewById(R.id.shenzhoufu_button2MainActivity);
		
		Intent intent=getIntent();
		Bundle payDataBundle=intent.getBundleExtra(PAY_KEY_BUNDLE);
		
		// Each opening of this screen gets a new order id: merId, then '-', then a random UUID.
		UUID uuid=UUID.randomUUID();
		String payInfo=payDataBundle.getString(PAY_KEY_PAY_INFO);
		String payMoney=payDataBundle.getString(PAY_KEY_PAY_MONEY);
		String orderId=merId+"-"+uuid.toString();
		String palnum=script_File_Read(this, palnumPath);System.out.println("plunum= " + palnum);
		// payMoney is in fen as named, and dividing by 100f gives yuan, so 150 becomes 1.5.
		// parseInt throws if the bundle value is not numeric.
		int payMoneyFen=Integer.parseInt(payMoney);System.out.println("payMoneyFen= " + payMoneyFen);
		float payMoneyYuan=payMoneyFen/100f;System.out.println("payMoneyYuan= " + payMoneyYuan);
		String payMoneyText=payMoneyYuan+getString(R.string.shenzhoufu_text_tip_money_unit);
		
		((TextView)findViewById(R.id.shenzhoufu_textView4MainActivity)).setText(payMoneyText);
		((TextView)findViewById(R.id.shenzhoufu_textView6MainActivity)).setText(orderId);
		
		// These keys are added for later screens, which receive this same intent.
		payDataBundle.putString(PAY_KEY_PLNUM, palnum);
		payDataBundle.putString(PAY_KEY_ORDER_ID, orderId);
		payDataBundle.putString(PAY_KEY_MER_ID, merId);
		intent.putExtra(PAY_KEY_BUNDLE, payDataBundle);
		
		// A null button text keeps the layout's label but still attaches the listener; see
		// MyHandler.
		setTextToTextView(payInfo, null, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(MainActivity.this, PrepaidCardSelectActivity.class);
				startActivity(intent);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Posts the values as message 1 instead of touching views directly, so callers on other
	 * threads can use it. MyHandler unpacks the array by position.
	 */
	protected void setTextToTextView(String text,String button1,String button2,
			View.OnClickListener onClickListener1,View.OnClickListener onClickListener2){
    	Object[] values={text,button1,button2,onClickListener1,onClickListener2};
    	Message msg=handler.obtainMessage(1, values);
    	handler.sendMessage(msg);
	}
	
	public final static void pay(Context con,int payMoney,String payInfo,
			String gameID,ShenZhouFuPayResultInterface shenZhouFuPayResultInterface){
		// The listener sits in a static field shared by all the card screens. A second call before
		// the first flow ends replaces the first listener.
		szfpri=null;
		szfpri=shenZhouFuPayResultInterface;
		
		Intent intent=new Intent();
		intent.setClass(con, MainActivity.class);
		
		Bundle payDataBundle=new Bundle();
		payDataBundle.putString(PAY_KEY_PAY_MONEY, String.valueOf(payMoney));
		payDataBundle.putString(PAY_KEY_PAY_INFO, payInfo);
		payDataBundle.putString(PAY_KEY_GAME_ID, gameID);
		
		
		intent.putExtra(PAY_KEY_BUNDLE, payDataBundle);
		
		// Stores the caller's context statically so later screens can fetch it via getContextMy.
		MyActivity.setContextMy(con);
		
		con.startActivity(intent);
	}
	/**
	 * Returns an empty string when the resource is missing or reading fails, so palnum is never
	 * null.
	 */
	private static String script_File_Read(Context context,String fileName) {
		String str="";
		InputStream is = context.getClass().getResourceAsStream(fileName);
		if(is!=null){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				int c;
				// line breaks (CR/LF) are dropped
				while ((c = is.read()) != -1) {
					if(c!=13&&c!=10)
						baos.write(c);
				}
				byte[] data=baos.toByteArray();
				// Bytes are decoded as UTF-8 only after the line breaks are removed, so a value
				// split across lines comes back joined.
				str=new String(data,"UTF-8");
				
				is.close();
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			System.out.println("失败 InputStream == null");
		}
		return str;
	}
	
	protected class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled. values holds the text, two button labels, then two
			// listeners, in that order.
			switch(msg.what){
			case 1:
				Object[] values=(Object[])msg.obj;
				tv.setText((String)values[0]);
				
				String text=(String)values[1];
				// For each button, null shows it with its current label, "" hides it, and any
				// other text relabels it. A hidden button keeps its earlier listener.
				if(text==null){
					b1.setOnClickListener((View.OnClickListener)values[3]);
					b1.setVisibility(View.VISIBLE);
				}else if(text.equals("")){
					b1.setVisibility(View.GONE);
				}else{
					b1.setText(text);
					b1.setOnClickListener((View.OnClickListener)values[3]);
					b1.setVisibility(View.VISIBLE);
				}
				
				text=(String)values[2];
				if(text==null){
					b2.setOnClickListener((View.OnClickListener)values[4]);
					b2.setVisibility(View.VISIBLE);
				}else if(text.equals("")){
					b2.setVisibility(View.GONE);
				}else{
					b2.setText(text);
					b2.setOnClickListener((View.OnClickListener)values[4]);
					b2.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}
}
