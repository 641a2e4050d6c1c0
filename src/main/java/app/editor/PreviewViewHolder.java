package app.editor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.FontUtil;
import app.wallpaper.R;

/**
 * The about row: the app's name and version.
 */
public class PreviewViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;

    public PreviewViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        title.setTypeface(FontUtil.getBoldTypeface());
        subtitle.setTypeface(FontUtil.getRegularTypeface());
    }

    public static PreviewViewHolder create(ViewGroup parent) {
        return new PreviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editor_preview, parent, false));
    }

    public void bind(Context context) {
        if (context == null)
            return;
        title.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        try {
            subtitle.setText("Version " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            subtitle.setText("");
        }
    }
}
