/*
 * Connects the game to a third-party channel SDK. Every activity lifecycle event is passed on to
 * the SDK, and listeners are registered for init, login, logout, account switch, payment and exit.
 * The SDK is then initialised, either at once or after a phone-state and storage permission
 * request returns. A successful init schedules a login 1.5 seconds later. A successful login goes
 * through a real-name check; when that passes or is not supported, the channel-prefixed uid is
 * handed to native code and the token is posted to a game server. The mIsInLogin flag keeps login
 * attempts from overlapping, and setGameRoleInfo caches the role fields that callPay later reuses.
 */
package com.mellaren.of.kings;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aochuangxiaomi.BaseCallBack;
import com.aochuangxiaomi.Extend;
import com.aochuangxiaomi.Payment;
import com.aochuangxiaomi.Platform;
import com.aochuangxiaomi.Sdk;
import com.aochuangxiaomi.User;
import com.aochuangxiaomi.entity.GameRoleInfo;
import com.aochuangxiaomi.entity.OrderInfo;
import com.aochuangxiaomi.entity.UserInfo;
import com.aochuangxiaomi.notifier.ExitNotifier;
import com.aochuangxiaomi.notifier.InitNotifier;
import com.aochuangxiaomi.notifier.LoginNotifier;
import com.aochuangxiaomi.notifier.LogoutNotifier;
import com.aochuangxiaomi.notifier.PayNotifier;
import com.aochuangxiaomi.notifier.SwitchAccountNotifier;
import com.mellaren.of.publish.GlobalPublishImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.cocos2dx.ext.Native;
import org.hcg.stac.empire.common.activity.CommonActivity;
import org.hcg.stac.empire.pay.PayItemData;
import org.hcg.stac.empire.publish.IPublishChannel;
import org.hcg.util.CommonUtil;
import org.hcg.util.HttpRequester;
import org.json.JSONException;
import org.json.JSONObject;

public class EmpireActivity extends CommonActivity {

    /**
     * Assigned in onCreate, so getInstance returns null until the first activity has been created.
     */
    private static EmpireActivity instance;
    /**
     * Role fields are cached as strings by setGameRoleInfo and read again by callPay, so they stay
     * empty until setGameRoleInfo has run at least once.
     */
    private String mLevel = "";
    private String mGameUid = "";
    private String mServerid = "";
    private String mGameName = "";
    private String mGameCreateTime = "";
    /**
     * Set only by calls that are not createRole. When the channel type is 114, it stops later
     * non-create calls from reporting the role again.
     */
    private boolean mHasNotify = false;//是否已经执行过createrole or enterGame
    /**
     * Stays -1 until setPlatformUidInGame reads it from the SDK after a login.
     */
    private int mChannelType = -1;

    private static String productCode = "YOUR_PRODUCT_CODE";
    private static String productKey = "YOUR_PRODUCT_KEY";
    private static String TAG = "com.mellaren.of.kings.EmpireActivity";
    /**
     * True from callSdkLogin until login is cancelled, fails, is rejected by the real-name check,
     * or reaches setPlatformUidInGame; while it is true, callSdkLogin does nothing.
     */
    private boolean mIsInLogin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("debug","Empire create");
        super.onCreate(savedInstanceState);
        // The static reference is published before any SDK setup, so getInstance already works
        // while the SDK callbacks are being registered.
        instance = this;
        // Passes the country code of the device's default locale to the native layer.
        Native.nativeSetFromCountry(Locale.getDefault().getCountry());
        Native.nativeIsGooglePlayAvailable("0");
        // The SDK's onCreate has to run before initSdk, which registers the notifiers and may
        // start SDK initialisation.
        Sdk.getInstance().onCreate(this);

