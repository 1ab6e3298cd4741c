package com.zy.shenZhouFu;

/**
 * Sends the phone-card order and asks for its result. The phone-card issue brings its behaviour;
 * until then it is an empty screen.
 */
public final class ShenZhouFuActivity extends MyActivity implements PublicFields {
}
