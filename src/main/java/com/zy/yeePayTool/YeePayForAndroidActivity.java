/*
 * Runs a payment through the Yeepay plugin. The static yeePay entry point builds a signed request
 * intent and launches this activity, which shows the order; the pay button then forwards that
 * intent to YeepayPlugin. The request intent, the caller's callback and the result object are
 * static fields shared between the entry point and the activity instance, so yeePay must run
 * before the activity is created. onActivityResult re-signs the returned fields and marks success
 * only on a matching hmac and success code; onDestroy delivers the result to the callback and
 * clears the shared state.
 */
package com.zy.yeePayTool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yeepay.android.plugin.YeepayPlugin;
import com.yeepay.android.plugin.YeepayUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

/**
 * 易宝支付工具
 */
public final class YeePayForAndroidActivity extends Activity {

  /**
   * Request intent built by yeePay and read by onCreate and the pay button; set to null in
   * onDestroy.
   */
  private static Intent intent = null;

  /**
   * Callback and result for the current payment; each yeePay call replaces them, so a second call
   * before the activity is destroyed overwrites the first payment's state.
   */
  private static YeePayCallbackInterface yeePayCallbackInterface = null;
  private static YeePayResultObject yeePayResultObject = null;

  // 易宝商户编号
  private static final String customerNumber = "";
  //易宝私钥
  private static final String customerKey = "";
  /**
   * Extra keys used both in the outgoing request and when reading the plugin's returned bundle.
   */
  private static final String key_customerNumber = "customerNumber";
  private static final String key_requestId = "requestId";
  private static final String key_amount = "amount";
  private static final String key_productName = "productName";
  private static final String key_time = "time";
  private static final String key_productDesc = "productDesc";
  private static final String key_support = "support";
  private static final String key_environment = "environment";
  private static final String key_hmac = "hmac";

  /**
   * Keys read only from the plugin's response.
   */
  private static final String key_returnCode = "returnCode";
  private static final String key_errMsg = "errMsg";
  private static final String key_appId = "appId";

  // palnum 文件在类路径中的路径
  private static final String palnumPath = "/palnum.txt";

  private static final String environment = "ENV_LIVE";

  /**
   * Separator placed between fields in the strings passed to hmacSign, both when signing the
   * request and when checking the response.
   */
  private static final String spitKey = "$";

  /**
   * Passed to startActivityForResult; onActivityResult counts success only when the returned
   * request code equals it.
   */
  private static final int requestCode = 1;

