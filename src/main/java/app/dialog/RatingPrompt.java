package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's store page: the store app when one handles market links, else the web page.
 */
public final class RatingPrompt {

    public static void openStoreRating(Context context) {
        String id = context.getPackageName();
        try {
            // With no app for market links this throws ActivityNotFoundException, and the web page
            // opens instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
