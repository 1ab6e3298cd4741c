package com.zy.shenZhouFu;

/** Told whether the phone-card payment went through. */
public interface ShenZhouFuPayResultInterface {
	void payResultShenZhouFu(boolean isSuccess);
}
