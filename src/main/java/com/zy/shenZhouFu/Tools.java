/*
 * Shows toasts and dialogs from any thread and wraps app-private files or byte arrays in buffered
 * data streams. Each public-facing helper packs its arguments into an Object array in a fixed
 * order and posts it with a message code. MyHandler reads the array back by index on the main
 * thread, builds and shows the toast or dialog, and registers each dialog through setDialog. At
 * most one dialog is tracked in pdialog: setDialog cancels the previous one, and the dismiss
 * listener clears the field. The stream helpers return null when the file cannot be opened, and
 * the close helpers accept null.
 */
package com.zy.shenZhouFu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helper for toasts, dialogs and data streams. Every toast and dialog call only posts a
 * message, so UI work runs on the main thread, and callers may call from any thread.
 */
public final class Tools {

	/** Created when the class first loads, bound to the main thread's Looper. */
	private static Handler handler = new MyHandler();

	/**
	 * Message codes for handleMessage. Each code fixes the layout of the Object array its sender
	 * posts, and the handler reads that array purely by position.
	 */
	private static final int MESSAGE_TOAST = 0;
	private static final int MESSAGE_DIALOG_HAVE_ONE_BUTTON_NOT_DO = 1;
	private static final int MESSAGE_DIALOG_HAVE_TWO_BUTTON = 2;
	private static final int MESSAGE_DIALOG_HAVE_ONE_BUTTON = 3;
	private static final int MESSAGE_DIALOG_HAVE_ONE_BUTTON_AND_PROGRESS_BAR = 4;
	private static final int MESSAGE_DIALOG_NO_BUTTON_AND_ONE_PROGRESS_BAR = 5;
	private static final int MESSAGE_DIALOG_CLOSE = 6;
	private static final int MESSAGE_DIALOG_SHOW = 7;

	/**
	 * The one dialog currently tracked. It is read and written only from methods that
	 * handleMessage calls, so all access happens on the main thread.
	 */
	private static Dialog pdialog = null;

	/**
	 * Cancelling fires both onCancel and onDismiss; the field is also nulled here so a following
	 * setDialog does not see the old dialog.
	 */
	private static void closeDialog() {// cancel会调用 dismiss
		System.out.println("closeDialogI");
		if (pdialog != null) {
			pdialog.cancel();
			pdialog = null;
		} else {
			System.out.println("closeDialog dialogI=null");
		}
	}

	private static void showDialog() {
		System.out.println("showDialog");
		if (pdialog != null) {
			// 先隐藏再重新显示
			pdialog.hide();
			pdialog.show();
		} else {
			System.out.println("showDialog dialogI=null");
		}
	}

	/**
	 * cancel方法会触发onCancel回调，同时也会触发onDismiss回调。
	 * 
	 * dismiss方法则只触发onDismiss回调
	 */

