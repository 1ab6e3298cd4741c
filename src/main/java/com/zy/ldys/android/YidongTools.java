/*
 * Runs a two-message SMS payment as a small state machine. send stores the request, checks it,
 * starts a polling thread and shows the first confirmation prompt. setState records the new state
 * and calls the matching init method, which either redraws the dialog text and buttons or starts
 * an SMS through initSending. Button listeners move the flow forward or to a back prompt.
 * Meanwhile run polls mss every ~100 ms and moves each sending state on to the next prompt,
 * success or failure. The UI callbacks and the polling thread share the flow through the state
 * field.
 */
package com.zy.ldys.android;

import android.os.Bundle;
import android.view.View;

public final class YidongTools extends AbstractTools {

	// 合作商户ID
    private static final String merchantIDMe = "5776";
    // 第一条发送成功后到进入第二条的等待时间（ms） 5000
    private static final long oneToTwoWaitTime = 5000;

    /**
     * keysSetStringArray compares whole array elements against these tokens with equals, so they
     * are replaced only when they stand as separate elements, never when embedded in longer text.
     */
    private static final String nameKey = "#";
    private static final String valueKey = "$";

    // 一短信tip数组
    private static final String[] oneTip = new String[] { "\n尊敬的用户，点击确定即同意向1065800810发送短信以确认购买星河单机游戏", valueKey, "元", nameKey, "，费用为", valueKey,
            "元，请勿退出游戏，按照游戏提示操作（请点击游戏中确定按钮进行购买，回复短信提示数字不能激活游戏且会造成扣费），本条发送成功后，请继续发送第二条，若退出，则本条需重新发送。本条信息不扣费。客服：010-12345678" };
    // 二短信tip数组
    private static final String[] twoTip = new String[] { "再次点击确定即同意向10658008发送短信以完成支付星河单机游戏", valueKey, "元", nameKey, "，费用为", valueKey,
            "元，客服4000000000。请勿退出游戏，按照游戏提示操作（请点击游戏中确定按钮进行购买，回复短信提示数字不能激活游戏且会造成扣费）" };
    // 支付结束tip数组
    private static final String[] successTip = new String[] { "感谢您使用通信账户支付服务，购买星河单机游戏", valueKey, "元", nameKey, "成功，费用为", valueKey,
            "元。客服：010-12345678" };

    // 失败提示（无法支付）
    private static final String failTip = "用户您好！此手机号码暂时无法完成通信账户支付，请稍后再试，感谢您的支持！详情咨询4000000000";

    // 移动第一条号码
    private static final String numberOne = "106580081011";
    // 移动第二条号码
    private static final String numberTwo = "106580081012";

