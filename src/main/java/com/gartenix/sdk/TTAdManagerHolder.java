/*
 * Sets up the TTAdSdk ad library at most once per process: doInit passes in a configuration from
 * buildConfig and logs the result of the init callback. get returns the library's manager straight
 * from TTAdSdk and does not start initialisation itself. The sInit flag is the only state shared
 * between calls.
 */
package com.gartenix.sdk;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {

    /**
     * Shared by every caller. It is false until the first doInit call and true for the rest of the
     * process.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        // Delegates to doInit, so every call after the first does nothing.
        doInit(context);
    }

    // 仅初始化一次
    private static void doInit(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context),new TTAdSdk.InitCallback() {
                @Override
                public void fail(int code, String msg) {
                    Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
                }
                @Override
                public void success() {
                    Log.i(TAG, "success: " + TTAdSdk.isInitSuccess());
                }
            });
            // Set as soon as TTAdSdk.init returns, before either callback runs. If fail is
            // reported later, the next init call still will not retry.
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")        //参数1开发者自己的id
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3, 5, 6) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持, false不支持
                .needClearTaskReset() //针对7.0及以上设备设定是否删除TaskAffinity
                .build();
    }

    private static final String TAG = "TTAdManagerHolder";

}
