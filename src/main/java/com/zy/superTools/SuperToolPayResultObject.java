package com.zy.superTools;

/**
 * 封装支付结果的对象
 */
public final class SuperToolPayResultObject {

	/**
	 * 支付的订单号
	 */
	private String billingId = null;

	/**
	 * 支付状态
	 */
	private boolean isSuccess = false;

	/**
	 * 是否部分支付成功
	 */
	private boolean isPayPart = false;

	/**
	 * isSuccess and isPayPart are independent flags, and nothing here stops both being true or
	 * both false.
	 */
	public SuperToolPayResultObject(String billingId, boolean isSuccess,
			boolean isPayPart) {
		super();
		this.billingId = billingId;
		this.isSuccess = isSuccess;
		this.isPayPart = isPayPart;
	}

	/**
	 * 获取支付的订单号
	 * 
	 * @return 支付的订单号
	 */
	public String getBillingId() {
		return billingId;
	}

	/**
	 * 设置支付的订单号
	 * 
	 * @param billingId
	 *            支付的订单号;
	 */
	public void setBillingId(String billingId) {
		this.billingId = billingId;
	}

	/**
	 * 获取支付状态
	 * 
	 * @return 支付状态
	 */
	public boolean isSuccess() {
		// Returns the success flag as set by the constructor or setSuccess; the partial-payment
		// state is reported separately by isPayPart.
		return isSuccess;
	}

	/**
	 * 设置支付状态
	 * 
	 * @param isSuccess
	 *            支付状态
	 */
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	/**
	 * 获取支付是否部分支付成功状态
	 * 
	 * @return 是否部分支付成功
	 */
	public boolean isPayPart() {
		return isPayPart;
	}

	/**
	 * 设置是否部分支付成功
	 * 
	 * @param isPayPart
	 *            是否部分支付成功
	 */
	public void setPayPart(boolean isPayPart) {
		this.isPayPart = isPayPart;
	}

}
