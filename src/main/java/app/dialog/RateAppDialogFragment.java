/*
 * Asks the user to rate the app with five stars plus two text buttons, on top of
 * ConfirmDialogFragment's title, message and button handling. showRatingPrompt wires the standard
 * behaviour: NOT NOW does nothing, DON'T ASK AGAIN sets AppState.neverAskRate, stars 4 and 5 open
 * the store rating and stars 1 to 3 show LowRatingDialogFragment. Calls flow through
 * showRatingWithDefaults, then showRatingOnActivity, which checks the context and switches to the
 * UI thread, then showRatingFragment and newRatingInstance. Each star click logs an analytics
 * event, stores its number in AppState.rating, runs the matching listener and closes the dialog.
 */
package app.dialog;

import app.wallpaper.IdRes;
import app.wallpaper.LayoutIds2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.common.AppState;

import analytics.AnalyticsEvents;

public class RateAppDialogFragment extends ConfirmDialogFragment {

    private ImageView star1View;
    private ImageView star2View;
    private ImageView star3View;
    private ImageView star4View;
    private ImageView star5View;

    protected View.OnClickListener upperStarsListener;
    protected View.OnClickListener lowerStarsListener;

    public static void showRatingPrompt(Activity activity) {
        RateAppDialogFragment.showRatingWithDefaults(activity, RateAppDialogFragment::onNoOp,
                RateAppDialogFragment::onRateFlagSet, (View view) -> onRateNowClicked(activity, view), (View view) -> onRateBadClicked(activity, view));
    }

    public static void showRatingDialog(Context context, int rating) {
        // Same split as the stars: 4 or more goes to the store rating, anything lower, including 0
        // or negative values, to the low-rating dialog; for example 3 shows the low-rating dialog.
        if (rating >= 4) {
            RatingPrompt.openStoreRating(context);
        } else {
            LowRatingDialogFragment.show(context);
        }
    }

    private void dismissDialog() {
        // Closes the Dialog only while it is showing, so a call on an already closed dialog does
        // nothing.
        if (this.getDialog() != null && this.getDialog().isShowing()) {
            this.getDialog().dismiss();
        }
    }

    // Used for null callback
    private static void onNoOp(View view) {
    }

    /**
     * Backs the DON'T ASK AGAIN button: it only sets the flag in AppState, and the dismiss comes
     * from the inherited click handling.
     */
    private static void onRateFlagSet(View view) {
        AppState.neverAskRate.setValue(true);
    }

    private static void onRateNowClicked(Activity activity, View view) {
        AnalyticsEvents.logDgaSoRateGoodShow();
        RatingPrompt.openStoreRating(activity);
    }

    private static void onRateBadClicked(Activity activity, View view) {
        AnalyticsEvents.logDgaSoRateBadShow();
        LowRatingDialogFragment.show(activity);
    }