	private static void setDialog(final Dialog dialog) {
		// 先关闭之前的dialog
		closeDialog();
		// The previous dialog was cancelled just above, but its dismiss callback may arrive after
		// this assignment, which is why onDismiss compares identities.
		pdialog = dialog;
		System.out.println("setDialog dialog= " + dialog);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				System.out.println("onCancel() dialog= " + dialog);
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			public void onDismiss(DialogInterface dialog) {
				System.out.println("onDismiss() dialog= " + dialog);
				// Clears the field only if the dismissed dialog is still the tracked one, so a
				// late dismiss of an older dialog does not drop the newer one.
				if (dialog == pdialog) {
					System.out.println("onDismiss() clear");
					pdialog = null;
				}
			}
		});

		// Returning true consumes MENU, BACK and SEARCH, so BACK cannot close the dialog; every
		// other key returns false and gets default handling.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// 屏蔽 MENU、BACK、SEARCH 键
				boolean isBlocked = false;
				System.out.println("event.getKeyCode()= " + event.getKeyCode());
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_MENU:
					System.out.println("MENU键屏蔽");
					isBlocked = true;
					break;
				case KeyEvent.KEYCODE_BACK:
					System.out.println("BACK键屏蔽");
					isBlocked = true;
					break;
				case KeyEvent.KEYCODE_SEARCH:
					System.out.println("SEARCH键屏蔽");
					isBlocked = true;
					break;
				}
				return isBlocked;

			}
		});
	}

	/**
	 * A null context or text is logged and dropped rather than posted, so the handler never
	 * receives a toast array with a null entry.
	 */
	protected static void MyToast(Context con, String text) {
		if (con == null) {
			System.out.println("activity对象为null");
		} else if (text == null) {
			System.out.println("str 为null");
		} else {
			Object[] obj = { con, text };
			handler.sendMessage(handler.obtainMessage(MESSAGE_TOAST, obj));
		}
	}

	/**
	 * The array order is con, title, text, button1Text, listener1, button2Text, listener2, which
	 * the two-button case reads as indexes 0 to 6.
	 */
	protected static void MyDialog(Context con, String title,// 标题
			String text,// 文字
			String button1Text,// 按钮1文字
			String button2Text,// 按钮2文字
			DialogInterface.OnClickListener button1OnClickListener,
			DialogInterface.OnClickListener button2OnClickListener) {
		Object[] obj = { con, title, text,
				button1Text, button1OnClickListener, button2Text,
				button2OnClickListener };
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_HAVE_TWO_BUTTON,
				obj));
	}

	public static void MyDialog(Context con, String title,// 标题
			String text,// 文字
			String button1Text,// 按钮1文字
			DialogInterface.OnClickListener button1OnClickListener) {
		Object[] obj = { con, title, text,
				button1Text, button1OnClickListener };
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_HAVE_ONE_BUTTON,
				obj));
	}

	/**
	 * No button arguments: the handler adds its own "OK" button, which only cancels the dialog.
	 */
	protected static void MyDialog(Context con, String title,// 标题
			String text// 文字
	) {
		Object[] obj = { con, title, text,
		};
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_HAVE_ONE_BUTTON_NOT_DO,
				obj));
	}

	/**
	 * The progress dialog is not cancelable and blocks BACK, so it closes only through its button
	 * listener or MyDialogClose.
	 */
	protected static void MyDialogHaveProgressBar(Context con, String title,// 标题
			String text,// 文字
			String button1Text,// 按钮1文字
			DialogInterface.OnClickListener button1OnClickListener) {
		Object[] obj = { con, title, text,
				button1Text, button1OnClickListener };
		handler.sendMessage(handler.obtainMessage(
				MESSAGE_DIALOG_HAVE_ONE_BUTTON_AND_PROGRESS_BAR, obj));
	}

	protected static void MyDialogHaveProgressBar(Context con, String title,// 标题
			String text) {
		Object[] obj = { con, title, text };
		handler.sendMessage(handler.obtainMessage(
				MESSAGE_DIALOG_NO_BUTTON_AND_ONE_PROGRESS_BAR, obj));
	}

	/**
	 * Posted to the same handler as the show requests, so it runs after any dialog request posted
	 * earlier from the same thread.
	 */
	protected static void MyDialogClose() {
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_CLOSE));
	}

	protected static void MyDialogShow() {
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_SHOW));
	}

	// ////////////////////////////////////////////////
	static class MyHandler extends Handler {
		/**
		 * Binding to the main looper makes every handled message run on the UI thread, whichever
		 * thread loads the class.
		 */
		private MyHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// A wrong array layout or a failing show throws here; the exception is printed and
			// swallowed, and for a dialog that fails before setDialog, pdialog keeps its previous
			// value.
			try {
				int what = msg.what;
				// For the CLOSE and SHOW codes msg.obj is null; casting null succeeds and o is not
				// used in those cases.
				Object[] o = (Object[]) msg.obj;
				switch (what) {
				case MESSAGE_TOAST:
					Toast toast = Toast.makeText((Context) o[0], (String) o[1],
							Toast.LENGTH_SHORT);
					toast.show();
					break;
				case MESSAGE_DIALOG_HAVE_TWO_BUTTON:
					AlertDialog ad2 = new AlertDialog.Builder((Context) o[0])
							.setTitle((String) o[1]).setMessage((String) o[2])// message
							.setPositiveButton(((String) o[3]),// 确定按钮
									(DialogInterface.OnClickListener) o[4])
							.setNegativeButton(((String) o[5]),// 取消按钮
									(DialogInterface.OnClickListener) o[6]).create();
					ad2.show();
					// Registered after show, so the previous dialog is cancelled only once the new
					// one is already displayed.
					setDialog(ad2);
					break;
				case MESSAGE_DIALOG_HAVE_ONE_BUTTON_NOT_DO:
					AlertDialog ad1 = new AlertDialog.Builder((Context) o[0])
							.setTitle((String) o[1]).setMessage((String) o[2])// message
							.setPositiveButton(("OK"),// 确定按钮
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											// Cancel also triggers the dismiss listener installed
											// by setDialog, which clears pdialog.
											dialog.cancel();
										}
									}).create();
					ad1.show();
					setDialog(ad1);
					break;
				case MESSAGE_DIALOG_HAVE_ONE_BUTTON:
					AlertDialog ad = new AlertDialog.Builder((Context) o[0])
							.setTitle((String) o[1]).setMessage((String) o[2])// message
							.setPositiveButton(((String) o[3]),// 确定按钮
									(DialogInterface.OnClickListener) o[4]).create();
					ad.show();
					setDialog(ad);
					break;
				case MESSAGE_DIALOG_HAVE_ONE_BUTTON_AND_PROGRESS_BAR:
					ProgressDialog dialog = new ProgressDialog((Context) o[0]);
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					dialog.setTitle((String) o[1]);
					dialog.setMessage((String) o[2]);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);// false屏蔽出事件 true:back后有效
					dialog.setButton((String) o[3],// 确定按钮
							(DialogInterface.OnClickListener) o[4]);
					System.out.println("dialog.show()");
					dialog.show();
					setDialog(dialog);
					break;
				case MESSAGE_DIALOG_NO_BUTTON_AND_ONE_PROGRESS_BAR:
					ProgressDialog dialog2 = new ProgressDialog((Context) o[0]);
					dialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					dialog2.setTitle((String) o[1]);
					dialog2.setMessage((String) o[2]);
					dialog2.setIndeterminate(false);
					dialog2.setCancelable(false);// false屏蔽出事件 true:back后有效
					System.out.println("dialog.show()");
					dialog2.show();
					setDialog(dialog2);
					break;
				case MESSAGE_DIALOG_CLOSE:
					closeDialog();
					break;
				case MESSAGE_DIALOG_SHOW:
					showDialog();
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ////////////////////////////////////////////////
	// 流处理模块start
	protected static DataOutputStream getDataOutputStream(Context con,
			String path) {
		// MODE_PRIVATE replaces any existing file content. Data stays in the buffer until
		// closeDataOutputStream flushes it. A missing directory or similar error yields null.
		DataOutputStream dos = null;
		try {
			System.out.println("getDataOutputStream con= " + con);
			FileOutputStream fos = con.openFileOutput(path,
					Context.MODE_PRIVATE);
			if (fos == null) {
			} else {
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				dos = new DataOutputStream(bos);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return dos;
	}

	protected static DataInputStream getDataInputStream(Context con, String path) {
		// Returns null when the file is absent or opening fails for any reason, so callers must
		// check for null before reading.
		DataInputStream dis = null;
		try {
			FileInputStream fis = con.openFileInput(path);
			if (fis == null) {
			} else {
				BufferedInputStream bis = new BufferedInputStream(fis);
				dis = new DataInputStream(bis);
			}
		} catch (Exception e) {// 文件不存在等情况 返回null
			System.out.println("没有记录");
		}
		return dis;
	}

	protected static DataInputStream getDataInputStream(byte[] data) {// 从字节数组获得流
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		BufferedInputStream bis = new BufferedInputStream(bais);
		return new DataInputStream(bis);
	}

	/**
	 * Writes sit in the buffer until flush or close, so calling baos.toByteArray() before
	 * closeDataOutputStream can miss the most recent bytes.
	 */
	protected static DataOutputStream getDataOutputStream(
			ByteArrayOutputStream baos) {
		BufferedOutputStream bos = new BufferedOutputStream(baos);
		return new DataOutputStream(bos);
	}

	protected static void closeDataInputStream(DataInputStream dis) {
		if (dis != null) {
			try {
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected static void closeDataOutputStream(DataOutputStream dos) {
		if (dos != null) {
			try {
				// Flush has its own try so that close is still attempted when flushing fails.
				dos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
