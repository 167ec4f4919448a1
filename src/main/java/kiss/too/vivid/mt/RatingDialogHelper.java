package kiss.too.vivid.mt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens a package's page in the market app, from the context it was given.
 */
public class RatingDialogHelper {
    private final Context mContext;

    private RatingDialogHelper(Context context) {
        mContext = context;
    }

    public static RatingDialogHelper getInstance(Context context) {
        // Each call makes a new helper and nothing is cached, so the context passed here is the
        // one that starts the activity.
        return new RatingDialogHelper(context);
    }

    public void doRating(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, "没有发现市场客户端", Toast.LENGTH_SHORT).show();
        }
    }
}
