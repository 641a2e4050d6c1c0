/*
 * Shows a string setting as a text row with add and edit buttons, and a tap anywhere on the row
 * opens an input dialog. An empty value shows only the add button; any other value shows the text
 * and the edit button. The dialog's text callback writes the string to the settings store, while
 * SAVE only asks the adapter to rebind this row, which then redraws from the store.
 */
package app.editor;

import app.wallpaper.IdRes;
import app.wallpaper.LayoutIds2;
import analytics.AnalyticsEvents;
import app.common.FontUtil;
import app.dialog.InputDialogFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TextFieldViewHolder extends RecyclerView.ViewHolder {
    public Button addButton;
    public Button editButton;
    public TextView text;

    public TextFieldViewHolder(View view) {
        super(view);
        text = view.findViewById(IdRes.text);
        editButton = view.findViewById(IdRes.button_field_edit);
        addButton = view.findViewById(IdRes.button_field_add);
        text.setTypeface(FontUtil.getTypeface());
        editButton.setTypeface(FontUtil.getTypeface());
        addButton.setTypeface(FontUtil.getTypeface());
        // Starts hidden; bind decides on every rebind which of add, edit and text is visible.
        addButton.setVisibility(View.GONE);
    }

    /**
     * Triggers bind for this row so it re-reads the stored string. It does not store anything
     * itself.
     */
    private void onSaveClicked(EditorAdapter adapter, View view) {
        adapter.notifyItemChanged(getAdapterPosition());
    }

    private static void storeValue(EditorAdapter adapter, EditorElement element, String value) {
        adapter.settings.setValue(element.getKey(), value);
    }

    private void showEditDialog(EditorElement element, EditorAdapter adapter, String value, View view) {
        AnalyticsEvents.logCustomizeItemClick(element.getKey());

        // Only the two keys below set a title and hint; any other key opens the dialog with empty
        // strings.
        String title = "", hint = "";

        if (element.getKey().equals("yourname_text_v3")) {
            title = "Add your name";
            hint = "Type your text here";
        } else if (element.getKey().equals("emoji_items_v3")) {
            title = "Add emoji";
            hint = "Type your text here";
        }

        InputDialogFragment.showInput(
                adapter.getContext(),
                title, hint,
                "SAVE", (v) -> onSaveClicked(adapter, v),
                "DISCARD", null,
                (s) -> storeValue(adapter, element, s),
                value);
    }

    public static TextFieldViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.textFieldItem, parent, false);
        return new TextFieldViewHolder(view);
    }

    private void setClickListeners(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        addButton.setOnClickListener(listener);
        editButton.setOnClickListener(listener);
        text.setOnClickListener(listener);
    }

    public void bind(EditorAdapter adapter) {
        EditorElement element = adapter.getElement(getAdapterPosition());

        Object value = adapter.settings.get(element.getKey());
        // A missing or non-string value is treated as empty, which shows the add state.
        String text = value != null && value instanceof String ? (String) value : "";

        // The lambda captures the text as it was at bind time, so the dialog is pre-filled with
        // that value.
        setClickListeners((view) -> showEditDialog(element, adapter, text, view));

        this.text.setText(text);

        if ("".equals(text)) {
            addButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            this.text.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            this.text.setVisibility(View.VISIBLE);
        }

        boolean yourname = element.getKey().equals("yourname_text_v3");

        // Only these two keys relabel the add button; any other key keeps the label from the
        // layout.
        if (yourname)
            addButton.setText("ADD YOUR NAME");
        else if (element.getKey().equals("emoji_items_v3"))
            addButton.setText("ADD EMOJI");
    }
}
