/*
 * Runs one payment from a host app by handing billing data to a separate payment-tool app and
 * reporting the outcome to the billing listener. `launch` stores the request in static fields,
 * then starts this activity. `onCreate` asks the `InstallManager` singleton to compare the
 * installed tool's version with a bundled APK. The version callback either queues an install
 * dialog through the handler or calls `launchPayTools`. The tool's result comes back in
 * `onActivityResult`, which calls the listener, saves the last pay mode and card type per billing
 * id, and writes back the billing data store. `onDestroy` reports a failure if no result was
 * handled.
 */
package cwa.zy.superPaySdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ActivitySuperPaySDK extends Activity implements InstallListener {
	/**
	 * 读资源文件.
	 * 
	 * @param context
	 *            任意实例.
	 * @param path
	 *            资源文件完整路径.
	 * @return 字符串.
	 */
	private static String readResourceText(Context context, String path) {
		// Reads the resource through this class's resource loader and returns an empty string if
		// it is missing or a read fails.
		String text = "";
		java.io.InputStream stream = context.getClass().getResourceAsStream(
				path);
		if (stream != null) {
			java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
			int in;
			try {
				while ((in = stream.read()) != -1) {
					// Drops every carriage return (13) and line feed (10) byte, so a two-line
					// resource `12\r\n34` comes back as `1234`.
					if (in != 13 && in != 10) {
						buffer.write(in);
					}
				}
				// Decodes only after the whole stream is read, so multi-byte UTF-8 characters are
				// not split. The streams are closed only on this success path.
				text = new String(buffer.toByteArray(), "UTF-8");
				stream.close();
				buffer.close();
				return text;
			} catch (Exception e) {
				e.printStackTrace();
				return text;
			}
		} else {
			System.out.println("失败 InputStream == null");
		}
		return text;
	}

	/* 启动参数. */
	private static boolean isDebugMode = false;
	/**
	 * These statics carry the request from `launch` to the new activity instance. `billingInfo`
	 * must be non-null before `launchPayTools`, `onActivityResult` or `onDestroy` run.
	 */
	private static String debugAddress = null;
	private static BillingInfo billingInfo = null;
	private static byte smsNetworkType = -2;
	/** 计费数据仓库的默认数据. */
	private static final byte[] defaultBillData = {0x42};

	/** 根布局. */
	private LinearLayout layout = null;
	/** 管理消息. */
	private Handler messageHandler = null;
	/** 结束标识. */
	private boolean finished = false;
	@SuppressWarnings("unused")
	private long startTime = 0;
	/** 加载进度条. */
	ProgressDialog progressDialog = null;

	/* 为对话框设置按键监听. */
	static void disableBackKey(Dialog dialog) {
		dialog.setOnKeyListener(new BackKeyListener());
	}

	/**
	 * 启动APK支付.
	 * 
	 * @param context
	 *            上下文.
	 * @param billing
	 *            计费数据.
	 * @param debugIP
	 *            联调地址.
	 */
	public static void launch(Context context, BillingInfo billing,
			String debugIP) {
		// Debug mode is reset to false on every launch, while the debug address is still passed
		// through.
		isDebugMode = false;
		debugAddress = debugIP;
		billingInfo = billing;
		Intent intent = new Intent();
		intent.setClass(context, ActivitySuperPaySDK.class);
		context.startActivity(intent);
	}

	/* 展示安装对话框. */
	private void showInstallDialog(String content, final boolean hasBtnPay) {
		TextView message = new TextView(this);
		message.setText(content);
		Button installBtn = new Button(this);
		installBtn.setText("安装自带版本");
		installBtn.setOnClickListener(new BundledInstallListener(this));
		Button returnBtn = new Button(this);
		returnBtn.setText("返回");
		returnBtn.setOnClickListener(new ReturnClickListener(this));
		Object[] objs;
		if (hasBtnPay) {
			Button payBtn = new Button(this);
			payBtn.setText("支付");
			payBtn.setOnClickListener(new PayClickListener(this));
			objs = new Object[] { message, installBtn, payBtn, returnBtn };
		} else {
			objs = new Object[] { message, installBtn, returnBtn };
		}
		// The handler built in `onCreate` receives an `Object` array tagged `what` 0, ordered as
		// text, install button, optional pay button, return button. This means the method can only
		// run after `onCreate`.
		Message msg = new Message();
		msg.obj = objs;
		msg.what = 0;
		messageHandler.sendMessage(msg);
	}

	/**
	 * 启动超级支付通支付.
	 */
	final void launchPayTools() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("billingDescription", billingInfo.getBillingDescription());
		bundle.putString("billingId", billingInfo.getBillingId());
		bundle.putString("billingName", billingInfo.getBillingName());
		bundle.putString("gameId", billingInfo.getGameId());
		bundle.putBoolean("isReg", billingInfo.isReg());
		bundle.putInt("value", billingInfo.getValue());
		bundle.putBoolean("isDebugMode", isDebugMode);
		bundle.putString("debugAddress", debugAddress);
		// The resource text goes to the tool with line breaks already removed.
		bundle.putString("palnum", readResourceText(this, "/palnum.txt"));
		// 带着上一次支付的支付方式
		String billingId = billingInfo.getBillingId();
		SharedPreferences preferences = getSharedPreferences(
				"storePayPartOfPayMode", MODE_PRIVATE);
		// The mode is restored only if it was stored for this billing id. For id `A7`, key
		// `billingIdA7` must hold `A7` for `payModeA7` to be used; otherwise 0 is sent.
		bundle.putByte(
				"payMode",
				billingId.equals(preferences.getString("billingId" + billingId,
						"none")) ? (byte) preferences.getInt("payMode"
						+ billingId,0) : (byte) 0);
		// 带着上一次支付使用的卡类型
		preferences = getSharedPreferences("storePayPartOfCardType", MODE_PRIVATE);
		// This works the same as the pay-mode lookup, but falls back to -1 when no card type was
		// stored.
		bundle.putByte(
				"lastPayPartCardType",
				billingId.equals(preferences.getString(
						"billingId" + billingId, "none")) ? (byte) preferences
						.getInt("cardType" + billingId, -1) : (byte) -1);
		bundle.putByte("smsNetworkType", smsNetworkType);

		// The stored bytes go to the tool and come back in the result, where they are written to
		// the same `billOfsdk` store.
		bundle.putByteArray("allBillingData", BillStorage.readData(this,
				"billOfsdk"));

		intent.putExtras(bundle);
		intent.setClassName("com.zy.superTools",
				"com.zy.superTools.ActivitySuperPayTools");
		// The result arrives in `onActivityResult`, which does not check this request code.
		startActivityForResult(intent, 1);
	}

	/**
	 * 支付组件安装成功监听.
	 */
	@Override
	public final void onInstalled() {
		// Reuses the `what` 0 payload shape with only a text and an OK button.
		Message msg = new Message();
		TextView message = new TextView(this);
		message.setText("恭喜您！<超级支付通>支付系统安装成功！继续享受服务吧！");
		Button btnOk = new Button(this);
		btnOk.setText("确定");
		btnOk.setOnClickListener(new OkClickListener(this));
		msg.obj = new Object[] { message, btnOk };
		msg.what = 0;
		messageHandler.sendMessage(msg);
	}

	/**
	 * 版本信息加载成功监听.
	 */
	@Override
	public final void onVersionChecked(int versionCodeInstalled, int versionCodeApk) {
		System.out.println("versionCodes versionCodeLoction= "
				+ versionCodeInstalled + " versionCodeApk= " + versionCodeApk);
		// The checks run in order. (-1, -1) shows the SD card error with `what` 1. (-1, 2) offers
		// install only. (3, 5) offers install or pay. (5, 5) and (2, -1) both launch the tool
		// directly.
		if (versionCodeInstalled == -1 && versionCodeApk == -1) {
			String message = "由于无法安装<超级支付通>支付系统，所以无法完成支付。\n提示：安装<超级支付通>前请确保SD卡(存储卡)可用。";
			SdCardErrorListener listener = new SdCardErrorListener(this);
			Message msg = new Message();
			msg.obj = new Object[] { this, "提示", message, "确定", listener };
			msg.what = 1;
			messageHandler.sendMessage(msg);
		} else if (versionCodeInstalled == -1 && versionCodeApk >= 0) {
			// 未安装支付工具，提示安装自带版本。
			showInstallDialog(
					"您好，支付需要先安装<超级支付通>支付系统。安装自带版本不花费GPRS流量。", false);
		} else if (versionCodeInstalled < versionCodeApk) {
			// 旧版本支付工具，提示安装自带版本，或者直接支付
			showInstallDialog(
					"您好，<超级支付通>支付系统有更新。自带版本的<超级支付通>比您正在使用的版本高，建议您升级。不花费GPRS流量。",
					true);
		} else {
			// 已安装支付工具，启动支付界面
			launchPayTools();
		}
	}

	/**
	 * 加载版本信息失败监听.
	 */
	@Override
	public final void onError(String errorStr) {
		// The `what` 1 payload holds the context, title, message, button text and listener.
		Message msg = new Message();
		msg.obj = new Object[] { this, "提示", errorStr, "确定",
				new DialogOkListener(this) };
		msg.what = 1;
		messageHandler.sendMessage(msg);
	}

	/**
	 * 当支付工具Activity返回结果界面时执行的方法.
	 */
	@Override
	protected final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle = data != null ? data.getExtras() : null;
		// Here `finished` stays false, so `onDestroy` sends the failure result.
		if (bundle == null) {
			// 没有返回数据，按支付失败处理（在onDestroy中通知）
			finish();
			return;
		}
		// The extras are read as they are keyed: billing id from `asf`, the second argument from
		// `ffd` and the third from `sse`. The local `ffd` decides whether the pay mode is
		// remembered.
		String billingId = bundle.getString("asf");
		boolean asf = bundle.getBoolean("ffd", false);
		boolean ffd = bundle.getBoolean("sse", false);
		PayResult p = new PayResult(billingId, asf, ffd);
		BillingListener listener = billingInfo.getListener();
		listener.onPayResult(p);
		// 支付完成，记录支付方式和卡类型
		if (p.isSuccess()) {
			// 支付成功清除默认充值信息
			SharedPreferences.Editor editor = getSharedPreferences(
					"storePayPartOfPayMode", MODE_PRIVATE).edit();
			// After a success, both stored entries for this billing id are removed, so the next
			// payment starts with the defaults.
			editor.remove("billingId" + billingId); //移除数据
			editor.remove("payMode"+ billingId);
			editor.commit(); // 提交修改
			editor = getSharedPreferences("storePayPartOfCardType", MODE_PRIVATE).edit();
			editor.remove("billingId" + billingId); // 移除数据 
			editor.remove("cardType" + billingId);
			editor.commit(); // 提交修改 
		} else if (ffd) {
			// 支付不成功但支付方式存在，记录此次的支付方式
			byte payMode = bundle.getByte("payMode");
			SharedPreferences.Editor editor = getSharedPreferences(
					"storePayPartOfPayMode", MODE_PRIVATE).edit();
			// The id is stored as a value too, because `launchPayTools` checks that it matches
			// before trusting `payMode`.
			editor.putString("billingId" + billingId, // 存入数据
					billingId);
			editor.putInt("payMode" + billingId, payMode);
			editor.commit(); // 提交修改
			// A card type is recorded only for pay mode 1.
			if (payMode == 1) {
				// 记住卡类型
				byte lastPartCardType = bundle
						.getByte("lastPayPartCardType");
				editor = getSharedPreferences("storePayPartOfCardType", MODE_PRIVATE)
						.edit();
				editor.putString("billingId" + billingId, //存入数据
						billingId);
				editor.putInt("cardType" + billingId, lastPartCardType);
				editor.commit(); // 提交修改 
			}
		}

		// A missing array leaves the stored data unchanged.
		byte[] allBillingData = bundle.getByteArray("allBillingData");
		if (allBillingData != null) {
			BillStorage.saveData(this, "billOfsdk",
					allBillingData);
		}
		// This is set before `finish` so that `onDestroy` does not send a second result.
		finished = true;
		finish();
	}

	/**
	 * 创建方法.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageHandler = new InstallHandler(this);
		layout = new LinearLayout(this);
		this.setContentView(layout);
		layout.setOrientation(android.widget.LinearLayout.VERTICAL);
		TextView message = new TextView(this);
		message.setText("欢迎使用超级支付通，正在跳转支付系统，请您稍后。");
		layout.addView(message);
		// Seeds the store with the one-byte default the first time only, so `launchPayTools`
		// always has data to send.
		if (!BillStorage.hasData(this,
				"billOfsdk")) {
			BillStorage.createData(this,
					"billOfsdk",
					defaultBillData);
		}
		// The singleton keeps this activity as context and listener until `onDestroy` calls
		// `release`. The outcome arrives through `onVersionChecked` or `onError`.
		InstallManager manager = InstallManager.getInstance();
		manager.setContext(this);
		manager.setListener(this);
		manager.checkVersion("com.zy.superTools",
				"superPayTools.apk");
	}

	/**
	 * 销毁.
	 */
	@Override
	protected final void onDestroy() {
		super.onDestroy();
		InstallManager.getInstance().release();
		// Covers every exit without a handled result, such as an error dialog or the return button
		// closing the activity.
		if (!finished) {
			PayResult p = new PayResult(
					billingInfo.getBillingId(), false, false);
			BillingListener listener = billingInfo.getListener();
			listener.onPayResult(p);
		}
	}

	/**
	 * 按键监听.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so leaving depends on the dialogs or the tool's result.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
