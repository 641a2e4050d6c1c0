/*
 * Inflates and binds one background tile: it sizes the tile to the adapter's item width, shows the
 * style image and the optional decoration, and marks the selected tile with a translucent
 * foreground and a higher elevation. A click updates the adapter's static selection, calls the
 * adapter's listener, and rebinds the old and new tiles.
 */
package app.wallpaper2;

import app.wallpaper.DimenRes;
import app.wallpaper.IdRes;
import app.wallpaper.LayoutIds2;
import app.wallpaper.StyleIds;

import core.AppContext;

import binding.ElementBinder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class BackgroundViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public ImageView decorationView;
    public ImageView selectedView;
    public ImageView foregroundView;

    public BackgroundViewHolder(View view) {
        super(view);
        imageView = (ImageView) view.findViewById(IdRes.image);
        decorationView = (ImageView) view.findViewById(IdRes.decoration);
        selectedView = (ImageView) view.findViewById(IdRes.selected);
        foregroundView = (ImageView) view.findViewById(IdRes.foreground);
        int color = AppContext.get().getResources().getColor(StyleIds.whiteText);
        // Keeps the colour's red, green and blue but sets alpha to 140 of 255, about 55% opaque.
        color = Color.argb(140, Color.red(color), Color.green(color), Color.blue(color));
        foregroundView.setBackgroundColor(color);
    }

    public static BackgroundViewHolder create(ViewGroup parent) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(LayoutIds2.item_background, parent, false);
        return new BackgroundViewHolder(view);
    }

    public void bind(BackgroundAdapter adapter) {
        initItemWidth(adapter);
        // The position is captured at bind time, and the click handler below uses this value.
        int position = getAdapterPosition();

        // Cleared first so a reused holder does not keep the previous tile's image.
        imageView.setImageBitmap(null);
        ElementBinder.bindView("background_style_v3", imageView, position, adapter.prefs);

        // A recycled bitmap is skipped, since the activity recycles the old decoration after
        // swapping in a new one.
        if (adapter.decorationEnabled && adapter.overlayBitmap != null && !adapter.overlayBitmap.isRecycled()) {
            decorationView.setImageBitmap(adapter.overlayBitmap);
        } else {
            decorationView.setImageBitmap(null);
        }

        itemView.setOnClickListener(v -> onItemClicked(position, adapter, v));
        setSelectedState(position == BackgroundAdapter.getSelectedStyle());
    }

    public void setSelectedState(boolean selected) {
        selectedView.setSelected(selected);

        if (selected) {
            foregroundView.setVisibility(View.VISIBLE);
            itemView.setElevation(AppContext.get().getResources().getDimension(DimenRes.background_elevation_selected));
        } else {
            foregroundView.setVisibility(View.INVISIBLE);
            itemView.setElevation(AppContext.get().getResources().getDimension(DimenRes.background_elevation));
        }
    }

    private void initItemWidth(BackgroundAdapter adapter) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Applied on every bind, so the full refresh from setItemWidth resizes all tiles.
        lp.width = adapter.itemWidth;
        itemView.setLayoutParams(lp);
        itemView.invalidate();
        itemView.requestLayout();
    }

    private static void onItemClicked(int position, BackgroundAdapter adapter, View view) {
        int prevSelection = BackgroundAdapter.selectedStyle;
        BackgroundAdapter.selectedStyle = position;
        // The listener receives null rather than the clicked view; the activity's handler ignores
        // its argument.
        if (adapter.itemClickListener != null) adapter.itemClickListener.onClick(null);
        // Only the previous and new tiles rebind; if the same tile is clicked again, both calls
        // target one position.
        adapter.notifyItemChanged(prevSelection);
        adapter.notifyItemChanged(BackgroundAdapter.selectedStyle);
    }
}
