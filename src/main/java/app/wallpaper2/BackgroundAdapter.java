/*
 * Supplies the horizontal background list: the item count comes from the device spec, and each
 * holder reads width, preferences, decoration state and click listener straight from this
 * adapter's fields when bound. The selected index is static, so every adapter instance shares it.
 */
package app.wallpaper2;

import app.settings.ChoiceStore;
import config.DeviceSpec;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundViewHolder> {
    /**
     * Written by the view holder's click handler and read by the picker activity; it holds 0 until
     * an item is clicked.
     */
    protected static int selectedStyle;
    protected int itemWidth;
    protected ChoiceStore prefs;
    protected boolean decorationEnabled;
    protected Bitmap overlayBitmap;
    protected View.OnClickListener itemClickListener;

    public static int getSelectedStyle() {
        return selectedStyle;
    }

    public BackgroundAdapter setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public void setItemWidth(int width) {
        itemWidth = width;
        // Every item rebinds, so each layout width is reset to the new value.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return DeviceSpec.getBackgroundCount();
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {
        holder.bind(this);
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BackgroundViewHolder.create(parent);
    }

    /**
     * Does not notify the list by itself; refreshAdapter in the activity calls
     * notifyDataSetChanged right after.
     */
    public void setDecoration(boolean decorationEnabled, Bitmap overlayBitmap) {
        this.decorationEnabled = decorationEnabled;
        this.overlayBitmap = overlayBitmap;
    }

    public void setPrefs(ChoiceStore prefs) {
        this.prefs = prefs;
    }
}
