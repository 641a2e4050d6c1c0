/*
 * Shows a title and a scrollable message in a plain Dialog with a close button, without any
 * fragment. showMessage checks that the context is a live Activity and then, on the UI thread,
 * builds the dialog, sets both texts and shows it. The constructor does all view setup, so
 * setTitleText and setMessageText work on any constructed instance.
 */
package app.dialog;

import app.wallpaper.IdRes;
import app.wallpaper.LabelIds;
import app.wallpaper.LayoutIds2;
import app.wallpaper.StyleIds;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import core.AppContext;
import app.common.FontUtil;

public class SimpleMessageDialog extends Dialog {

    private Context context;

    protected TextView titleView;
    protected TextView messageView;
    protected ImageView closeButton;

    public SimpleMessageDialog(Context context) {
        super(context, LabelIds.appInfoLabel);
        // The content view must be set before the findViewById calls below, which would otherwise
        // find nothing.
        this.setContentView(LayoutIds2.messageDialog);

        this.context = context;

        this.titleView = findViewById(IdRes.title);
        this.messageView = findViewById(IdRes.message);
        this.closeButton = findViewById(IdRes.button_close);

        // Custom fonts
        this.titleView.setTypeface(FontUtil.getBoldTypeface());
        this.messageView.setTypeface(FontUtil.getRegularTypeface());

        int textColor = AppContext.get().getResources().getColor(StyleIds.appTransparentImageView);
        // The message and close icon share the text colour at alpha 210 of 255, about 82% opaque;
        // SRC_ATOP paints that colour only where the icon already has pixels, keeping its shape.
        int lightTextColor = Color.argb(210, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        this.messageView.setTextColor(lightTextColor);
        this.messageView.setMovementMethod(new ScrollingMovementMethod());
        this.closeButton.setColorFilter(lightTextColor, PorterDuff.Mode.SRC_ATOP);

        this.closeButton.setOnClickListener(this::onCloseClicked);
    }

    private static void showOnActivity(Activity activity, String title, String message) {
        try {
            var dialog = new SimpleMessageDialog(activity);
            dialog.setTitleText(title);
            dialog.setMessageText(message);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCloseClicked(View view) {
        try {
            if (this.isShowing()) {
                this.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showMessage(Context context, String title, String message) {
        // Unlike the fragment dialogs, any Activity is accepted, since no FragmentManager is
        // needed; a null, non-activity or finishing context shows nothing.
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(() -> showOnActivity(activity, title, message));
    }

    public void setMessageText(String message) {
        this.messageView.setText(message);
    }

    public void setTitleText(String title) {
        // A null title collapses the title view with GONE.
        if (title == null) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(title);
        }
    }
}
