/*
 * The posted Runnable reads sListener when it runs, not when it is posted, so a listener set
 * before the main looper idles still receives this snapshot of the preferences.
 */
package com.mobclick.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for Umeng analytics and its online-config server. Analytics calls send nothing; the
 * online parameters are the string values of the app's SharedPreferences file "umeng_online_config".
 */
public class MobclickAgent {
    public static final String ONLINE_CONFIG = "umeng_online_config";
    private static UmengOnlineConfigureListener sListener;

    public static void onError(Context context) {
    }

    public static void update(Context context) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** The parameter's value, or "" when there is none. */
    public static String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getString(key, "");
    }

    /** Hands all parameters, as the server's answer would arrive later, to the listener set by then. */
    public static void updateOnlineConfig(Context context) {
        final JSONObject data = new JSONObject(context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getAll());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onDataReceived(data);
                }
            }
        });
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        sListener = listener;
    }
}
