/*
 * Applies the values held in a ChoiceStore to the layers that WallpaperView builds.
 * onChoiceChanged maps each key to one layer setter, casting the stored value to Integer, Float or
 * String by key. bindChoices registers this view as a listener, replays every key, and pushes the
 * surface size to each layer. It then re-applies the layer set and background style, so
 * size-dependent bounds are computed last. refreshBackground loads the style's bitmap, gives it
 * and its rects to the renderer and copies the renderer's rects into the other layers. Shuffling
 * runs from the renderer's timer into shuffleBackgroundStyle, which saves a new style through the
 * handler.
 */
package app.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import app.resources.ArrayResIds;
import app.resources.IntegerResIds;
import app.settings.ChoiceStore;
import config.DeviceSpec;
import app.settings.PreferenceStore;
import app.util.PaintFactory;

public abstract class ChoiceWallpaperView extends WallpaperView implements ChoiceStore.ChoiceListener {
    protected ChoiceStore choiceMap;
    /**
     * Bound to the looper of the thread that constructs the view; posted saves run there.
     */
    protected Handler handler = new Handler();

    public ChoiceWallpaperView(Context context) {
        super(context);

        initialize();
    }

    public ChoiceWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    /**
     * Hook run at the end of each constructor; empty here.
     */
    protected void initialize() {
    }

    /**
     * Rebinds all choices, which does nothing until a store and a non-zero size exist.
     */
    protected void onSurfaceUpdated() {
        bindChoices();
    }

    /**
     * Writes the style both to the live store and to persistent preferences under the same key.
     */
    private void saveBackgroundStyle(int style) {
        choiceMap.put("background_style_v3", style);

        PreferenceStore.getInstance().putInt("background_style_v3", style);
    }

    /**
     * Called from the renderer's shuffle timer. Does nothing when the stored style is missing or
     * not an Integer.
     */
    private void shuffleBackgroundStyle() {
        Object choice = choiceMap.get("background_style_v3");

        if (choice == null) {
            return;
        }

        if (!(choice instanceof Integer)) {
            return;
        }

        int currentIndex = (Integer) choice;
        int newIndex = currentIndex;

        // Keep picking until the style differs from the current one
        while (newIndex == currentIndex) {
            // Draws randomly again until the index differs from the current one.
            newIndex = PaintFactory.randomIndex(choiceMap.getOptions("background_style_v3"));
        }

        // Copied to an effectively final local so the lambda can capture it.
        int selectedIndex = newIndex;

        // The save is posted rather than run here, so it happens on the handler's thread instead
        // of inside the renderer's run().
        handler.post(() -> saveBackgroundStyle(selectedIndex));
    }

