package app.editor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.wallpaper.R;
import binding.ElementBinder;

/**
 * A choice shown as a word (parallax, sound, typeface, shuffle), selected like an image choice.
 */
public class MenuViewHolder extends ImageViewHolder {
    public TextView text;

    public MenuViewHolder(View view) {
        super(view);
        text = view.findViewById(R.id.text);
    }

    public static MenuViewHolder create(ViewGroup parent) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editor_menu, parent, false));
    }

    @Override
    protected void bind(EditorAdapter adapter) {
        super.bind(adapter);
        int pos = getAdapterPosition();
        ElementBinder.bindLabel(adapter.getElement(pos).getKey(), text, adapter.getElementIndex(pos));
    }
}
