/*
 * Shows one selectable choice of an element as an image tile with a translucent overlay when
 * selected, and is the base of ThumbnailViewHolder. bind compares the integer stored in the
 * adapter's settings with this row's choice index through ChoiceMatcher to set the selected look,
 * then lets ElementBinder draw the image and wires up clicks. A click stores the row's choice
 * index as the new value and repaints the old selection, this row, and the rows of related keys.
 */
package app.editor;

import app.wallpaper.DimenRes;
import app.wallpaper.IdRes;
import app.wallpaper.LayoutIds2;
import app.wallpaper.StyleIds;
import app.util.ChoiceMatcher;
import core.AppContext;
import binding.ElementBinder;
import app.settings.SettingEntry;
import analytics.AnalyticsEvents;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public ImageView selectedIcon;
    public ImageView foregroundView;
    public ImageView backgroundView;

    public ImageViewHolder(View view) {
        super(view);
        image = view.findViewById(IdRes.image);
        selectedIcon = view.findViewById(IdRes.selected);
        foregroundView = view.findViewById(IdRes.foreground);
        backgroundView = view.findViewById(IdRes.background);

        int styleColor = AppContext.get().getResources().getColor(StyleIds.whiteText);
        int r = Color.red(styleColor);
        int g = Color.green(styleColor);
        int b = Color.blue(styleColor);
        // The overlay is the whiteText colour at alpha 140 of 255, roughly 55 percent opaque.
        int overlayColor = Color.argb(140, r, g, b);

        foregroundView.setBackgroundColor(overlayColor);
    }

    private void animateScale(View view, int duration, float start, float end) {
        Animation scaleAnimation = new ScaleAnimation(start, end, start, end,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the final scale after the animation ends, so a selected tile stays at 1.02 until
        // it is deselected.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(duration);
        view.startAnimation(scaleAnimation);
    }

    public static ImageViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.imageItem, parent, false);
        return new ImageViewHolder(view);
    }

    private void onItemClick(EditorElement element, EditorAdapter adapter, int position, View view) {
        AnalyticsEvents.logCustomizeItemClick(element.getKey());

        ArrayList<Integer> positions = new ArrayList<>();
        // When the store has an entry for this key, its keys name related settings whose rows must
        // also repaint, and markChanged runs only in that case.
        SettingEntry entry = adapter.settings.getEntry(element.getKey());

        if (entry != null) {
            ElementBinder.markChanged(element.getKey(), adapter.settings);

            String[] keys = entry.getKeys();
            for (int i = 0; i < keys.length; i++) {
                positions.addAll(adapter.findPositions(keys[i]));
            }
        }

        Object currentValue = adapter.settings.get(element.getKey());
        // With no integer stored yet, bind shows choice 0 selected.
        int previous = currentValue != null && currentValue instanceof Integer ? (int) currentValue : 0;

        // The previous value is read before this write, because the repaint below depends on both
        // values.
        adapter.settings.setValue(element.getKey(), position);

        // refresh the previously selected choice
        adapter.notifyItemChanged(getAdapterPosition() + (previous - position));

        // notify changed view
        adapter.notifyItemChanged(getAdapterPosition());

        // repaint other views that are affected by changed setting
        for (int idx = 0; idx < positions.size(); idx++) {
            adapter.notifyItemChanged(positions.get(idx));
        }

        // The element's listener runs only after the store is updated and the repaints are queued.
        if (element.getClickListener() != null)
            element.getClickListener().onClick(position);
    }

    /**
     * Returns true only when a long-click listener handled the event, so otherwise the view's
     * default long-click handling continues.
     */
    private boolean onItemLongClick(EditorElement element, int position, View view) {
        image.requestFocus();

        if (element.getLongClickListener() != null) {
            element.getLongClickListener().onClick(position);
            return true;
        }

        return false;
    }

    protected void bind(EditorAdapter adapter) {
        int pos = getAdapterPosition();
        EditorElement element = adapter.getElement(pos);
        int choice = adapter.getChoiceIndex(pos);

        Object value = adapter.settings.get(element.getKey());
        int stored = value != null && value instanceof Integer ? (int) value : 0;

        setSelectedState(ChoiceMatcher.match(stored, choice));

        ElementBinder.bindView(element.getKey(), image, choice, adapter.settings);

        bindClick(adapter, element, choice);
        bindLongClick(element, choice);
    }

    public void bindClick(EditorAdapter adapter, EditorElement element, int index) {
        setOnClickListener((view) -> onItemClick(element, adapter, index, view));
    }

    public void setOnClickListener(View.OnClickListener listener) {
        image.setOnClickListener(listener);
    }

    public void bindLongClick(EditorElement element, int index) {
        setOnLongClickListener((view) -> onItemLongClick(element, index, view));
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        image.setOnLongClickListener(listener);
    }

    /**
     * The scale animation runs on every bind, so rebinding a selected tile replays the 50 ms grow
     * from 1.0 to 1.02.
     */
    public void setSelectedState(boolean selected) {
        selectedIcon.setSelected(selected);

        if (selected) {
            foregroundView.setVisibility(View.VISIBLE);
            itemView.setElevation(AppContext.get().getResources().getDimension(DimenRes.selectedElevation));
            animateScale(itemView, 50, 1.0f, 1.02f);
        } else {
            foregroundView.setVisibility(View.INVISIBLE);
            itemView.setElevation(AppContext.get().getResources().getDimension(DimenRes.unselectedElevation));
            animateScale(itemView, 50, 1.02f, 1.0f);
        }
    }
}
