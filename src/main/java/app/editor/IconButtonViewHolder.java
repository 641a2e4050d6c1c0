/*
 * Shows one choice of an element as a single icon button. Choice index 1 gets the "on" icon and
 * any other index the "off" icon. A click logs the element's key and passes the row's choice index
 * to the element's click listener.
 */
package app.editor;

import app.wallpaper.DrawableRes;
import app.wallpaper.IdRes;
import app.wallpaper.LayoutIds2;
import app.wallpaper.StyleIds;
import analytics.AnalyticsEvents;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public class IconButtonViewHolder extends RecyclerView.ViewHolder {
    public MaterialButton button;

    public IconButtonViewHolder(View view) {
        super(view);
        button = view.findViewById(IdRes.image);
    }

    public static IconButtonViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.iconButtonItem, parent, false);
        return new IconButtonViewHolder(view);
    }

    /**
     * Analytics are logged even when the element has no listener. The choice is captured at bind
     * time, so a row that moves without being rebound reports its old choice.
     */
    private static void handleButtonClick(EditorElement element, int choice, View view) {
        AnalyticsEvents.logCustomizeItemClick(element.getKey());
        if (element.getClickListener() != null)
            element.getClickListener().onClick(choice);
    }

    protected void bind(EditorAdapter adapter) {
        int adapterPosition = getAdapterPosition();
        EditorElement element = adapter.getElement(adapterPosition);
        int choice = adapter.getChoiceIndex(adapterPosition);

        int iconId = choice == 1 ? DrawableRes.iconOn : DrawableRes.iconOff;
        button.setIconResource(iconId);

        button.setIconTintResource(StyleIds.appTransparentImageView);
        button.setOnClickListener((view) -> handleButtonClick(element, choice, view));
    }
}
