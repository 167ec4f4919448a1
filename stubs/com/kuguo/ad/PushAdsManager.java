/*
 * receivePushMessage ignores both of its arguments.
 */
package com.kuguo.ad;

import android.content.Context;

/** Stand-in for the Kuguo push-ad SDK: receives no push messages. */
public class PushAdsManager {
    private static final PushAdsManager sInstance = new PushAdsManager();

    public static PushAdsManager getInstance() {
        return sInstance;
    }

    public void receivePushMessage(Context context, boolean enable) {
    }
}
