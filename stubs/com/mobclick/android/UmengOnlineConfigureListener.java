/*
 * Invoked from MobclickAgent's posted Runnable.
 */
package com.mobclick.android;

import org.json.JSONObject;

/** Stand-in for the Umeng SDK's listener of refreshed online parameters. */
public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
