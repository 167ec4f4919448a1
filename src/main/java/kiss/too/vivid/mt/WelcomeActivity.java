/*
 * Acts as the entry screen. On every resume it checks whether the com.adobe.flashplayer package is
 * installed. Only if it is does it show the welcome layout, whose play button starts
 * KissTooVividActivity; otherwise it shows a dialog offering to install the package or exit.
 * MobclickAgent is told about each resume and pause, and onDestroy calls PushAdsManager and
 * AdMogoManager. The back key is intercepted so the user confirms before the activity finishes.
 */
package kiss.too.vivid.mt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.admogo.AdMogoManager;
import com.kuguo.ad.PushAdsManager;
import com.mobclick.android.MobclickAgent;

import kiss.too.vivid.rollercoaster.creator.R;

public class WelcomeActivity extends Activity {
    /**
     * Looked up again from the newly inflated layout on each resume that passes the check, and
     * null until the first such resume.
     */
    Button mPlayButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void showAdsLayout() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs in onResume rather than onCreate, so returning from the install dialog
        // tests the package again and shows the layout once it is installed; the layout is
        // inflated anew on each passing resume.
        if (checkFlashPlayer()) {
            setContentView(R.layout.welcome_layout);

            showAdsLayout();
            mPlayButton = findViewById(R.id.btnPlay);
            mPlayButton.setOnClickListener(mClickListener);

            MobclickAgent.onError(this);
            MobclickAgent.update(this);
            MobclickAgent.setUpdateOnlyWifi(false);
            MobclickAgent.onResume(this);
        } else {
            showAdobeFlashPlayerNeedDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PushAdsManager.getInstance().receivePushMessage(this, true);
        AdMogoManager.clear();
    }

    /**
     * Created with the activity, so it already exists when onResume attaches it; only the btnPlay
     * id is handled and any other id does nothing.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnPlay:
                    Intent intent = new Intent(WelcomeActivity.this, KissTooVividActivity.class);
                    WelcomeActivity.this.startActivity(intent);
                    break;

            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.exit_dialog_message)
                .setNeutralButton(R.string.exit_dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.exit_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .show();
            // Returning true consumes the back press, so the default handling that would finish
            // the activity does not run; only the dialog's confirm button calls finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showAdobeFlashPlayerNeedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.adobe_flash_need)
                .setPositiveButton(R.string.install_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the package name to RatingDialogHelper while the activity stays
                        // open, so the next onResume checks the package again.
                        RatingDialogHelper.getInstance(WelcomeActivity.this).doRating("com.adobe.flashplayer");
                    }
                })
                .setNegativeButton(R.string.exit_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which leaves the
     * result false; a non-null PackageInfo means it is installed.
     */
    private boolean checkFlashPlayer() {
        boolean isFlashPlayerInstalled = false;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.adobe.flashplayer", 0);
            if (packageInfo != null) {
                isFlashPlayerInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isFlashPlayerInstalled;
    }
}
