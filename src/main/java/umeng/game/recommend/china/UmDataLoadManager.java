/*
 * Decides whether to suggest another app. It reads a package name cached by RecommendConfig, and
 * if that package is not installed it shows a dialog whose button opens the package's market page.
 * Alongside this, an AsyncTask refreshes the cached name from MobclickAgent online parameters, so
 * a new value takes effect on a later call. Every later step, callbacks included, reaches the
 * context through the shared WeakReference field.
 */
package umeng.game.recommend.china;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengOnlineConfigureListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class UmDataLoadManager {
    private static final String TAG=UmDataLoadManager.class.getSimpleName();
    private static UmDataLoadManager sUmDataLoadManager;

    private WeakReference<Context> mContext;


    private UmDataLoadManager(){

    }

    public static UmDataLoadManager getInstance(){
        if(sUmDataLoadManager==null){
            sUmDataLoadManager=new UmDataLoadManager();
        }
        return sUmDataLoadManager;
    }
    public void recommendApps(Context context) {
        // Replaced on every call, so callbacks from an earlier call use the newest context.
        mContext = new WeakReference<Context>(context);
        if (NetworkStatusWatcher.isNetworkAvailable(mContext.get())) {
            // Read before loadRecommendData starts, so this dialog uses the name saved by an
            // earlier call or run.
            final String recommendAppPackageName = RecommendConfig.getInstance(mContext.get()).getRecommendAppPackageName();
            loadRecommendData();
            // Names shorter than five characters are skipped; for example "a.b" (3) shows nothing,
            // while "com.x" (5) goes on to the install check.
            if(!TextUtils.isEmpty(recommendAppPackageName)&&recommendAppPackageName.length()>=5) {
                boolean result=isPackageInstalled(mContext.get(), recommendAppPackageName);
                if(!result){

                    new AlertDialog.Builder(mContext.get())
                            .setTitle("亲!发现好东东了哟!")
                            .setMessage("亲！发现一款十分适合您，十分好用又好玩的程序了哟！尝尝鲜吧！")
                            .setPositiveButton("尝鲜", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        Uri uri = Uri.parse("market://details?id=" + recommendAppPackageName);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                        mContext.get().startActivity(intent);
                                    }catch (Exception e){
                                        Toast.makeText(mContext.get(), "没有发现市场客户端", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .show();
                }
            }
        }
    }

    /**
     * Holds the same string as RecommendConfig's preference key, so the online parameter and the
     * saved value use one name.
     */
    public static final String UM_KEY="AppPackagaName";

    private String loadUmData(){
        // Reads the locally cached online parameter; updateOnlineConfig below requests a newer
        // copy, which reaches the listener asynchronously.
        String publishName = MobclickAgent.getConfigParams(mContext.get(), UM_KEY);
        if (!TextUtils.isEmpty(publishName)){
            RecommendConfig.getInstance(mContext.get()).saveRecommendPublishName(publishName);
        }
        MobclickAgent.updateOnlineConfig(mContext.get());
        MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject data) {
                if (data != null && data.length() != 0) {
                    try {
                        // getString throws JSONException when the key is absent, in which case the
                        // saved name is left unchanged.
                        String publishName = data.getString(UM_KEY);
                        RecommendConfig.getInstance(mContext.get()).saveRecommendPublishName(publishName);
                    } catch (JSONException e) {

                    }

                }
            }
        });
        // Returns the value read at the start, not anything the listener receives later.
        return publishName;
    }

    public boolean isPackageInstalled(Context context,String pkgName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        boolean installed = false;
        try {
            // A missing package raises NameNotFoundException, which leaves installed false.
            packageInfo = pm.getPackageInfo(pkgName, 0);
            if(packageInfo != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    public void loadRecommendData() {

        // Runs loadUmData off the main thread; saving is the only effect, and nothing is returned
        // to the UI.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                String publishName = loadUmData();
                if (!TextUtils.isEmpty(publishName)) {
                    RecommendConfig.getInstance(mContext.get()).saveRecommendPublishName(publishName);
                }
                return null;
            }
        }.execute();
    }
}
