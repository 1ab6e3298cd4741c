/*
 * Keys for the single Bundle passed between the card screens under PAY_KEY_BUNDLE, plus the card
 * type codes. Classes implement this interface to use the names unqualified.
 */
package com.zy.shenZhouFu;

public interface PublicFields {
	public final static String PAY_KEY_BUNDLE="PayBundle";
	public final static String PAY_KEY_SIGN_STRING="signString";
	public final static String PAY_KEY_MD5_STRING="md5String";
	public final static String PAY_KEY_PRIVATE_FIELD="privateField";
	public final static String PAY_KEY_CARD_INFO="cardInfo";
	public final static String PAY_KEY_CARD_TYPE_COMBINE="cardTypeCombine";
	public final static String PAY_KEY_PLNUM="plnum";
	public final static String PAY_KEY_ORDER_ID="orderId";
	public final static String PAY_KEY_MER_ID="merId";
	public final static String PAY_KEY_VERIFY_TYPE="verifyType";//验证方式
	public final static String PAY_KEY_PAY_INFO="payInfo";
	public final static String PAY_KEY_PAY_MONEY="payMoney";
	public final static String PAY_KEY_MER_USER_NAME="merUserName";//用户名
	public final static String PAY_KEY_MER_USER_MAIL="merUserMail";//用户邮箱
	public final static String PAY_KEY_RETURN_URL="returnUrl";
	public final static String PAY_KEY_VERSION="version";
	public final static String PAY_KEY_GAME_ID="gameId";
	
	/**
	 * Card type codes. CardInformationActivity uses them to pick the amount list and as the prefix
	 * of its saved preference keys.
	 */
	public final static int TYPE_YI_DONG=0;
	public final static int TYPE_LIAN_TONG=1;
	public final static int TYPE_DIAN_XIN=2;
}
