/*
 * Base class for the card-payment screens, holding state they share through static fields: the
 * caller's context, the result listener, the result object and a pay state. Each screen adds
 * itself to a list on create and removes itself on destroy, so finishAll can close whichever
 * screens are still open.
 */
package com.zy.shenZhouFu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Vector;

class MyActivity extends Activity{
	protected static final byte PAY_STATE_SEND=1;
	protected static final byte PAY_STATE_QUERY=2;
	
	private static Context con=null;
	protected static ShenZhouFuPayResultObject shenZhouFuPayResultObject=null;
	protected static ShenZhouFuPayResultInterface szfpri=null;
	/**
	 * Starts as PAY_STATE_SEND, and onDestroyForDoOnce resets it to that value.
	 */
	protected static byte payState=PAY_STATE_SEND;
	
	/** The phone-card screens open now, so that the last one can close them all. */
	private static final Vector<Activity> opened = new Vector<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		opened.addElement(this);
		// Created by the first screen that finds it null. onDestroyForDoOnce clears it, so the
		// next flow starts with a new object.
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
	/** Closes every phone-card screen. */
	protected static void finishAll() {
		for (int i = 0; i < opened.size(); i++) {
			opened.elementAt(i).finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		opened.removeElement(this);
		System.out.println("onDestroy "+getClass().getName());
	}
	/**
	 * Reports the result once. The listener is cleared after the call, so a later invocation finds
	 * it null and only resets state. If the result object is already null, the listener is not
	 * called at all.
	 */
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
