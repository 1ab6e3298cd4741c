/*
 * Queues toast and dialog requests from any thread as messages to a handler bound to the main
 * looper, which builds and shows the UI on that thread. Each request packs its arguments into an
 * Object array, and the matching handler case reads them back by index, so the packing order and
 * the case must stay in step. At most one dialog is tracked at a time, in a shared static field: a
 * new dialog cancels the previous one, and the dismiss listener clears the field. Close and show
 * requests act on that tracked dialog through the same queue, so they run after any dialog request
 * posted before them.
 */
package com.zy.ldys.android;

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

/**
 * 工具
 * 
 */
public final class Tools {
	
	/**
	 * Message codes. Each value selects one case in handleMessage and fixes the layout of the
	 * Object array sent with it.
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
	 * Created when the class loads. Because its constructor binds it to the main looper, every
	 * message is handled on the UI thread, whichever thread posted it.
	 */
	private static Handler handler = new MyHandler();
	/**
	 * The one dialog currently tracked. Only the handler cases and the dismiss listener read or
	 * write it.
	 */
	private static Dialog pdialog = null;

	/**
	 * Cancels and forgets the tracked dialog. When none is tracked, it only logs.
	 */
	private static void closeDialog() {
		System.out.println("closeDialogI");
		if (pdialog != null) {
			pdialog.cancel();
			pdialog = null;
		} else {
			System.out.println("closeDialog dialogI=null");
		}
	}

	/**
	 * Hides and then shows the tracked dialog again, bringing it back into view. When none is
	 * tracked, it only logs.
	 */
	private static void showDialog() {
		System.out.println("showDialog");
		if (pdialog != null) {
			pdialog.hide();
			pdialog.show();
		} else {
			System.out.println("showDialog dialogI=null");
		}
	}

