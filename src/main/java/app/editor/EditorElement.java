/*
 * Holds one editor row's title, value, hint, preference key and two click callbacks, filled by
 * setters that return this so calls can chain. Getter names differ from the field names:
 * getEventName returns the value, getSubtitle returns the hint, getClickListener returns the
 * selection listener and getLongClickListener returns the delete listener. Any field left unset
 * reads back as null.
 */
package app.editor;

public class EditorElement {

    private String title;
    private String value;
    private String hint;
    private String prefKey;
    private SelectionListener primaryAction;
    private SelectionListener secondaryAction;

    public String getEventName() {
        return this.value;
    }

    public String getSubtitle() {
        return this.hint;
    }

    public SelectionListener getClickListener() {
        return primaryAction;
    }

    public SelectionListener getLongClickListener() {
        return secondaryAction;
    }

    public String getKey() {
        return prefKey;
    }

    public String getTitle() {
        return title;
    }

    public EditorElement setValue(String value) {
        this.value = value;
        return this;
    }

    public EditorElement setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public EditorElement setSelectionListener(SelectionListener primaryAction) {
        this.primaryAction = primaryAction;
        return this;
    }

    public EditorElement setDeleteListener(SelectionListener secondaryAction) {
        this.secondaryAction = secondaryAction;
        return this;
    }

    public EditorElement setPrefKey(String prefKey) {
        this.prefKey = prefKey;
        return this;
    }

    public EditorElement setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Receives an int which from whoever invokes it; the element only stores these listeners and
     * never calls them.
     */
    public interface SelectionListener {
        void onClick(int which);
    }
}
