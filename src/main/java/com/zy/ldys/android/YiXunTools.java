/*
 * Runs a stepwise SMS payment. The requested amount is split into messages of onceMoney each, and
 * the user confirms each message on a tip screen before it is sent to a fixed number. Every screen
 * change goes through setState. A background thread started by send polls the inherited mss object
 * about every 100 ms and moves on to the next tip, success or failure screen. Each success bumps
 * the counters and saves a BillingObject under billingID, so a later call with the same ID resumes
 * from the count already paid.
 */
package com.zy.ldys.android;

import android.os.Bundle;
import android.view.View;

/**
 * 亦迅支付工具
 * 
 */
public class YiXunTools extends AbstractTools implements MySmsSenderInterface {
	
	/**
	 * Prefix placed at the start of the SMS body built in getText.
	 */
	private static final String zhilingTou = "A71"; //指令前缀
	private static final String spNameString = "由" + YiXunTools.spName + "提供的掌上娱乐业务，";
	/**
	 * Template arrays for the screens. Each entry equal to a key marker ("$", "#", "=", "|", "*")
	 * is replaced by keysSetStringArray with a live value; every other entry is copied as is.
	 */
	private String[] tipSendSuccess = {
			"您已成功发送",
			"=", 
			"条，感谢购买", 
			cpName, 
			"单机游戏", 
			"#", 
			"，费用共为", 
			"$",
			"元（不含通讯费）。",
			spNameString, 
			"客服电话：" + helpTelephoneNumberString 
	};

	/**
	 * Example: with value 6, "$" becomes 6 and "=" becomes 3, the number of 2-yuan messages
	 * needed.
	 */
	private String[] tipSendFirstNumber = {
			"\n", 
			"您将选择使用", 
			spNameString, 
			"费用共为", 
			"$", 
			"元，需发",
			"=",
			"条扣费信息请点击确定发送第一条，", 
			"信息费" + onceMoney + "元/条", 
			"，继续点播开始享受服务，返回则不扣费。", 
			"客服电话：" + helpTelephoneNumberString
	};

	// 您已发送 1 条，请点击确定发送第 2 条
	private String[] tipSendOtherSms = {
			"您已发送", 
			"|", 
			"条，请点击确定发送第", 
			"*", 
			"条。",

	};

	// 提示失败重试
	private static final String failTip = "用户您好！感谢您的支持！此手机号码暂时无法完成通信账户支付，是否重试？";

	/**
	 * setState also accepts -1, which shows the holding screen; that value has no constant here.
	 */
	private static final byte STATE_SEND_FIRST_TIP = 0; // 第一次发送提示
	private static final byte STATE_SEND_OTHER_TIP = 1; // 其它的发送提示
	private static final byte STATE_SENDING = 2; // 发送中
	private static final byte STATE_SUCCESS_TIP = 3; // 电信发送成功提示
	private static final byte STATE_SUCCESS_BACK = 4;
	private static final byte STATE_FAIL_TIP = 5; // 电信发送失败
	private static final byte STATE_FAIL_BACK = 6;
	private static final byte STATE_BACK_TIP = 7; // 返回

	private static BillingObjectManager bom = null;

	private static final  String cpName = "星河互动";
	private static final  String spName = "星海通信";
	private static final  String telephoneNumber = "10667766";
	private static final  String helpTelephoneNumberString = "010-12345678";
	/**
	 * Zero means the poll loop acts on the first tick after a success is reported.
	 */
	private static final  long onceSendOverNeedWaitTime = 0; //ms
	private static final  int onceMoney = 2;
	
	/**
	 * The updates here keep sendNextNumber equal to sendedNumber + 1. needSendNumber is the target
	 * count.
	 */
	private int sendedNumber = 0;

	private int sendNextNumber = 0;

	private int needSendNumber = 1;

	/**
	 * Set by any success in this instance and reset only in onCreate. yixunPayFailDo reads it to
	 * allow a partial success.
	 */
	private boolean isSendOnceSuccess =false;

	private static final String keyValue = "$";
	private static final String keyName = "#";
	private static final String keyNeedSendNumber = "=";

	private static final String keySendedNumber = "|";
	private static final String keySendNextNumber = "*";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("DianXinTools");
		isSendOnceSuccess = false;
		BillingObjectManager.setContext(this);
		System.out.println("bom= " + bom);

		bom = BillingObjectManager.getInstance();
		bom.loadBilling();

		super.onCreate(savedInstanceState);
		System.out.println("DianXinTools onCreate");

