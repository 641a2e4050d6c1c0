package app.editor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.FontUtil;
import app.wallpaper.R;

/**
 * An element's title row, with its hint below when it has one.
 */
public class ChoiceViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;

    public ChoiceViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        title.setTypeface(FontUtil.getTypeface());
        subtitle.setTypeface(FontUtil.getLightTypeface());
    }

    public static ChoiceViewHolder create(ViewGroup parent) {
        return new ChoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editor_choice, parent, false));
    }

    public void bind(String titleText, String subtitleText) {
        title.setText(titleText);
        subtitle.setText(subtitleText);
        subtitle.setVisibility(subtitleText == null ? View.GONE : View.VISIBLE);
    }
}
