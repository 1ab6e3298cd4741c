/*
 * Drives the payment launcher under Robolectric, first with no tool package installed and then
 * with one registered in the shadow package manager. Each case launches a billing request from a
 * plain caller Activity and lets the launcher run. It then reads the PayResult that the
 * BillingInfo callback writes into a one-element array, because the lambda can only write into an
 * effectively final holder.
 */
package com.telrivel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import cwa.zy.superPaySdk.ActivitySuperPaySDK;
import cwa.zy.superPaySdk.BillingInfo;
import cwa.zy.superPaySdk.PayResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileInputStream;

/** The other version's launcher, started as a host would start it. */
public class SdkTest extends GameTest {
	@Test
	public void withoutThePaymentToolItSaysSoAndReportsAFailure() throws Exception {
		// A bare Activity is the host that launches the payment; nothing is registered under the
		// tool's package name at this point.
		ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
		PayResult[] result = new PayResult[1];
		// With the tool absent, the launcher is expected to show an alert instead of starting the
		// tool, and the alert's message is checked by its opening words.
		ActivitySuperPaySDK.launch(caller.get(), new BillingInfo(r -> result[0] = r, "0001", "x", "y", "01", 200, false), null);
		GameRunner.showStarted(caller);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(String.valueOf(shadowOf(dialog).getMessage()).startsWith("由于无法安装"));
		GameRunner.shot(dialog.getWindow(), "sdk");
		// Confirming the alert ends the launcher, and once the started activities are shown again
		// the callback must hold a failed result.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameRunner.showStarted(caller);
		assertFalse(result[0].isSuccess());
	}

	@Test
	public void withTheToolInstalledItPaysThroughItAndKeepsItsBillingData() throws Exception {
		// Registering a PackageInfo under the tool's package name, with version code 3, is what
		// lets the launcher start the tool for a result.
		PackageInfo tool = new PackageInfo();
		tool.packageName = "com.zy.superTools";
		tool.versionCode = 3;
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tool);
		PayResult[] result = new PayResult[1];
		ActivityController<ActivitySuperPaySDK> sdk = start(result);
		ShadowActivity.IntentForResult pay = shadowOf(sdk.get()).getNextStartedActivityForResult();
		assertEquals("com.zy.superTools.ActivitySuperPayTools", pay.intent.getComponent().getClassName());
		assertEquals("01", pay.intent.getStringExtra("billingId"));
		assertEquals(200, pay.intent.getIntExtra("value", 0));
		// The tool's reply echoes point 01 under asf, sets ffd and carries two billing bytes,
		// which the launcher must write unchanged to its private file billOfsdk.
		shadowOf(sdk.get()).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("asf", "01")
				.putExtra("ffd", true).putExtra("allBillingData", new byte[] { 7, 8 }));
		assertTrue(result[0].isSuccess());
		try (FileInputStream in = sdk.get().openFileInput("billOfsdk")) {
			assertArrayEquals(new byte[] { 7, 8 }, in.readAllBytes());
		}

		// A second launch whose tool is cancelled with no data must still end in failure, checked
		// after pause, stop and destroy, once the launcher is torn down.
		sdk = start(result);
		pay = shadowOf(sdk.get()).getNextStartedActivityForResult();
		shadowOf(sdk.get()).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
		sdk.pause().stop().destroy();
		assertFalse("no data is a failure", result[0].isSuccess());
	}

	/** Launches a payment of point 01 and creates the launcher it starts. */
	private static ActivityController<ActivitySuperPaySDK> start(PayResult[] result) {
		// The intent the caller started for a result is captured and used to build the launcher,
		// so the launcher receives the same extras a host would pass.
		ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
		ActivitySuperPaySDK.launch(caller.get(), new BillingInfo(r -> result[0] = r, "0001", "x", "y", "01", 200, false), null);
		Intent launched = shadowOf(caller.get()).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(ActivitySuperPaySDK.class, launched).setup();
	}
}
