/*
 * Drives the customize screen: a row of section buttons above a three-column grid of editable
 * elements, plus a preview mode that hides the editor. Startup moves between threads. onCreate
 * runs loadPreferences on the single-thread executor, and that posts initialize to the main
 * handler. initialize posts view binding and button wiring, and loadOptions then runs on the
 * executor, attaches element listeners and posts one addOptionView per section followed by
 * rebuildOptionRow. The handler runs posts in order, so views are bound and optionViews is filled
 * before the row and grid are built. Deletions and new images go through applySelection to
 * saveBackgroundStyle on the executor, which stores the style and posts a scroll back to the
 * background section.
 */
package app.customize;

import app.wallpaper.DrawableRes;
import app.wallpaper.IdRes;
import app.wallpaper.LayoutIds2;
import app.wallpaper.StringIds;
import app.wallpaper.StyleIds;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsEvents;
import core.AppContext;
import app.common.AppState;
import app.common.FontUtil;
import app.dialog.SimpleMessageDialog;
import core.WallpaperStore;
import binding.ElementBinder;
import config.DeviceSpec;
import app.settings.PreferenceStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.editor.EditorAdapter;
import app.editor.EditorCatalog;
import app.editor.EditorElement;
import app.editor.EditorGroup;

public abstract class CustomizeActivity extends BaseWallpaperActivity {
  /**
   * One inflated button per catalog section, stored at that section's index so updateSelection can
   * look buttons up by group index; filled on the main thread by addOptionView.
   */
  protected final List<View> optionViews = new ArrayList<>();
  /**
   * A single thread runs tasks in submission order, so queued saveBackgroundStyle calls never
   * overlap. The thread ends after a second without work.
   */
  private ExecutorService executor =
      new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
  /**
   * Built with the no-argument constructor, so posts run on the looper of the thread that
   * constructs the activity, first in first out; the view-touching helpers post through it, and
   * that order keeps the startup steps in sequence.
   */
  protected Handler mainHandler = new Handler();
  protected Button previewButton;
  protected Button doneButton;
  protected LinearLayout selectorLayout;
  protected View overlayView;
  protected ConstraintLayout rootLayout;
  private EditorAdapter adapter;
  private RecyclerView recyclerView;
  private int lastIndex = -1;
  /**
   * Index of the highlighted section button; -1 means none, so the first updateSelection(0) only
   * animates the new button.
   */
  private int selectedIndex = -1;
  private View backgroundOverlay;

  /**
   * Posts the scale and tint animation so it starts on the handler's thread whatever thread the
   * caller is on.
   */
  private void animateOption(View v, int duration, float fromScale, float toScale, int fromColor, int toColor) {
    mainHandler.post(() -> {
      animateButtonOption(fromScale, toScale, duration, v, fromColor, toColor);
    });
  }

  private void bindButtonsAsync() {
    mainHandler.post(this::bindButtons);
  }

  private void loadOptionsAsync() {
    executor.execute(this::loadOptions);
  }

  private static void applyAnimatedColor(ImageView icon, ValueAnimator a) {
    icon.setColorFilter((Integer) a.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP);
  }

  private static void animateButtonOption(
      float oldscale,
      float newscale,
      int duration,
      View button,
      int oldColor,
      int newColor) {
    // Scales both axes around the view's centre (pivot 0.5 of its own size); setFillAfter keeps
    // the end scale, so a selected button stays at 1.25 until the reverse animation runs.
    Animation a =
        new ScaleAnimation(
            oldscale, newscale,
            oldscale, newscale,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        );

    a.setFillAfter(true);
    a.setDuration(duration);

    button.startAnimation(a);

    ImageView icon = button.findViewById(IdRes.image_option);
    // Tweens the icon tint in step with the scale: ArgbEvaluator blends each colour channel
    // separately, and each frame is applied as a SRC_ATOP filter so only the icon's drawn pixels
    // are recoloured.
    ValueAnimator colorAnim = new ValueAnimator();
    colorAnim.setIntValues(oldColor, newColor);
    colorAnim.setEvaluator(new ArgbEvaluator());
    colorAnim.addUpdateListener((ValueAnimator a1) -> {
      applyAnimatedColor(icon, a1);
    });
    colorAnim.setDuration(duration);
    colorAnim.start();
  }