  // the plug-in's returnCode of a paid order
  private static final String returnCodeSuccess = "1";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    System.out.println("ActivityBankCard onCreate");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.yee_pay_main);
    TextView tv = (TextView) findViewById(R.id.yee_textView2MainActivity);
    tv.setText(intent.getStringExtra("productDesc"));

    // The amount extra is the decimal string built in yeePay, for example "12.5", with the unit
    // text appended.
    String payMoneyText = intent.getStringExtra("amount") + getString(R.string.yee_text_tip_money_unit);
    tv = (TextView) findViewById(R.id.yee_textView4MainActivity);
    tv.setText(payMoneyText);
    tv = (TextView) findViewById(R.id.yee_textView6MainActivity);
    tv.setText(intent.getStringExtra("requestId"));

    Button button1 = (Button) findViewById(R.id.yee_pay_button1Main);
    Button button2 = (Button) findViewById(R.id.yee_pay_button2Main);
    button1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reuses the shared request intent with its class set to the plugin, so all signed extras
        // are carried along.
        intent.setClass(YeePayForAndroidActivity.this, YeepayPlugin.class);
        startActivityForResult(intent, requestCode);
      }
    });
    button2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancelling just finishes; the result keeps isSuccess false and is still delivered in
        // onDestroy.
        finish();
      }
    });
  }

  /**
   * 调用易宝支付
   * 
   * @param context
   *          当前Activity
   * @param yeePayObject
   *          支付工具类必要的参数
   */
  public static void yeePay(Context context, YeePayObject yeePayObject) {
    System.out.println("");
    yeePayCallbackInterface = yeePayObject.getYeePayCallbackInterface();
    yeePayResultObject = null;
    yeePayResultObject = new YeePayResultObject();
    yeePayResultObject.setBillingId(yeePayObject.getBillingId());

    // The amount arrives in hundredths: 1250 gives 12.5f and the string "12.5", while 1200 gives
    // "12.0".
    float amountFloat = (float) yeePayObject.getAmount() / 100;
    String amount = String.valueOf(amountFloat);
    String productName = yeePayObject.getProductName();
    String productDesc = yeePayObject.getProductDesc();
    String support = yeePayObject.getSupport();
    // 将Txt文件中的palnum读取出来并保存
    System.out.println("palnumPath= " + palnumPath);
    // A missing resource or a read error yields an empty palnum, which then adds nothing to
    // requestId.
    String palnum = script_File_Read(context, palnumPath);
    System.out.println("palnum= " + palnum);
    String gameId = yeePayObject.getGameId();
    // Left-pads with zeros to at least four characters, for example "7" becomes "0007".
    gameId = getLength4String(gameId);
    System.out.println("gameId= " + gameId);
    String billingId = yeePayObject.getBillingId();
    String time = System.currentTimeMillis() + "";
    UUID uuid = UUID.randomUUID();
    // The random UUID suffix makes each requestId distinct even when palnum, gameId and billingId
    // repeat.
    String requestId = palnum + gameId + billingId + uuid.toString();
    intent = new Intent();
    intent.putExtra(key_customerNumber, customerNumber);
    System.out.println("customerNumber= YOUR_CUSTOMER_NUMBER");
    intent.putExtra(key_requestId, requestId);
    System.out.println("requestId= " + requestId);
    intent.putExtra(key_amount, amount);
    System.out.println("amount= " + amount);
    intent.putExtra(key_productName, productName);
    System.out.println("productName= " + productName);
    intent.putExtra(key_time, time);
    System.out.println("time= " + time);
    intent.putExtra(key_productDesc, productDesc);
    intent.putExtra(key_support, support);
    intent.putExtra(key_environment, environment);
    // The signed data is the key, requestId, amount, productName and time in this order, joined by
    // "$"; changing the fields or their order changes the hmac.
    StringBuilder builder = new StringBuilder();
    builder.append(customerKey).append(spitKey);// 其中customerKey为开发者认证标识
    builder.append(requestId).append(spitKey); // 开发者自己生成的唯一的订单号
    builder.append(amount).append(spitKey);// 每笔交易的金额
    builder.append(productName).append(spitKey);// 商品的名称
    builder.append(time);
    String hmac = YeepayUtils.hmacSign(builder.toString(), customerKey);
    System.out.println("" + hmac);
    intent.putExtra(key_hmac, hmac);

    Intent intentMe = new Intent();
    intentMe.setClass(context, YeePayForAndroidActivity.class);
    // The launch intent carries no extras; onCreate reads the request data from the static intent
    // field instead.
    context.startActivity(intentMe);
  }

  /**
   * 将字符串的长度调整到4位。
   * 
   * @param src
   *          需要调整长度的字符串
   * @return 不足4位时左侧补0后的字符串
   */
  private static String getLength4String(String src) {
    // Strings of four or more characters are returned unchanged, so "12345" stays five characters;
    // a null gameId throws here.
    int srcLength = src.length();
    if (srcLength < 4) {
      int addZeroNumber = 4 - srcLength;
      for (int i = 0; i < addZeroNumber; i++) {
        src = "0" + src;
      }
      return src;
    } else {
      return src;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    System.out.println("ActivityBankCard onDestroy");
    // The callback runs only when both the callback and the result exist; clearing both afterwards
    // stops a later destroy from repeating the call.
    intent = null;
    if (yeePayCallbackInterface != null) {
      if (yeePayResultObject != null) {
        yeePayCallbackInterface.yeePayCallback(yeePayResultObject);
      } else {
        System.out.println("YeePayCallbackInterface 接口为null");
      }
    }
    yeePayResultObject = null;
    yeePayCallbackInterface = null;
  }

  private void back() {
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    System.out.println("requestCode= " + requestCode);
    System.out.println("resultCode= " + resultCode);
    if (data == null) {
      System.out.println("");
      // A null result intent counts as failure.
      yeePayResultObject.setSuccess(false);
      back();
    } else {
      Bundle bData = data.getExtras();
      System.out.println("");
      String returnCode = bData.getString(key_returnCode);
      System.out.println("returnCode= " + returnCode);
      String errMsg = bData.getString(key_errMsg);
      // A null errMsg becomes "" so the signed string holds an empty field; other null fields are
      // appended as the text "null".
      errMsg = errMsg == null ? "" : errMsg;
      System.out.println("errMsg= " + errMsg);
      String appId = bData.getString(key_appId);
      System.out.println("appId= " + appId);
      String customerNumber = bData.getString(key_customerNumber);
      System.out.println("customerNumber= " + customerNumber);
      String requestId = bData.getString(key_requestId);
      System.out.println("requestId= " + requestId);
      String amount = bData.getString(key_amount);
      System.out.println("amount= " + amount);
      String productName = bData.getString(key_productName);
      System.out.println("productName= " + productName);
      String time = bData.getString(key_time);
      System.out.println("time= " + time);
      String hmac = bData.getString(key_hmac);
      System.out.println("hmac= " + hmac);
      // The response is verified by re-signing returnCode, customerNumber, requestId, amount,
      // appId, errMsg and time, in this order, with the same key used for the request.
      StringBuilder builder = new StringBuilder();
      builder.append(returnCode).append(spitKey);
      builder.append(customerNumber).append(spitKey);
      builder.append(requestId).append(spitKey);
      builder.append(amount).append(spitKey);
      builder.append(appId).append(spitKey);
      builder.append(errMsg).append(spitKey);
      builder.append(time);
      String result = YeepayUtils.hmacSign(builder.toString(), customerKey);
      System.out.println("result= " + result);
      // Success needs all three: a matching hmac, the expected request code and returnCode "1".
      // Any other case finishes with isSuccess left false.
      if ((hmac != null && hmac.equals(result))) {
        if (YeePayForAndroidActivity.requestCode == requestCode && returnCodeSuccess.equals(returnCode)) {
          // 成功
          System.out.println("");
          yeePayResultObject.setSuccess(true);
          back();
        } else {
          // 失败
          System.out.println("");
          back();
        }
      } else {
        System.out.println("");
        back();
      }
    }
  }

  /**
   * 从一个文件中读出数据到一个字符串
   * 
   * @param context
   * @param filename
   *          文件名，类路径的绝对路径
   * @return 读出的字符串
   */
  private static String script_File_Read(Context context, String filename) {
    String str = "";
    // The resource is resolved through the context's class, so the leading "/" makes the path
    // absolute from the classpath root.
    InputStream is = context.getClass().getResourceAsStream(filename);
    if (is != null) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      int c;
      try {
        while ((c = is.read()) != -1) {
          // CR and LF bytes are dropped, so a multi-line file collapses into one string and a
          // trailing newline is ignored.
          if (c != '\r' && c != '\n') {
            baos.write(c);
          }
        }

        byte[] data = baos.toByteArray();
        str = new String(data, "UTF-8");
        is.close();
        baos.close();
      } catch (Exception e) {
        // Any read or decoding error leaves the result as the empty string.
        e.printStackTrace();
      }
    } else {
      System.out.println("失败 InputStream == null");
    }

    return str;
  }

}
