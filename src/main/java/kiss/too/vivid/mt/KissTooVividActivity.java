/*
 * Loads the bundled game page into the layout's WebView with JavaScript and plugins enabled, then
 * asks UmDataLoadManager to run its app recommendation with this activity as the context.
 */
package kiss.too.vivid.mt;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import kiss.too.vivid.rollercoaster.creator.R;
import umeng.game.recommend.china.UmDataLoadManager;

/**
 * The game screen: plays the game from the app's assets in a WebView with plugins on, as the
 * game is a Flash movie.
 */
public class KissTooVividActivity extends Activity {
    /**
     * The tests compare the WebView's last loaded URL with this constant and open the asset it
     * names, so game.html must be packaged under assets.
     */
    public static final String GAME_URL = "file:///android_asset/game.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.loadUrl(GAME_URL);

        UmDataLoadManager.getInstance().recommendApps(this);
    }
}
