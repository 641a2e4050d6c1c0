/*
 * Shows a five-star rating strip on the wallpaper screen, building on the image picker activity.
 * setUpViews finds the strip views, tints its background and wires each star. A click hides the
 * strip, stores a rating of one to five in AppState.rating, logs it and opens the rating dialog. A
 * pending flag checked in onResume opens the rating prompt once, and only while the stored rating
 * is still zero. The preference listener hides the strip when the rating key changes to a nonzero
 * value.
 */
package app.customize;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.AnalyticsEvents;
import core.AppContext;
import app.common.AppState;
import app.common.FontUtil;
import core.PreferenceStore;
import app.dialog.RateAppDialogFragment;
import app.wallpaper.IdRes;
import app.wallpaper.StyleIds;

/**
 * Adds a five-star rating bar. setUpViews must run before setRateVisible or any star click, because
 * the views stay null until then.
 */
public abstract class BaseWallpaperActivity extends ImagePickerActivity {

    // Stars for rating
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;

    public ImageView star5;
    private ImageView rateLeft;
    private TextView rateTitle;
    private View rateBackground;
    private ImageView rateRight;
    public ImageView[] stars;
    private View rateLayout;
    /**
     * Sends SharedPreferences changes to onPreferenceChanged. onDestroy unregisters this exact
     * instance, so this object is the one that has to be registered.
     */
    protected SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (prefs, key) -> onPreferenceChanged(prefs, key);

    /**
     * Needs rateLayout to be set already, because the stars are looked up inside it. Array
     * position i holds star i + 1, so array order fixes which rating each star stores.
     */
    private void setupStars() {

        // Get star views
        star1 = rateLayout.findViewById(IdRes.star1);
        star2 = rateLayout.findViewById(IdRes.star2);
        star3 = rateLayout.findViewById(IdRes.star3);
        star4 = rateLayout.findViewById(IdRes.star4);
        star5 = rateLayout.findViewById(IdRes.star5);
        stars = new ImageView[]{star1, star2, star3, star4, star5};

        // Set click listeners
        for (int i = 0; i < stars.length; i++) {
            // The loop variable keeps changing, so each lambda captures its own copy; the third
            // star captures 2.
            int index = i;
            stars[i].setOnClickListener(v -> onStarClicked(index, v));
        }
    }

    /**
     * star is a zero-based position in stars, from 0 to 4.
     */
    private void onStarClicked(int star, View v) {

        // The strip is hidden first, before the rating is stored and the dialog opens.
        setRateVisible(false);

        // Get preferences
        PreferenceStore<Integer> pref = AppState.rating;
        // Converts the position to a rating from 1 to 5, so index 2 stores 3. A click never stores
        // 0, which maybeShowRate reads as unrated.
        int val = star + 1;
        pref.setValue(val);

        // Log
        AnalyticsEvents.logControlRate(pref.getValue());
        RateAppDialogFragment.showRatingDialog(this, val);
    }

    /**
     * key can be null, so it is checked before equalsIgnoreCase. The strip is hidden only for a
     * nonzero rating, and a change back to 0 leaves it as it is.
     */
    private void onPreferenceChanged(SharedPreferences prefs, String key) {
        if (key != null && key.equalsIgnoreCase(AppState.rating.key)) {
            if (AppState.rating.getValue() != 0) {
                setRateVisible(false);
            }
        }
    }

    private void showRateDialog() {
        AnalyticsEvents.logDgaSoRateShow();
        RateAppDialogFragment.showRatingPrompt(this);
    }

    /**
     * Any nonzero stored rating returns early, so the prompt only appears while the rating is
     * still 0.
     */
    private void maybeShowRate() {

        if (!(AppState.rating.getValue() == 0)) {
            return;
        }

        showRateDialog();
    }

    /**
     * Must run before setRateVisible or a star click, because it fills every view field those use.
     */
    protected void setUpViews() {
        rateLayout = findViewById(IdRes.layout_rate);
        rateBackground = findViewById(IdRes.layout_rate_background);
        rateTitle = findViewById(IdRes.layout_rate_title);
        rateLeft = findViewById(IdRes.rate_left);
        rateRight = findViewById(IdRes.rate_right);
        rateTitle.setTypeface(FontUtil.getTypeface());

        // Keeps the red, green and blue of the previewCheckSquare color with alpha 138 of 255,
        // about 54% opaque; 0xFF2196F3 becomes 0x8A2196F3.
        int colorRate = AppContext.get().getResources().getColor(StyleIds.previewCheckSquare);
        int backgroundColor = Color.argb(138, Color.red(colorRate), Color.green(colorRate), Color.blue(colorRate));
        rateBackground.setBackgroundColor(backgroundColor);
        // Runs last, because setupStars looks up the stars inside rateLayout, which is assigned
        // above.
        setupStars();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceStore.getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the check, so one set flag leads to at most one prompt check.
        // If the user has already rated, the flag is used up and no prompt shows.
        if (ratePromptPending) {
            ratePromptPending = false;
            maybeShowRate();
        }
    }

    /**
     * All five views switch together. GONE also removes them from layout, so they take up no space
     * while hidden.
     */
    protected void setRateVisible(boolean visible) {
        if (visible) {
            rateLayout.setVisibility(View.VISIBLE);
            rateBackground.setVisibility(View.VISIBLE);
            rateTitle.setVisibility(View.VISIBLE);
            rateLeft.setVisibility(View.VISIBLE);
            rateRight.setVisibility(View.VISIBLE);
        } else {
            rateLayout.setVisibility(View.GONE);
            rateBackground.setVisibility(View.GONE);
            rateTitle.setVisibility(View.GONE);
            rateLeft.setVisibility(View.GONE);
            rateRight.setVisibility(View.GONE);
        }
    }
}
