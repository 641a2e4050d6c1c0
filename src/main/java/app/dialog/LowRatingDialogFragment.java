/*
 * Tells the user the star rating they gave, reusing ConfirmDialogFragment's setup on another
 * layout that adds a subtitle. showRatingSummary builds the text from AppState.rating and passes
 * it to showOnActivity, which checks the context and runs showFragmentSafely on the UI thread;
 * that creates the fragment with newInstanceWithSubtitle and shows it.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.wallpaper.IdRes;
import app.wallpaper.LayoutIds2;

import app.common.AppState;
import app.common.FontUtil;

import java.util.Locale;

public class LowRatingDialogFragment extends ConfirmDialogFragment {

    private TextView subtitleView;

    public static void show(Context context) {
        LowRatingDialogFragment.showRatingSummary(context);
    }

    private static void showFragmentSafely(AppCompatActivity activity, String title, String subtitle, String yesMessage) {
        try {
            FragmentManager fm = activity.getSupportFragmentManager();
            var instance = LowRatingDialogFragment.newInstanceWithSubtitle(title, subtitle, yesMessage);
            instance.show(fm, "fragment_dialog");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showOnActivity(Context context, String title, String subtitle, String yesMessage) {
        if (context == null || !(context instanceof AppCompatActivity)) {
            return;
        }

        AppCompatActivity activity = (AppCompatActivity) context;
        if (activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(() -> LowRatingDialogFragment.showFragmentSafely(activity, title, subtitle, yesMessage));
    }

    /**
     * Only the title, subtitle and yes label go into the Bundle, and no listeners are set: the
     * inherited setup then empties the message view and hides the no button where the layout has
     * them, and the OK button only dismisses.
     */
    public static LowRatingDialogFragment newInstanceWithSubtitle(String title, String subtitle, String yesMessage) {
        LowRatingDialogFragment fragment = new LowRatingDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("subtitle", subtitle);
        args.putString("yes", yesMessage);
        fragment.setArguments(args);

        return fragment;
    }

    public static void showRatingSummary(Context context) {
        String title = "Sorry to hear that :(";
        String message = "You rated %d stars";
        String yes = "OK";
        // Locale.US keeps the digits ASCII whatever the device locale; a stored rating of 2 gives
        // "You rated 2 stars".
        message = String.format(Locale.US, message, AppState.rating.getValue());
        LowRatingDialogFragment.showOnActivity(context, title, message, yes);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        this.subtitleView = v.findViewById(IdRes.subtitle);
        // The subtitle view is used without a null check, so the layout must contain it.
        this.subtitleView.setTypeface(FontUtil.getLightTypeface());

        if (getArguments() == null) {
            return;
        }

        String subtitle = getArguments().getString("subtitle", null);
        this.subtitleView.setText(subtitle);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds2.lowRatingDialog;
    }

}
