/*
 * Holds a choice shown as a word. It reuses the image-choice binding and adds a text view that
 * ElementBinder fills from the element's key and the row's choice index.
 */
package app.editor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.wallpaper.IdRes;
import app.wallpaper.LayoutIds2;
import binding.ElementBinder;

/**
 * A choice shown as a word (parallax, sound, typeface, shuffle), selected like an image choice.
 */
public class MenuViewHolder extends ImageViewHolder {
    public TextView text;

    public MenuViewHolder(View view) {
        super(view);
        text = view.findViewById(IdRes.text);
    }

    public static MenuViewHolder create(ViewGroup parent) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.menuItem, parent, false));
    }

    @Override
    protected void bind(EditorAdapter adapter) {
        // The inherited binding runs first; the label is then set for the same adapter position,
        // so both parts describe one element.
        super.bind(adapter);
        // The position is read at bind time rather than stored, so it follows the row as the list
        // changes.
        int pos = getAdapterPosition();
        ElementBinder.bindLabel(adapter.getElement(pos).getKey(), text, adapter.getChoiceIndex(pos));
    }
}
