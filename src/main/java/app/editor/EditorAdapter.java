/*
 * Turns a list of editor groups into a flat list of rows that drives a RecyclerView, where each
 * row records a view-type code, a choice index, an element index and a group index. setGroups
 * rebuilds the rows and calls notifyDataSetChanged. The view-type codes it assigns pick a holder
 * in onCreateViewHolder and a span width in getSpanSize. onBindViewHolder passes most holders the
 * adapter itself, so they read their element, choice and setting back through getElement,
 * getChoiceIndex and the shared settings store. setGroups must receive a non-null list before
 * binding, because the group lookups read the groups field directly.
 */
package app.editor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tornado.application.gdpr.GDPRDetailActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsEvents;
import app.wallpaper.StringIds;
import core.AppContext;
import app.settings.ChoiceStore;
import app.settings.PreferenceStore;

public class EditorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String packageName;
    /**
     * Shared with every holder: holders read and write settings through adapter.settings, not
     * through adapter methods.
     */
    protected ChoiceStore settings;
    protected List<EditorGroup> groups;
    /**
     * Held weakly, so getContext can return null and openGdprDetails quietly does nothing once the
     * context is gone.
     */
    protected WeakReference<Context> context;
    protected WeakReference<RecyclerView> recyclerView;
    /**
     * One entry per adapter position; only setGroups fills it, so positions stay valid until the
     * next rebuild.
     */
    private ArrayList<Item> items = new ArrayList<>();

    public EditorAdapter(Context context, ChoiceStore settings) {
        this.context = new WeakReference<>(context);
        this.settings = settings;
        packageName = AppContext.get().getPackageName();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public EditorAdapter attachTo(RecyclerView recyclerView) {
        this.recyclerView = new WeakReference<>(recyclerView);
        return this;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position or a null row falls back to code 2, the image row, so
        // getItemViewType never throws on a bad position.
        if (items == null || position < 0 || position >= items.size() || items.get(position) == null)
            return 2;
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own adapter position is used rather than the parameter; RecyclerView
        // reports -1 while an update is pending, and the guard below then skips binding.
        int adapterPosition = holder.getAdapterPosition();
        if (items == null || adapterPosition < 0 || adapterPosition >= items.size() || items.get(adapterPosition) == null)
            return;

        if (holder instanceof HeaderViewHolder) {
            int g = items.get(adapterPosition).groupIndex;
            // Header rows from setGroups always carry a valid group index, but the range check
            // keeps a stale row from binding a missing group.
            if (g < groups.size() && g >= 0)
                ((HeaderViewHolder) holder).bind(groups.get(g).getTitle());
        } else if (holder instanceof PreviewViewHolder) {
            ((PreviewViewHolder) holder).bind(context.get());
        } else if (holder instanceof GdprViewHolder) {
            ((GdprViewHolder) holder).bind((view) -> openGdprDetails(view));
        } else if (holder instanceof ChoiceViewHolder) {
            ((ChoiceViewHolder) holder).bind(getElement(adapterPosition).getTitle(), getElement(adapterPosition).getSubtitle());
        } else if (holder instanceof TextFieldViewHolder) {
            ((TextFieldViewHolder) holder).bind(this);
        } else if (holder instanceof MenuViewHolder) {
            ((MenuViewHolder) holder).bind(this);
        } else if (holder instanceof IconButtonViewHolder) {
            ((IconButtonViewHolder) holder).bind(this);
        } else if (holder instanceof SliderViewHolder) {
            ((SliderViewHolder) holder).bind(this);
        } else if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind(this);
        }
    }

    /**
     * Unknown codes return null. Codes 3, 4 and 5 share ThumbnailViewHolder, which extends
     * ImageViewHolder, so in onBindViewHolder they reach the last branch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return ChoiceViewHolder.create(parent);
            case 8:
                return PreviewViewHolder.create(parent);
            case 11:
                return GdprViewHolder.create(parent);
            case 2:
                return ImageViewHolder.create(parent);
            case 3:
            case 4:
            case 5:
                return ThumbnailViewHolder.create(parent);
            case 14:
                return HeaderViewHolder.create(parent);
            case 6:
                return MenuViewHolder.create(parent);
            case 12:
                return IconButtonViewHolder.create(parent);
            case 13:
                return TextFieldViewHolder.create(parent);
            case 15:
                return SliderViewHolder.create(parent);
        }
        return null;
    }

    private void openGdprDetails(View view) {
        // The event is logged before the context check, so it is recorded even when no activity
        // can be started.
        AnalyticsEvents.logGdprEuMoreDetailsFromOptions();
        Context context = this.context.get();
        if (context == null)
            return;
        context.startActivity(new Intent(context, GDPRDetailActivity.class));
    }

    /**
     * Image, menu, thumbnail and icon-button rows take one span and every other type takes 3. For
     * example, a slider row (code 15) or a header row (code 14) returns 3, while a bad position
     * returns 1.
     */
    public int getSpanSize(int position) {
        if (items == null || position < 0 || position >= items.size() || items.get(position) == null)
            return 1;

        int type = items.get(position).viewType;

        if (type == 2 || type == 6 || type == 3 || type == 4 || type == 5 || type == 12)
            return 1;

        return 3;
    }

    public int getChildIndex(int adapterPosition) {
        if (adapterPosition < 0 || adapterPosition >= items.size() || items.get(adapterPosition) == null)
            return 0;

        return items.get(adapterPosition).childIndex;
    }

    /**
     * Both lookups fall back to index 0, so an invalid position resolves to the first element of
     * the first group instead of failing, provided groups is non-empty.
     */
    public EditorElement getElement(int adapterPosition) {
        return getGroup(adapterPosition).getElement(getChildIndex(adapterPosition));
    }

    public Context getContext() {
        if (context == null) {
            return null;
        } else {
            return context.get();
        }
    }

    /**
     * An index outside the list is clamped to 0, so the list must hold at least one group.
     */
    public EditorGroup getGroup(int adapterPosition) {
        int idx = getGroupIndex(adapterPosition);

        if (idx < 0 || idx >= groups.size())
            idx = 0;

        return groups.get(idx);
    }

    public int getGroupIndex(int adapterPosition) {
        if (adapterPosition < 0 || adapterPosition >= items.size() || items.get(adapterPosition) == null)
            return 0;

        return items.get(adapterPosition).groupIndex;
    }

    public int getChoiceIndex(int position) {
        if (position < 0 || position >= items.size() || items.get(position) == null)
            return 0;

        return items.get(position).choiceIndex;
    }

    /**
     * Rebuilds every row from the current group list, for example after a PreferenceStore count
     * changes.
     */
    public void refresh() {
        setGroups(groups);
    }

    public void setGroups(List<EditorGroup> groups) {
        // A null list is ignored, so the previous rows and groups stay in place.
        if (groups == null)
            return;

        this.groups = groups;

        items.clear();

        for (int g = 0; g < groups.size(); g++) {
            String title = null;
            List<EditorElement> elements = null;
            try {
                // If reading the subtitle throws, title stays null, which never equals the
                // unknown-title string, so the group still gets a header row.
                title = groups.get(g).getSubtitle();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            // A group whose subtitle equals the unknownGroupTitle string gets no group header;
            // each of its elements gets its own block of rows below instead.
            if (!AppContext.get().getString(StringIds.unknownGroupTitle).equals(title)) {
                items.add(new Item(14, -1, -1, g));
            }

            try {
                elements = groups.get(g).getElements();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            for (int e = 0; e < elements.size(); e++) {
                EditorElement element = elements.get(e);
                // In an unknown-title group, each element expands to a header, a choice, a preview
                // and a GDPR row (codes 14, 0, 8, 11). None of these rows has a choice index.
                if (AppContext.get().getString(StringIds.unknownGroupTitle).equals(title)) {
                    items.add(new Item(14, -1, e, g));
                    items.add(new Item(0, -1, e, g));
                    items.add(new Item(8, -1, e, g));
                    items.add(new Item(11, -1, e, g));
                } else {

                    String key = element.getKey();
                    // Every element in a normal group starts with a choice row (code 0) with
                    // choice index -1, which onBindViewHolder fills with the element's title and
                    // subtitle.
                    items.add(new Item(0, -1, e, g));

                    // Slider keys get a single slider row (code 15) straight after the title row.
                    switch (key) {
                        case "element_size_v4":
                        case "magictouch_volume_v4":
                        case "element_speed_v4":
                        case "emoji_size_v4":
                        case "emoji_speed_v4":
                        case "yourname_size_v4":
                        case "element_number_v4":
                        case "element_size_delta_v4":
                        case "emoji_number_v4":
                        case "clock_size_v4":
                        case "decoration_speed_v4":
                            items.add(new Item(15, -1, e, g));
                            break;
                    }

                    // Adds one row per value counted in PreferenceStore, with choiceIndex v. For
                    // example, "background_style_v3" with a count of 4 gives a title row followed
                    // by four code-3 rows with choice indices 0 to 3. Slider keys add nothing in
                    // this loop.
                    for (int v = 0; v < PreferenceStore.getInstance().getCount(key); v++) {
                        switch (key) {
                            // slider settings get no choice rows
                            case "element_number_v4":
                            case "clock_size_v4":
                            case "element_size_delta_v4":
                            case "decoration_speed_v4":
                            case "element_speed_v4":
                            case "emoji_size_v4":
                            case "element_size_v4":
                            case "magictouch_volume_v4":
                            case "yourname_size_v4":
                            case "emoji_number_v4":
                            case "emoji_speed_v4":
                                break;
                            case "background_add_v3":
                                items.add(new Item(12, v, e, g));
                                break;
                            case "yourname_text_v3":
                            case "emoji_items_v3":
                                items.add(new Item(13, v, e, g));
                                break;
                            case "background_style_v3":
                                items.add(new Item(3, v, e, g));
                                break;
                            case "background_parallax_v3":
                            case "magictouch_sound_v3":
                            case "yourname_typeface_v3":
                            case "background_shuffle_v3":
                                items.add(new Item(6, v, e, g));
                                break;
                            case "background_frame_v3":
                                items.add(new Item(5, v, e, g));
                                break;
                            case "background_layers_v3":
                                items.add(new Item(4, v, e, g));
                                break;

                            default:
                                // Any key not listed gets plain image rows (code 2).
                                items.add(new Item(2, v, e, g));
                                break;
                        }

                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the first element with this key in the first group that has it and returns every row
     * of that element carrying a choice index; title and slider rows have choiceIndex -1 and are
     * skipped. An unknown key matches nothing, since no row has group -1.
     */
    public List<Integer> findPositions(String key) {
        ArrayList<Integer> positions = new ArrayList<>();

        int gindex = -1;
        int eindex = -1;

        for (int gpos = 0; gpos < groups.size(); gpos++) {
            try {
                EditorGroup group = groups.get(gpos);

                for (int epos = 0; epos < group.getElements().size(); epos++) {
                    EditorElement element = group.getElement(epos);

                    if (element == null || element.getKey() == null)
                        continue;

                    if (element.getKey().equals(key)) {
                        gindex = gpos;
                        eindex = epos;
                        break;
                    }
                }

                // Stops at the first group that contains the key, so later groups holding the same
                // key are never matched.
                if (gindex != -1)
                    break;
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        // Every row is scanned, because an element's rows are contiguous but their start position
        // is not stored.
        for (int p = 0; p < items.size(); p++) {
            try {
                Item item = items.get(p);

                if (item.groupIndex == gindex && item.childIndex == eindex &&
                        item.choiceIndex != -1) {
                    positions.add(p);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        return positions;
    }

    /**
     * Returns the first row of the group, which is its header when one was added; when no row
     * matches, it returns 0, the same as the first position.
     */
    public int getPositionForGroup(int groupIndex) {
        for (int i = 0; i < items.size(); i++) {
            try {
                if (items.get(i).groupIndex == groupIndex)
                    return i;
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * A single list row. choiceIndex is -1 for title, header, slider, preview and GDPR rows;
     * childIndex is -1 only for normal group headers.
     */
    private static class Item {
        public int groupIndex;
        public int viewType;
        public int choiceIndex;
        public int childIndex;

        public Item(int viewType, int choiceIndex, int childIndex, int groupIndex) {
            this.viewType = viewType;
            this.choiceIndex = choiceIndex;
            this.childIndex = childIndex;
            this.groupIndex = groupIndex;
        }
    }

}
