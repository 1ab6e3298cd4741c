/*
 * Charges an amount by sending one fixed-price SMS per 2 units of value, choosing the destination
 * number from the card type in the launching Intent and the command text from that type and isReg.
 * onCreate checks the inputs, starts a polling thread (run) and shows either the first-message
 * prompt or a continuing prompt, depending on whether a saved BillingObject exists for billingID.
 * setState is the single switch that rebuilds the view for each step, and button handlers move
 * between those steps. The shared MySmsSender reports each result through sendSuccess, which
 * advances the counters and saves progress, while run polls it to choose success, the next message
 * or failure.
 */
package com.zy.ldys.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public final class DianXinTools extends AbstractTools implements MySmsSenderInterface {
	
	/**
	 * Stays null when the card type is not recognised, and onCreate uses that null to show the
	 * no-SIM error.
	 */
	private String telephoneNumber = null;
	
	private static final String cpName = "星河互娱";
	private static final String spName = "远航科技公司";
	/**
	 * Command prefixes: getText picks one by card type and isReg, then appends palnum, gameIDMe
	 * and billingID.
	 */
	private static String zhiLingDianXinDaoJu = "139#HJ75#";
	private static String zhiLingLianTongDaoJu = "4#HJ31#";
	private static String zhiLingDianXinReg = "140#HJ76#";
	private static String zhiLingLianTongReg = "4#HJ32#";
	private static final String telephoneNumberDianXin = "1066916503";
	private static final String telephoneNumberLianTongDaoJu = "10655556031";
	private static final String telephoneNumberLianTongReg = "10655556032";
	protected static final String nameReg = "剧情";
	
	/**
	 * Read from the "cardType" Intent extra in onCreate and defaults to CHINA_NONE_SIM_CARD_TYPE
	 * when the extra is absent.
	 */
	private int cardType = PublicTools.CHINA_NONE_SIM_CARD_TYPE;
	
	/**
	 * Static, replaced in each onCreate and set to null in onDestroy, so it is only usable between
	 * those two calls.
	 */
	private static BillingObjectManager bom = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("DianXinTools");
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Only CHINA_TELECOM_TYPE and CHINA_UNICOM_TYPE get a number, and the unicom type uses
		// separate numbers for reg and item purchases.
		cardType = intent.getIntExtra("cardType", PublicTools.CHINA_NONE_SIM_CARD_TYPE);
		if (cardType == PublicTools.CHINA_TELECOM_TYPE) {
			telephoneNumber = telephoneNumberDianXin;
		} else if (cardType == PublicTools.CHINA_UNICOM_TYPE) {
			if (isReg) {
				telephoneNumber = telephoneNumberLianTongReg;
			} else {
				telephoneNumber = telephoneNumberLianTongDaoJu;
			}
		} else {
			telephoneNumber = null;
		}

		// The context is set before getInstance and loadBilling so that stored progress can be
		// loaded for this screen.
		BillingObjectManager.setContext(this);
		System.out.println("bom= " + bom);
		bom = BillingObjectManager.getInstance();

		bom.loadBilling();

		// The value must be a positive multiple of 2: 6 passes and means 3 messages, while 5 or 0
		// go to the error tip, whose only button exits.
		if (value >= 2 && value%2 == 0) {//每次发送2元，检查是不是2的倍数
			if (palnum != null && gameIDMe != null && billingID != null && telephoneNumber != null) {
				// State -1 shows the holding view before the polling thread starts.
				this.setState((byte) -1);
				isRunning = true;
				new Thread(this).start();
				
				this.showMe();

				System.out.println("DianXinTools onCreate");

				// This registration makes MySmsSender call back into sendSuccess and sendFail
				// here.
				mss.addMySmsSenderInterface(this);

				// A saved record means an earlier partial payment, so the message count resumes
				// from its payedMoney.
				BillingObject bo = bom.getBillingObjectById(billingID);
				if (bo == null) {
					updateFirstSendNumbers();
					this.setState(STATE_SEND_FIRST_TIP);
				} else {
					updateOtherSendNumbers(bo.getPayedMoney());
					this.setState(STATE_SEND_OTHER_TIP);
				}
			} else {
				// The order of checks decides which error is shown; a null billingID falls through
				// to the generic error tip.
				if (palnum == null) {
					System.out.println("palnum不能为null");
					this.setState(STATE_ERR_TIP);
				} else if (gameIDMe == null) {
					System.out.println("gameID不能为null");
					this.setState(STATE_ERR_TIP);
				} else if (telephoneNumber == null) {
					System.out.println("无法识别SIM卡类型");
					this.setState(STATE_ERR_NOT_SIM_CARD_TIP);
				} else {
					this.setState(STATE_ERR_TIP);
				}
			}
		} else {//金额不是倍数，弹出提示不管怎么点都退出
			System.out.println("金额不是2元的整数倍");
			this.setState(STATE_ERR_TIP);
		}
	}
	
	private void setState(byte state) {
		this.state = state;
		System.out.println("setState state= " + state);
		System.gc();
		switch (state) {
			case -1:
				initHolding();
				break;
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
			case STATE_FAIL_TIP:
				initFailTip();
				break;
			case STATE_FAIL_BACK:
				// isPayPart is true only when a saved record shows less paid than its total, for
				// example 2 of 6; with no record, or when fully paid, it is false.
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
				break;
			case STATE_BACK_TIP:
				initBackTip();
				break;
			case STATE_ERR_TIP:
				initErrTip(errTip);
				break;
			case STATE_ERR_NOT_SIM_CARD_TIP:
				initErrTip(errNotSimCard);
				break;
		}
		System.gc();
	}
	
	/**
	 * Step codes used by setState; the holding step uses -1 and is handled in its own case.
	 */
	private static final byte STATE_SEND_FIRST_TIP = 0;
	private static final byte STATE_SEND_OTHER_TIP = 1;
	private static final byte STATE_SENDING = 2;//正在发送
	private static final byte STATE_SUCCESS_TIP = 3;
	private static final byte STATE_SUCCESS_BACK = 4;//跳转
	private static final byte STATE_FAIL_TIP = 5;
	private static final byte STATE_FAIL_BACK = 6;//跳转
	private static final byte STATE_BACK_TIP = 7;
	private static final byte STATE_ERR_TIP = 8;
	private static final byte STATE_ERR_NOT_SIM_CARD_TIP = 9;

	private static final String errNotSimCard = "无SIM卡，或无法识别的SIM卡";
	private static final String errTip = "参数不全或参数错误";
	
	/**
	 * Used only in the prompt text; the counting code divides and multiplies by the literal 2.
	 */
	private static final int onceMoney = 2; //每次发送2元
	private static final String secondVerifyTip = "确认购买？";
	private static final String failTip = "用户您好！感谢您的支持！此手机号码暂时无法完成通信账户支付，是否重试？";
	private static final String helpTelephoneNumberString = "客服电话：010-55501234";
	private static final String spNameString = "由远航科技公司提供的支付服务，";
	
	/**
	 * Template arrays: any element equal to a key below is replaced by keysSetStringArray, and
	 * every other element is copied as is.
	 */
	private String[] tipSendOtherSms = {"您已发送", "|", "条，请点击确定发送第", "*", "条。"};
	private String[] tipSendSuccess = {"您已成功发送", "=", "条，", cpName, "#", "购买成功，费用共为", "$", "元（不含通讯费）。", spNameString, helpTelephoneNumberString};
	private String[] tipSendFirstNumber = {"\n尊敬的用户，点击确定即同意向", "telephone", "发送短信以确认购买", cpName, "#", "，", spNameString, "费用共为", "$", "元，需发", "=", "条扣费信息请点击确定发送第一条，信息费", String.valueOf(onceMoney), "元/条（不含通讯费），继续点播开始享受服务，", helpTelephoneNumberString};

	private static final String keyTelephoneNumber = "telephone";
	private static final String keyValue = "$";
	private static final String keySendedNumber = "|";
	private static final String keySendNextNumber = "*";
	private static final String keyNeedSendNumber = "=";
	private static final String keyName = "#";

	/**
	 * Matches whole elements by equals, not substrings, and skips null elements; with sendedNumber
	 * 1 and sendNextNumber 2, tipSendOtherSms becomes "您已发送1条，请点击确定发送第2条。".
	 */
	private String keysSetStringArray(String[] strArray) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strArray.length; i++) {
			if (strArray[i] != null) {
				if (strArray[i].equals(keyValue)) {
					sb.append(value);
				} else if (strArray[i].equals(keyName)) {
					if (isReg) {
						sb.append(nameReg);
					} else {
						sb.append("道具");
					}
				} else if (strArray[i].equals(keySendedNumber)) {
					sb.append(sendedNumber);
				} else if (strArray[i].equals(keySendNextNumber)) {
					sb.append(sendNextNumber);
				} else if (strArray[i].equals(keyNeedSendNumber)) {
					sb.append(needSendNumber);
				} else if (strArray[i].equals(keyTelephoneNumber)) {
					sb.append(telephoneNumber);
				} else {
					sb.append(strArray[i]);
				}
			}
		}
		return sb.toString();
	}

