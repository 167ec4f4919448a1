/*
 * A single static connectivity check: RecommendTest sets the active network info to null, which
 * makes it return false, and then expects no name saved and no dialog shown.
 */
package umeng.game.recommend.china;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusWatcher {
    /**
     * True when the ConnectivityManager has an active network that is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
