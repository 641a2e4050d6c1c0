/*
 * Follows the rating prompt on MainActivity: the rate bar shown in preview mode, and the rate
 * dialog offered when the screen resumes after Done opened BackgroundsActivity. setUp waits for
 * the Done button's click listener, so taps do not fire before the screen is ready. Ratings and
 * the never-ask choice are read through AppState, and each test drives dismissals, pauses and
 * recreation in order to see when the dialog returns.
 */
package app.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.common.AppState;
import app.customize.MainActivity;
import app.wallpaper.IdRes;
import app.wallpaper2.BackgroundsActivity;

/** The rate bar in preview and the rate dialog after Done, from the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class RateFlowTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Polls up to 300 times with a 20 ms real sleep and a looper idle, about 6 s. It moves on
        // without failing if the listener never appears.
        for (int i = 0; i < 300 && !activity.findViewById(IdRes.button_done).hasOnClickListeners(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private DialogFragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the dialog-only tests, this returns the tagged fragment even when its dialog is
        // no longer showing.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog");
    }

    private void tapStar(int id) {
        View bar = activity.findViewById(IdRes.layout_rate);
        // Entering preview mode shows the rate bar.
        activity.findViewById(IdRes.button_preview).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.findViewById(id).performClick();
        // Any star tap hides the bar again.
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void rateBarStarsStoreTheRatingAndSplit() {
        tapStar(IdRes.star2);
        assertEquals(2, (int) AppState.rating.getValue());
        DialogFragment f = shown();
        // Two stars leads to the low-rating dialog with the count in its subtitle.
        assertEquals("You rated 2 stars", ((TextView) f.getView().findViewById(IdRes.subtitle)).getText().toString());

        f.dismiss();
        // Toggles back to the editor and clears the rating, so tapStar's next preview click starts
        // again.
        activity.findViewById(IdRes.button_preview).performClick();
        AppState.rating.setValue(0);
        tapStar(IdRes.star5);
        assertEquals(5, (int) AppState.rating.getValue());
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Five stars opens the market store page directly.
        assertEquals(Uri.parse("market://details?id=app.wallpaper"), store.getData());
    }

    @Test
    public void doneLeadsToThePickerAndReturnOffersTheRateDialogWhileUnrated() {
        activity.findViewById(IdRes.button_done).performClick();
        assertEquals(BackgroundsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming after Done brings up the rate dialog while no rating is stored.
        controller.pause().resume();
        DialogFragment f = shown();
        assertTrue(f instanceof RateAppDialogFragment);
        f.getView().findViewById(IdRes.star1).performClick();
        // One star in that dialog leads on to the low-rating dialog.
        assertTrue(shown() instanceof LowRatingDialogFragment);

        shown().dismiss();
        activity.findViewById(IdRes.button_done).performClick();
        controller.pause().resume();
        // Once a rating exists, returning after Done offers nothing.
        assertNull(shown());
    }

    @Test
    public void theRateDialogKeepsItsButtonsWhenTheScreenIsRecreated() {
        activity.findViewById(IdRes.button_done).performClick();
        controller.pause().resume();
        assertTrue(shown() instanceof RateAppDialogFragment);
        // The recreated dialog must still answer a star tap by leading to the low-rating dialog.
        activity = controller.recreate().get();
        shown().getView().findViewById(IdRes.star1).performClick();
        assertTrue(shown() instanceof LowRatingDialogFragment);
    }

    @Test
    public void dontAskAgainStopsThePromptButNotNowOffersItAgain() {
        activity.findViewById(IdRes.button_done).performClick();
        controller.pause().resume();
        // button_yes is NOT NOW, which closes the prompt but lets the next return offer it again.
        shown().getView().findViewById(IdRes.button_yes).performClick();
        activity.findViewById(IdRes.button_done).performClick();
        controller.pause().resume();
        // button_no is DON'T ASK AGAIN, after which later returns show no prompt.
        shown().getView().findViewById(IdRes.button_no).performClick();
        assertNull(shown());
        activity.findViewById(IdRes.button_done).performClick();
        controller.pause().resume();
        assertNull(shown());
    }
}
