/*
 * Keeps one static two-level cache of preview bitmaps, first by choice key and then by choice
 * index. bindView fills it on demand from draw, which picks a painter by key. markChanged drops
 * whole keys named by the store's entry, while configure followed by apply drops a range of
 * indices of one key. Every method that touches the cache or the pending range is synchronized on
 * the class.
 */
package binding;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import app.icon.ActorSprites;
import app.icon.BasePreview;
import app.icon.ClockFaces;
import app.icon.LayerImages;
import app.icon.RingtoneIcons;
import app.icon.ShapeIcons;
import app.icon.TextIcons;
import app.settings.ChoiceStore;
import app.settings.SettingEntry;
import app.util.PaintFactory;

/**
 * Gives every editor choice its preview: the app.icon painter of the choice's key draws choice
 * index, and the result is kept per key and index until a change drops it.
 */
public class ElementBinder {
    /**
     * Bitmaps stay here until markChanged or apply removes their key or index; nothing in this
     * class recycles them.
     */
    private static final Map<String, Map<Integer, Bitmap>> previews = new HashMap<>();
    /**
     * The range recorded by configure and read by apply. Before any configure call, pendingKey is
     * null and the range is 0 to 0.
     */
    private static String pendingKey;
    private static int pendingFrom;
    private static int pendingTo;

    public static synchronized void bindView(String key, ImageView view, int index, ChoiceStore store) {
        Map<Integer, Bitmap> keyPreviews = previews.get(key);
        if (keyPreviews == null) {
            keyPreviews = new HashMap<>();
            previews.put(key, keyPreviews);
        }
        // For an unknown key draw returns null. That null is stored but reads back as missing, so
        // such an index is drawn again on every bind.
        Bitmap bitmap = keyPreviews.get(index);
        if (bitmap == null) {
            bitmap = draw(key, index, store);
            keyPreviews.put(index, bitmap);
        }
        view.setImageBitmap(bitmap);
    }

    /**
     * The word a menu choice shows; the typeface choices show it in their typeface.
     */
    public static void bindLabel(String key, TextView view, int index) {
        // Keys not listed here leave the view's text and typeface unchanged. The method is not
        // synchronized because it reads and writes no shared state.
        switch (key) {
            case "background_parallax_v3":
                view.setText(LayerImages.getDimensionName(index));
                break;
            case "magictouch_sound_v3":
                view.setText(RingtoneIcons.getRingtoneTitle(index));
                break;
            case "yourname_typeface_v3":
                view.setText(TextIcons.getLabel(index));
                // The same index picks both the label and the typeface, so each entry shows its
                // own name in its own face.
                view.setTypeface(PaintFactory.loadTypeface(index));
                break;
            case "background_shuffle_v3":
                view.setText(LayerImages.getUpdateIntervalLabel(index));
                break;
        }
    }

    /**
     * Drops the previews of the keys that change with key.
     */
    public static synchronized void markChanged(String key, ChoiceStore store) {
        SettingEntry entry = store.getEntry(key);
        if (entry == null)
            return;
        // The entry's key list decides which caches go. For example, if key A's entry lists A and
        // B, both are dropped and redrawn on their next bind. A key with no entry drops nothing.
        for (String changed : entry.getKeys()) {
            previews.remove(changed);
        }
    }

    /**
     * Names the previews of key, choices from..to, that apply drops.
     */
    public static synchronized void configure(String key, int from, int to) {
        // Only records the range. A second configure before apply replaces the first.
        pendingKey = key;
        pendingFrom = from;
        pendingTo = to;
    }

    public static synchronized void apply() {
        Map<Integer, Bitmap> keyPreviews = previews.get(pendingKey);
        if (keyPreviews != null) {
            // The range is inclusive at both ends: configure(k, 2, 4) then apply drops indices 2,
            // 3 and 4 of k and keeps the rest. When from is greater than to, nothing is dropped.
            keyPreviews.keySet().removeIf((index) -> index >= pendingFrom && index <= pendingTo);
        }
    }

    private static Bitmap draw(String key, int index, ChoiceStore store) {
        switch (key) {
            case "background_style_v3":
                return LayerImages.drawLayers(index);
            case "background_layers_v3":
                // This preview reads the stored style and this key's stored value at draw time. It
                // stays as drawn until this key's cache is dropped.
                return LayerImages.drawLayer(index, (Integer) store.get("background_style_v3"), (Integer) store.get(key));
            case "background_frame_v3":
                return LayerImages.drawFrame(index);
            case "decoration_style_v3":
                return LayerImages.drawDecoration(index, true);
            case "element_style_v3":
                return ActorSprites.drawActor(index, true);
            case "element_number_v4":
                return ActorSprites.drawTiledIcon(index);
            case "element_size_v4":
                return ActorSprites.drawSprite(index);
            case "element_size_delta_v4":
                return ActorSprites.drawCorners(index);
            case "decoration_speed_v4":
            case "element_speed_v4":
            case "emoji_speed_v4":
                // Three keys share one painter and draw the same image for a given index. Each key
                // still caches its own copy.
                return BasePreview.drawPreview(index);
            case "magictouch_style_v3":
                return RingtoneIcons.drawTouchIcon(index);
            case "magictouch_volume_v4":
                return RingtoneIcons.drawCachedIcon(index);
            case "clock_style_v3":
                return ClockFaces.getClockImage(index);
            case "clock_size_v4":
                return ClockFaces.drawSizeIcon(index);
            case "clock_position_v3":
                return ClockFaces.drawPositionIcon(index);
            case "yourname_color_v3":
                return TextIcons.drawColorIcon(index);
            case "yourname_pattern_v3":
                return TextIcons.drawImageIcon(index);
            case "yourname_size_v4":
                return TextIcons.drawTextIcon(index);
            case "yourname_position_v3":
                return TextIcons.drawLetterIcon(index);
            case "emoji_animation_v3":
                return ShapeIcons.drawLineIcon(index);
            case "emoji_number_v4":
                return ShapeIcons.drawTiledIcon(index);
            case "emoji_size_v4":
                return ShapeIcons.drawInsetIcon(index);
        }
        // Keys without a painter yield null.
        return null;
    }
}
