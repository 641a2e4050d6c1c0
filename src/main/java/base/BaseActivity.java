package base;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppState;
import app.settings.ChoiceStore;
import app.wallpaper2.BackgroundsActivity;

/**
 * What the editor and the background picker screens share: the window set-up, the editor's
 * choices and the Done step.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected ChoiceStore settings;
    /**
     * Set by Done, unless the user chose "don't ask again", so the rate prompt is offered when the
     * user comes back to this screen.
     */
    protected boolean ratePromptPending = false;

    /**
     * Lays the screen out under a transparent status bar, over the wallpaper preview.
     */
    protected void setupWindow() {
        // With the layout flags below, content draws behind the status bar and shows through it.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_STABLE keeps the insets steady when the system bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Done: opens the background picker.
     */
    protected void finishEditing() {
        // This is decided when Done is pressed, from the stored "don't ask again" choice at that
        // moment.
        ratePromptPending = !AppState.neverAskRate.getValue();
        startActivity(new Intent(this, BackgroundsActivity.class));
    }
}
