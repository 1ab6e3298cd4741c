/*
 * Holds one payment's outcome for the callback: the billing id copied from the request and a
 * success flag, both set only from within the package.
 */
package com.zy.yeePayTool;

/**
 * 易宝支付结果对象
 */
public final class YeePayResultObject {

  private String billingId = null;

  private boolean isSuccess = false;

  public String getBillingId() {
    return billingId;
  }

  protected void setBillingId(String billingId) {
    this.billingId = billingId;
  }

  public boolean isSuccess() {
    return isSuccess;
  }

  protected void setSuccess(boolean isSuccess) {
    this.isSuccess = isSuccess;
  }
}
