/*
 * Holds one purchase request as plain mutable state: the payment callback, game ID, item name and
 * description, order number, price and registration flag. The constructor sets all seven fields at
 * once, and each field also has its own getter and setter.
 */
package com.zy.superTools;

public final class SuperToolPayObject {

	/**
	 * @note 支付回调接口
	 */
	private SuperToolCallbackInterface superToolCallbackInterface = null;
	/**
	 * @note 游戏ID
	 */
	private String gameId = null;
	/**
	 * @note 商品名称
	 */
	private String billingName = null;
	/**
	 * @note 商品描述
	 */
	private String billingDescription = null;
	/**
	 * @note 商品订单号
	 */
	private String billingId = null;
	/**
	 * @note 商品价格
	 */
	private int value = 0;
	/**
	 * @note 是否注册
	 */
	private boolean isReg = false;

	/**
	 * Stores each argument exactly as given with no checks, so nulls and zero or negative prices
	 * are kept.
	 */
	public SuperToolPayObject(
			SuperToolCallbackInterface superToolCallbackInterface,
			String gameId, String billingName, String billingDescription,
			String billingId, int value, boolean isReg) {
		super();
		this.superToolCallbackInterface = superToolCallbackInterface;
		this.gameId = gameId;
		this.billingName = billingName;
		this.billingDescription = billingDescription;
		this.billingId = billingId;
		this.value = value;
		this.isReg = isReg;
	}

	/**
	 * Because the class is final, protected access means only code in com.zy.superTools can read
	 * the callback, yet any caller can replace it through the public setter.
	 */
	protected SuperToolCallbackInterface getSuperToolCallbackInterface() {
		return superToolCallbackInterface;
	}

	public void setSuperToolCallbackInterface(
			SuperToolCallbackInterface stci) {
		this.superToolCallbackInterface = stci;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getBillingName() {
		return billingName;
	}

	public void setBillingName(String billingName) {
		this.billingName = billingName;
	}

	public String getBillingDescription() {
		return billingDescription;
	}

	public void setBillingDescription(String billingDescription) {
		this.billingDescription = billingDescription;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Any int is accepted, including zero or negative.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	public String getBillingId() {
		return billingId;
	}

	public void setBillingId(String billingId) {
		this.billingId = billingId;
	}

	public boolean getIsReg() {
		return this.isReg;
	}

	public void setIsReg(boolean isReg) {
		this.isReg = isReg;
	}

}
