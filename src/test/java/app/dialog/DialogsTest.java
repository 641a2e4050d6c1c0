/*
 * Exercises the dialog helpers on a bare AppCompatActivity: the confirm, input, message and rating
 * dialogs, the store-rating intent, and the refusal to show anything without an activity. shown()
 * idles the main looper so that fragment transactions commit. It then returns the fragment tagged
 * "fragment_dialog" only while its dialog is showing, so null means closed or never shown.
 * Callbacks append to calls, so each test can check both which callbacks ran and in what order.
 */
package app.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.common.AppState;
import app.wallpaper.IdRes;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private AppCompatActivity activity;
    /**
     * JUnit builds a new instance per test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private DialogFragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog");
        // A fragment still attached but with its dialog dismissed also yields null.
        return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f : null;
    }

    private static String text(DialogFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static void click(DialogFragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    @Test
    public void confirmShowsItsTextsAndCallsBackAfterDismissing() {
        ConfirmDialogFragment.showConfirm(activity, "Delete?", "It goes for good", "YES", v -> calls.add("yes"), null, null);
        DialogFragment f = shown();
        assertEquals("Delete?", text(f, IdRes.title));
        assertEquals("It goes for good", text(f, IdRes.message));
        assertEquals("YES", text(f, IdRes.button_yes));
        // With no label given for the second button, it is hidden, but it keeps its space.
        assertEquals(View.INVISIBLE, f.getView().findViewById(IdRes.button_no).getVisibility());
        click(f, IdRes.button_yes);
        // After yes, its callback has run and the dialog is gone.
        assertEquals(List.of("yes"), calls);
        assertNull(shown());
    }

    @Test
    public void inputReportsTheTextOnlyOnYes() {
        InputDialogFragment.InputCallback cb = s -> calls.add("input " + s);
        // The dialog opens with "Ann" prefilled. Discard runs only its own callback and reports no
        // text.
        InputDialogFragment.showInput(activity, "Your name", "Type it", "SAVE", v -> calls.add("save"), "DISCARD", v -> calls.add("discard"), cb, "Ann");
        DialogFragment f = shown();
        assertEquals("Ann", text(f, IdRes.input_edittext));
        assertEquals("DISCARD", text(f, IdRes.button_no));
        click(f, IdRes.button_no);
        assertNull(shown());

        // A null discard callback is allowed here, because this round uses yes.
        InputDialogFragment.showInput(activity, "Your name", "Type it", "SAVE", v -> calls.add("save"), "DISCARD", null, cb, "");
        f = shown();
        ((TextView) f.getView().findViewById(IdRes.input_edittext)).setText("Bob");
        click(f, IdRes.button_yes);
        // On yes the input callback receives the typed text before the yes callback runs, which
        // fixes the order in the list.
        assertEquals(List.of("discard", "input Bob", "save"), calls);
        assertNull(shown());
    }

    @Test
    public void messageDialogShowsTitleAndMessageAndCloses() {
        SimpleMessageDialog.showMessage(activity, "Sorry", "We cannot delete default images");
        shadowOf(Looper.getMainLooper()).idle();
        // The message dialog is a plain Dialog, not a fragment, so it is found through
        // ShadowDialog.
        SimpleMessageDialog d = (SimpleMessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Sorry", d.titleView.getText().toString());
        assertEquals("We cannot delete default images", d.messageView.getText().toString());
        d.closeButton.performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void rateDialogSplitsStarsIntoLowRatingAndStore() {
        RateAppDialogFragment.showRatingPrompt(activity);
        DialogFragment f = shown();
        assertEquals("Do you like our app?", text(f, IdRes.title));
        assertEquals("NOT NOW", text(f, IdRes.button_yes));
        assertEquals("DON'T ASK AGAIN", text(f, IdRes.button_no));
        // Three stars is stored as the rating and leads to the low-rating dialog.
        click(f, IdRes.star3);
        assertEquals(3, (int) AppState.rating.getValue());
        f = shown();
        assertTrue(f instanceof LowRatingDialogFragment);
        assertEquals("You rated 3 stars", text(f, IdRes.subtitle));
        assertEquals("OK", text(f, IdRes.button_yes));
        click(f, IdRes.button_yes);
        assertNull(shown());
        // OK on the low-rating dialog only closes it and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        RateAppDialogFragment.showRatingPrompt(activity);
        // Four stars closes the prompt and opens the store page, so the split falls between 3 and
        // 4.
        click(shown(), IdRes.star4);
        assertEquals(4, (int) AppState.rating.getValue());
        assertNull(shown());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=app.wallpaper"), store.getData());

        RateAppDialogFragment.showRatingPrompt(activity);
        // DON'T ASK AGAIN sets the never-ask flag and closes the prompt.
        click(shown(), IdRes.button_no);
        assertTrue(AppState.neverAskRate.getValue());
        assertNull(shown());
    }

    @Test
    public void storeRatingFallsBackToTheWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.wallpaper"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, info);
        // Only the web intent resolves, and checkActivities(true) makes starting an unresolved
        // intent fail. So the market intent fails and the web URL is opened instead.
        shadowOf(app).checkActivities(true);
        RatingPrompt.openStoreRating(activity);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void missingOrNonActivityContextShowsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // A null context and an Application context each show nothing for every helper. No
        // fragment is added and no dialog is created.
        ConfirmDialogFragment.showConfirm(null, "t", "m", "Y", null, "N", null);
        InputDialogFragment.showInput(app, "t", "h", "Y", null, "N", null, null, "");
        RateAppDialogFragment.showRatingWithDefaults(app, null, null, null, null);
        LowRatingDialogFragment.show(app);
        SimpleMessageDialog.showMessage(app, "t", "m");
        SimpleMessageDialog.showMessage(null, "t", "m");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