//发送金额提示
	private void initSendFirstTip() {
		String temp = keysSetStringArray(tipSendFirstNumber);
		// The caller-supplied gameSmsTip is placed before the generated purchase text.
		StringBuffer sb = new StringBuffer(gameSmsTip);
		sb.append(temp);
		temp = sb.toString();
		initSendTip(temp);
	}
	
	private void initSendTip(String text) {
		setTextToTextView(text, "确定", "返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first message goes through the second confirmation dialog; later
				// messages go straight to sending.
				if (state == STATE_SEND_FIRST_TIP) {
					initSecondVerify();
				} else {
					setState(STATE_SENDING);
				}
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
	
	private String getText() {
		//计费指令+palnum+游戏ID+计费点编号
		StringBuffer sb = new StringBuffer();
		if (cardType == PublicTools.CHINA_TELECOM_TYPE) {
			if (isReg) {
				sb.append(zhiLingDianXinReg);
			} else {
				sb.append(zhiLingDianXinDaoJu);
			}
		} else if (cardType == PublicTools.CHINA_UNICOM_TYPE) {
			if (isReg) {
				sb.append(zhiLingLianTongReg);
			} else {
				sb.append(zhiLingLianTongDaoJu);
			}
		}
		sb.append(palnum);
		sb.append(gameIDMe);
		sb.append(billingID);
		
		return sb.toString();
	}
	
	private void initSendingMy() {
		initSending(telephoneNumber, getText());
	}

//发送成功提示
	private void initSuccessTip() {
		// The success view has only a back button, which leads to STATE_SUCCESS_BACK.
		setTextToTextView(keysSetStringArray(tipSendSuccess), null, "返回", null, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setState(STATE_SUCCESS_BACK);
			}
		});
	}