	/**
	 * Handler cases call this only after the new dialog is already shown, so the previous dialog
	 * is cancelled only once the new one is up. Then the new dialog becomes tracked and gets its
	 * listeners.
	 */
	private static void setDialog(Dialog dialog) {
		closeDialog();
		pdialog = dialog;
		System.out.println("setDialog dialog= " + dialog);
		pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				System.out.println("onCancel() dialog= " + dialog);
			}
		});
		pdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				System.out.println("onDismiss() dialog= " + dialog);
				// The identity check keeps a late dismiss callback from a replaced dialog from
				// clearing the newer dialog that is now tracked.
				if (dialog == pdialog) {
					System.out.println("onDismiss() clear");
					pdialog = null;
				}

			}
		});
		pdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				System.out.println("event.getKeyCode()= " + event.getKeyCode());
				// Returning true consumes the key. Back, menu and search presses are swallowed, so
				// they cannot close the dialog; any other key gets default handling.
				boolean isBlocked = true;
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					System.out.println("BACK键屏蔽");
					break;
				case KeyEvent.KEYCODE_MENU:
					System.out.println("MENU键屏蔽");
					break;
				case KeyEvent.KEYCODE_SEARCH:
					System.out.println("SEARCH键屏蔽");
					break;
				default:
					isBlocked = false;
					break;
				}

				return isBlocked;
			}
		});

	}

	/**
	 * A null context or null text is dropped with only a log line. Otherwise the pair is queued
	 * for the toast case, which reads o[0] as the context and o[1] as the text.
	 */
	protected static void MyToast(Context con, String str) {
		if (con == null) {
			System.out.println("activity对象为null");

		} else if (str == null) {
			System.out.println("str 为null");

		} else {
			Object[] obj = { con, str };
			handler.sendMessage(handler.obtainMessage(MESSAGE_TOAST, obj));
		}
	}

	/**
	 * 显示Dialog
	 * 
	 * @param con
	 * @param title
	 * @param text
	 * @param button1Text
	 * @param button2Text
	 * @param button1OnClickListener
	 * @param button2OnClickListener
	 */
	protected static void MyDialog(
			Context con, 
			String title, 
			String text, 
			String button1Text,
			String button2Text, 
			DialogInterface.OnClickListener button1OnClickListener, 
			DialogInterface.OnClickListener button2OnClickListener) {

		// The array order is context, title, text, positive text, positive listener, negative
		// text, negative listener. The two-button case reads o[3]/o[4] for the positive button and
		// o[5]/o[6] for the negative one, which differs from the parameter order.
		Object[] obj = { con, title, text, button1Text, button1OnClickListener,
				button2Text, button2OnClickListener };
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_HAVE_TWO_BUTTON, obj));

	}

	/**
	 * 显示Dialog
	 * 
	 * @param con
	 * @param title
	 * @param text
	 * @param buttonText
	 * @param onClickListener
	 */
	protected static void MyDialog(
			Context con, 
			String title, 
			String text,
			String buttonText, 
			DialogInterface.OnClickListener onClickListener) {

		// The layout is context, title, text, button text, listener, matching the indices read by
		// the one-button case.
		Object[] obj = { con, title, text, buttonText, onClickListener };
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_HAVE_ONE_BUTTON, obj));
	}

	/**
	 * 显示Dialog
	 * 
	 * @param con
	 * @param title
	 * @param text
	 */
	protected static void MyDialog(Context con, String title, String text) {
		// No button data is sent. The handler adds an "OK" button that only cancels the dialog.
		Object[] obj = { con, title, text };
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_HAVE_ONE_BUTTON_NOT_DO, obj));
	}

	/**
	 * 显示带ProgressBar的Dialog
	 * 
	 * @param con
	 * @param title
	 * @param text
	 * @param buttonText
	 * @param onClickListener
	 */
	protected static void MyDialogHaveProgressBar(
			Context con, 
			String title, 
			String text, 
			String buttonText,
			DialogInterface.OnClickListener onClickListener) {
		// Same array layout as the one-button dialog, but the handler builds a non-cancelable
		// spinner dialog with that button.
		Object[] obj = { con, title, text, buttonText, onClickListener };
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_HAVE_ONE_BUTTON_AND_PROGRESS_BAR, obj));
	}

	/**
	 * 显示带ProgressBar的Dialog
	 * 
	 * @param con
	 * @param title
	 * @param text
	 */
	protected static void MyDialogHaveProgressBar(Context con, String title,
			String text) {
		Object[] obj = { con, title, text };
		// This dialog is not cancelable and has no button, and its key listener swallows back. The
		// user therefore cannot close it; MyDialogClose removes it.
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_NO_BUTTON_AND_ONE_PROGRESS_BAR, obj));
	}

	protected static void MyDialogClose() {
		// No payload is sent, so msg.obj is null. The cast in handleMessage then gives a null
		// array, which the close and show cases never index.
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_CLOSE));
	}

	protected static void MyDialogShow() {
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_SHOW));
	}

	static class MyHandler extends Handler {
		private MyHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// Any exception from a wrong cast, a short array or a failed show is printed and
			// swallowed, so one bad request does not stop the main thread.
			try {
				int what = msg.what;

				AlertDialog ad1;
				Object[] o = (Object[]) msg.obj;

				switch (what) {
				case MESSAGE_TOAST: {
					Toast toast = Toast.makeText((Context) o[0],
							(String) o[1], Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				case MESSAGE_DIALOG_HAVE_TWO_BUTTON: {
					ad1 = new AlertDialog.Builder((Context) o[0])
							.setTitle((String) o[1]).setMessage((String) o[2])
							.setPositiveButton((String) o[3], (DialogInterface.OnClickListener) o[4]).setNegativeButton((String) o[5], (DialogInterface.OnClickListener) o[6])
							.create();

					ad1.show();
					setDialog(ad1);
					break;
				}
				case MESSAGE_DIALOG_HAVE_ONE_BUTTON: {
					ad1 = new AlertDialog.Builder((Context) o[0])
							.setTitle((String) o[1]).setMessage((String) o[2])
							.setPositiveButton((String) o[3], (DialogInterface.OnClickListener) o[4]).create();
					ad1.show();
					setDialog(ad1);
					break;
				}
				case MESSAGE_DIALOG_HAVE_ONE_BUTTON_NOT_DO: {
					ad1 = new AlertDialog.Builder((Context) o[0])
							.setTitle((String) o[1]).setMessage((String) o[2])
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							}).create();
					ad1.show();
					setDialog(ad1);
					break;
				}
				case MESSAGE_DIALOG_HAVE_ONE_BUTTON_AND_PROGRESS_BAR: {
					ProgressDialog dialog = new ProgressDialog((Context) o[0]);
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					dialog.setTitle((String) o[1]);
					dialog.setMessage((String) o[2]);
					dialog.setIndeterminate(false);
					// Together with the key listener's back-key block, this leaves the dialog's
					// own button or MyDialogClose as the only ways out.
					dialog.setCancelable(false);
					dialog.setButton((String) o[3], (DialogInterface.OnClickListener) o[4]);
					System.out.println("dialog.show()");
					dialog.show();
					setDialog(dialog);
					break;
				}
				case MESSAGE_DIALOG_NO_BUTTON_AND_ONE_PROGRESS_BAR: {
					ProgressDialog dialog = new ProgressDialog((Context) o[0]);
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					dialog.setTitle((String) o[1]);
					dialog.setMessage((String) o[2]);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					System.out.println("dialog.show()");
					dialog.show();
					setDialog(dialog);
					break;
				}
				case MESSAGE_DIALOG_CLOSE: {
					closeDialog();
					break;
				}
				case MESSAGE_DIALOG_SHOW: {
					showDialog();
					break;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

}