		// Registers this instance so that sendSuccess and sendFail receive results.
		mss.addMySmsSenderInterface(this);

	}

	/**
	 * Stores the state and builds its screen. A value not listed in the switch is only stored.
	 */
	private void setState(byte state) {
		this.state = state;
		System.out.println("setState state= " + state);
		System.gc();

		switch (state) {
		case STATE_SEND_FIRST_TIP: 
			initSendFirstTip();
			break;
		case STATE_SEND_OTHER_TIP: 
			initSendOtherTip();
			break;
		case STATE_SENDING: 
			initSendingMy();
			break;
		case STATE_SUCCESS_TIP: 
			initSuccessTip();
			break;
		case STATE_SUCCESS_BACK: 
			initSuccessBack();
			break;
		case STATE_BACK_TIP:
			initBackTip();
			break;
		case STATE_FAIL_TIP: 
			initFailTip();
			break;

		case STATE_FAIL_BACK: 
		{
			// isPayPart is true only when a saved record exists and its paid amount is below its
			// total. Example: paid 2 of 6 gives true, and no record gives false.
			BillingObject bo = bom.getBillingObjectById(billingID);
			if (bo == null) {
				isPayPart = false;
			} else {
				if (bo.getPayedMoney() < bo.getTotleMoney()) {
					isPayPart = true;
				} else {
					isPayPart = false;
				}
			}

			initFailBack();
		}
		break;
		case -1:
			initHolding();
			break;
		}

		System.gc();
	}

	/**
	 * Example: tipSendOtherSms with sendedNumber 1 and sendNextNumber 2 gives
	 * "您已发送1条，请点击确定发送第2条。". "#" becomes 正版验证 when isReg is set, otherwise 道具.
	 */
	private String keysSetStringArray(String[] strA) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strA.length; i++) {
			if (strA[i].equals(keyValue)) {
				sb.append(value);
			} else if (strA[i].equals(keyName)) {
				if (isReg) {
					sb.append("正版验证");
				} else {
					sb.append("道具");
				}
			} else if (strA[i].equals(keySendedNumber)) {
				sb.append(sendedNumber);

			} else if (strA[i].equals(keySendNextNumber)) {
				sb.append(sendNextNumber);

			} else if (strA[i].equals(keyNeedSendNumber)) {
				sb.append(needSendNumber);

			} else {
				sb.append(strA[i]);
			}
		}

		return sb.toString();
	}

	// 第一次发送信息
	private void initSendFirstTip() {
		String temp = keysSetStringArray(tipSendFirstNumber);
		// The game's own tip comes first; the template starts with a newline, so the fee text
		// begins on a new line.
		StringBuffer sb = new StringBuffer(gameSmsTip);
		sb.append(temp);
		temp = sb.toString();
		initSendTip(temp);
	}

	private void initSendTip(String text) {
		// Confirm moves to STATE_SENDING, which sends one message. Back leads to the back tip, and
		// nothing is sent.
		setTextToTextView(text, "确定", "返回", 
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setState(STATE_SENDING);

					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setState(STATE_BACK_TIP);
					}
				});
	}

	private void initSendOtherTip() {
		initSendTip(keysSetStringArray(tipSendOtherSms));
	}

	/**
	 * The body is the prefix, gameIDMe and palnum joined with no separator.
	 */
	private String getText() {
		StringBuffer sb = new StringBuffer();
		sb.append(zhilingTou);
		sb.append(gameIDMe);
		sb.append(palnum);
		return sb.toString();
	}

	private void initSendingMy() {
		initSending(telephoneNumber, getText());
	}

	private void initSuccessTip() {

		setTextToTextView(keysSetStringArray(tipSendSuccess), null, "返回", 
				null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setState(STATE_SUCCESS_BACK);
			}
		});

	}

	private void initBackTip() {
		setTextToTextView("您还未完成付费，建议您继续付费。", "确定", "退出", 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoSendTip();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						yixunPayFailDo();
					}
				});

	}
	
	
	private void yixunPayFailDo(){
		// Example: isReg is set and 1 of 3 messages was sent here, so the result is a success. Any
		// other partial or empty payment is a failure.
		if(isReg && isSendOnceSuccess && sendedNumber>0 && sendedNumber<needSendNumber){
			setState(STATE_SUCCESS_BACK);
		}else {
			setState(STATE_FAIL_BACK);
		}
	}

	private void initFailTip() {
		setTextToTextView(failTip, "重试", "退出", 
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoSendTip();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						yixunPayFailDo();
					}
				});

	}

	@Override
	public void run() {
		while (isRunning) {
			long startTime = System.currentTimeMillis();
			sendOneOverDo();

			// Each loop tick aims at 100 ms in total. Example: work taking 95 ms leaves 5, which
			// is raised to the 10 ms floor.
			long useTime = 100 - (System.currentTimeMillis() - startTime);
			if (useTime < 10) {
				useTime = 10;
			}
			try {
				Thread.sleep(useTime);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void sendYB(int value, String billingID, boolean isReg,
			String gameSmsTip) {
		send(value, billingID, isReg, gameSmsTip);
	}

	/**
	 * 运营商信息发送
	 * 
	 * @param value
	 */
	private void send(int value, String billingID, boolean isReg,
			String gameSmsTip) {
		// Clears any leftover result first, so the poll loop does not act on an earlier send.
		mss.resetSendState();
		this.value = value;
		this.billingID = billingID;
		this.isReg = isReg;
		this.gameSmsTip = gameSmsTip;

		// The amount must be a positive multiple of 2, matching onceMoney. Example: 5 is rejected,
		// and 6 needs 3 messages.
		if (value < 2 || value % 2 != 0) {
			System.out.println("金额不是2元的整数倍");
			yixunPayFailDo();
			return;
		}

		// A null billingID also fails here, but without a log line.
		if (palnum == null || gameIDMe == null || billingID == null) {
			if (palnum == null) {
				System.out.println("palnum不能为null");
			} else if (gameIDMe == null) {
				System.out.println("gameID不能为null");
			}
			yixunPayFailDo();
			return;
		}
		
		setState((byte) -1);

		// The poll thread starts before any tip is shown and runs while isRunning stays true.
		isRunning = true;

		new Thread(this).start();
		
		showMe();

		// Example of resuming: a saved payment of 4 with value 6 gives sendedNumber 2,
		// sendNextNumber 3 and needSendNumber 3.
		BillingObject bo = bom.getBillingObjectById(billingID);
		if (bo == null) {

			updateFirstSendNumbers();

			setState(STATE_SEND_FIRST_TIP);

		} else {

			updateOtherSendNumbers(bo.getPayedMoney());

			setState(STATE_SEND_OTHER_TIP);

		}

	}

	/**
	 * A fresh payment starts at zero sent, with the first message next.
	 */
	private void updateFirstSendNumbers() {
		needSendNumber = value / onceMoney;
		sendedNumber = 0;
		sendNextNumber = sendedNumber + 1;
	}

	private void updateOtherSendNumbers(int payedMoney) {
		needSendNumber = value / onceMoney;
		sendedNumber = payedMoney / onceMoney;
		sendNextNumber = sendedNumber + 1;
	}

	private void updateSendedOneSuccessNumber() {
		sendNextNumber++;
		sendedNumber++;
	}

	private boolean isPaySuccess() {
		// Also true when a saved record already covers the whole amount.
		return sendedNumber >= needSendNumber;
	}

	private boolean isFirstNumber() {
		return sendNextNumber == 1;
	}

	/**
	 * 回到发送提示
	 */
	private void gotoSendTip() {

		if (isFirstNumber()) {
			setState(STATE_SEND_FIRST_TIP);
		} else {
			setState(STATE_SEND_OTHER_TIP);
		}
	}

	/**
	 * 一条信息发送完毕
	 */
	private void sendOneOverDo() {
		// After a success, this waits onceSendOverNeedWaitTime from the reported time, then resets
		// so the result is handled only once. It then shows either the success screen or the next
		// tip.
		if (mss.isSuccess()) {
			if (System.currentTimeMillis() - mss.getSuccessTime() >= onceSendOverNeedWaitTime) {
				mss.resetSendState();

				if (isPaySuccess()) {
					setState(STATE_SUCCESS_TIP);
				} else {
					gotoSendTip();
				}
			}
		} else if (mss.isFail()) {
			// A failure goes straight to the retry screen; the sendFail callback itself only logs.
			mss.resetSendState();
			setState(STATE_FAIL_TIP);
		}
	}

	@Override
	public void sendSuccess() {
		System.out.println("sendSuccess");
		isSendOnceSuccess = true;
		// The counters move here, so isPaySuccess already reflects this message when the poll loop
		// handles the result.
		updateSendedOneSuccessNumber();
		saveBilling();
	}

	private void saveBilling() {

		// The saved record is overwritten with the current totals. Paid money is sendedNumber ×
		// onceMoney, so 2 messages give 4.
		BillingObject bo = new BillingObject();

		bo.setBillingID(billingID);
		bo.setTotleMoney(value);
		bo.setPayedMoney(sendedNumber * onceMoney);

		bom.setBillingObject(bo);
		bom.saveBilling();

	}

	@Override
	public void sendFail() {
		System.out.println("sendFail");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static context and the manager that onCreate set up.
		BillingObjectManager.setContext(null);
		bom = null;
	}

}
