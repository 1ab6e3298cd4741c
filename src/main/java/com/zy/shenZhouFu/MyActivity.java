package com.zy.shenZhouFu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

class MyActivity extends Activity{
	protected static final byte PAY_STATE_SEND=1;
	protected static final byte PAY_STATE_QUIRE=2;
	
	private static Context con=null;
	protected static ShenZhouFuPayResultObject shenZhouFuPayResultObject=null;
	protected static ShenZhouFuPayResultInterface szfpri=null;
	protected static byte payState=PAY_STATE_SEND;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (shenZhouFuPayResultObject == null)
			shenZhouFuPayResultObject = new ShenZhouFuPayResultObject();
	}
	protected static Context getContextMy(){
		return con;
	}
	protected static void setContextMy(Context context){
		con=null;
		con=context;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy "+getClass().getName());
	}
	protected final void onDestroyForDoOnce(){
		payState=PAY_STATE_SEND;
		if(shenZhouFuPayResultObject!=null){
			if(szfpri!=null){
				szfpri.payResultShenZhouFu(shenZhouFuPayResultObject.isSuccess());
				szfpri=null;
			}
			else
				System.out.println("ShenZhouFuPayResultInterface == null");
		}
		szfpri=null;
		shenZhouFuPayResultObject=null;
	}
}
