package app.editor;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of editor elements with image,
 * title and subtitle
 */
public class EditorGroup {

    private String title = "";
    private int imageResId;
    private String subtitle;
    private Bitmap bitmap;
    private List<EditorElement> items = new ArrayList<>();

    public EditorGroup addElement(EditorElement item) {
        items.add(item);
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * An out-of-range index falls back to the first item, so getElement(5) with two items returns
     * item 0. An empty list gives null.
     */
    public EditorElement getElement(int i) {
        if (items == null || items.size() == 0)
            return null;
        if (i < 0 || i >= items.size())
            i = 0;
        return items.get(i);
    }

    public List<EditorElement> getElements() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public EditorGroup setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public EditorGroup setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public EditorGroup setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * A bitmap takes precedence over the resource id. With neither set (id 0), the view keeps its
     * current image.
     */
    public void bindImage(ImageView img) {
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        } else if (imageResId != 0) {
            img.setImageResource(imageResId);
        }
    }
}
