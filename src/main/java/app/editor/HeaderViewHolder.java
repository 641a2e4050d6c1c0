package app.editor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.FontUtil;
import app.wallpaper.R;

/**
 * A section's header row.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public HeaderViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.title);
        title.setTypeface(FontUtil.getTitleTypeface());
    }

    public static HeaderViewHolder create(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editor_header, parent, false));
    }

    public void bind(String text) {
        title.setText(text);
    }
}