    @Override
    public void onChoiceChanged(String key) {
        if (choiceMap == null) {
            return;
        }

        Object value = choiceMap.get(key);

        switch (key) {
            case "background_parallax_v3":
                setParallax((Integer) value);

                break;
            case "decoration_style_v3":
                decorationLayer.setStyle((Integer) value);

                break;
            case "decoration_speed_v4":
                decorationLayer.setSpeed((Float) value);

                break;
            case "element_style_v3":
                elementLayer.dispatch((Integer) value);

                break;
            case "element_number_v4":
                elementLayer.setCountFactor((Float) value);

                break;
            case "element_size_v4":
                elementLayer.setRadiusFactor((Float) value);

                break;
            case "element_size_delta_v4":
                elementLayer.setSizeVariation((Float) value);

                break;
            case "element_speed_v4":
                elementLayer.setSpeedFactor((Float) value);

                break;
            case "magictouch_style_v3":
                magicTouchLayer.dispatch((Integer) value);

                break;
            case "magictouch_sound_v3":
                magicTouchLayer.setSound((Integer) value);
                break;
            case "magictouch_volume_v4":
                magicTouchLayer.setVolume((Float) value);

                break;
            case "background_style_v3":
                // Reloads the bitmap and every dependent layer's bounds for the new style.
                refreshBackground();

                break;
            case "background_shuffle_v3":
                // A null value leaves the renderer's shuffle settings unchanged.
                backgroundRenderer.startShuffle((Integer) value, () -> shuffleBackgroundStyle());

                break;
            case "background_layerset_v3":
                // Only an Integer choice loads a layer set; the count and offsets come from
                // resources.
                Object choice = choiceMap.get("background_layerset_v3");

                if (choice != null && choice instanceof Integer) {
                    Integer choiceIndex = (Integer) choice;
                    Resources resources = getContext().getResources();
                    int layerCount = resources.getInteger(IntegerResIds.layerSetSize);
                    int[] layerOffsets = resources.getIntArray(ArrayResIds.layerSetValues);

                    backgroundLayers.loadLayers(choiceIndex, layerCount, layerOffsets);
                }

                break;
            case "background_layers_v3":
                setBackgroundLayers((Integer) value);

                break;
            case "background_frame_v3":
                frameLayer.setBitmapId((Integer) value);

                break;
            case "clock_style_v3":
                clockLayer.setTheme((Integer) value);

                break;
            case "clock_position_v3":
                clockLayer.setPosition((Integer) value);

                break;
            case "clock_size_v4":
                clockLayer.setScale((Float) value);

                break;
            case "yourname_text_v3":
                textLayer.setText((String) value);

                break;
            case "yourname_color_v3":
                textLayer.setColor((Integer) value);

                break;
            case "yourname_typeface_v3":
                textLayer.setTypeface((Integer) value);

                break;
            case "yourname_size_v4":
                textLayer.setTextSize((Float) value);

                break;
            case "yourname_pattern_v3":
                textLayer.setBitmap((Integer) value);

                break;
            case "yourname_position_v3":
                textLayer.setAnchor((Integer) value);

                break;
            case "emoji_items_v3":
                emojiLayer.setText((String) value);

                break;
            case "emoji_animation_v3":
                emojiLayer.setBehavior((Integer) value);

                break;
            case "emoji_number_v4":
                emojiLayer.setCopies((Float) value);

                break;
            case "emoji_size_v4":
                emojiLayer.setTextSize((Float) value);

                break;
            case "emoji_speed_v4":
                emojiLayer.setSpeed((Float) value);

                break;
            default:
                break;
        }
    }

    /**
     * Needs a store and a known surface size; otherwise it returns and runs again later from
     * setChoiceMap or onSurfaceUpdated. Replaying every key makes each layer match the store
     * before sizes are pushed.
     */
    protected void bindChoices() {
        if (choiceMap == null) {
            return;
        }

        if (surfaceWidth == 0) {
            return;
        }

        if (surfaceHeight == 0) {
            return;
        }

        choiceMap.addListener(this);

        onChoiceChanged("background_parallax_v3");
        onChoiceChanged("decoration_style_v3");
        onChoiceChanged("decoration_speed_v4");
        onChoiceChanged("element_style_v3");
        onChoiceChanged("element_number_v4");
        onChoiceChanged("element_size_v4");
        onChoiceChanged("element_size_delta_v4");
        onChoiceChanged("element_speed_v4");
        onChoiceChanged("magictouch_style_v3");
        onChoiceChanged("magictouch_sound_v3");
        onChoiceChanged("magictouch_volume_v4");
        onChoiceChanged("background_style_v3");
        onChoiceChanged("background_shuffle_v3");
        onChoiceChanged("background_layerset_v3");
        onChoiceChanged("background_layers_v3");
        onChoiceChanged("background_frame_v3");
        onChoiceChanged("clock_style_v3");
        onChoiceChanged("clock_position_v3");
        onChoiceChanged("clock_size_v4");
        onChoiceChanged("yourname_text_v3");
        onChoiceChanged("yourname_color_v3");
        onChoiceChanged("yourname_typeface_v3");
        onChoiceChanged("yourname_size_v4");
        onChoiceChanged("yourname_pattern_v3");
        onChoiceChanged("yourname_position_v3");
        onChoiceChanged("emoji_items_v3");
        onChoiceChanged("emoji_animation_v3");
        onChoiceChanged("emoji_number_v4");
        onChoiceChanged("emoji_size_v4");
        onChoiceChanged("emoji_speed_v4");

        // Sizes are pushed after the per-key pass; TextLayer, for one, recomputes its text size,
        // pattern and anchor from them.
        magicTouchLayer.setBoundsSize(surfaceWidth, surfaceHeight);
        backgroundRenderer.setWidth(surfaceWidth).setHeight(surfaceHeight);
        frameLayer.setRight(surfaceWidth).setBottom(surfaceHeight);
        clockLayer.setSize(surfaceWidth, surfaceHeight);
        textLayer.setViewSize(surfaceWidth, surfaceHeight);
        emojiLayer.setSize(surfaceWidth, surfaceHeight);
        backgroundLayers.setLayerWidth(surfaceWidth).setLayerHeight(surfaceHeight);

        // Loaded again now that backgroundLayers has its width and height.
        Object choice = choiceMap.get("background_layerset_v3");

        if (choice != null && choice instanceof Integer) {
            int choiceIndex = (Integer) choice;
            Resources resources = getContext().getResources();
            int layerCount = resources.getInteger(IntegerResIds.layerSetSize);
            int[] layerOffsets = resources.getIntArray(ArrayResIds.layerSetValues);

            backgroundLayers.loadLayers(choiceIndex, layerCount, layerOffsets);
        }

        // Applied last so the background rects and the bounds derived from them use the final
        // sizes.
        onChoiceChanged("background_style_v3");
    }

