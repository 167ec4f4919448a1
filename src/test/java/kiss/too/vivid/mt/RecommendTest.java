/*
 * Drives the recommendation end to end. Each test writes online parameters into the preferences
 * file that the stub MobclickAgent reads, enters the game screen through the Play button, and
 * idles the main looper so the posted online-config answer reaches its listener. The tests then
 * check the saved package name and the latest dialog.
 */
package kiss.too.vivid.mt;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.mobclick.android.MobclickAgent;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import kiss.too.vivid.rollercoaster.creator.R;
import umeng.game.recommend.china.RecommendConfig;
import umeng.game.recommend.china.UmDataLoadManager;

/** The recommendation that the game screen starts, from the online parameter "AppPackagaName". */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    private static final String NAME = "com.example.coaster";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // RecommendConfig would keep the preferences of an earlier test's context.
        Field config = RecommendConfig.class.getDeclaredField("sRecommendConfig");
        config.setAccessible(true);
        config.set(null, null);
        // Runs AsyncTask work on the calling thread, so any background step has finished by the
        // time openGame's looper idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Launch.installPackage(Launch.FLASH_PLAYER);
    }

    private void setOnlineParameter(String key, String value) {
        // clear() comes first, so each call leaves exactly one parameter; a later call replaces
        // the earlier key instead of adding to it, which
        // listenerDataWithoutTheKeyKeepsTheSavedName needs.
        app.getSharedPreferences(MobclickAgent.ONLINE_CONFIG, Context.MODE_PRIVATE).edit()
                .clear().putString(key, value).commit();
    }

    /** Enters the game screen through Play and lets the online-config answer arrive. */
    private void openGame() throws Exception {
        Launch.launch().get().findViewById(R.id.btnPlay).performClick();
        // Under Robolectric, Play only records the start intent, so the game activity is built by
        // hand from that recorded intent.
        Robolectric.buildActivity(KissTooVividActivity.class, WelcomeActivityTest.nextStartedActivity()).setup();
        // Runs the main-looper work still pending, such as the online-config answer that the stub
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String savedName() {
        return RecommendConfig.getInstance(app).getRecommendAppPackageName();
    }

    @Test
    public void firstEntrySavesTheNameAndALaterOneRecommendsIt() throws Exception {
        setOnlineParameter(UmDataLoadManager.UM_KEY, NAME);
        openGame();
        assertEquals(NAME, savedName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The second entry finds the name that the first entry saved and shows the dialog; the
        // first entry only stored it.
        openGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("亲!发现好东东了哟!", shadowOf(dialog).getTitle());
        WelcomeActivityTest.click(dialog, BUTTON_POSITIVE);
        WelcomeActivityTest.assertMarketPage(NAME);
    }

    @Test
    public void withoutNetworkNothingIsSavedOrShown() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        setOnlineParameter(UmDataLoadManager.UM_KEY, NAME);
        openGame();
        openGame();
        assertEquals("", savedName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noDialogForAnInstalledPackageOrAShortName() throws Exception {
        Launch.installPackage(NAME);
        setOnlineParameter(UmDataLoadManager.UM_KEY, NAME);
        openGame();
        // This name must still be saved, yet produce no dialog over two entries; NAME before it
        // gives none because it is installed.
        setOnlineParameter(UmDataLoadManager.UM_KEY, "a.bc");
        openGame();
        openGame();
        assertEquals("a.bc", savedName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void listenerDataWithoutTheKeyKeepsTheSavedName() throws Exception {
        setOnlineParameter(UmDataLoadManager.UM_KEY, NAME);
        openGame();
        // Replaces UM_KEY with another key, so the listener data lacks it and the saved NAME must
        // survive.
        setOnlineParameter("other", "value");
        openGame();
        assertEquals(NAME, savedName());
    }
}
