/*
 * Covers the launcher activity. Without the Flash player it shows an install prompt instead of
 * Play; with it, Play starts KissTooVividActivity, and Back asks before quitting. The static
 * helpers are shared with RecommendTest: nextStartedActivity takes and removes the next recorded
 * start intent, click presses a dialog button and drains the main looper, and assertMarketPage
 * checks for the URI that RatingDialogHelper builds.
 */
package kiss.too.vivid.mt;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import kiss.too.vivid.rollercoaster.creator.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // AlertDialog delivers button clicks through a Handler message, so the listener runs only
        // once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertMarketPage(String packageName) {
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The whole URI string is compared, so any extra query parameter would fail this check.
        assertEquals("market://details?id=" + packageName, intent.getDataString());
    }

    @Test
    public void withoutFlashPlayerPromptsToInstallItAndShowsPlayOnReturn() throws Exception {
        ActivityController<? extends Activity> controller = Launch.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.app_name), shadowOf(dialog).getTitle());
        assertEquals(app.getString(R.string.adobe_flash_need), shadowOf(dialog).getMessage());
        // While the prompt shows, the Play button is not in the view hierarchy.
        assertNull(controller.get().findViewById(R.id.btnPlay));

        click(dialog, BUTTON_POSITIVE);
        assertMarketPage(Launch.FLASH_PLAYER);

        Launch.installPackage(Launch.FLASH_PLAYER);
        // Pausing and resuming makes the activity look for Flash again; with the package now
        // installed, Play appears.
        controller.pause().resume();
        assertNotNull(controller.get().findViewById(R.id.btnPlay));
    }

    @Test
    public void exitOnThePromptFinishes() throws Exception {
        Activity welcome = Launch.launch().get();
        // On the Flash prompt the negative button finishes the activity; on the Back dialog below,
        // the same button only dismisses it.
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEGATIVE);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void playOpensTheGameFromTheAssets() throws Exception {
        Launch.installPackage(Launch.FLASH_PLAYER);
        Launch.launch().get().findViewById(R.id.btnPlay).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(KissTooVividActivity.class.getName(), intent.getComponent().getClassName());

        Activity game = Robolectric.buildActivity(KissTooVividActivity.class, intent).setup().get();
        String url = shadowOf((WebView) game.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(KissTooVividActivity.GAME_URL, url);
        app.getAssets().open(url.replace("file:///android_asset/", "")).close();
    }

    @Test
    public void backKeyQuitsOnlyOnConfirm() throws Exception {
        Launch.installPackage(Launch.FLASH_PLAYER);
        Activity welcome = Launch.launch().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // Returning true consumes Back, so the default finish is skipped and quitting is left to
        // the dialog's neutral button.
        assertTrue(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEGATIVE);
        assertFalse(welcome.isFinishing());

        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEUTRAL);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void pauseAndDestroyRunThroughTheStandIns() throws Exception {
        Launch.installPackage(Launch.FLASH_PLAYER);
        // Runs the whole lifecycle, so the activity's pause, stop and destroy code must all return
        // without throwing before isDestroyed is reached.
        assertTrue(Launch.launch().pause().stop().destroy().get().isDestroyed());
    }
}
