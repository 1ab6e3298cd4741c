/*
 * Runs a single payment screen that collects the amount, tip text and ids from the launching
 * Intent, shows them with a generated order id, and on the pay button builds a request map for the
 * Huafubao plugin. Results come back either through onActivityResult (request code 5554) or
 * through the plugin's onError callback, and each path sets payIsSuccess and shows a dialog. Every
 * dialog is queued through sendMessage into MyHandler. When the plugin app is absent or older than
 * the required version, the APK bundled in assets is copied into the files directory and handed to
 * the system installer. onDestroy reports the outcome once to the statically registered callback.
 */
package com.zy.ldys.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umpay.huafubao.plugin.android.intf.Huafubao;
import com.umpay.huafubao.plugin.android.intf.HuafubaoListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class ShenZhouTools extends Activity implements ToolsInterface, HuafubaoListener {
    private static final String apkFileName = "huafubao.apk";
    /**
     * Path handed to PublicTools.script_File_Read to obtain palnum, which becomes part of every
     * order id.
     */
    private static final String palnumPath = "/palnum.txt";
    /**
     * Sent as merId in every payment request.
     */
    private static final String merchantIDMe = "5836";
    /**
     * Appended near the end of every order id, after the second underscore.
     */
    private static final String palnumId = "45";
    private static final String huafubaoPackName = "com.umpay.huafubao";
    /**
     * Minimum plugin version; an installed version that compares lower than this triggers the
     * update dialog or a reinstall.
     */
    private static final String huafubaoVersionName = "1.1";
    /**
     * Handler what codes: 1 carries a two-element {title, text} array, 2 a three-element array
     * that also carries the button listener.
     */
    private static final int what_no_button = 1;
    private static final int what_has_button = 2;
    /**
     * Static, so it is shared by all instances and must be registered before the activity is
     * destroyed; onDestroy clears it after one use.
     */
    private static LdysToolsCallBackInterface ltcbi = null;
    private String palnum = null;
    /**
     * Starts false and is only set true by a successful result in onActivityResult, so a user who
     * cancels or closes the screen reports failure.
     */
    private boolean payIsSuccess = false;
    private String billingID = null;
    private int value = 0;
    private String gameID = null;
    /**
     * Created during field initialisation, so it is bound to the thread that constructs the
     * activity, and dialogs posted through it are shown there.
     */
    private Handler myHandler = new MyHandler();
    private boolean isDebugMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shenzhou_activity);
        // Registers this activity as the plugin's listener, which is why onError is implemented
        // here; the local is captured by the pay button's click handler.
        Huafubao huafubao = new Huafubao(this, this);
        System.out.println("ShenZhouTools");
        Intent intent = getIntent();
        String debugAddress = intent.getStringExtra("debugAddress");
        // Debug mode is on for any debugAddress other than the literal "none".
        if (!debugAddress.equals("none")) {
            setDebugMode(debugAddress);
        } else {
            setDebugMode(null);
        }
        try {
            this.palnum = null;
            // Read before the order id is built at the getOrderID call, which appends palnum; on
            // failure palnum stays null.
            this.palnum = PublicTools.script_File_Read(this, palnumPath);
            System.out.println("palnum= " + this.palnum);
        } catch (Exception ex) {
            System.out.println("palnum\u83B7\u53D6\u5931\u8D25\uFF0C\u8BF7\u786E\u4FDDjad\u6216MF\u6587\u4EF6\u4E2D\u6709palnum\u9879");
            ex.printStackTrace();
        }
        this.gameID = intent.getStringExtra("gameID");
        this.value = intent.getIntExtra("value", 0);
        // Rejects amounts below 1 (including a missing extra, which defaults to 0) and returns
        // before either button gets a listener, so only the error dialog's button, which finishes
        // the activity, remains usable.
        if (this.value < 1) {
            sendMessage("\u53c2\u6570\u9519\u8bef", "\u91d1\u989d\u5c0f\u4e8e1\u5143", getFinishClickListener());
            return;
        }
        // Applied after the range check, so debug mode always charges 1 regardless of the
        // requested value.
        if (this.isDebugMode) {
            this.value = 1;
        }
        // Final so the click handler can use it; it feeds both the displayed money text and the
        // request amount.
        final String valueString = String.valueOf(this.value);
        System.out.println("valueString= " + valueString);
        String money = valueString + getString(R.string.shenzhou_text_tip_money_unit);
        this.billingID = intent.getStringExtra("billingID");
        String cueStr = intent.getStringExtra("gameSmsTip");
        // Must come after palnum, gameID and billingID are assigned above, because getOrderID
        // appends all three; it is built once per activity, so repeated pay clicks reuse the same
        // order id.
        final String orderID = getOrderID();
        TextView textView2MainActivity = (TextView) findViewById(R.id.shenzhou_textView2MainActivity);
        textView2MainActivity.setText(cueStr);
        TextView textView4MainActivity = (TextView) findViewById(R.id.shenzhou_textView4MainActivity);
        textView4MainActivity.setText(money);
        TextView textView6MainActivity = (TextView) findViewById(R.id.shenzhou_textView6MainActivity);
        textView6MainActivity.setText(orderID);
        Button payButton = (Button) findViewById(R.id.shenzhou_button1MainActivity);
        Button cancelButton = (Button) findViewById(R.id.shenzhou_button2MainActivity);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two-character check runs only at click time, even though billingID is
                // already embedded in the displayed order id.
                if (billingID == null || billingID.length() != 2) {
                    sendMessage("\u53c2\u6570\u9519\u8bef", "\u8ba1\u8d39\u70b9\u7f16\u53f7\u4e0d\u662f2\u4f4d", getFinishClickListener());
                    return;
                }
                PackageInfo pi = checkPackExists(huafubaoPackName);
                System.out.println("\u8bdd\u4ed8\u5b9d\u662f\u5426\u5b58\u5728\uff1f" + (pi != null));
                // When the plugin is not installed at all, this block is skipped and the request
                // is still sent below.
                if (pi != null) {
                    int versionCode = pi.versionCode;
                    String versionName = pi.versionName;
                    System.out.println("versionCode= " + versionCode + " versionName= " + versionName);
                    // Shows the update dialog and stops when the installed version is lower than
                    // the required one; for example "1.0.9" against "1.1" compares 1=1, then 0<1,
                    // so the update dialog is shown.
                    if (useVersionNameCheckIsHigh(huafubaoVersionName, versionName)) {
                        sendMessage("\u8bdd\u4ed8\u5b9d\u5347\u7ea7\u63d0\u793a", "<\u8bdd\u4ed8\u5b9d>\u5b89\u5168\u652f\u4ed8\u670d\u52a1\u6709\u65b0\u7248\u672c\u9700\u8981\u66f4\u65b0\uff0c\u70b9\u786e\u5b9a\u6309\u94ae\u5f00\u59cb\u66f4\u65b0\u3002", getHuafubaoUpdateListener());
                        return;
                    }
                }
                System.out.println("\u6253\u5f00\u8bdd\u4ed8\u5b9d");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                String curDateStr = dateFormat.format(new Date());
                System.out.println("curDateStr= " + curDateStr);
                Map<String, String> request = new HashMap<>();
                request.put("merId", merchantIDMe);
                request.put("goodsId", getProductID(value));
                request.put("orderId", orderID);
                request.put("merDate", curDateStr);
                // The amount is value followed by two zeros, so value 3 is sent as "300".
                request.put("amount", valueString + "00");
                request.put("merPriv", "private");
                request.put("expand", "expand");
                // Hands the request to the plugin; the outcome arrives later through
                // onActivityResult or onError rather than as a return value.
                huafubao.setRequest(request, true);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Wraps the amount in zeros: 5 gives "050" and 12 gives "0120", so the length grows with the
     * number of digits.
     */
    private String getProductID(int money) {
        return "0" + money + "0";
    }

    // Base-62 encoding (0-9, a-z, A-Z), least significant digit first, padded with 'a' to 7 chars.
    private String longTo62jinZhi(long longValue) {
        // Each remainder maps to '0'-'9' for 0-9, to 'a'-'z' via +87 for 10-35 (10+87=97 is 'a'),
        // and to 'A'-'Z' via +29 for 36-61 (36+29=65 is 'A'). Example: 125 gives remainder 1 then
        // 2, so "12", padded to "12aaaaa".
        int weishu = 62;
        System.out.println("longValue= " + longValue);
        StringBuffer s1 = new StringBuffer();
        // Negative inputs are folded as -(v+1), so -1 maps to 0 and the most negative value maps
        // to the maximum without overflowing.
        long shang = longValue >= 0 ? longValue : -(longValue + 1);
        System.out.println("shang= " + shang);
        do {
            int yu = (int) (shang % weishu);
            shang /= weishu;
            if (yu < 10) {
                s1.append(yu);
            } else if (yu >= 10 && yu < 36) {
                char oneChar = (char) (yu + 87);
                s1.append(oneChar);
            } else {
                char oneChar2 = (char) (yu + 29);
                s1.append(oneChar2);
            }
        } while (shang != 0);
        // Padding only extends short results; values of 62^7 (3,521,614,606,208) or more yield
        // more than seven characters.
        while (s1.length() < 7) {
            s1.append("a");
        }
        String returnString = s1.toString();
        s1.delete(0, s1.length());
        return returnString;
    }

    // Same base-62 encoding as longTo62jinZhi, padded to 6 chars.
    private String intTo62jinZhi(int intValue) {
        int weishu = 62;
        System.out.println("longValue= " + intValue);
        StringBuffer s1 = new StringBuffer();
        // Same folding as the long version; since 62^6 (56,800,235,584) exceeds the largest int,
        // the folded value never needs more than six digits, so the result is always exactly six
        // characters.
        long shang = intValue >= 0 ? intValue : -(intValue + 1);
        System.out.println("shang= " + shang);
        do {
            int yu = (int) (shang % weishu);
            shang /= weishu;
            if (yu < 10) {
                s1.append(yu);
            } else if (yu >= 10 && yu < 36) {
                char oneChar = (char) (yu + 87);
                s1.append(oneChar);
            } else {
                char oneChar2 = (char) (yu + 29);
                s1.append(oneChar2);
            }
        } while (shang != 0);
        while (s1.length() < 6) {
            s1.append("a");
        }
        String s1Str = s1.toString();
        s1.delete(0, s1.length());
        return s1Str;
    }

    // Builds the order id: time + random part, then palnum, game and billing ids, then the channel id.
    private String getOrderID() {
        // Layout is seven time characters, six random characters, "_", palnum, gameID, billingID,
        // "_", palnumId, "_", "0". With a two-character billingID the fixed parts total
        // 7+6+1+2+1+2+1+1 = 21 characters plus the lengths of palnum and gameID.
        StringBuffer s1 = new StringBuffer();
        long currentTimeMillis = System.currentTimeMillis();
        String time = longTo62jinZhi(currentTimeMillis);
        System.out.println("time= " + time + " length= " + time.length());
        s1.append(time);
        Random random = new Random();
        // nextInt may be negative; intTo62jinZhi folds it, so the random part never carries a
        // sign.
        int nextInt = random.nextInt();
        String randomNumber = intTo62jinZhi(nextInt);
        System.out.println("randomNumber= " + randomNumber + " length= " + randomNumber.length());
        s1.append(randomNumber);
        s1.append("_");
        s1.append(this.palnum);
        s1.append(this.gameID);
        s1.append(this.billingID);
        s1.append("_");
        s1.append(palnumId);
        s1.append("_");
        s1.append("0");
        String returnString = s1.toString();
        System.out.println("returnString= " + returnString + " length= " + returnString.length());
        return returnString;
    }

    /**
     * Scans every installed package with a case-insensitive name match and returns the first hit,
     * or null when none matches.
     */
    public PackageInfo checkPackExists(String packName) {
        PackageManager pm = getPackageManager();
        List<PackageInfo> piList = pm.getInstalledPackages(0);
        for (int i = 0; i < piList.size(); i++) {
            PackageInfo pi = piList.get(i);
            if (pi.packageName.equalsIgnoreCase(packName)) {
                return pi;
            }
        }
        return null;
    }

    @Override
    public void sendYB(int value, String billingID, boolean isHaveHead, String cueStr) {
    }

    @Override
    public void setDebugMode(String debugAddress) {
        // Any non-null address, even an empty string, turns debug mode on.
        if (debugAddress != null) {
            this.isDebugMode = true;
        } else {
            this.isDebugMode = false;
        }
    }

    /**
     * A single static slot: a later registration replaces an earlier one.
     */
    public static void addLdysToolsCallBackInterface(LdysToolsCallBackInterface callBackInterface) {
        ltcbi = callBackInterface;
    }

    @Override
    public boolean onError(int code, String message) {
        // Every error counts as a failed payment for the callback in onDestroy.
        this.payIsSuccess = false;
        System.out.println("onError code= " + code + " msg= " + message);
        boolean isFinish = false;
        // Codes 5 and 7 return true without showing a dialog; code 6 replaces the plugin's message
        // and later shows a dialog whose button installs the bundled APK; codes 1, 2, 4 and any
        // other code show the plugin's message with a plain button. The boolean is returned to the
        // plugin.
        switch (code) {
            case 1:
                isFinish = false;
                break;
            case 2:
                isFinish = false;
                break;
            case 4:
                isFinish = false;
                break;
            case 5:
                isFinish = true;
                break;
            case 6:
                message = "\u8BF7\u5B89\u88C5<\u8BDD\u4ED8\u5B9D>\u5B89\u5168\u652F\u4ED8\u670D\u52A1\uFF01";
                isFinish = false;
                break;
            case 7:
                isFinish = true;
                break;
            default:
                break;
        }
        if (!isFinish) {
            if (code == 6) {
                sendMessage("\u5546\u6237\u63D0\u793A", message, getApkClickListener());
            } else {
                sendMessage("\u5546\u6237\u63D0\u793A", message);
            }
        }
        return isFinish;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onActivityResult requestCode= " + requestCode);
        String successText = "\u652f\u4ed8\u6210\u529f";
        String failText = "\u652f\u4ed8\u5931\u8d25";
        String resultText = null;
        // Only request code 5554 is interpreted; any other code leaves resultText null, yet the
        // result dialog is still shown and its button finishes the activity.
        if (requestCode == 5554) {
            if (data == null) {
                this.payIsSuccess = false;
                resultText = failText;
            } else {
                // A missing "succ" extra reads as false, so it is treated as a failure.
                boolean succ = data.getExtras().getBoolean("succ");
                if (succ) {
                    this.payIsSuccess = true;
                    resultText = successText;
                } else {
                    this.payIsSuccess = false;
                    resultText = failText;
                }
            }
        }
        sendMessage("\u652f\u4ed8\u7ed3\u679c", resultText, getFinishClickListener());
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Used wherever the flow should end: the result dialog and parameter errors close the
     * activity, which then triggers onDestroy and the callback.
     */
    private DialogInterface.OnClickListener getFinishClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };
    }

    private DialogInterface.OnClickListener getApkClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reinstalls only when the plugin is absent or older than the required version; if
                // a recent enough version is installed, the click does nothing.
                PackageInfo pi = checkPackExists(huafubaoPackName);
                System.out.println("\u8bdd\u4ed8\u5b9d\u662f\u5426\u5b58\u5728\uff1f" + (pi != null));
                if (pi != null) {
                    int versionCode = pi.versionCode;
                    String versionName = pi.versionName;
                    System.out.println("versionCode= " + versionCode + " versionName= " + versionName);
                    if (useVersionNameCheckIsHigh(huafubaoVersionName, versionName)) {
                        doInstallApk(apkFileName);
                        return;
                    }
                    return;
                }
                doInstallApk(apkFileName);
            }
        };
    }

    private DialogInterface.OnClickListener getHuafubaoUpdateListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doInstallApk(apkFileName);
            }
        };
    }

    /**
     * Copies first and installs only if a File came back; the copy returns null on an IOException
     * during copying.
     */
    private void doInstallApk(String fileName) {
        File huafubaoFile = copyFileFromAssetsToFilesDir(fileName);
        if (huafubaoFile != null) {
            installApk(huafubaoFile);
        } else {
            sendMessage("\u63D0\u793A", "<\u8BDD\u4ED8\u5B9D>\u5B89\u88C5\u5305\u83B7\u53D6\u5931\u8D25\uFF01");
        }
    }

    // Returns true if versionName1 is a higher version than versionName2.
    private boolean useVersionNameCheckIsHigh(String versionName1, String versionName2) {
        // Splits both names on dots, pads the shorter with zeros and compares part by part from
        // the left. Example: "1.1" against "1.0.5" gives [1,1,0] against [1,0,5]; index 1 has 1>0,
        // so true. Equal versions such as "1.1" and "1.1.0" return false. A part that is not an
        // integer makes Integer.parseInt throw NumberFormatException.
        System.out.println("useVersionNameCheckIsHigh versionName1= " + versionName1 + " versionName2= " + versionName2);
        String[] versionName1StringData = versionName1.split("\\.");
        String[] versionName2StringData = versionName2.split("\\.");
        int versionName1DataLength = versionName1StringData.length;
        int versionName2DataLength = versionName2StringData.length;
        int dataLength = Math.max(versionName1DataLength, versionName2DataLength);
        int[] versionName1Data = new int[dataLength];
        int[] versionName2Data = new int[dataLength];
        System.out.println("versionName1Data.length= " + versionName1DataLength);
        System.out.println("versionName2Data.length= " + versionName2DataLength);
        for (int i = 0; i < dataLength; i++) {
            if (i < versionName1DataLength) {
                versionName1Data[i] = Integer.parseInt(versionName1StringData[i]);
            } else {
                versionName1Data[i] = 0;
            }
            if (i < versionName2DataLength) {
                versionName2Data[i] = Integer.parseInt(versionName2StringData[i]);
            } else {
                versionName2Data[i] = 0;
            }
        }
        for (int i = 0; i < dataLength; i++) {
            if (versionName1Data[i] > versionName2Data[i]) {
                return true;
            } else if (versionName1Data[i] < versionName2Data[i]) {
                return false;
            }
        }
        return false;
    }

    private File copyFileFromAssetsToFilesDir(String fileName) {
        File huafubaoFile = null;
        // If the files directory is null, no copy is attempted and the initial null is returned at
        // the end.
        File filesDir = getFilesDir();
        if (filesDir != null) {
            String apkFilePath = filesDir.getAbsolutePath() + "/" + fileName;
            InputStream apkIs = null;
            FileOutputStream apkFos = null;
            boolean isSuccess = false;
            huafubaoFile = new File(apkFilePath);
            try {
                try {
                    apkIs = getAssets().open(fileName);
                    System.out.println("\u6587\u4EF6\u5927\u5C0F= " + apkIs.available());
                    // The buffer is sized from available() and filled with one read call, so the
                    // whole asset is held in memory at once.
                    byte[] apkData = new byte[apkIs.available()];
                    apkIs.read(apkData);
                    System.out.println("\u8BDD\u4ED8\u5B9D\u5B89\u88C5\u5305\u662F\u5426\u5B58\u5728\uFF1F" + huafubaoFile.exists());
                    // Any earlier copy is deleted so the new write starts from an empty file.
                    if (huafubaoFile.exists()) {
                        huafubaoFile.delete();
                    }
                    apkFos = new FileOutputStream(apkFilePath);
                    apkFos.write(apkData);
                    // Makes the file readable by all users, which a separate installer process
                    // needs in order to open a file in this app's private directory.
                    huafubaoFile.setReadable(true, false);
                    isSuccess = true;
                    // Streams are closed on the success path here, on the IOException path below
                    // and on any other throwable in the outer catch, so each path releases them.
                    if (apkIs != null) {
                        try {
                            apkIs.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (apkFos != null) {
                        try {
                            apkFos.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            apkFos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    if (apkIs != null) {
                        try {
                            apkIs.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (apkFos != null) {
                        try {
                            apkFos.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            apkFos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached after either inner path; isSuccess is true only when the write and chmod
                // completed, otherwise null is returned.
                if (isSuccess) {
                    return huafubaoFile;
                }
                return null;
            } catch (Throwable th) {
                if (apkIs != null) {
                    try {
                        apkIs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (apkFos != null) {
                    try {
                        apkFos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        apkFos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                throw th;
            }
        }
        return huafubaoFile;
    }

    private void installApk(File apkPath) {
        if (apkPath.exists()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(apkPath), "application/vnd.android.package-archive");
            startActivity(intent);
            return;
        }
        System.out.println("filePath \u4E0D\u5B58\u5728");
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The cases cast msg.obj by position, so each sendMessage overload's array layout must
            // stay in step with its what code.
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case what_no_button: {
                    Object[] objArray = (Object[]) msg.obj;
                    String title = (String) objArray[0];
                    String text = (String) objArray[1];
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShenZhouTools.this);
                    // A null button listener here means the button only dismisses the dialog and
                    // leaves the activity running.
                    builder.setTitle(title).setMessage(text).setPositiveButton("\u786E\u5B9A", null);
                    builder.create().show();
                    return;
                }
                case what_has_button: {
                    Object[] objArray = (Object[]) msg.obj;
                    String title = (String) objArray[0];
                    String text = (String) objArray[1];
                    DialogInterface.OnClickListener dialogOnClickListener = (DialogInterface.OnClickListener) objArray[2];
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShenZhouTools.this);
                    AlertDialog ad = builder.setTitle(title).setMessage(text).setPositiveButton("\u786E\u5B9A", dialogOnClickListener).create();
                    // Blocks BACK, MENU and SEARCH so the dialog can only be closed with its button.
                    ad.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Returning true consumes the key; any other key returns false and
                            // gets the dialog's default handling.
                            boolean result = false;
                            System.out.println("event.getKeyCode()= " + event.getKeyCode());
                            switch (event.getKeyCode()) {
                                case KeyEvent.KEYCODE_BACK:
                                    System.out.println("BACK\u952E\u5C4F\u853D");
                                    result = true;
                                    break;
                                case KeyEvent.KEYCODE_MENU:
                                    System.out.println("MENU\u952E\u5C4F\u853D");
                                    result = true;
                                    break;
                                case KeyEvent.KEYCODE_SEARCH:
                                    System.out.println("SEARCH\u952E\u5C4F\u853D");
                                    result = true;
                                    break;
                            }
                            return result;
                        }
                    });
                    ad.show();
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Dialogs are not built directly but posted to myHandler, so callers such as the plugin
     * callbacks do not touch views on their own thread.
     */
    private void sendMessage(String title, String text) {
        Message msg = new Message();
        Object[] msgObject = {title, text};
        msg.what = what_no_button;
        msg.obj = msgObject;
        this.myHandler.sendMessage(msg);
    }

    /**
     * The listener travels as the third array element and becomes the dialog's only button action,
     * since the key listener blocks BACK.
     */
    private void sendMessage(String title, String text, DialogInterface.OnClickListener dialogOnClickListener) {
        Message msg = new Message();
        Object[] msgObject = {title, text, dialogOnClickListener};
        msg.what = what_has_button;
        msg.obj = msgObject;
        this.myHandler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports once per activity lifetime with the final payIsSuccess and billingID; the third
        // argument is always false here.
        if (ltcbi != null) {
            ltcbi.callBack(this.payIsSuccess, this.billingID, false);
        } else {
            System.out.println("\u56DE\u8C03\u63A5\u53E3\u4E3Anull");
        }
        // Clearing the static slot means a later activity instance reports only if a new callback
        // is registered first.
        ltcbi = null;
    }
}
