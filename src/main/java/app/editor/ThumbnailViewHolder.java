/*
 * Behaves like ImageViewHolder but inflates the thumbnail layout. The adapter creates it for view
 * types 3, 4 and 5 and binds it through its ImageViewHolder branch.
 */
package app.editor;

import app.wallpaper.LayoutIds2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ThumbnailViewHolder extends ImageViewHolder {
    public ThumbnailViewHolder(View view) {
        super(view);
    }

    public static ThumbnailViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.thumbnailItem, parent, false);
        return new ThumbnailViewHolder(view);
    }

}
