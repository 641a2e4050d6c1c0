/*
 * Shows a float setting as a seek bar between two icons that ElementBinder draws using choices 0
 * and 1. bind maps the stored float onto the bar's progress, and the value is written back only
 * when the user releases the thumb.
 */
package app.editor;

import app.wallpaper.IdRes;
import app.wallpaper.LayoutIds2;
import binding.ElementBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

public class SliderViewHolder extends RecyclerView.ViewHolder {
    public ImageView minIcon;
    public ImageView maxIcon;
    public SeekBar slider;

    public SliderViewHolder(View view) {
        super(view);
        minIcon = view.findViewById(IdRes.image_min);
        maxIcon = view.findViewById(IdRes.image_max);
        slider = view.findViewById(IdRes.slider);
    }

    public static SliderViewHolder create(ViewGroup parent) {
        return new SliderViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.sliderItem, parent, false));
    }

    protected void bind(EditorAdapter adapter) {
        EditorElement element = adapter.getElement(getAdapterPosition());

        Object value = adapter.settings.get(element.getKey());
        // A missing or non-float value reads as 0. The float is scaled by 100, so 0.35 becomes
        // progress 35.
        float progress = value != null && value instanceof Float ? (float) value : 0;

        slider.setProgress((int) (progress * 100));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the end of a drag writes to the store, as progress divided by 100; for
                // example, 70 is stored as 0.7f. Intermediate progress is never saved.
                adapter.settings.setValue(element.getKey(), seekBar.getProgress() * 0.01f);
            }
        });

        ElementBinder.bindView(element.getKey(), minIcon, 0, adapter.settings);
        ElementBinder.bindView(element.getKey(), maxIcon, 1, adapter.settings);
    }
}