    /**
     * Binds at once when the surface size is already known.
     */
    public void setChoiceMap(ChoiceStore choices) {
        choiceMap = choices;

        bindChoices();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);

        // Listening is tied to the surface's lifetime; surfaceDestroyed removes the listener
        // again.
        if (choiceMap != null) {
            choiceMap.addListener(this);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);

        if (choiceMap != null) {
            choiceMap.removeListener(this);
        }
    }

    public void setBackgroundLayers(int layers) {
        backgroundLayers.setVisibilityMask(layers);
    }

    /**
     * Reads the store without a null check, so a store must be set. The renderer takes ownership
     * of the new bitmap and recycles the previous one. Its run() call may also fire the shuffle
     * callback if the interval has passed.
     */
    public void refreshBackground() {
        Integer backgroundStyleIndex = (Integer) choiceMap.get("background_style_v3");
        Bitmap bitmap = BackgroundAssets.loadBackground(backgroundStyleIndex);
        int backgroundMargin = getContext().getResources().getInteger(IntegerResIds.backgroundMargin);
        RectF primary = PaintFactory.fitBitmapRect(bitmap, surfaceWidth, surfaceHeight);
        Integer primaryBackgroundStyle = (Integer) choiceMap.get("background_style_v3");
        RectF secondary = PaintFactory.styleRect(primaryBackgroundStyle, primary, surfaceWidth, surfaceHeight);

        backgroundRenderer.updateBitmap(bitmap, backgroundMargin, primary, secondary);
        // The draw rect is set now too, so a composition made before the first update tick has
        // the background.
        backgroundRenderer.run();
        // The other layers take the renderer's copies of the rects, not the local ones.
        elementLayer.setBounds(backgroundRenderer.getPrimaryRect(), backgroundRenderer.getSecondaryRect());
        decorationLayer.setIndex((Integer) choiceMap.get("background_style_v3"));
        decorationLayer.setBounds(backgroundRenderer.getPrimaryRect(), backgroundRenderer.getSecondaryRect());
        elementLayer.setCountFactor((Float) choiceMap.get("element_number_v4"));
        emojiLayer.setBounds(backgroundRenderer.getPrimaryRect());
        // Emoji items are rebuilt to fit the new bounds.
        emojiLayer.rebuildItems();

        Object choiceContainer = choiceMap.get("background_style_v3");
        RectF rectangle = primary;

        // Styles past the limit take their layer bounds from the first background
        if (((Integer) choiceContainer).intValue() >= DeviceSpec.getStyleLimit()) {
            // Loaded only to measure its fitted rect and recycled right after.
            Bitmap firstBackground = BackgroundAssets.loadBackground(0);

            rectangle = PaintFactory.fitBitmapRect(firstBackground, surfaceWidth, surfaceHeight);

            if (firstBackground != null && !firstBackground.isRecycled()) {
                firstBackground.recycle();
            }
        }

        // Layer bounds use the current background's fitted rect unless the style index is at or
        // past the limit.
        backgroundLayers.setBounds(rectangle);
    }
}