    /**
     * Star listeners, like the others, are plain fields; a recreated fragment rebuilds the
     * prompt's listeners in onViewCreated.
     */
    private static void showRatingFragment(AppCompatActivity activity, String title, String message,
                                           String yesMessage, View.OnClickListener yesListener,
                                           String noMessage, View.OnClickListener noListener,
                                           View.OnClickListener upperStarsListener, View.OnClickListener lowerStarsListener) {
        try {
            FragmentManager fm = activity.getSupportFragmentManager();
            var instance = RateAppDialogFragment.newRatingInstance(title, message, yesMessage, yesListener, noMessage, noListener,
                    upperStarsListener, lowerStarsListener);
            instance.show(fm, "fragment_dialog");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showRatingOnActivity(Context context, String title, String message,
                                            String yesMessage, View.OnClickListener yesListener,
                                            String noMessage, View.OnClickListener noListener,
                                            View.OnClickListener upperStarsListener, View.OnClickListener lowerStarsListener) {
        // Does nothing for a null context, a context that is not an AppCompatActivity, or a
        // finishing activity.
        if (context == null || !(context instanceof AppCompatActivity)) {
            return;
        }

        AppCompatActivity activity = (AppCompatActivity) context;
        if (activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(() -> RateAppDialogFragment.showRatingFragment(activity, title, message, yesMessage, yesListener, noMessage, noListener,
                upperStarsListener, lowerStarsListener));
    }

    public static void showRatingWithDefaults(Context context, View.OnClickListener yesListener,
                                              View.OnClickListener noListener,
                                              View.OnClickListener upperStarsListener,
                                              View.OnClickListener lowerStarsListener) {
        String title = "Do you like our app?";
        String message = "Sorry to interrupt. Can you take a second to rate our app?";
        // The yes slot carries NOT NOW and the no slot DON'T ASK AGAIN, so yesListener and
        // noListener apply to those labels respectively.
        var yes = "NOT NOW";
        var no = "DON'T ASK AGAIN";
        RateAppDialogFragment.showRatingOnActivity(context, title, message, yes, yesListener, no, noListener, upperStarsListener, lowerStarsListener);
    }

    public static RateAppDialogFragment newRatingInstance(String title, String message,
                                                          String yesMessage, View.OnClickListener yesListener,
                                                          String noMessage, View.OnClickListener noListener,
                                                          View.OnClickListener upperStarsListener, View.OnClickListener lowerStarsListener) {
        RateAppDialogFragment fragment = new RateAppDialogFragment();
        fragment.yesListener = yesListener;
        fragment.noListener = noListener;
        fragment.upperStarsListener = upperStarsListener;
        fragment.lowerStarsListener = lowerStarsListener;

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("yes", yesMessage);
        args.putString("no", noMessage);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Star handlers 1 to 5 share one order: log the star's analytics event, store its number, run
     * the listener, then close the dialog.
     */
    private void onStar1Clicked(View.OnClickListener listener, View view) {
        AnalyticsEvents.logDgaSoRateStar1();
        // The rating is stored before the listener runs, so a listener that opens
        // LowRatingDialogFragment formats this new value; for example tapping star 2 shows "You
        // rated 2 stars".
        AppState.rating.setValue(1);
        if (listener != null) {
            listener.onClick(view);
        }
        dismissDialog();
    }

    private void onStar2Clicked(View.OnClickListener listener, View view) {
        AnalyticsEvents.logDgaSoRateStar2();
        AppState.rating.setValue(2);
        if (listener != null) {
            listener.onClick(view);
        }
        dismissDialog();
    }

    private void onStar3Clicked(View.OnClickListener listener, View view) {
        AnalyticsEvents.logDgaSoRateStar3();
        AppState.rating.setValue(3);
        if (listener != null) {
            listener.onClick(view);
        }
        dismissDialog();
    }

    private void onStar4Clicked(View.OnClickListener listener, View view) {
        AnalyticsEvents.logDgaSoRateStar4();
        AppState.rating.setValue(4);
        if (listener != null) {
            listener.onClick(view);
        }
        dismissDialog();
    }

    private void onStar5Clicked(View.OnClickListener listener, View view) {
        AnalyticsEvents.logDgaSoRateStar5();
        AppState.rating.setValue(5);
        if (listener != null) {
            listener.onClick(view);
        }
        dismissDialog();
    }

    /**
     * Stars 1 to 3 share one listener, while each handler still stores its own star number.
     */
    private void bindFirstStars(View.OnClickListener listener) {
        this.star1View.setOnClickListener((View view) -> onStar1Clicked(listener, view));
        this.star2View.setOnClickListener((View view) -> onStar2Clicked(listener, view));
        this.star3View.setOnClickListener((View view) -> onStar3Clicked(listener, view));
    }

    private void bindLastStars(View.OnClickListener listener) {
        this.star4View.setOnClickListener((View view) -> onStar4Clicked(listener, view));
        this.star5View.setOnClickListener((View view) -> onStar5Clicked(listener, view));
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // A null star listener together with saved state marks a system recreation; all four
        // listeners are rebuilt the same way here, so an instance first shown with other listeners
        // comes back with the prompt's behaviour.
        if (savedInstanceState != null && this.upperStarsListener == null) {
            // Recreated from saved state: the listeners are those of showRatingPrompt.
            Activity activity = requireActivity();
            this.yesListener = RateAppDialogFragment::onNoOp;
            this.noListener = RateAppDialogFragment::onRateFlagSet;
            this.upperStarsListener = (View view) -> onRateNowClicked(activity, view);
            this.lowerStarsListener = (View view) -> onRateBadClicked(activity, view);
        }
        // Runs after the restore so the inherited setup binds the yes and no buttons to the
        // rebuilt listeners rather than to null.
        super.onViewCreated(v, savedInstanceState);

        this.star1View = v.findViewById(IdRes.star1);
        this.star2View = v.findViewById(IdRes.star2);
        this.star3View = v.findViewById(IdRes.star3);
        this.star4View = v.findViewById(IdRes.star4);
        this.star5View = v.findViewById(IdRes.star5);

        // Rating callbacks
        bindLastStars(this.upperStarsListener);
        // The upper listener goes to stars 4 and 5 and the lower one to stars 1 to 3; the two
        // calls touch different views, so their order does not matter.
        bindFirstStars(this.lowerStarsListener);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds2.rateAppDialog;
    }

}
