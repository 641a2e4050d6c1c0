/*
 * Holds a section header. It sets the condensed bold typeface once per inflated view, and bind
 * only swaps the text, so a recycled header keeps its styling.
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
 * A section's header row.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public HeaderViewHolder(View view) {
        super(view);
        title = view.findViewById(IdRes.title);
        title.setTypeface(FontUtil.getTitleTypeface());
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to its parent itself.
     */
    public static HeaderViewHolder create(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.headerItem, parent, false));
    }

    public void bind(String text) {
        title.setText(text);
    }
}
