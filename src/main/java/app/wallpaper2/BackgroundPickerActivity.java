/*
 * Hosts a wallpaper picker: a horizontal list of background styles, a switch that adds a
 * decoration layer, and a button that writes the chosen style as the system wallpaper. Subclasses
 * supply the decoration bitmap, the blending of base and decoration, and a hook run when a style
 * is applied. A tile click first changes the static selection in the view holder, then reaches
 * this class to be saved and scrolled to. Decoration loads and wallpaper writes run on the
 * background executor, and adapter refreshes are sent back to the UI thread.
 */
package app.wallpaper2;

import app.wallpaper.DimenRes;
import app.wallpaper.IdRes;
import app.wallpaper.LayoutIds2;
import app.wallpaper.StyleIds;

import core.AppContext;
import app.common.AppState;
import app.common.FontUtil;
import core.WallpaperStore;

import app.settings.ChoiceStore;
import app.settings.PreferenceStore;
import base.BaseActivity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tornado.lib.CenterLayoutManager;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundPickerActivity extends BaseActivity {
    protected ChoiceStore prefs;
    protected int pendingStyle = -1;
    private TextView titleText;
    private ImageView backButton;
    private ImageButton wallpaperButton;
    private RecyclerView backgroundsList;
    private SwitchCompat enableSwitch;
    private TextView decorationText;
    private BackgroundAdapter adapter;
    /**
     * A single thread runs wallpaper writes and decoration loads one at a time, in the order they
     * were submitted, so two loads never overlap. The thread ends after a second without work.
     */
    private Executor executor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    private Handler handler = new Handler();
    private Bitmap decorationBitmap;
    private View overlayView;

    private void initPreferences() {
        prefs = PreferenceStore.getInstance();
        // Resets the parallax setting to 0 each time the screen is created.
        prefs.putInt("background_parallax_v3", 0);
    }

    private void setupRecycler() {
        backgroundsList.setHasFixedSize(true);
        backgroundsList.setLayoutManager(new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false));
        final float spacing = getResources().getDimension(DimenRes.background_spacing);
        adapter = new BackgroundAdapter();
        backgroundsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);
                // Each item gets half the spacing on both sides, so neighbours sit a full spacing
                // apart, except that the first item loses its left half and the last item its
                // right half. With spacing 20, inner gaps are 10 + 10 = 20 and both list edges get
                // 0.
                int pos = parent.getChildAdapterPosition(view);
                rect.left = (int) (spacing / 2f);
                rect.right = (int) (spacing / 2f);
                if (pos == 0) {
                    rect.left = 0;
                } else if (pos == adapter.getItemCount() - 1) {
                    rect.right = 0;
                }
            }
        });
        backgroundsList.setAdapter(adapter);
        // Posted so the width is read after the list has been laid out.
        backgroundsList.post(() -> updateItemWidth(spacing));
        // prefs is already set here because onCreate calls initPreferences before setupRecycler.
        adapter.setPrefs(prefs);
        adapter.setOnItemClickListener(view -> onStyleClicked(view));
    }

    private void bindViews() {
        titleText = (TextView) findViewById(IdRes.text_title);
        backButton = (ImageView) findViewById(IdRes.button_back);
        wallpaperButton = (ImageButton) findViewById(IdRes.button_wallpaper);
        backgroundsList = (RecyclerView) findViewById(IdRes.recycler_backgrounds);
        enableSwitch = (SwitchCompat) findViewById(IdRes.switch_enable);
        decorationText = (TextView) findViewById(IdRes.text_decoration);
        titleText.setTypeface(FontUtil.getTitleTypeface());
        decorationText.setTypeface(FontUtil.getBodyTypeface());

        int color = AppContext.get().getResources().getColor(StyleIds.appTransparentImageView);
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        backButton.setColorFilter(filter);
        wallpaperButton.setColorFilter(filter);

        enableSwitch.setOnCheckedChangeListener((button, isChecked) -> onEnableChanged(button, isChecked));
        decorationText.setOnClickListener(view -> onDecorationClicked(view));
        wallpaperButton.setOnClickListener(v -> onWallpaperClicked(v));
        backButton.setOnClickListener(v -> onBackClicked(v));
    }

    private void applyWallpaper() {
        // The subclass hook runs on the UI thread with pendingStyle already set to 1, before the
        // wallpaper write is queued.
        pendingStyle = 1;
        onStyleChanged();
        executor.execute(() -> {
           setWallpaper();
        });
    }

    private Bitmap createWallpaperBitmap() {
        // Blends the decoration on top only when the switch is on; the base bitmap is recycled
        // once blendBitmaps has returned.
        Bitmap bitmap = WallpaperStore.loadStyleBitmap(BackgroundAdapter.getSelectedStyle());
        Bitmap result = blendBitmaps(bitmap, decorationBitmap, enableSwitch.isChecked());
        if (bitmap != null) bitmap.recycle();
        return result;
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onWallpaperClicked(View v) {
        applyWallpaper();
    }

    private void setWallpaper() {
        try {
            Bitmap result = createWallpaperBitmap();
            // Runs on the executor thread; any failure while loading, blending or setting is
            // printed and otherwise ignored, so the user sees no error.
            WallpaperManager.getInstance(AppContext.get()).setBitmap(result);
            if (result != null) result.recycle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateItemWidth(float spacing) {
        // Fits about 3.4 tiles across after three spacings: a 1080 px list with spacing 20 gives
        // (1080 - 60) / 3.4 = 300.
        int width = (int) ((backgroundsList.getWidth() - spacing * 3) / 3.4f);
        // If the list has no width yet, the result is zero or negative, so 300 px is used instead.
        if (width <= 0) width = 300;
        adapter.setItemWidth(width);
    }

    private void onStyleClicked(View v) {
        // Called from the holder's click handler after the static selection has changed, so it
        // saves and scrolls to the newly clicked index.
        prefs.putInt("background_style_v3", BackgroundAdapter.getSelectedStyle());
        RecyclerView.LayoutManager lm = backgroundsList.getLayoutManager();
        if (lm != null) {
            lm.smoothScrollToPosition(backgroundsList, null, BackgroundAdapter.getSelectedStyle());
        }
    }

    private void onDecorationClicked(View v) {
        // Flipping the switch fires onEnableChanged, so the label acts as a second toggle.
        enableSwitch.setChecked(!enableSwitch.isChecked());
    }

    private void onEnableChanged(CompoundButton button, boolean isChecked) {
        // Queued behind any pending load or wallpaper write, so successive toggles take effect in
        // order.
        executor.execute(() -> applyEnabled(isChecked));
    }

    private void refreshAdapter(boolean enabled) {
        // The adapter holds the same bitmap that applyEnabled may later recycle; the holder's bind
        // skips a recycled bitmap.
        adapter.setDecoration(enabled, decorationBitmap);
        adapter.notifyDataSetChanged();
    }

    /**
     * This runs on the executor thread. The new bitmap is installed, and on the UI thread the
     * adapter is refreshed before the old one is recycled. When disabled, the reference is
     * dropped without being recycled.
     */
    private void applyEnabled(boolean enabled) {
        AppState.decorationEnabled.setValue(enabled);
        Bitmap old = enabled ? decorationBitmap : null;
        if (enabled) {
            decorationBitmap = loadBitmap();
        } else decorationBitmap = null;
        runOnUiThread(() -> {
            refreshAdapter(enabled);
            if (old != null && !old.isRecycled()) old.recycle();
        });
    }

    protected abstract void onStyleChanged();

    /**
     * Reads the shared decoration flag, mirrors it on the switch, and loads the bitmap on the
     * calling thread, recycling the previous one. If setChecked changes the switch state, its
     * listener also queues applyEnabled, which loads the bitmap again on the executor.
     */
    protected void syncSwitchState() {
        boolean enabled = AppState.decorationEnabled.getValue();
        enableSwitch.setChecked(enabled);
        if (enabled) {
            Bitmap old = decorationBitmap;
            decorationBitmap = loadBitmap();
            if (old != null && !old.isRecycled()) old.recycle();
        } else decorationBitmap = null;
    }

    protected abstract Bitmap loadBitmap();
    protected abstract Bitmap blendBitmaps(Bitmap baseBitmap, Bitmap decorationBitmap, boolean enabled);

    public void setOverlayVisibility(int visibility) {
        // The overlay view is looked up once and cached; if the layout has none, the call does
        // nothing.
        if (overlayView == null) overlayView = findViewById(IdRes.view_background_overlay);
        if (overlayView != null) {
            overlayView.setVisibility(visibility);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activity_backgrounds);
        setupWindow();
        initPreferences();
        // Views must be bound before setupRecycler, which uses backgroundsList and the adapter
        // built from it.
        bindViews();
        setupRecycler();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The overlay is shown while the activity is paused and hidden again in onResume.
        setOverlayVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setOverlayVisibility(View.GONE);
        // Saves the current static selection each time the screen returns to the foreground.
        prefs.putInt("background_style_v3", BackgroundAdapter.getSelectedStyle());
    }
}