    /**
     * Byte codes dispatched by setState's switch; -1, used without a constant, is the waiting
     * state handled by initHolding.
     */
    private static final byte STATE_ONE_TIP = 0;
    private static final byte STATE_ONE_SENDING = 1;
    private static final byte STATE_TWO_TIP = 2;
    private static final byte STATE_TWO_SENDING = 3;
    private static final byte STATE_SUCCESS_TIP = 4;
    private static final byte STATE_SUCCESS_BACK = 5;
    private static final byte STATE_FAIL_TIP = 6;
    private static final byte STATE_FAIL_BACK = 7;
    private static final byte STATE_ONE_BACK_TIP = 8;
    private static final byte STATE_TWO_BACK_TIP = 9;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("YidongTools");
    }

    /**
     * Public entry point that passes its arguments unchanged to send.
     */
    public void sendYB(int value, String billingID, boolean isReg,
            String gameSmsTip) {
        send(value, billingID, isReg, gameSmsTip);
    }

    private void send(int value, String billingID, boolean isReg,
            String gameSmsTip) {
        // Clears any status left from an earlier payment before the polling thread starts, so a
        // stale success or failure cannot advance the new flow at once.
        mss.resetSendState();
        this.value = value;
        this.billingID = billingID;
        this.isReg = isReg;
        this.gameSmsTip = gameSmsTip;
        // A value of 0 or below fails here. Only the first failing check is logged, and the flow
        // jumps to STATE_FAIL_BACK without starting the polling thread.
        if (value < 1 || merchantIDMe == null || palnum == null
                || gameIDMe == null || billingID == null) {
            if (value < 1)
                System.out.println("金额小于1元");
            else if (merchantIDMe == null)
                System.out.println("merchantID不能为null");
            else if (palnum == null)
                System.out.println("palnum不能为null");
            else if (gameIDMe == null)
                System.out.println("gameID不能为null");
            else if (billingID == null)
                System.out.println("billingID不能为null");
            this.setState(STATE_FAIL_BACK);
        } else {
            // 等待状态
            this.setState((byte) -1);
            // Must be true before the thread starts, or run's loop exits immediately.
            isRunning = true;
            new Thread(this).start();
            showMe();
            // showMe comes first, then the first prompt's text and buttons are filled in.
            this.setState(STATE_ONE_TIP);
        }
    }

    /**
     * Called both from button listeners on the UI side and from run's thread. A value outside the
     * switch is still stored but triggers no init method.
     */
    private void setState(byte state) {
        this.state = state;
        System.out.println("setState state= " + state);
        System.gc();
        switch (state) {
        case -1:
			this.initHolding();
			break;
        case STATE_ONE_TIP:
            this.initOneTip();
            break;
        case STATE_ONE_SENDING:
            this.initOneSending();
            break;
        case STATE_TWO_TIP:
            this.initTwoTip();
            break;
        case STATE_TWO_SENDING:
            this.initTwoSending();
            break;
        case STATE_SUCCESS_TIP:
            this.initSuccessTip();
            break;
        case STATE_SUCCESS_BACK:
            this.initSuccessBack();
            break;
        case STATE_FAIL_TIP:
            this.initFailTip();
            break;
        case STATE_FAIL_BACK:
            this.initFailBack();
            break;
        case STATE_ONE_BACK_TIP:
            this.initOneBackTip();
            break;
        case STATE_TWO_BACK_TIP:
            this.initTwoBackTip();
            break;
        }
        System.gc();
    }

    // 用金额替换valueKey，用"正版验证"或"道具"替换nameKey
    private String keysSetStringArray(int value, boolean isReg,
            String[] strArray) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strArray.length; i++) {
            if (strArray[i].equals(valueKey))
                sb.append(value);
            else if (strArray[i].equals(nameKey)) {
                if(isReg)
                	sb.append("正版验证");
                else
                	sb.append("道具");
            } else
                sb.append(strArray[i]);
        }
        return sb.toString();
    }

    private void initOneTip() {
		// gameSmsTip must be non-null, since the StringBuffer constructor throws
		// NullPointerException on null. Only the first prompt gets this prefix.
		StringBuffer sb = new StringBuffer(gameSmsTip);
		sb.append(keysSetStringArray(value,isReg,oneTip));
        this.setTextToTextView(
                sb.toString(),
                "确定",
                "返回",
                new View.OnClickListener() {
                    public void onClick(View v) {
                        setState(STATE_ONE_SENDING);
                    }
                }, new View.OnClickListener() {

                    public void onClick(View v) {
                        setState(STATE_ONE_BACK_TIP);
                    }

                });
    }

    private void initTwoTip() {
        this.setTextToTextView(keysSetStringArray(value,isReg,twoTip),"确定", "返回",
                new View.OnClickListener() {

                    public void onClick(View v) {
                        setState(STATE_TWO_SENDING);
                    }
                }, new View.OnClickListener() {

                    public void onClick(View v) {
                        setState(STATE_TWO_BACK_TIP);
                    }
                });
    }

    private void initOneSending() {
        // The destination is the first number with the merchant ID appended. Both sends use the
        // same body from getText.
        this.initSending(numberOne + merchantIDMe, getText());
    }

    private void initTwoSending() {
        this.initSending(numberTwo + merchantIDMe, getText());
    }

    // 成功交费
    private void initSuccessTip() {
        // The confirm label and listener are null, so only the back button carries an action.
        this.setTextToTextView(keysSetStringArray(value,isReg,successTip), null, "返回",
                null, new View.OnClickListener() {

                    public void onClick(View v) {
                        setState(STATE_SUCCESS_BACK);
                    }
                });
    }

    /**
     * Switches to the holding state before the superclass returns to the game, so the flow leaves
     * any sending state and run stops reacting to send results.
     */
    protected void backGame(boolean isSuccess) {
        this.setState((byte) -1);
        super.backGame(isSuccess);
    }

    private void initFailTip() {
        this.setTextToTextView(failTip, null, "返回", null,
                new View.OnClickListener() {

                    public void onClick(View v) {
                        setState(STATE_FAIL_BACK);
                    }
                });
    }

    /**
     * Confirm goes back to the first prompt, so the first message must be confirmed again; exit
     * ends in STATE_FAIL_BACK.
     */
    private void initOneBackTip() {
        this.setTextToTextView("您还未完成付费，建议您继续付费。", "确定", "退出",
                new View.OnClickListener() {
                    public void onClick(View v) {
                        setState(STATE_ONE_TIP);
                    }
                }, new View.OnClickListener() {

                    public void onClick(View v) {
                        setState(STATE_FAIL_BACK);
                    }
                });
    }

    /**
     * Confirm returns to the second prompt rather than the first, so the first message is not sent
     * again.
     */
    private void initTwoBackTip() {
        this.setTextToTextView("您还未完成付费，建议您继续付费。", "确定", "退出",
                new View.OnClickListener() {

                    public void onClick(View v) {
                        setState(STATE_TWO_TIP);
                    }
                }, new View.OnClickListener() {

                    public void onClick(View v) {
                        setState(STATE_FAIL_BACK);
                    }
                });
    }

    private String getProductID(int value) {
        // Example: value 5 gives "050".
        return "0" + value + "0";
    }

    private String getValueID(int value) {
        // Example: value 5 gives "500".
        return value + "00";
    }

    private String getText() {
        // Example: value 5 gives "050#" followed by palnum, gameIDMe and billingID with no
        // separators, then "500".
        StringBuffer sb = new StringBuffer();
        sb.append(getProductID(value));
        sb.append("#");
        sb.append(palnum);
        sb.append(gameIDMe);
        sb.append(billingID);
        sb.append(getValueID(value));
        return sb.toString();
    }

    public void run() {
        while (isRunning) {
            long startTime = System.currentTimeMillis();
            if (state == STATE_ONE_SENDING) {
                // 正在发送第一条
                if (mss.isSuccess()) {
                    // Until 5000 ms have passed since the first message succeeded, the loop keeps
                    // polling without changing state.
                    if ((System.currentTimeMillis() - mss.getSuccessTime()) >= oneToTwoWaitTime) {
                        // The reset comes before the second prompt so the second send's status
                        // starts clean.
                        mss.resetSendState();
                        setState(STATE_TWO_TIP);
                    }
                } else if (mss.isFail()) {
                    // 支付失败
                    mss.resetSendState();
                    setState(STATE_FAIL_TIP);
                }
            } else if (state == STATE_TWO_SENDING) {
                // 正在发送第二条
                if (mss.isSuccess()) {
                    mss.resetSendState();
                    setState(STATE_SUCCESS_TIP);
                } else if (mss.isFail()) {
                    // 支付失败
                    mss.resetSendState();
                    setState(STATE_FAIL_TIP);
                }
            }
            // Aims for about 100 ms per loop pass but never sleeps less than 10 ms; e.g. a pass
            // taking 95 ms sleeps 10 ms, not 5.
            long useTime = 100 - (System.currentTimeMillis() - startTime);
            if (useTime < 10)
                useTime = 10;
            try {
                Thread.sleep(useTime);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