        initSdk();
    }

    public static EmpireActivity getInstance(){
        return instance;
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Each lifecycle override calls super first and then forwards the same event to the SDK
        // with this activity.
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    public IPublishChannel getPublishImpl() {
        // Returns a new publish channel object on every call.
        return new GlobalPublishImpl();
    }

    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * From API 23 up, collects whichever of write storage, read storage and get-accounts are not
     * yet granted and requests them all in one batch with code 124. Nothing is requested when all
     * are granted or on older releases.
     */
    private void requestCameraAndStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<String>();
            final List<String> permissionsList = new ArrayList<String>();
            if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("storage");
            if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("read storage");
            if (!addPermission(permissionsList, Manifest.permission.GET_ACCOUNTS))
                permissionsNeeded.add("get accounts");
            if (permissionsList.size() > 0) {
                if (permissionsNeeded.size() > 0) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    return;
                }
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            }
        }
    }
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
            return true;
        }
        return false;
    }




    /**
     * 初始化sdk
     *
     */
    private void initSdk() {
        // Registered before callSdkInit so that the init result cannot be missed.
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // The Handler is created on the thread that delivers onSuccess, and login is
                // posted to that thread 1500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callSdkLogin();
                    }
                }, 1500);
            }
            @Override
            public void onFailed(String s, String s1) {
                Log.e(TAG, "init faile msg=" + s);
            }
        });

        //设置接入方监听器
        sdkLoginInit();
        // These notifiers are set before the init call below, since init and login results arrive
        // through them.
        sdkLogoutInit();
        SwitchAccountInit();
        sdkPayInit();
        sdkExitInit();
        
        // Above KitKat, init waits for READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE. If either is
        // missing, or the check throws, both are requested with code 1 and init continues in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            try {
                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    callSdkInit();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
            catch (Exception e)
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            }
        }
        else
        {
            callSdkInit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Init runs for any request code and whether or not the permission was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callSdkInit();
        } else {
            callSdkInit();
        }
    }


    private void sdkLoginInit() {
        // The login notifier is registered from a runnable on the GL thread, so it is set
        // asynchronously rather than before initSdk continues.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // mIsInLogin is left set here; the real-name flow decides when to clear
                        // it.
                        verifyRealName(userInfo);
                    }

                    @Override
                    public void onCancel() {
                        mIsInLogin = false;
                        Log.d(TAG, "login cancel");
                    }
                    @Override
                    public void onFailed(String s, String s1) {
                        mIsInLogin = false;
                        Log.d(TAG, "login onFailed");
                    }
                });
            }
        });
    }

    private void sdkLogoutInit() {
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // A successful logout is handed to changeAccount.
                changeAccount();
            }
            @Override
            public void onFailed(String s, String s1) {
                Log.d(TAG, "logout fail msg=" + s);
            }
        });
    }

    private void SwitchAccountInit() {
        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // changeAccount is called without waiting for the real-name callback that
                // verifyRealName starts.
                verifyRealName(userInfo);
                changeAccount();
            }
            @Override
            public void onCancel() {
                Log.d(TAG, "switch account cancel");
            }
            @Override
            public void onFailed(String s, String s1) {
                Log.d(TAG, "switch account fail msg=" + s);
            }
        });
    }

    /**
     * Ends a login: clears mIsInLogin, gives native code a uid prefixed with the channel type,
     * then posts the token check in the background.
     */
    private void setPlatformUidInGame(UserInfo userInfo) {
        mIsInLogin = false;
        final String platformUid = userInfo.getPlatformUid();
        final String uid = userInfo.getUID();
        final String token = userInfo.getToken();
        mChannelType = Extend.getInstance().getChannelType();
        // For example, channel type 7 and uid "abc" give "7_abc".
        final String uidInGame = mChannelType + "_" + uid;
        Log.d(TAG, "platformId=" + platformUid + "channelType=" + mChannelType);
        Native.nativeSetPlatformUID(uidInGame);

        // The request runs on its own thread to keep network work off the UI thread, with 10 s
        // connect and read timeouts and UTF-8 encoding.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // TreeMap sends the parameters sorted by key: product_code, token, uid.
                    Map<String, String> param = new TreeMap<String, String>();
                    param.put("token", token);
                    param.put("uid", uid);
                    param.put("product_code", productCode);
                    String result = HttpRequester.post("https://p1.game-service.example:8081/gameservice/quick_checkUserInfo.php",
                            param, 10000, 10000, "utf-8");
                    Log.d(TAG, "json=" + result);
                    JSONObject jsonObject = new JSONObject(result);
                }catch (Exception e){

                }
            }
        }).start();
    }


    private void sdkPayInit() {
        // Payment outcomes are only logged here.
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String s, String s1, String s2) {
                Log.d(TAG, "pay success");
            }
            @Override
            public void onCancel(String s) {
                Log.d(TAG, "pay cancel");
            }
            @Override
            public void onFailed(String s, String s1, String s2) {
                Log.d(TAG, "pay fail msg=" + s1);
            }
        });
    }

    private void sdkExitInit() {
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Reached after the SDK's exit flow succeeds, whether it came from the SDK dialog
                // or the local one in callExit.
                finishGame();
            }

            @Override
            public void onFailed(String s, String s1) {
            }
        });
    }

    /**
     * 设置游戏角色属性
     * extraInfo 为 createRole 时表示创建角色
     *
     * @param data 角色数据
     */
    public void setGameRoleInfo(HashMap data) {
        // String.valueOf turns a missing key into the text "null", not a null reference.
        mLevel = String.valueOf(data.get("userLevel"));
        mGameUid = String.valueOf(data.get("userUid"));
        mServerid = String.valueOf(data.get("userServerId"));
        mGameName = String.valueOf(data.get("userName"));
        mGameCreateTime = String.valueOf(data.get("createTime"));
        String extraInfo = String.valueOf(data.get("extraInfo"));
        final boolean isCreateRole = "createRole".equals(extraInfo) ? true : false;

        // createRole calls always report and never set mHasNotify. Other calls set it, so with
        // channel type 114 only the first such call reaches the SDK.
        if (isCreateRole == false) {
            if (mHasNotify == true && mChannelType == 114) {
                return;
            }
            mHasNotify = true;
        }
        final GameRoleInfo gameRoleData = new GameRoleInfo();
        gameRoleData.setServerID(mServerid);
        gameRoleData.setServerName(mServerid);
        gameRoleData.setGameRoleName(mGameName);
        gameRoleData.setGameRoleID(mGameUid);
        gameRoleData.setGameBalance("0");
        gameRoleData.setVipLevel("0");
        gameRoleData.setGameUserLevel(mLevel);
        gameRoleData.setPartyName("");
        gameRoleData.setRoleCreateTime(mGameCreateTime);
        gameRoleData.setPartyId("");
        gameRoleData.setGameRoleGender("");
        gameRoleData.setGameRolePower("");
        gameRoleData.setPartyRoleId("");
        gameRoleData.setPartyRoleName("");
        gameRoleData.setProfessionId("");
        gameRoleData.setProfession("");
        gameRoleData.setFriendlist("");
        // The SDK call is made on the UI thread using the final copies captured above.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().setGameRoleInfo(EmpireActivity.this, gameRoleData, isCreateRole);
            }
        });
    }

    /**
     * Posts SDK init to the UI thread; callers can be the permission check or the permission
     * result.
     */
    private void callSdkInit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().init(EmpireActivity.this, productCode, productKey);
            }
        });
    }


    public void callSdkLogin() {
        // Ignores the call while a login is already in progress, so the delayed login and any
        // game-triggered login cannot overlap.
        if (mIsInLogin == true) {
            return;
        }
        mIsInLogin = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(EmpireActivity.this);
            }
        });
    }

    

    public void callPay(PayItemData data) {
        // Built from the role fields cached by setGameRoleInfo, but with VIP level "1" and an
        // empty balance instead of "0".
        final GameRoleInfo gameRoleData = new GameRoleInfo();
        gameRoleData.setServerID(mServerid);
        gameRoleData.setServerName(mServerid);
        gameRoleData.setGameRoleName(mGameName);
        gameRoleData.setGameRoleID(mGameUid);
        gameRoleData.setGameUserLevel(mLevel);
        gameRoleData.setVipLevel("1");
        gameRoleData.setGameBalance("");
        gameRoleData.setPartyName("");
        gameRoleData.setRoleCreateTime(mGameCreateTime);

        final OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(data.getSimpleOrderId());
        orderInfo.setGoodsName(data.getDescription());
        orderInfo.setCount(data.getGold());
        orderInfo.setGoodsID(data.getExchangeId());
        orderInfo.setGoodsDesc(data.getDescription());
        orderInfo.setCallbackUrl(data.getNotifyurl("http://%s:%d/gameservice/paymentcallback/quickpay"));
        // Converts the price to a CNY paid amount and keeps only the digits before the first dot,
        // so "30.0" becomes 30 and then 30.0 as a double. Price and amount are both set to this
        // truncated value.
        String paidStr = String.valueOf(CommonUtil.getPaidAmount("CNY", data.getPrice()));
        double paid = Integer.parseInt(paidStr.split("\\.")[0]);
        orderInfo.setPrice(paid);
        orderInfo.setAmount(paid);
        orderInfo.setExtrasParams(data.getRedPackageInfo());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay(EmpireActivity.this, orderInfo, gameRoleData);
            }
        });

    }

    public void callLogout() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(EmpireActivity.this);
            }
        });
    }

    public void callExit() {
        // If the SDK shows its own exit dialog, exit is called directly. Otherwise a local
        // confirmation is shown, where confirm calls exit and cancel only closes the dialog.
        if (Platform.getInstance().isShowExitDialog()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Sdk.getInstance().exit(EmpireActivity.this);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(EmpireActivity.this)
                            .setTitle("退出")
                            .setMessage("是否退出游戏?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Sdk.getInstance().exit(EmpireActivity.this);
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            });
        }
    }


    /**
     * 隐藏浮标
     */
    public void hideFloatview(){
        // The extended function is called only when the SDK reports it as supported; otherwise the
        // method does nothing.
        if (Extend.getInstance().isFunctionSupported(104)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Extend.getInstance().callFunction(EmpireActivity.this, 104);
                }
            });
        }
    }

    /**
     * 显示浮标
     */
    public void showFloatview(){
        // Does nothing unless the SDK reports function 103 as supported.
        if (Extend.getInstance().isFunctionSupported(103)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Extend.getInstance().callFunction(EmpireActivity.this, 103);
                }
            });
        }
    }

    /**
     * 认证实名(用户登录成功时调用)
     *
     */
    private void verifyRealName(final UserInfo userInfo){
        // The whole check runs on the UI thread, and login continues inside the SDK callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When function 105 is not supported, the login goes straight to
                // setPlatformUidInGame.
                if (Extend.getInstance().isFunctionSupported(105)){
                    Extend.getInstance().callFunctionWithParamsCallBack(EmpireActivity.this, 105, new BaseCallBack() {
                        @Override
                        public void onSuccess(Object... obj) {
                            // The first callback argument is expected to be a JSONObject holding
                            // uid, age, realName, resumeGame and other.
                            if (obj != null && obj.length > 0) {
                                JSONObject json = (JSONObject) obj[0];
                                Log.d(TAG, "verifyRealName json==========" + json.toString());
                                try {
                                    String uid = json.getString("uid");
                                    int age = json.getInt("age");
                                    boolean realName = json.getBoolean("realName");
                                    boolean resumeGame = json.getBoolean("resumeGame");
                                    String other = json.getString("other");//还没有用

                                    // Either a passed real-name check or resumeGame lets login
                                    // continue. Otherwise mIsInLogin is cleared so that a later
                                    // callSdkLogin can try again.
                                    if (realName == true){//通过了实名认证
                                        setPlatformUidInGame(userInfo);
                                    }else if (resumeGame){
                                        setPlatformUidInGame(userInfo);
                                    }else{
                                        mIsInLogin = false;
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        }

                        @Override
                        public void onFailed(Object... args) {
                            // A failed check also clears the flag so that login can be retried.
                            mIsInLogin = false;
                            Log.d(TAG, "verifyRealName fail");
                        }
                    });
                }else{//不支持认证实名
                    setPlatformUidInGame(userInfo);
                }
            }
        });
    }

}