//退出提示
	private void initBackTip() {
		setTextToTextView("您还未完成付费，建议您继续付费。", "确定", "退出", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Continuing returns to whichever send prompt matches the current progress.
				gotoSendTip();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setState(STATE_FAIL_BACK);
			}
		});
	}
	
	private void initSecondVerify() {
		Tools.MyDialog(this, "二次确认", secondVerifyTip, "确认", "放弃", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setState(STATE_SENDING);
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Giving up only closes the dialog and leaves the first-message prompt in place.
				Tools.MyDialogClose();
			}
		});
	}
	
	//发送失败提示
	private void initFailTip() {
		setTextToTextView(failTip, "确定", "退出", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoSendTip();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setState(STATE_FAIL_BACK);
			}
		});
	}

	private void initErrTip(String tip) {
		setTextToTextView(tip, null, "退出", null, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//退出
				setState(STATE_FAIL_BACK);
			}
		});
	}
	
	/**
	 * After a successful send, sendOneOverDo waits this long before it moves to the next step.
	 */
	private static final long onceSendOverNeedWaitTime = 5000; //发送成功后的等待时间（毫秒）
	@Override
	public void run() {
		while (isRunning) {
			long startTime = System.currentTimeMillis();
			
			sendOneOverDo();
			
			// Each pass aims for about 100 ms but always sleeps at least 10 ms; a 30 ms pass
			// sleeps 70 ms, and a 95 ms pass sleeps 10.
			long useTime = 100-(System.currentTimeMillis()-startTime);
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
	public void sendYB(int value, String billingID, boolean isReg, String gameSmsTip) {
		// Stores the purchase parameters that onCreate and the prompts read, after clearing any
		// earlier send result.
		send(value, billingID, isReg, gameSmsTip);
	}
	
	private void send(int value, String billingID, boolean isReg, String gameSmsTip) {
		mss.resetSendState();
		this.value = value;
		this.billingID = billingID;
		this.isReg = isReg;
		this.gameSmsTip = gameSmsTip;
	}
	
	private int needSendNumber = 1;
	private int sendedNumber = 0;
	private int sendNextNumber = 0;
	
	
	private void updateFirstSendNumbers() {
		// Example: a value of 6 needs 3 messages, starting at message 1 with none sent.
		needSendNumber = value/2;
		sendedNumber = 0;
		sendNextNumber = sendedNumber + 1;
	}
	
	private void updateOtherSendNumbers(int payedMoney) {
		needSendNumber = value/2;
		// Example: a value of 6 with 4 already paid gives 2 sent and 3 next, so the continuing
		// prompt is shown.
		sendedNumber = payedMoney/2;
		sendNextNumber = sendedNumber + 1;
	}
	
	private void updateSendedOneSuccessNumber() {
		sendNextNumber++;
		sendedNumber++;
	}
	
	private boolean isPaySuccess() {
		return sendedNumber >= needSendNumber;
	}
	
	private boolean isFirstNumber() {
		return sendNextNumber == 1;
	}

	private void gotoSendTip() {
		if (isFirstNumber()) {
			setState(STATE_SEND_FIRST_TIP);
		} else {
			setState(STATE_SEND_OTHER_TIP);
		}
	}
	
	private void saveBilling() {
		BillingObject bo = new BillingObject();
		bo.setBillingID(billingID);
		bo.setTotleMoney(value);
		// Replaces the stored record for billingID, with the paid amount taken as 2 per sent
		// message.
		bo.setPayedMoney(sendedNumber*2);
		bom.setBillingObject(bo);
		bom.saveBilling();
	}
	
	//检查一条短信的发送结果，全部支付完成时提示成功，否则转到下一条
	private void sendOneOverDo() {
		if (mss.isSuccess()) {
			// A success stays latched for 5 seconds after its time stamp before it is reset and
			// the flow moves on; a failure is handled on the very next poll.
			if (System.currentTimeMillis()-mss.getSuccessTime() >= onceSendOverNeedWaitTime) {
				mss.resetSendState();
				if (isPaySuccess()) {
					this.setState(STATE_SUCCESS_TIP);
				} else {
					gotoSendTip();
				}
			}
		} else if (mss.isFail()) {
			mss.resetSendState();
			setState(STATE_FAIL_TIP);
		}
	}

	@Override
	public final void sendSuccess() {
		System.out.println("sendSuccess");
		updateSendedOneSuccessNumber();
		saveBilling();
	}

	@Override
	public final void sendFail() {
		System.out.println("sendFail");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static context and manager so they don't outlive this screen.
		BillingObjectManager.setContext(null);
		bom = null;
	}
}
