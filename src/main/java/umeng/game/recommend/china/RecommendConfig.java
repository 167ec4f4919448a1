/*
 * Keeps the package name to recommend in the default shared preferences, reached through a lazily
 * created singleton.
 */
package umeng.game.recommend.china;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RecommendConfig {
    private static final String PUBLISH_NAME = "AppPackagaName";
    private static final String DEFAULT_UM_ERROR_STRING = "";
    private static RecommendConfig sRecommendConfig;
    private final Context mContext;

    private final SharedPreferences mSharedPreferences;

    private RecommendConfig(Context context) {
        mContext = context;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The Context from the first call is kept for the life of the process, and later arguments are
     * ignored.
     */
    public static RecommendConfig getInstance(Context context) {
        if (null == sRecommendConfig) {
            sRecommendConfig = new RecommendConfig(context);
        }
        return sRecommendConfig;
    }

    public String getRecommendAppPackageName() {
        // Returns the empty string when nothing has been saved yet.
        return mSharedPreferences.getString(PUBLISH_NAME, DEFAULT_UM_ERROR_STRING);
    }

    public void saveRecommendPublishName(String publishName) {
        // commit writes synchronously, so the value is stored before the call returns.
        mSharedPreferences.edit().putString(PUBLISH_NAME, publishName).commit();
    }
}