  private void togglePreview(View v) {
    // The button text doubles as the mode flag: "Preview" means editing is shown, so this click
    // hides the selector, grid and overlay and relabels the button "Edit"; any other text restores
    // them.
    if (previewButton.getText().equals("Preview")) {
      selectorLayout.setVisibility(View.GONE);
      recyclerView.setVisibility(View.GONE);
      overlayView.setVisibility(View.GONE);
      previewButton.setText("Edit");
      // In preview the rate prompt shows only while the stored rating is zero or below.
      if (AppState.rating.getValue() > 0) {
        this.setRateVisible(false);
      } else {
        setRateVisible(true);
      }
    } else {
      selectorLayout.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.VISIBLE);
      overlayView.setVisibility(View.VISIBLE);
      previewButton.setText("Preview");
      this.setRateVisible(false);
    }
  }

  private void onDoneClicked(View v) {
    this.finishEditing();
  }

  private void bindButtons() {
    // bindViews was posted before this, so both buttons are already looked up when the listeners
    // are set.
    previewButton.setOnClickListener(this::togglePreview);
    doneButton.setOnClickListener(this::onDoneClicked);
  }

  private void onTouchSoundSelected(int position) {
    playSoundEffect();
  }

  /**
   * Shows the grid again and resets the label so the text flag matches the visible state, then
   * smooth-scrolls to the section's first adapter position; the scroll listener then moves the
   * highlight.
   */
  private void onOptionClicked(int index, View v) {
    AnalyticsEvents.logCustomizeCategoryClick();
    recyclerView.setVisibility(View.VISIBLE);
    previewButton.setText("Preview");
    if (adapter != null) {
      scrollToPositionAsync(adapter.getPositionForGroup(index));
    }
  }

  private void addOptionView(int index) {
    // Inflated without attaching: the button is only stored here, and rebuildOptionRow adds it to
    // selectorLayout later.
    View option = LayoutInflater.from(getApplicationContext()).inflate(LayoutIds2.optionLayout, selectorLayout, false);

    // Reset button selection style
    resetOptionStyleAsync(option);

    // Bind key image to section
    EditorGroup section = EditorCatalog.getSections().get(index);
    section.bindImage(option.findViewById(IdRes.image_option));

    // Add section button and activate button logic
    optionViews.add(option);
    // The captured index ties each button to its section for scrolling.
    option.setOnClickListener((View v) -> onOptionClicked(index, v));
  }

  private void rebuildOptionRow() {
    selectorLayout.removeAllViews();

    // Anchor the selector row depending on how many options there are
    ConstraintSet set = new ConstraintSet();
    set.clone(rootLayout);
    // Three or fewer buttons anchor the row's bottom to the half-height guideline; four or more
    // place it directly above the preview button.
    if (optionViews.size() <= 3) {
      set.connect(IdRes.layout_selector_items, ConstraintSet.BOTTOM, IdRes.guideline_half,
          ConstraintSet.BOTTOM, 0);
    } else {
      set.connect(IdRes.layout_selector_items, ConstraintSet.BOTTOM, IdRes.button_preview,
          ConstraintSet.TOP, 0);
    }

    // Commit the new positioning
    set.applyTo(rootLayout);

    // Add buttons to the layout box
    for (int i = 0; i < optionViews.size(); ++i) {
      View option = optionViews.get(i);
      selectorLayout.addView(option);
      // A weighted Space (width 1, weight 1) goes only between neighbours, so n buttons get n-1
      // equal gaps; four buttons become button, space, button, space, button, space, button.
      if (i != optionViews.size() - 1) {
        Space space = new Space(this);
        space.setLayoutParams(new LinearLayout.LayoutParams(1, 0, 1));
        selectorLayout.addView(space);
      }
    }

    // Update selection to first entry
    updateSelectionAsync(0);

    // Create the layout and adapter
    final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
    adapter = new EditorAdapter(this, settings);

    // Apply adapter
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    // Each scroll maps the first visible grid item to its section and highlights that section's
    // button; updateSelection ignores repeats, so only a change of section animates.
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView rv, int newState) {
        super.onScrollStateChanged(rv, newState);
      }

      @Override
      public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        int position = layoutManager.findFirstVisibleItemPosition();
        if (adapter != null) {
          int group = adapter.getGroupIndex(position);
          updateSelectionAsync(group);
        }
      }
    });

    recyclerView.setLayoutManager(layoutManager);
    adapter.setGroups(EditorCatalog.getSections());
    adapter.attachTo(recyclerView);
    // Span sizes are read per position from the adapter through a weakly held reference.
    layoutManager.setSpanSizeLookup(new PreviewSpanLookup(adapter));
  }

  /**
   * Runs on the executor. Elements are matched by comparing their titles with string resources;
   * null elements or titles are skipped, and an element matching no title gets no listener here.
   */
  private void loadOptions() {
    // Tie the elements to specific actions
    for (int i = 0; i < EditorCatalog.getSections().size(); ++i) {
      for (EditorElement element : EditorCatalog.getSections().get(i).getElements()) {
        if (element == null || element.getTitle() == null) {
          continue;
        }
        String title = element.getTitle();
        if (title.equals(AppContext.get().getResources().getString(StringIds.deletableTitle))) {
          // Each listener posts its work to the main handler, where the dialogs and activity
          // launches it leads to run.
          element.setDeleteListener((int index) -> deleteWallpaperAsync(index));
        } else if (title.equals(getResources().getString(StringIds.imageSourceTitle))) {
          element.setSelectionListener((int index) -> handleImageSourceChoiceAsync(element, index));
        } else if (title.equals(getResources().getString(StringIds.touchSoundTitle))
                || title.equals(getResources().getString(StringIds.touchSoundAltTitle))) {
          element.setSelectionListener(this::onTouchSoundSelected);
        }
      }
      int index = i;
      // One post per section, in section order, so optionViews indices match section indices.
      mainHandler.post(() -> {
        this.addOptionView(index);
      });
    }
    // Queued after every addOptionView post, so the row is built from the full list.
    mainHandler.post(this::rebuildOptionRow);
  }

  private void deleteWallpaper(int index) {
    // An index with no stored source does nothing.
    WallpaperStore.WallpaperSource source = WallpaperStore.find(index);
    if (source == null) {
      return;
    }
    switch (source.type) {
      case GALLERY:
      case CAMERA:
        WallpaperStore.delete(source);
        // The style is re-applied with the index negated; saveBackgroundStyle resets the stored
        // style to 0 when it equals the deleted index.
        applySelection(-index);
        break;
      // Daily and all other source types are kept, and only a message is shown.
      case DAILY:
        SimpleMessageDialog.showMessage(this, null, "We cannot delete purchased wallpapers at this time");
        break;
      default:
        SimpleMessageDialog.showMessage(this, null, "We cannot delete default images");
    }
  }

  private void deleteWallpaperAsync(int index) {
    mainHandler.post(() -> deleteWallpaper(index));
  }

  private void handleImageSourceChoice(int index, EditorElement element) {
    // 0 opens the camera and 1 the gallery; any other value does nothing.
    switch (index) {
      case 0:
        // Analytics are logged only when the element has an event name; the camera or gallery
        // opens either way.
        if (element.getEventName() != null) {
          AnalyticsEvents.logCustomizeItemClick(element.getEventName());
          AnalyticsEvents.logCustomizeItemClickCamera();
        }
        openCamera();
        break;
      case 1:
        if (element.getEventName() != null) {
          AnalyticsEvents.logCustomizeItemClick(element.getEventName());
          AnalyticsEvents.logCustomizeItemClickCamera();
        }
        openGallery();
        break;
    }
  }

  private void handleImageSourceChoiceAsync(EditorElement element, int index) {
    mainHandler.post(() -> {
      this.handleImageSourceChoice(index, element);
    });
  }

  /**
   * Must run before bindButtons and rebuildOptionRow, which use these fields; initialize posts it
   * first.
   */
  private void bindViews() {
    rootLayout = findViewById(IdRes.parent);
    selectorLayout = findViewById(IdRes.layout_selector_items);
    recyclerView = findViewById(IdRes.recycler_customize);
    doneButton = findViewById(IdRes.button_done);
    previewButton = findViewById(IdRes.button_preview);
    overlayView = findViewById(IdRes.view_overlay);

    // Apply fonts to button text
    doneButton.setTypeface(FontUtil.getTypeface());
    previewButton.setTypeface(FontUtil.getTypeface());
  }

  /**
   * Runs on the main thread once preferences are loaded; its posts run in this order, and
   * loadOptions then starts on the executor.
   */
  private void initialize() {
    this.setupWindow();
    setUpViews();
    bindButtonsAsync();
    loadOptionsAsync();
    getIntent();
  }

  /**
   * Runs on the executor from onCreate; settings is assigned before initialize is posted, so every
   * step started from initialize can read it.
   */
  private void loadPreferences() {
    settings = PreferenceStore.create();
    core.PreferenceStore.getPreferences().
        registerOnSharedPreferenceChangeListener(preferenceListener);

    mainHandler.post(this::initialize);
  }

  /**
   * Runs on the executor; the style number returned by the save is queued through applySelection
   * behind this task.
   */
  private void applyBitmap(Bitmap bm, WallpaperStore.BitmapCallback source) {
    int style = WallpaperStore.save(bm, source);
    applySelection(style);
  }

  /**
   * selectedIndex is updated before the early return, so a repeated index is a no-op. Otherwise
   * the old button shrinks from 1.25 to 1.0 and fades to the normal tint, while the new one grows
   * and takes the selected tint, both over 200 ms.
   */
  private void updateSelection(int index) {
    int oldIndex = selectedIndex;
    selectedIndex = index;
    if (oldIndex == index) {
      return;
    }

    // Update the selected state style
    int normalColor = getResources().getColor(StyleIds.previewCheckSquare);
    int selectedColor = getResources().getColor(StyleIds.appTransparentImageView);
    while (optionViews.size() <= oldIndex || optionViews.size() <= index) ;
    // With -1 there is no old button, so the shrink is skipped.
    if (oldIndex != -1) {
      View option = optionViews.get(oldIndex);
      option.setBackgroundResource(DrawableRes.optionBackground);
      animateOption(option, 200, 1.25f, 1.0f, selectedColor, normalColor);
    }
    if (index != -1) {
      View option = optionViews.get(index);
      option.setBackgroundResource(DrawableRes.optionSelectedBackground);
      animateOption(option, 200, 1.0f, 1.25f, normalColor, selectedColor);
    }
  }

  /**
   * Gives a new button the unselected background and tint, the same look updateSelection restores
   * when a button is deselected.
   */
  private void resetOptionStyle(View option) {
    ImageView icon = option.findViewById(IdRes.image_option);
    option.setBackgroundResource(DrawableRes.optionBackground);
    icon.setColorFilter(getResources().getColor(StyleIds.previewCheckSquare), PorterDuff.Mode.SRC_ATOP);
  }

  /**
   * SNAP_TO_START aligns the target item with the top of the grid. An IllegalArgumentException
   * from starting the scroll is printed, and the scroll is skipped.
   */
  private void scrollToPosition(int position) {
    RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {
      @Override
      protected int getVerticalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
      }
    };
    smoothScroller.setTargetPosition(position);
    try {
      recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
  }

  /**
   * Refreshes the adapter, then finds the section whose title matches the background section title
   * ignoring case, falling back to section 0. It scrolls to that section's first position plus the
   * offset; a section starting at 6 with offset 2 scrolls to 8.
   */
  private void selectDefaultPosition(int position) {
    if (adapter != null) {
      adapter.refresh();
    }
    int index = 0;
    for (int i = 0; i < EditorCatalog.getSections().size(); ++i) {
      EditorGroup section = EditorCatalog.getSections().get(i);
      if (section.getTitle().equalsIgnoreCase(getString(StringIds.backgroundSectionTitle))) {
        index = i;
        break;
      }
    }
    if (adapter != null) {
      scrollToPositionAsync(adapter.getPositionForGroup(index) + position);
    }
  }

  /**
   * Runs on the executor. Writes the style list to both preference stores and reconfigures the
   * binder before working out the position.
   */
  private void saveBackgroundStyle(int index) {
    PreferenceStore.getInstance().
        setOptions("background_style_v3", WallpaperStore.getStyles());

    settings.setOptions("background_style_v3", WallpaperStore.getStyles());

    int value = Integer.MAX_VALUE;
    int size = DeviceSpec.count() - 1;
    ElementBinder.configure("background_style_v3", size, value);
    ElementBinder.apply();

    // Shift non-negative indices down by one
    int position = index;
    // Non-negative indices move down one: index 3 gives position 2, which is stored. Negative
    // indices from deletions stay negative and are not stored.
    if (index >= 0) {
      position = index - 1;
    }

    // The exception: when the negated index equals the stored style, deleting style 5 while 5 is
    // stored gives index -5, so position becomes 0 and 0 is stored.
    if (-index == (Integer) settings.get("background_style_v3")) {
      position = 0;
    }

    if (position >= 0) {
      settings.putInt("background_style_v3", position);
    }

    // The position, even when negative, becomes the scroll offset within the background section on
    // the main thread.
    int target = position;
    mainHandler.post(() -> {
      this.selectDefaultPosition(target);
    });
  }

  /**
   * The stored sound number maps to a path; an empty path returns without sound, as does a null
   * player from MediaPlayer.create. Both channels get the mapped stored volume, and the player
   * releases itself on completion.
   */
  private void playSoundEffect() {
    String uriString =
        DeviceSpec.getSoundPath(
            (Integer) settings.get("magictouch_sound_v3"));
    if ("".equals(uriString)) {
      return;
    }

    MediaPlayer mp = MediaPlayer.create(AppContext.get(), Uri.parse(uriString));
    if (mp == null) {
      return;
    }
    float volume = DeviceSpec.getVolume(
        (Float) settings.get("magictouch_volume_v4"));
    mp.setVolume(volume, volume);
    mp.setOnCompletionListener(MediaPlayer::release);
    mp.start();
  }

  private void updateSelectionAsync(int index) {
    mainHandler.post(() -> updateSelection(index));
  }

  private void resetOptionStyleAsync(View option) {
    mainHandler.post(() -> resetOptionStyle(option));
  }

  private void scrollToPositionAsync(int index) {
    mainHandler.post(() -> scrollToPosition(index));
  }

  /**
   * The view is looked up once and cached; if findViewById finds nothing, the call does nothing.
   */
  public void setOverlayVisibility(int visibility) {
    if (backgroundOverlay == null) {
      backgroundOverlay = findViewById(IdRes.view_background_overlay);
    }
    if (backgroundOverlay != null) {
      backgroundOverlay.setVisibility(visibility);
    }
  }

  /**
   * Queued on the single-thread executor, so saves from several selections run one at a time in
   * call order.
   */
  protected void applySelection(int index) {
    // Quick-apply the new style
    executor.execute(() -> saveBackgroundStyle(index));
  }

  /**
   * Saving the bitmap runs off the main thread on the executor.
   */
  @Override
  protected void onImageReady(final Context context, final Bitmap bm,
      WallpaperStore.BitmapCallback source) {
    executor.execute(() -> applyBitmap(bm, source));
  }

  /**
   * bindViews is posted rather than called, so it runs after the current main-thread task
   * finishes.
   */
  @Override
  protected void setUpViews() {
    super.setUpViews();
    mainHandler.post(this::bindViews);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1105 and 1106 come back from the permission screen. On RESULT_OK they retry the camera or
    // the gallery.
    if (requestCode == 1105) {
      if (resultCode == RESULT_OK) {
        openCamera();
      } else {
        Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
      }
    } else if (requestCode == 1106) {
      if (resultCode == RESULT_OK) {
        openGallery();
      } else {
        Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * In preview the grid is hidden, so Back returns to editing by clicking the preview button
   * instead of leaving.
   */
  @Override
  public void onBackPressed() {
    if (recyclerView != null && recyclerView.getVisibility() != View.VISIBLE) {
      previewButton.callOnClick();
    } else {
      AnalyticsEvents.logControlSOptionsBackPressed();
      super.onBackPressed();
    }
  }

  /**
   * Only the layout is set here; the rest starts from loadPreferences on the executor.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds2.customizeLayout);
    executor.execute(this::loadPreferences);
  }

  /**
   * The background overlay covers the screen while paused and is hidden again in onResume.
   */
  @Override
  protected void onPause() {
    super.onPause();
    this.setOverlayVisibility(View.VISIBLE);
  }

  @Override
  protected void onResume() {
    super.onResume();
    this.setOverlayVisibility(View.GONE);
  }

  /**
   * Holds the adapter weakly, so this lookup alone does not keep the adapter reachable.
   */
  private static class PreviewSpanLookup extends GridLayoutManager.SpanSizeLookup {
    private WeakReference<EditorAdapter> adapterRef;

    PreviewSpanLookup(EditorAdapter adapter) {
      adapterRef = new WeakReference<>(adapter);
    }

    @Override
    public int getSpanSize(int i) {
      return adapterRef.get().getSpanSize(i);
    }
  }
}
