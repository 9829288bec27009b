/*
 * Hosts the Cocos2d-x game and carries calls from the game's JS into native services: TapTap login
 * with anti-addiction checks, rewarded video ads, save files on external storage, and a clock
 * taken from server time. The static bridge methods all reach the activity through `instance`,
 * which onCreate sets. Results go back through invokeJsString or invokeJsMap, which post
 * NativeJsBridge.invokeJs to the GL thread. Startup runs requestInit, then an optional permission
 * prompt, then initSdks, and only then does onGameInitCall reach JS. Saves of each kind run one at
 * a time under the class lock, and the newest waiting request is replayed when a save finishes.
 */
package com.gartenix.superfactory.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TToast;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.gartenix.api.NativeJsBridge;
import com.gartenix.consts.GameConfig;
import com.gartenix.sdk.TTAdManagerHolder;
import com.gartenix.superfactory.manager.RewardAdManager;
import com.gartenix.superfactory.ui.dialog.MessageDialog;
import com.gartenix.util.AppInfoUtil;
import com.gartenix.util.CryptoUtil;
import com.gartenix.util.FileUtil;
import com.gartenix.util.JsonUtil;
import com.gartenix.util.MessageUtil;
import com.gartenix.util.PermissionUtil;
import com.gartenix.util.RandomUtil;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
    private static String logTag = "com.gartenix.superfactory.ui.AppActivity";

    /**
     * Assigned in onCreate before the task-root check. Every static bridge method dereferences it,
     * so none of them may run before the first onCreate.
     */
    private static AppActivity instance;
    private static TTAdNative adNative;

    /**
     * Filled by setServerUrls. Each updateServerTime tick picks a random entry from it. When the
     * list is empty, startTimers schedules nothing.
     */
    private static List<URL> serverUrls = new ArrayList<>();
    /**
     * Starts as device time when the class loads. updateServerTime overwrites it with the Date
     * header of a server response, and the time-changed timer reads it. URLConnection.getDate
     * returns 0 when the response has no Date header, and that 0 is stored.
     */
    private static long serverTimeMillis = System.currentTimeMillis();
    /**
     * Shared by showErrorDialog: while it is still showing, a new error replaces its text instead
     * of stacking a second dialog.
     */
    private static MessageDialog dialog = null;
    /**
     * All save files sit in <external storage>/Superfactory. For uid "42" the names are
     * g_spfactory_udata_42, its backup g_spfactory_udata_42_s, and PB_Comn_42 for the binary part.
     */
    private static String folderName = "Superfactory";
    private static String userDataPrefix = "g_spfactory_udata_", pbDataPrefix = "PB_Comn_";
    /**
     * Map files add the map id before the uid: mid "3" and uid "42" give g_spfactory_umdata_3_42,
     * its backup g_spfactory_umdata_3_42_s, and PB_Map_3_42.
     */
    private static String userMapDataPrefix = "g_spfactory_umdata_", pbMapDataPrefix = "PB_Map_";
    private static String backupSuffix = "_s";
    /**
     * Busy flag and one-slot queue for user saves, guarded by the AppActivity class lock. While a
     * save runs, each new request overwrites the slot. If A is writing and B then C arrive, C is
     * written after A and B is never written.
     */
    private static String pendingSaveData = null;
    private static boolean isSavingData = false;
    /**
     * Same busy flag and one-slot queue for map saves, independent of the user-save pair. A user
     * save and a map save can therefore be written at the same time.
     */
    private static String pendingSaveMapData = null;
    private static boolean isSavingMapData = false;

    /**
     * Created in initRewardAd. rewardAdLoaded is true between a load callback and a successful
     * show. showWhenCached makes the cached callback show the ad at once.
     */
    private RewardAdManager rewardAdManager;
    private int rewardAdSlotType = 2;
    private boolean rewardAdLoaded, showWhenCached;

    /**
     * True from onPause until onResume. While it is true, the backup writers return early and only
     * the main save files are written.
     */
    private boolean inBackground = false;
    /**
     * Cancelled and replaced together by startTimers. Each Timer runs its task on its own
     * background thread.
     */
    private Timer serverTimeTimer = null;
    private TimerTask serverTimeTask = null;
    private Timer timeChangedTimer = null;
    private TimerTask timeChangedTask = null;
    /**
     * Holds the ad id of the latest showRewardAd call. Both reward listeners echo it back to JS in
     * AdManager.onGotAward.
     */
    public static String currentAdId;


    /**
     * First call from JS; it expects {needPermission: bool}. The key must be present, because
     * unboxing a missing value throws. If permissions are needed and missing, the flow resumes in
     * onRequestPermissionsResult under request code 999. Otherwise initSdks runs at once with
     * errorCode 1.
     */
    public static void requestInit(String json) {
        Log.v(logTag, "------请求初始化游戏----------------:" + json);

        Map<?, ?> data = JsonUtil.toMap(json);
        boolean needPermission = (Boolean) data.get("needPermission");
        if (needPermission && !PermissionUtil.checkPermissions(instance, PermissionUtil.PERMISSIONS)) {
            // 如果需要，就请求权限
            // 接下来调用initSdks。
            instance.requestPermissions(PermissionUtil.PERMISSIONS, 999);
        } else {
            Map<String, Object> msg = new HashMap<>();
            msg.put("errorCode", 1);
            initSdks(msg);
        }
    }

    /**
     * Starts login and anti-addiction first, then the ad SDK. It then adds channel and version to
     * the caller's msg and sends it to onGameInitCall. msg already holds errorCode, 1 or the
     * permission-denied code, so JS learns the permission result here. The ad permission request
     * and adNative creation happen after JS has been notified.
     */
    private static void initSdks(Map<String, Object> msg) {
        Log.v(logTag, "------初始化taptap防沉迷----------------");
        TapLoginHelper.init(instance, "YOUR_TAPTAP_CLIENT_ID");
        initAntiAddiction();

        TTAdManagerHolder.init(instance);

        msg.put("channel", GameConfig.channel);
        msg.put("versionName", AppInfoUtil.getVersionName(instance));
        msg.put("versionCode", AppInfoUtil.getVersionCode(instance));

        instance.invokeJsMap("NativeManager.onGameInitCall", msg);

        TTAdManagerHolder.get().requestPermissionIfNecessary(instance);
        adNative = TTAdManagerHolder.get().createAdNative(instance.getApplicationContext());
    }

    private static void setServerUrls(List<String> urls) {
        serverUrls.clear();
        URL url;
        for (String urlStr : urls) {
            try {
                url = new URL(urlStr);
                serverUrls.add(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels any earlier pair first, so calling setServerUrlsFromJson twice never leaves two
     * pairs of timers firing.
     */
    private void startTimers() {
        if (serverTimeTimer != null) {
            serverTimeTimer.cancel();
            serverTimeTimer = null;
        }
        if (timeChangedTimer != null) {
            timeChangedTimer.cancel();
            timeChangedTimer = null;
        }

        // 未设置服务器地址时不启动timer
        if (serverUrls.size() == 0) {
            // The old timers are already cancelled at this point. An empty URL list therefore
            // stops both the time refresh and the JS pushes.
            return;
        }

        // 每秒更新一次服务器时间
        serverTimeTimer = new Timer();
        serverTimeTask = new TimerTask() {
            @Override
            public void run() {
                updateServerTime();
            }
        };
        // First run after 1000 ms, then every 1000 ms with fixed delay. A Timer runs its tasks on
        // one thread, so a connect that takes longer than a second delays the next refresh instead
        // of overlapping it.
        serverTimeTimer.schedule(serverTimeTask, 1000, 1000);

        // 同步服务器时间触发js
        timeChangedTimer = new Timer();
        timeChangedTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; invokeJsString moves the call to the GL thread before
                // JS is touched.
                instance.invokeJsString("NativeManager.onTimeChangedCall", String.valueOf(serverTimeMillis));
            }
        };
        timeChangedTimer.schedule(timeChangedTask, 1000, 1000);
    }

    /**
     * With a stored token that has a kid, it goes straight to the anti-addiction UI. Otherwise it
     * registers the callback before startTapLogin, so the result is delivered to it. Success
     * reaches JS only later, from anti-addiction code 500 through notifyLoginSuccess. Errors and
     * cancels report errorCode -1 directly.
     */
    public static void login(final String json) {
        AccessToken token = TapLoginHelper.getCurrentAccessToken();
        if (token != null && token.kid != null) {
            startAntiAddictionUi();
        } else {
            TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
                @Override
                public void onLoginSuccess(AccessToken accessToken) {
                    Log.d(logTag, "TapTap authorization succeed");
                    Log.v(logTag, "------taptap登录成功，启动防沉迷检测----------------");
                    // Login success does not notify JS yet; the anti-addiction flow must finish
                    // and send code 500 first.
                    startAntiAddictionCheck();
                }

                @Override
                public void onLoginError(AccountGlobalError e) {
                    Log.d(logTag, "TapTap authorization failed. cause: " + e.getMessage());
                    Map<String, Object> msg = new HashMap<>();
                    msg.put("errorCode", -1);
                    msg.put("msg", "登录失败，" + e.getMessage());
                    instance.invokeJsMap("NativeManager.onLoginCall", msg);
                }

                @Override
                public void onLoginCancel() {
                    Log.d(logTag, "TapTap authorization cancelled");
                    Map<String, Object> msg = new HashMap<>();
                    msg.put("errorCode", -1);
                    msg.put("msg", "登录已取消");
                    instance.invokeJsMap("NativeManager.onLoginCall", msg);
                }
            });

            TapLoginHelper.startTapLogin(instance, "public_profile");
        }
    }

    /**
     * Logs out of both login and anti-addiction, then always reports errorCode 1 to onLogoutCall
     * without checking either SDK.
     */
    public static void logout() {
        TapLoginHelper.logout();
        AntiAddictionUIKit.logout();
        Map<String, Object> msg = new HashMap<>();
        msg.put("errorCode", 1);
        instance.invokeJsMap("NativeManager.onLogoutCall", msg);
    }

    /**
     * Builds the dialog on the UI thread because calls arrive from the JS side. Confirm closes the
     * game through leaveGame; cancel only dismisses the dialog.
     */
    public static void showErrorDialog(final String content) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new MessageDialog(instance);
                }

                dialog.setMessage(content).setTitleText("异常提示").setConfirmText("关闭游戏").setCloseVisible(true).setCallback(new MessageDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        leaveGame();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    public static void showMessage(String json) {
        MessageUtil.show(instance, json);
    }

    /**
     * Expects {uid, readBackup?}. readBackup only chooses the _s copy of the main file; pbData
     * always comes from the single PB_Comn_ file, which has no backup. Returns {data, pbData} as
     * JSON, read on the caller's thread.
     */
    public static String readSavedData(String json) {
        Log.v(logTag, "-----------------readSavedData");

        Map<String, Object> rs = new HashMap<>();
        Map<?, ?> obj = JsonUtil.toMap(json);
        String uid = (String) obj.get("uid");
        boolean readBackup = false;
        if (obj.containsKey("readBackup")) {
            readBackup = (Boolean) obj.get("readBackup");
        }
        // The path sits under the public external storage root, which is why requestInit can ask
        // for storage permissions first.
        String folderPath = getStoragePath() + "/" + folderName;
        String filePath = folderPath + File.separator + userDataPrefix + uid;
        if (readBackup) {
            filePath += backupSuffix;
        }
        rs.put("data", FileUtil.readFile(filePath));

        String pbFilePath = folderPath + File.separator + pbDataPrefix + uid;
        rs.put("pbData", FileUtil.readFile(pbFilePath));
        return JsonUtil.toJson(rs);
    }

    /**
     * Same as readSavedData but keyed by map and user. mid "3" with uid "42" reads
     * g_spfactory_umdata_3_42, or g_spfactory_umdata_3_42_s when readBackup is true. mid is cast
     * to String here, so it must arrive as a JSON string.
     */
    public static String readSavedMapData(String args) {
        Map<String, Object> rs = new HashMap<>();

        Map<?, ?> argObj = JsonUtil.toMap(args);
        String uid = (String) argObj.get("uid"); // 用户id
        String mapId = (String) argObj.get("mid"); // 地图id
        boolean readBackup = false;
        if (argObj.containsKey("readBackup")) {
            readBackup = (Boolean) argObj.get("readBackup");
        }

        String folderPath = getStoragePath() + "/" + folderName;
        String filePath = folderPath + File.separator + userMapDataPrefix + mapId + "_" + uid;
        if (readBackup) {
            filePath += backupSuffix;
        }
        rs.put("data", FileUtil.readFile(filePath));
        String pbFilePath = folderPath + File.separator + pbMapDataPrefix + mapId + "_" + uid;
        rs.put("pbData", FileUtil.readFile(pbFilePath));
        return JsonUtil.toJson(rs);
    }

    /**
     * Reads on a new thread and hands the JSON to onReadSavedMapDataCall instead of returning it.
     * Each call starts its own thread.
     */
    public static void readSavedMapDataAsync(final String json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String rs = readSavedMapData(json);
                instance.invokeJsString("NativeManager.onReadSavedMapDataCall", rs);
            }
        }).start();
    }

    /**
     * Entry point for user saves, holding the class lock. If a save is in progress, the request
     * waits in pendingSaveData, replacing any earlier one, and gets its callback only when it is
     * replayed. Otherwise it marks busy and writes either on this thread (sync true) or on a new
     * max-priority thread. The sync key must be present.
     */
    public static synchronized void saveData(final String json) {
        if (isSavingData) {
            pendingSaveData = json;
            return;
        }

        boolean sync = (Boolean) JsonUtil.toMap(json).get("sync");
        // Set before the write starts and cleared only at the end of doSaveData. That is what lets
        // a second request be parked rather than written alongside.
        isSavingData = true;
        if (sync) {
            doSaveData(json);
        } else {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    doSaveData(json);
                }
            });
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        }
    }

    /**
     * Map counterpart of saveData with its own busy flag and slot. The async path goes through
     * saveMapDataInThread, which only forwards to doSaveMapData.
     */
    public static synchronized void saveMapData(final String json) {
        if (isSavingMapData) {
            pendingSaveMapData = json;
            return;
        }

        boolean sync = (Boolean) JsonUtil.toMap(json).get("sync");
        isSavingMapData = true;
        if (sync) {
            doSaveMapData(json);
        } else {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    saveMapDataInThread(json);
                }
            });
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        }
    }

    /**
     * Turns the text into bytes with CryptoUtil.decode and writes them to PB_Map_<mid>_<uid>.
     * FileOutputStream truncates, so the old content is replaced. Null input returns with no JS
     * callback; otherwise onSaveMapPBDataCall gets errorCode 1, or -1 with the exception message.
     */
    public static synchronized void savePbMapData(String pbBase64Data, String uid, String mapId) {
        if (pbBase64Data == null) {
            return;
        }

        int errorCode = 1;
        byte[] rs;
        String errorMsg = "";
        FileOutputStream fos = null;
        try {
            String folderPath = getStoragePath() + "/" + folderName;
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The string becomes UTF-8 bytes before decode, so decode works on the encoded text
            // bytes.
            rs = pbBase64Data.getBytes(StandardCharsets.UTF_8);
            rs = CryptoUtil.decode(rs);

            String strFilePath = folderPath + File.separator + pbMapDataPrefix + mapId + "_" + uid;
            File file = new File(strFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            fos.write(rs);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
            errorCode = -1;
            errorMsg = e.getMessage();
            // Only the failure path closes here; on success the stream was already closed above.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }

        Map<String, Object> obj = new HashMap<>();
        obj.put("errorCode", errorCode);
        obj.put("errorMsg", errorMsg);
        instance.invokeJsMap("NativeManager.onSaveMapPBDataCall", obj);
    }

    /**
     * Same as savePbMapData but writes PB_Comn_<uid> and reports to onSavePBDataCall. Null input
     * also sends no callback. It holds the class lock, so a save request from another thread waits
     * for it.
     */
    public static synchronized void savePbData(String pbBase64Data, String uid) {
        if (pbBase64Data == null) {
            return;
        }

        int errorCode = 1;
        byte[] rs;
        String errorMsg = "";
        FileOutputStream fos = null;
        try {
            String folderPath = getStoragePath() + "/" + folderName;
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            rs = pbBase64Data.getBytes(StandardCharsets.UTF_8);
            rs = CryptoUtil.decode(rs);

            String strFilePath = folderPath + File.separator + pbDataPrefix + uid;
            File file = new File(strFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            fos.write(rs);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
            errorCode = -1;
            errorMsg = e.getMessage();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }

        Map<String, Object> obj = new HashMap<>();
        obj.put("errorCode", errorCode);
        obj.put("errorMsg", errorMsg);

        instance.invokeJsMap("NativeManager.onSavePBDataCall", obj);
    }

    /**
     * Takes a JSON array of URL strings, replaces the list, then restarts the timers. An empty
     * array stops them.
     */
    public static void setServerUrlsFromJson(String json) {
        List<String> urls = JsonUtil.toList(json, String.class);
        setServerUrls(urls);

        instance.startTimers();
    }

    /**
     * Starts a new load on every call. showWhenCached makes onRewardVideoCached show the ad as
     * soon as it is cached. JS learns of a granted reward only through AdManager.onGotAward,
     * tagged with this adId.
     */
    public static void showRewardAd(String adId) {
        GMMediationAdSdk.requestPermissionIfNecessary(instance);

        Log.v(logTag, "------请求播放广告----------------" + "adId:" + adId);
        currentAdId = adId;
        instance.showWhenCached = true;
        instance.rewardAdManager.loadAd(adId, instance.rewardAdSlotType);
    }

    // 广告侦听器
    private GMRewardedAdListener rewardAdListener, rewardPlayAgainListener;

    /**
     * Both the stored-token path and the dialog for code 9002 route through here.
     */
    private static void startAntiAddictionCheck() {
        startAntiAddictionUi();
    }

    /**
     * Posts to the GL thread, where the JS engine runs. Timer threads, save threads and UI
     * callbacks can therefore all call it.
     */
    private void invokeJsString(final String aName, final String aData) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                NativeJsBridge.invokeJs(aName, aData);
            }
        };
        runOnGLThread(runnable);
    }

    /**
     * Map variant of invokeJsString; NativeJsBridge receives the map and turns it into JS
     * arguments.
     */
    private void invokeJsMap(final String aName, final Map<String, Object> aData) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                NativeJsBridge.invokeJs(aName, aData);
            }
        };
        runOnGLThread(runnable);
    }

    /**
     * getCurrentProfile must be non-null. This runs only after a stored token was found or a login
     * succeeded. The openid is passed with true to AntiAddictionUIKit.startup.
     */
    private static void startAntiAddictionUi() {
        String openid = TapLoginHelper.getCurrentProfile().getOpenid();
        AntiAddictionUIKit.startup(instance, true, openid);
    }

    /**
     * Sends errorCode 1 plus the token fields under obj to onLoginCall. Only then does it call
     * enterGame on the anti-addiction kit, so JS sees the login before the session is marked as
     * entered.
     */
    private static void notifyLoginSuccess(AccessToken accessToken) {
        Map<String, Object> msg = new HashMap<>();
        msg.put("errorCode", 1);
        Map<String, String> obj = new HashMap<>();
        obj.put("kid", accessToken.kid);
        obj.put("access_token", accessToken.access_token);
        obj.put("token_type", accessToken.token_type);
        obj.put("mac_key", accessToken.mac_key);
        obj.put("mac_algorithm", accessToken.mac_algorithm);
        msg.put("obj", obj);
        instance.invokeJsMap("NativeManager.onLoginCall", msg);
        Log.v(logTag, "------taptap防沉迷检测完成，进入游戏----------------");
        AntiAddictionUIKit.enterGame();
    }

    /**
     * Forwarder used only by the async map-save thread.
     */
    private static void saveMapDataInThread(String json) {
        doSaveMapData(json);
    }

    /**
     * Enables payment and online-time limits. Every result arrives in one callback, where the code
     * picks the action. 500 reports login success, 9002 offers a dialog that restarts the check,
     * 1095 shows the callback data as a notice, and 1030 shows it with confirm leaving the game.
     * 1000 and 1001 only log; any other code does nothing.
     */
    private static void initAntiAddiction() {
        AntiAddictionFunctionConfig config = new AntiAddictionFunctionConfig.Builder()
                .enablePaymentLimit(true)
                .enableOnLineTimeLimit(true)
                .build();

        AntiAddictionUIKit.init(instance, "YOUR_TAPTAP_CLIENT_ID", config, new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> callbackData) {
                // Logs only when data is present, but codes 1095 and 1030 call toString on it, so
                // the kit must supply data for those codes.
                if (callbackData != null) {
                    Log.d(logTag, callbackData.toString());
                    Log.d(logTag, String.valueOf(code));
                }
                switch (code) {
                    case 9002:
                        Log.d(logTag, "防沉迷实名认证过程中点击了关闭实名窗");
                        // A fresh dialog each time, unlike the shared one in showErrorDialog.
                        // Confirm dismisses it and starts the anti-addiction UI again.
                        MessageDialog confirmDialog = new MessageDialog(instance);
                        confirmDialog.setMessage("游戏需要实名认证后才能进入哦~").setTitleText("提示").setConfirmText("立即实名").setCloseVisible(true).setCallback(new MessageDialog.Callback() {
                            @Override
                            public void onConfirm() {
                                confirmDialog.dismiss();
                                startAntiAddictionCheck();
                            }

                            @Override
                            public void onCancel() {
                                confirmDialog.dismiss();
                            }
                        }).show();
                        break;
                    case 1001:
                        Log.d(logTag, "防沉迷实名认证过程中点击了切换账号按钮");
                        break;
                    case 1000:
                        Log.d(logTag, "防沉迷的登出");
                        break;
                    case 1095:
                        Log.d(logTag, "防沉迷未成年允许游戏弹窗");
                        MessageDialog tipDialog = new MessageDialog(instance);
                        tipDialog.setMessage(callbackData.toString()).setTitleText("提示").setConfirmText("确定").setCloseVisible(true).setCallback(new MessageDialog.Callback() {
                            @Override
                            public void onConfirm() {
                                tipDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                tipDialog.dismiss();
                            }
                        }).show();
                        break;
                    case 1030:
                        Log.d(logTag, "防沉迷未成年玩家无法进行游戏");
                        // Confirm leaves the game; cancel only dismisses, leaving the player on
                        // the current screen.
                        MessageDialog exitDialog = new MessageDialog(instance);
                        exitDialog.setMessage(callbackData.toString()).setTitleText("提示").setConfirmText("确定").setCloseVisible(true).setCallback(new MessageDialog.Callback() {
                            @Override
                            public void onConfirm() {
                                leaveGame();
                            }

                            @Override
                            public void onCancel() {
                                exitDialog.dismiss();
                            }
                        }).show();
                        break;
                    case 500:
                        Log.d(logTag, "防沉迷登陆成功");
                        // Reads the current token again, since this callback can follow either the
                        // stored-token path or a fresh login.
                        notifyLoginSuccess(TapLoginHelper.getCurrentAccessToken());
                        break;
                }

            }
        });
    }

    /**
     * Picks a random URL, connects, and stores the response Date header as server time; the body
     * is never read. On an IO error the previous value stays. With no URLs it falls back to device
     * time, but startTimers never schedules it in that case.
     */
    public static void updateServerTime() {
        try {
            if (serverUrls.size() > 0) {
                // RandomUtil.nextInt(0, size) is used directly as the list index.
                URL url = serverUrls.get(RandomUtil.nextInt(0, serverUrls.size()));

                URLConnection conn = url.openConnection();
                conn.connect();
                serverTimeMillis = conn.getDate();
            } else {
                serverTimeMillis = System.currentTimeMillis();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {uid, key, sync, pbData?, ...game fields}. It writes the PB file first, then removes
     * key and pbData and encrypts the remaining JSON with key. The result goes to
     * g_spfactory_udata_<uid>, then to the _s backup. savePbData catches its own errors and sends
     * its own callback, so one save can yield both onSavePBDataCall and onSaveDataCall, and a PB
     * failure does not stop the main write.
     */
    private static void doSaveData(String json) {
        int errorCode = 1;
        String errorMsg = "";
        FileOutputStream fos = null;
        try {
            Map argObj = JsonUtil.toMap(json);
            String uid = (String) argObj.get("uid");
            String key = (String) argObj.get("key");
            String pbData = (String) argObj.get("pbData");
            // 先写pb数据，再写存档数据
            if (pbData != null && pbData.trim().length() > 0) {
                savePbData(pbData, uid);
            }
            // Removing key keeps the encryption key out of the saved text. uid, sync and every
            // other field stay in the encrypted payload.
            argObj.remove("key");
            argObj.remove("pbData");

            String data = JsonUtil.toJson(argObj);
            // Encryption runs before any file is opened, so a failing encrypt leaves both files
            // untouched and reports -1.
            data = CryptoUtil.encrypt(data, key);

            String folderPath = getStoragePath() + "/" + folderName;
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            String strFilePath = folderPath + File.separator + userDataPrefix + uid;
            File file = new File(strFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            // Opening truncates the old content. The backup below is written only after this write
            // completes, so the _s copy still holds the previous save while the main file is
            // rewritten.
            fos = new FileOutputStream(file);
            fos.write(data.getBytes(StandardCharsets.UTF_8));
            fos.flush();
            fos.close();
            // 同步写backupData
            writeUserData(data, uid);
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = -1;
            errorMsg = e.getMessage();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }

        Map<String, Object> obj = new HashMap<>();
        obj.put("errorCode", errorCode);
        obj.put("errorMsg", errorMsg);

        instance.invokeJsMap("NativeManager.onSaveDataCall", obj);

        // The busy flag is cleared only after JS has been told the result, so a save that arrives
        // before this point is queued, not started. The queued request then replays through
        // saveData, which reads its own "sync" flag again. saveData holds the same class lock, so
        // a save from the game thread can't be queued after the pending check here.
        synchronized (AppActivity.class) {
            isSavingData = false;
            if (pendingSaveData != null) {
                String innerPendingSaveData = pendingSaveData;
                pendingSaveData = null;
                saveData(innerPendingSaveData);
            }
        }
    }

    /**
     * Writes the same encrypted text to the _s file that readSavedData reads when readBackup is
     * true. Skipped while inBackground, so saves made after onPause update only the main file.
     * Errors are printed and not passed on, so onSaveDataCall still reports 1.
     */
    private static void writeUserData(String data, String uid) {
        if (instance.inBackground) {
            return;
        }

        FileOutputStream fos = null;
        try {
            String folderPath = getStoragePath() + "/" + folderName;
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            String strFilePath = folderPath + File.separator + userDataPrefix + uid + backupSuffix;
            File file = new File(strFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            fos.write(data.getBytes(StandardCharsets.UTF_8));
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }
    }

    /**
     * Map counterpart of doSaveData. String.valueOf accepts any mid type; a missing mid becomes
     * the text "null" in the file names. The PB map file is written first and reports through its
     * own callback.
     */
    private static void doSaveMapData(String json) {
        int errorCode = 1;
        String errorMsg = "";
        FileOutputStream fos = null;
        try {
            Map argObj = JsonUtil.toMap(json);
            String uid = (String) argObj.get("uid");
            String key = (String) argObj.get("key");
            String mapId = String.valueOf(argObj.get("mid"));
            String pbData = (String) argObj.get("pbData");
            if (pbData != null && pbData.trim().length() > 0) {
                savePbMapData(pbData, uid, mapId);
            }
            argObj.remove("key");
            argObj.remove("pbData");

            String data = JsonUtil.toJson(argObj);
            data = CryptoUtil.encrypt(data, key);

            String folderPath = getStoragePath() + "/" + folderName;
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // For mid "3" and uid "42" this is <root>/Superfactory/g_spfactory_umdata_3_42.
            String strFilePath = folderPath + File.separator + userMapDataPrefix + mapId + "_" + uid;
            File file = new File(strFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            fos.write(data.getBytes(StandardCharsets.UTF_8));
            fos.flush();
            fos.close();

            // Backup copy. It is written only after the main write finishes and is skipped while
            // the activity is paused.
            writeUserMapData(data, uid, mapId);
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = -1;
            errorMsg = e.getMessage();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }

        Map<String, Object> obj = new HashMap<>();
        obj.put("errorCode", errorCode);
        obj.put("errorMsg", errorMsg);
        instance.invokeJsMap("NativeManager.onSaveMapDataCall", obj);

        // Cleared after onSaveMapDataCall is queued, mirroring doSaveData, under the same class
        // lock as saveMapData. Only the newest pending map save survives.
        synchronized (AppActivity.class) {
            isSavingMapData = false;
            if (pendingSaveMapData != null) {
                String innerPendingSaveMapData = pendingSaveMapData;
                // 先设为null再进入，因为方法内还会判断是否在保存中，不然死循环了。
                pendingSaveMapData = null;
                saveMapData(innerPendingSaveMapData);
            }
        }
    }

    /**
     * Writes the map backup, g_spfactory_umdata_<mid>_<uid>_s, which readSavedMapData reads with
     * readBackup true. Like writeUserData, it does nothing while inBackground and only prints
     * errors.
     */
    private static void writeUserMapData(String data, String uid, String mapId) {
        if (instance.inBackground) {
            return;
        }

        FileOutputStream fos = null;
        try {
            String folderPath = getStoragePath() + "/" + folderName;
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            String strFilePath = folderPath + File.separator + userMapDataPrefix + mapId + "_" + uid + backupSuffix;
            File file = new File(strFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            fos.write(data.getBytes(StandardCharsets.UTF_8));
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }
    }

    /**
     * Tells the anti-addiction kit the session ended before finishing the activity. The error
     * dialog and the code-1030 dialog both call it.
     */
    public static void leaveGame() {
        AntiAddictionUIKit.leaveGame();
        instance.finish();
    }

    /**
     * Root of every save and read path; JS cannot choose another folder.
     */
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Returns GameConfig's testPlan and isTestPlan as one JSON object, read synchronously by JS.
     */
    public static String getTestPlanInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("testPlan", GameConfig.testPlan);
        map.put("isTestPlan", GameConfig.isTestPlan);
        return JsonUtil.toJson(map);
    }

    /**
     * Returns empty text when the package info is null or the lookup throws. A null versionName
     * from the package is returned as null.
     */
    public static String getVersionName() {
        String versionName = "";
        PackageManager pm = instance.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(instance.getPackageName(), 0);
            if (info == null) {
                return versionName;
            }
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return versionName;
    }

    /**
     * Listeners are created first because showLoadedRewardAd attaches them. Load callbacks only
     * set rewardAdLoaded. Only onRewardVideoCached also shows the ad when showWhenCached is set,
     * so showing waits for the cached event, not for onRewardVideoAdLoad.
     */
    public void initRewardAd() {
        // 初始化广告Listener
        createRewardListeners();
        rewardAdManager = new RewardAdManager(this, new GMRewardedAdLoadCallback() {

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                rewardAdLoaded = false;
                Log.e(logTag, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
            }

            @Override
            public void onRewardVideoCached() {
                rewardAdLoaded = true;
                Log.d(logTag, "onRewardVideoCached....缓存成功");
                if (showWhenCached) {
                    showLoadedRewardAd();
                }
            }

            @Override
            public void onRewardVideoAdLoad() {
                rewardAdLoaded = true;
                Log.e(logTag, "load RewardVideo ad success !");
            }
        });
    }

    /**
     * Shows only when the loaded flag is set and the ad reports ready. Clearing the flag after
     * show means one load gives at most one show. When either check fails, only a toast appears
     * and JS gets no callback.
     */
    private void showLoadedRewardAd() {
        if (rewardAdLoaded && rewardAdManager != null) {
            // 展示广告
            if (rewardAdManager.getRewardAd() != null && rewardAdManager.getRewardAd().isReady()) {
                rewardAdManager.getRewardAd().setRewardAdListener(rewardAdListener);
                rewardAdManager.getRewardAd().setRewardPlayAgainListener(rewardPlayAgainListener);
                rewardAdManager.getRewardAd().showRewardAd(this);
                rewardAdLoaded = false;
            } else {
                TToast.show(this, "当前广告不满足show的条件");
            }
        } else {
            TToast.show(this, "请先加载广告");
        }
    }

    /**
     * In both listeners only onRewardVerify reaches JS. When verification passes it sends
     * AdManager.onGotAward with currentAdId and errorCode 1. Every other event only logs or shows
     * a toast.
     */
    public void createRewardListeners() {
        rewardAdListener = new GMRewardedAdListener() {
            @Override
            public void onRewardClick() {
                Log.d(logTag, "onRewardClick");
            }

            @Override
            public void onRewardedAdClosed() {
                Log.d(logTag, "onRewardedAdClosed");
            }

            @Override
            public void onRewardedAdShow() {
                Log.d(logTag, "onRewardedAdShow");
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                if (null == adError) {
                    return;
                }
                TToast.show(AppActivity.this, "激励onRewardedAdShowFail！ errCode: " + adError.code + ", errMsg: " + adError.message);
                Log.d(logTag, "onRewardedAdShowFail, errCode: " + adError.code + ", errMsg: " + adError.message);
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // Starts as granted. rewardVerify() decides only when the custom data flags
                // server-side verification, so missing custom data or a missing flag grants the
                // reward.
                boolean verify = true;

                Map<String, Object> map = rewardItem.getCustomData();
                if (map != null) {
                    // A Boolean object, so an absent key is null and falls to the non-server
                    // branch instead of failing.
                    Boolean isServerSideVerify = (Boolean) map.get("isGroMoreServerSideVerify");
                    if (isServerSideVerify != null && isServerSideVerify) {
                        // 开启了GroMore的服务端激励验证
                        verify = rewardItem.rewardVerify();
                        Integer reason = (Integer) map.get("reason");
                        if (reason != null) {
                            Logger.d(logTag, "rewardItem，开发者服务器回传的reason，开发者不传时为空");
                        }

                        Integer errorCode = (Integer) map.get("errorCode");
                        if (errorCode != null) {
                            String errMsg = (String) map.get("errorMsg");
                            Logger.d(logTag, "rewardItem, gromore服务端验证异常时的错误信息，未发生异常时为0或20000：errorCode:" + errorCode + ", errMsg: " + errMsg);
                        }

                        // 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空
                        String extra = (String) map.get("gromoreExtra");
                        Logger.d(logTag, "rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，extra:" + extra);
                        String transId = (String) map.get("transId");
                        Logger.d(logTag, "rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + transId);
                    } else {
                        // 未开启GroMore的服务端激励验证
                        String adnName = (String) map.get("adnName");
                        Log.v(logTag, "------未开启GroMore的服务端激励验证------------" + "adnName:" + adnName);
                        if (!TextUtils.isEmpty(adnName)) {
                            switch (adnName) {
                                case "gdt":
                                    Logger.d(logTag, "rewardItem gdt: " + map.get("transId"));
                                    break;
                            }

                        }
                    }
                }

                if (verify) {
                    Log.v(logTag, "------广告触发奖励------------");

                    Map<String, Object> msg = new HashMap<>();
                    // Read when the reward arrives, so it names the latest ad requested through
                    // showRewardAd.
                    msg.put("adId", currentAdId);
                    msg.put("errorCode", 1);
                    msg.put("errorMsg", "");

                    instance.invokeJsMap("AdManager.onGotAward", msg);
                }
                Log.d(logTag, "onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onVideoComplete() {
                Log.d(logTag, "onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.d(logTag, "onVideoError");
                TToast.show(AppActivity.this, "激励onVideoError！");
            }
        };


        // Same handling for the play-again round of the same ad. Its grant goes to onGotAward with
        // the same currentAdId, so one ad id can be rewarded twice.
        rewardPlayAgainListener = new GMRewardedAdListener() {
            @Override
            public void onRewardClick() {
                Log.d(logTag, "onRewardClick---play again");
            }

            @Override
            public void onRewardedAdClosed() {
                Log.d(logTag, "onRewardedAdClosed---play again");
            }

            @Override
            public void onRewardedAdShow() {
                Log.d(logTag, "onRewardedAdShow---play again");
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                if (null == adError) {
                    return;
                }
                TToast.show(AppActivity.this, "激励onRewardedAdShowFail！ errCode: " + adError.code + ", errMsg: " + adError.message);
                Log.d(logTag, "onRewardedAdShowFail---play again, errCode: " + adError.code + ", errMsg: " + adError.message);
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // Same default as the first listener: granted unless server-side verification says
                // otherwise.
                boolean verify = true;
                Map<String, Object> map = rewardItem.getCustomData();

                if (map != null) {
                    Boolean isServerSideVerify = (Boolean) map.get("isGroMoreServerSideVerify");
                    if (isServerSideVerify != null && isServerSideVerify) {
                        //开启了GroMore的服务端激励验证
                        verify = rewardItem.rewardVerify();
                        Integer reason = (Integer) map.get("reason");
                        if (reason != null) {
                            Logger.d(logTag, "rewardItem，开发者服务器回传的reason，开发者不传时为空");
                        }

                        Integer errorCode = (Integer) map.get("errorCode");
                        if (errorCode != null) {
                            String errorMsg = (String) map.get("errorMsg");
                            Logger.d(logTag, "rewardItem, gromore服务端验证异常时的错误信息，未发生异常时为0或20000：" + "errorCode:" + errorCode + ", errMsg: " + errorMsg);
                        }

                        //开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空
                        String extra = (String) map.get("gromoreExtra");
                        Logger.d(logTag, "rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，" + "extra:" + extra);

                        String transId = (String) map.get("transId");
                        Logger.d(logTag, "rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + transId);
                    } else {
                        //未开启GroMore的服务端激励验证
                        String adnName = (String) map.get("adnName");
                        Log.v(logTag, "------未开启GroMore的服务端激励验证------------" + "adnName:" + adnName);
                        if (!TextUtils.isEmpty(adnName)) {
                            switch (adnName) {
                                case "gdt":
                                    Logger.d(logTag, "rewardItem gdt: " + map.get("transId"));
                                    break;
                            }
                        }
                        String rewardType = (String) map.get("rewardType");
                        Bundle extraInfo = (Bundle) map.get("extraInfo");
                    }
                }

                if (verify) {
                    // 得到了奖励

                    Log.v(logTag, "------广告触发奖励------------");

                    Map<String, Object> msg = new HashMap<>();
                    msg.put("adId", currentAdId);
                    msg.put("errorCode", 1);
                    msg.put("errorMsg", "");

                    instance.invokeJsMap("AdManager.onGotAward", msg);
                }
                Log.d(logTag, "onRewardVerify---play again");
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {
                Log.d(logTag, "onVideoComplete---play again");
            }

            @Override
            public void onVideoError() {
                Log.d(logTag, "onVideoError---play again");
                TToast.show(AppActivity.this, "激励onVideoError！");

            }
        };


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the task-root check, so a non-root launch still becomes the bridge target
        // even though it skips SDK and ad setup.
        instance = this;

        // Matches the check in onDestroy: only a task-root activity initializes SDKWrapper and the
        // ad manager, and only it tears them down.
        if (!this.isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().init(this);

        initRewardAd();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Arguments are red, green, blue, alpha, depth and stencil sizes: RGB565 color, no alpha,
        // 16-bit depth, 8-bit stencil.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // SDKWrapper sees the back press before the activity's default handling runs.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // The super call comes first, then the non-root activity returns, leaving SDKWrapper and
        // the ad manager to the root one.
        super.onDestroy();
        if (!this.isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();

        if (rewardAdManager != null) {
            rewardAdManager.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();

        // Set on instance, which the save threads read to decide whether to write backups.
        instance.inBackground = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();

        // Cleared on resume, so the next save writes its _s backup again.
        instance.inBackground = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key release goes to JS with its keyCode. Returning false without calling super
        // leaves the decision to the game.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Map<String, Object> msg = new HashMap<>();
            msg.put("keyCode", keyCode);

            instance.invokeJsMap("NativeManager.onAndroidClickKeyBack", msg);

            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 999 matches the request in requestInit. The SDKs start either way: errorCode 1 when
        // everything is granted, or 90001 with a message otherwise, passed through initSdks to
        // onGameInitCall.
        if (requestCode == 999) {
            Map<String, Object> msg = new HashMap<>();

            if (PermissionUtil.isAllGranted(grantResults)) {
                msg.put("errorCode", 1);
            } else {
                msg.put("errorCode", 90001);
                msg.put("msg", "游戏存档需要读写存储设备，请赋予读写存储设备的权限。");
            }
            initSdks(msg);
        }
    }
}
