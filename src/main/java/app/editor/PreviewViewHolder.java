/*
 * Shows the about row on the choice layout. It swaps in bold and regular typefaces, then bind
 * reads the app label and version name and hands them to the inherited text binding.
 */
package app.editor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.common.FontUtil;
import app.wallpaper.LayoutIds2;

/**
 * The about row: the app's name and version.
 */
public class PreviewViewHolder extends ChoiceViewHolder {

    public PreviewViewHolder(View view) {
        super(view);
        // Runs after the parent constructor, so these replace the medium and light typefaces set
        // there.
        title.setTypeface(FontUtil.getBoldTypeface());
        subtitle.setTypeface(FontUtil.getRegularTypeface());
    }

    public static PreviewViewHolder create(ViewGroup parent) {
        return new PreviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.choiceItem, parent, false));
    }

    public void bind(Context context) {
        // A null context leaves the row's texts as they were.
        if (context == null)
            return;
        String version;
        try {
            version = "Version " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty version is not null, so the hint line stays visible but blank instead of
            // hiding.
            version = "";
        }
        bind(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(), version);
    }
}
