/*
 * Robolectric helpers shared by the other tests, plus one test that prints the screen.
 * installPackage registers a package with the shadow PackageManager, which is how the tests make
 * the Flash player or a recommended app count as installed. launch finds the launcher activity
 * from the manifest by reflection, so tests need not name it. start then prints either the dialog
 * showing after launch or the visible texts of the content view.
 */
package kiss.too.vivid.mt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start under Robolectric: launches the launcher activity and prints what the screen
 * shows. Run as: mvn -q test -Dtest=Launch [-Dflash=installed]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * WelcomeActivityTest expects the install prompt to open this package's market page, and
     * installing it makes the Play button appear.
     */
    static final String FLASH_PLAYER = "com.adobe.flashplayer";

    static void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Starts the activity that the launcher starts for this app. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the MAIN/LAUNCHER activity from the manifest; a null
        // result would make the next line throw a NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so any dialog shown in
        // onCreate or onResume already exists when it returns.
        return Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void start() throws Exception {
        if ("installed".equals(System.getProperty("flash"))) {
            installPackage(FLASH_PLAYER);
        }
        Activity activity = launch().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println(shadowOf(dialog).getTitle());
            System.out.println(shadowOf(dialog).getMessage());
            // A button the dialog lacks comes back as null and prints nothing, because null fails
            // both instanceof checks in print.
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
                    DialogInterface.BUTTON_NEGATIVE}) {
                print(dialog.getButton(which));
            }
        } else {
            print(activity.findViewById(android.R.id.content));
        }
    }

    /**
     * Walks the view tree depth-first and prints the text of each visible TextView, putting Button
     * labels in brackets, so a button labelled Play prints as [Play].
     */
    private static void print(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            CharSequence text = ((TextView) view).getText();
            System.out.println(view instanceof Button ? "[" + text + "]" : text);
        }
    }
}
