/*
 * Holds a titled editor row. The constructor finds the title and hint views in the inflated choice
 * layout and sets their typefaces once, and bind fills both texts, hiding the hint when it is
 * null.
 */
package app.editor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.FontUtil;
import app.wallpaper.IdRes;
import app.wallpaper.LayoutIds2;

/**
 * An element's title row, with its hint below when it has one.
 */
public class ChoiceViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;

    public ChoiceViewHolder(View view) {
        super(view);
        title = view.findViewById(IdRes.title);
        subtitle = view.findViewById(IdRes.subtitle);
        // Typefaces are set once per inflated view, not on each bind; subclasses can replace them
        // afterwards in their own constructors.
        title.setTypeface(FontUtil.getTypeface());
        subtitle.setTypeface(FontUtil.getLightTypeface());
    }

    public static ChoiceViewHolder create(ViewGroup parent) {
        return new ChoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.choiceItem, parent, false));
    }

    public void bind(String titleText, String subtitleText) {
        title.setText(titleText);
        subtitle.setText(subtitleText);
        // GONE rather than INVISIBLE, so a missing hint gives up its space.
        subtitle.setVisibility(subtitleText == null ? View.GONE : View.VISIBLE);
    }
}
