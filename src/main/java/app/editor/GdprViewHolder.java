/*
 * Holds the privacy row. The constructor finds its single button and gives it the medium typeface,
 * and bind attaches the click listener the caller supplies.
 */
package app.editor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.common.FontUtil;
import app.wallpaper.IdRes;
import app.wallpaper.LayoutIds2;

/**
 * The privacy row: one button that opens the privacy details.
 */
public class GdprViewHolder extends RecyclerView.ViewHolder {
    public Button button;

    public GdprViewHolder(View view) {
        super(view);
        button = view.findViewById(IdRes.button_privacy);
        button.setTypeface(FontUtil.getTypeface());
    }

    public static GdprViewHolder create(ViewGroup parent) {
        return new GdprViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.gdprItem, parent, false));
    }

    /**
     * Each bind replaces the earlier listener, so a recycled row calls only the newest one.
     */
    public void bind(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
