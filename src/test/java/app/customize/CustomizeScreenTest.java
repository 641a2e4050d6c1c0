/*
 * Drives MainActivity's customize screen under Robolectric with native graphics, reaching its
 * editor list, section buttons, dialogs and preview through their views. start() seeds the
 * background options, launches the activity and waits for the RecyclerView to fill. pos() finds a
 * row by view type and key, row() scrolls it into view, and stored() reads the saved preferences
 * back. Because the screen also works on an executor in real time, waitFor() alternates idling the
 * main looper with short real sleeps until a condition holds. Camera and gallery picks pass
 * through PickerActivity via pick(), and the Media provider answers sound and image queries.
 */
package app.customize;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.media.*;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import app.editor.*;
import app.icon.*;
import app.settings.PreferenceStore;
import app.wallpaper.*;
import app.wallpaper2.BackgroundsActivity;
import com.tornado.application.gdpr.GDPRDetailActivity;
import config.DeviceSpec;
import core.WallpaperStore;
import me.tankery.permission.PermissionRequestActivity;
import picker.PickerActivity;

/** The customize screen from launch, driven through its views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The settings registry counts the notification sounds once per sandbox; an extra instrumented
// package gives these tests a sandbox of their own, where the sounds counted are the ones below.
@Config(instrumentedPackages = "binding")
public class CustomizeScreenTest {
    /**
     * The device's media provider: the notification sounds it lists (Ding, Dong), and the image
     * picked in the gallery, served through a file descriptor with its path.
     */
    public static class Media extends ContentProvider {
        /**
         * Set by a test before a gallery pick. query() dereferences it for image URIs and
         * openFile() opens it, so it must point at a written file first.
         */
        static File picked;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The cursor takes the caller's projection, and MatrixCursor.addRow rejects a row
            // whose length differs from the column count. Sound queries must therefore ask for
            // four columns, and image queries for one.
            MatrixCursor cursor = new MatrixCursor(columns);
            // URIs containing "internal" get the two sounds, those containing "images" get the
            // picked path, and any other URI gets an empty cursor.
            if (uri.toString().contains("internal")) {
                cursor.addRow(new Object[]{7L, "Ding", "Ding", "ding"});
                cursor.addRow(new Object[]{8L, "Dong", "Dong", "dong"});
            } else if (uri.toString().contains("images")) {
                cursor.addRow(new Object[]{picked.getPath()});
            }
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Ignores the URI and the mode and serves the picked file read-only for every request.
            return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String w, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String w, String[] a) { return 0; }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity a;
    private RecyclerView list;
    private EditorAdapter adapter;

    @Before
    public void media() {
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    private void start() {
        // The app-wide store outlives a test here: give it this test's backgrounds.
        PreferenceStore.getInstance().setOptions("background_style_v3", WallpaperStore.getStyles());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        list = a.findViewById(IdRes.recycler_customize);
        // The adapter is set asynchronously, so this waits until it exists and at least one row is
        // laid out before casting it.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        adapter = (EditorAdapter) list.getAdapter();
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 300 rounds, each advancing the looper clock by 20 ms and sleeping 5 ms in real
        // time. That gives about 6 s of looper time before the condition is given up.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LockSupport.parkNanos(5_000_000); // the screen's executor works in real time
        }
        // Rechecks the condition so that a timeout fails the test here, rather than at a later,
        // less telling assertion.
        assertTrue(done.getAsBoolean());
    }

    private static Object stored(String key) {
        // Reads through a store from PreferenceStore.create(), which shows what was saved, not
        // only what the screen holds in memory.
        return PreferenceStore.create().get(key);
    }

    /** The position of the index-th row of this view type for key (null: any key). */
    private int pos(String key, int type, int index) {
        for (int p = 0; p < adapter.getItemCount(); p++) {
            // index is decremented only on matching rows, and the post-decrement compares the old
            // value. So pos(k, 3, 2) skips two matches and returns the third.
            if (adapter.getItemViewType(p) == type && (key == null || key.equals(adapter.getElement(p).getKey())) && index-- == 0) return p;
        }
        // Reached when fewer than index + 1 rows match; the message names the key and the type.
        throw new AssertionError(key + " " + type);
    }

    @SuppressWarnings("unchecked")
    private <T extends RecyclerView.ViewHolder> T row(int p) {
        // View holders exist only for laid-out rows, so the list scrolls first and then waits for
        // the layout pass that binds position p.
        list.scrollToPosition(p);
        waitFor(() -> list.findViewHolderForAdapterPosition(p) != null);
        return (T) list.findViewHolderForAdapterPosition(p);
    }

    private ImageView image(int p) {
        return ((ImageViewHolder) row(p)).image;
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private boolean highlighted(int option) {
        // An option counts as highlighted when its GradientDrawable background's default colour is
        // white. Any other background type throws ClassCastException.
        return ((GradientDrawable) a.optionViews.get(option).getBackground()).getColor().getDefaultColor() == Color.WHITE;
    }

    private DialogFragment dialog() {
        // Idling first lets pending fragment transactions commit, so that a dialog just requested
        // is findable by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("fragment_dialog");
    }

    @Test
    public void opensWithSectionButtonsAndGroupedRowsOverThePreview() {
        start();
        String[] sections = a.getResources().getStringArray(ArrayIds.sectionLabels);
        // One option button exists per section label.
        assertEquals(sections.length, a.optionViews.size());
        // n buttons plus n - 1 further children: 5 sections give 9 children.
        assertEquals(2 * sections.length - 1, ((ViewGroup) a.findViewById(IdRes.layout_selector_items)).getChildCount());
        for (int i = 0; i < sections.length; i++) {
            assertNotNull(((ImageView) a.optionViews.get(i).findViewById(IdRes.image_option)).getDrawable());
        }
        Set<Integer> types = new HashSet<>();
        for (int p = 0; p < adapter.getItemCount(); p++) types.add(adapter.getItemViewType(p));
        // This is the exact set of view types present, so types 1, 7, 9 and 10 must not appear
        // anywhere in the list.
        assertEquals(Set.of(0, 2, 3, 4, 5, 6, 8, 11, 12, 13, 14, 15), types);
        assertEquals(a.getString(StringIds.GROUP_BACKGROUND_SUBTITLE), ((HeaderViewHolder) row(0)).title.getText().toString());
        ChoiceViewHolder style = row(1);
        assertEquals("*long press an added image to delete it", style.subtitle.getText().toString());
        assertTrue(a.findViewById(R.id.wallpaper_preview) instanceof WallpaperView2);
    }

    @Test
    public void tappingASectionScrollsToItAndScrollingMovesTheHighlight() {
        start();
        // Waits for the initial highlight, so that the later check that section 0 lost it means
        // something.
        waitFor(() -> highlighted(0));
        a.optionViews.get(3).performClick();
        // Scrolling is asynchronous, so this waits until the first visible row belongs to group 3.
        waitFor(() -> adapter.getGroupIndex(((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition()) == 3);
        waitFor(() -> highlighted(3) && !highlighted(0));
        list.scrollToPosition(0);
        // Scrolling by hand, not tapping, must move the highlight back to section 0.
        waitFor(() -> highlighted(0) && !highlighted(3));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void tappingAChoiceStoresItRepaintsItsRowsAndThePreviewFollows() {
        // The 1600dp-tall screen keeps the style rows and the layer row laid out together.
        start();
        WallpaperView2 preview = a.findViewById(R.id.wallpaper_preview);
        SurfaceHolder holder = preview.getHolder();
        // The surface callbacks are invoked by hand at 180 x 320 so that the preview has a size
        // before frames are drawn from it.
        preview.surfaceCreated(holder);
        preview.surfaceChanged(holder, PixelFormat.RGBA_8888, 180, 320);
        // A snapshot of the preview frame taken before the tap, compared pixel for pixel at the
        // end.
        Bitmap before = preview.createFrameBitmap(null, preview.getSurfaceImageDecoration(), true);
        // The first style choice (type 3) and the first layer row (type 4); the layer row's
        // preview must change when the style changes.
        int first = pos("background_style_v3", 3, 0);
        int layer = pos("background_layers_v3", 4, 0);
        Bitmap layerPreview = bitmap(image(layer));
        assertTrue(((ImageViewHolder) row(first)).selectedIcon.isSelected());

        image(first + 1).performClick();

        // The stored value is the chosen style's index, so tapping the second choice stores 1,
        // counted from 0.
        assertEquals(1, stored("background_style_v3"));
        // The selection marks are rebound asynchronously, so the test waits for the new row to
        // show as selected and the old one as cleared.
        waitFor(() -> ((ImageViewHolder) row(first + 1)).selectedIcon.isSelected() && !((ImageViewHolder) row(first)).selectedIcon.isSelected());
        // An identity check: the layer row must get a freshly drawn bitmap, not keep the old
        // object.
        assertNotSame(layerPreview, bitmap(image(layer)));
        assertFalse(preview.createFrameBitmap(null, preview.getSurfaceImageDecoration(), true).sameAs(before));
    }

    @Test
    public void aSliderStoresItsValueWhenReleased() {
        start();
        SliderViewHolder slider = row(pos("element_size_v4", 15, 0));
        slider.slider.setProgress(80);
        // The stop-tracking callback is invoked by hand; this is where the value is saved.
        shadowOf(slider.slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider.slider);
        // Progress 80 is stored as 0.8f, which is the progress divided by 100.
        assertEquals(0.8f, (Float) stored("element_size_v4"), 1e-4);
    }

    @Test
    public void aTextRowSavesTheTypedNameAndDiscardStoresNothing() {
        start();
        int p = pos("yourname_text_v3", 13, 0);
        TextFieldViewHolder field = row(p);
        // The add button shows while no name is stored.
        assertEquals(View.VISIBLE, field.addButton.getVisibility());
        field.addButton.performClick();
        ((EditText) dialog().getView().findViewById(IdRes.input_edittext)).setText("Ann");
        // Yes saves the typed text to the key.
        dialog().getView().findViewById(IdRes.button_yes).performClick();
        assertEquals("Ann", stored("yourname_text_v3"));
        // The row rebinds after the save, so the test waits for it to show the name.
        waitFor(() -> "Ann".contentEquals(((TextFieldViewHolder) row(p)).text.getText()));
        // With a name stored, the add button is gone, so editing goes through the edit button.
        assertEquals(View.GONE, ((TextFieldViewHolder) row(p)).addButton.getVisibility());

        ((TextFieldViewHolder) row(p)).editButton.performClick();
        ((EditText) dialog().getView().findViewById(IdRes.input_edittext)).setText("Bob");
        // Discard leaves the earlier value in place.
        dialog().getView().findViewById(IdRes.button_no).performClick();
        assertEquals("Ann", stored("yourname_text_v3"));
    }

    /** A 100 x 50 photo whose EXIF says to turn it by 90 degrees. */
    private static void photo(File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 100 x 50 JPEG at quality 90. The EXIF tag is added afterwards by rewriting
            // the file's metadata.
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            ExifInterface exif = new ExifInterface(file.getPath());
            // EXIF orientation 6 means a 90-degree clockwise turn, so a correct import yields a
            // portrait image 50 wide and 100 high.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
            exif.saveAttributes();
        } catch (IOException e) {
            // Rethrown unchecked so the helper can be called from inside lambdas.
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the picker's screen that the customize screen opened; answer is the picking app's result data. */
    private void pick(Function<Intent, Intent> answer) {
        // The request the customize screen made is replayed into a real PickerActivity with the
        // same intent.
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(PickerActivity.class, open.intent).setup().get();
        ShadowActivity.IntentForResult app = shadowOf(screen).getNextStartedActivityForResult();
        // The picker's own outgoing request, to the camera or the gallery, gets RESULT_OK with
        // whatever data answer builds from that request.
        shadowOf(screen).receiveResult(app.intent, Activity.RESULT_OK, answer.apply(app.intent));
        assertTrue(screen.isFinishing());
        // Hands the picker's result code and data back to the customize screen as the answer to
        // its original request.
        shadowOf(a).receiveResult(open.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The picked photo is the new last style: turned, covering the screen, selected and scrolled to. */
    private void assertAdded() {
        // The added style is expected at index DeviceSpec.count(), right after the existing ones.
        int added = DeviceSpec.count();
        waitFor(() -> Integer.valueOf(added).equals(stored("background_style_v3")));
        Bitmap saved = WallpaperStore.loadStyleBitmap(added);
        var screen = a.getResources().getDisplayMetrics();
        // Height above width proves that the EXIF turn was applied to the 100 x 50 source.
        assertTrue(saved.getHeight() > saved.getWidth());
        // Both sides must reach the display size in pixels.
        assertTrue(saved.getWidth() >= screen.widthPixels && saved.getHeight() >= screen.heightPixels);
        // Waits until the style list has a row at the new index and that row is laid out, meaning
        // the list scrolled to it.
        waitFor(() -> adapter.findPositions("background_style_v3").size() > added
                && list.findViewHolderForAdapterPosition(adapter.findPositions("background_style_v3").get(added)) != null);
    }

    @Test
    public void aCameraPhotoComesBackThroughThePickerAndIsTurnedScaledSavedAndSelected() {
        start();
        ((IconButtonViewHolder) row(pos("background_add_v3", 12, 0))).button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(camera -> {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // Writes the photo where the camera intent's EXTRA_OUTPUT points; the result intent is
            // null, since the file alone carries the photo.
            photo(new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
            return null;
        });
        assertAdded();
    }

    @Test
    public void aGalleryImageAsksForStorageThenIsTurnedScaledSavedAndSelected() {
        start();
        Media.picked = new File(a.getCacheDir(), "picked.jpg");
        // Writes the turned test photo that the Media provider serves for the gallery path.
        photo(Media.picked);

        ((IconButtonViewHolder) row(pos("background_add_v3", 12, 1))).button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        // The gallery path first asks for storage access through PermissionRequestActivity, with
        // request code 1106.
        assertEquals(1106, ask.requestCode);
        assertEquals(PermissionRequestActivity.class.getName(), ask.intent.getComponent().getClassName());
        // The permission is granted before the request activity's result is delivered, so the
        // screen goes on to the gallery.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, null);
        pick(gallery -> {
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
            return new Intent().setData(Uri.parse("content://media/external/images/media/5"));
        });
        assertAdded();
    }

    @Test
    public void longPressDeletesAnAddedImageMovingOnlyItsOwnSelectionAndRefusesADefaultOne() {
        Bitmap image = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // save's result minus 1 is the index of the first added style; the second save takes first
        // + 1. The first added style is then made the selected one.
        int first = WallpaperStore.save(image, WallpaperStore.BitmapCallback.CAMERA) - 1;
        WallpaperStore.save(image, WallpaperStore.BitmapCallback.GALLERY);
        PreferenceStore.create().putInt("background_style_v3", first);
        start();
        // Deletes the second added style. The selection stays on first, since it pointed
        // elsewhere.
        image(pos("background_style_v3", 3, first + 1)).performLongClick();
        waitFor(() -> WallpaperStore.getStyles().size() == first + 1);
        assertEquals(first, stored("background_style_v3"));
        image(pos("background_style_v3", 3, first)).performLongClick();
        // Deleting the selected style removes it and resets the stored selection to 0.
        waitFor(() -> WallpaperStore.getStyles().size() == first && Integer.valueOf(0).equals(stored("background_style_v3")));

        // Index 1 is below first, so it is a default style, and the screen refuses with a message
        // dialog instead.
        image(pos("background_style_v3", 3, 1)).performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("We cannot delete default images", ((TextView) ShadowDialog.getLatestDialog().findViewById(IdRes.message)).getText().toString());
    }

    @Test
    public void choosingATouchSoundPlaysItAtTheChosenVolume() {
        start();
        List<MediaPlayer> played = new ArrayList<>();
        // Every source reports a 60 s duration with no preparation delay, and each created player
        // is recorded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
        PreferenceStore.create().setValue("magictouch_volume_v4", 0.3f);
        ((MenuViewHolder) row(pos("magictouch_sound_v3", 6, 0))).image.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(played.isEmpty());

        // Entry 2 is Dong, the provider's second sound, so the provider's rows begin at entry 1.
        MenuViewHolder dong = row(pos("magictouch_sound_v3", 6, 2));
        assertEquals("Dong", dong.text.getText().toString());
        dong.image.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, played.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(played.get(0)).getState());
        // The player's volume comes from the stored 0.3.
        assertEquals(0.3f, shadowOf(played.get(0)).getLeftVolume(), 1e-4);
        // The player is released once the sound has played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played.get(0)).getState());
    }

    @Test
    public void previewHidesTheEditorBackReturnsToItAndPauseShowsTheOverlay() {
        start();
        Button preview = a.findViewById(IdRes.button_preview);
        // Preview mode hides the editor list and relabels the button Edit.
        preview.performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("Edit", preview.getText().toString());
        // Back in preview mode returns to the editor instead of leaving.
        a.onBackPressed();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Preview", preview.getText().toString());

        // Pausing shows the background overlay, and resuming hides it again.
        controller.pause();
        assertEquals(View.VISIBLE, a.findViewById(IdRes.view_background_overlay).getVisibility());
        controller.resume();
        assertEquals(View.GONE, a.findViewById(IdRes.view_background_overlay).getVisibility());
        // With the editor showing, back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void doneOpensTheBackgroundPicker() {
        start();
        a.findViewById(IdRes.button_done).performClick();
        assertEquals(BackgroundsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePrivacyRowOpensThePrivacyDetails() {
        start();
        ((GdprViewHolder) row(pos(null, 11, 0))).button.performClick();
        assertEquals(GDPRDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h12000dp")
    public void everyChoiceRowShowsThePreviewItsKeysPainterDrawsForItsIndex() {
        // The 12000dp-tall screen lays out every row at once, so the loop can read each holder
        // without scrolling.
        start();
        // Waits until the last row is bound before walking all positions.
        waitFor(() -> list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1) != null);
        for (int p = 0; p < adapter.getItemCount(); p++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(p);
            if (h instanceof MenuViewHolder) {
                assertFalse(((MenuViewHolder) h).text.getText().toString().isEmpty());
            } else if (h instanceof ImageViewHolder) {
                // The row's key becomes the failure message, naming the image row that has no
                // drawable.
                assertNotNull(adapter.getElement(p).getKey(), ((ImageViewHolder) h).image.getDrawable());
            } else if (h instanceof SliderViewHolder) {
                assertNotNull(((SliderViewHolder) h).minIcon.getDrawable());
                assertNotNull(((SliderViewHolder) h).maxIcon.getDrawable());
            }
        }
        // Each preview must match, pixel for pixel, the painter's output for the same index.
        assertTrue(bitmap(image(pos("background_style_v3", 3, 1))).sameAs(LayerImages.drawLayers(1)));
        assertTrue(bitmap(image(pos("clock_position_v3", 2, 4))).sameAs(ClockFaces.drawPositionIcon(4)));
        assertTrue(bitmap(image(pos("yourname_color_v3", 2, 2))).sameAs(TextIcons.drawColorIcon(2)));
        assertTrue(bitmap(((SliderViewHolder) row(pos("emoji_size_v4", 15, 0))).maxIcon).sameAs(ShapeIcons.drawInsetIcon(1)));
        assertEquals("3D", ((MenuViewHolder) row(pos("background_parallax_v3", 6, 1))).text.getText().toString());
    }
}
