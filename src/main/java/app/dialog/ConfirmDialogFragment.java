/*
 * Shows a title, a message and up to two buttons in a dialog fragment. showConfirm checks the
 * context and moves to the UI thread; newInstance keeps the texts in the argument Bundle and the
 * click listeners in plain fields. onViewCreated looks up the views, applies fonts and tinted
 * colours, then fills them from the arguments, and each button click dismisses the dialog before
 * running its listener. Subclasses reuse this setup with other layouts.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.wallpaper.IdRes;
import app.wallpaper.LayoutIds2;
import app.wallpaper.StyleIds;

import core.AppContext;
import app.common.FontUtil;

public class ConfirmDialogFragment extends BaseDialogFragment {

    protected TextView titleView;
    protected TextView messageView;
    protected TextView yesButton;
    protected TextView noButton;

    protected View.OnClickListener yesListener;
    protected View.OnClickListener noListener;

    @Override
    protected int getLayoutId() {
        return LayoutIds2.confirmDialog;
    }

    /**
     * A null label hides the button with INVISIBLE rather than GONE, so it still takes its space
     * and the other button keeps its place.
     */
    private void bindOptionalButton(TextView button, String label, View.OnClickListener listener) {
        if (label != null) {
            bindButton(button, label, listener);
        } else {
            button.setVisibility(View.INVISIBLE);
        }
    }

    private void bindButton(TextView button, String label, View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(label);
        // Every click goes through onButtonClicked, so a button with a null listener still
        // dismisses the dialog.
        button.setOnClickListener((View view) -> onButtonClicked(listener, view));
    }

    private static void showConfirmFragment(AppCompatActivity activity, String title, String message,
                                            String yesMessage, View.OnClickListener yesListener,
                                            String noMessage, View.OnClickListener noListener) {
        try {
            FragmentManager fm = activity.getSupportFragmentManager();
            var instance = ConfirmDialogFragment.newInstance(title, message, yesMessage, yesListener, noMessage, noListener);
            instance.show(fm, "fragment_dialog");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses first, and a failed dismiss is only printed, so the listener runs whether or not
     * the dismiss succeeded.
     */
    private void onButtonClicked(View.OnClickListener listener, View view) {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onClick(view);
        }
    }

    public static void showConfirm(Context context, String title, String message,
                                   String yesMessage, View.OnClickListener yesListener,
                                   String noMessage, View.OnClickListener noListener) {
        // Only an AppCompatActivity has the support FragmentManager needed to show the fragment;
        // any other context, or an activity that is finishing, makes the call do nothing.
        if (context == null || !(context instanceof AppCompatActivity)) {
            return;
        }

        AppCompatActivity activity = (AppCompatActivity) context;
        if (activity.isFinishing()) {
            return;
        }

        // runOnUiThread runs the lambda at once when already on the UI thread and posts it
        // otherwise, so showConfirm may be called from any thread.
        activity.runOnUiThread(() -> showConfirmFragment(activity, title, message, yesMessage, yesListener, noMessage, noListener));
    }

    public static ConfirmDialogFragment newInstance(String title, String message,
                                                    String yesMessage, View.OnClickListener yesListener,
                                                    String noMessage, View.OnClickListener noListener) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        // The listeners are fields rather than Bundle entries, so a fragment the system recreates
        // from saved state gets null listeners and its buttons only dismiss.
        fragment.yesListener = yesListener;
        fragment.noListener = noListener;

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("yes", yesMessage);
        args.putString("no", noMessage);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        this.titleView = v.findViewById(IdRes.title);
        this.messageView = v.findViewById(IdRes.message);
        this.yesButton = v.findViewById(IdRes.button_yes);
        this.noButton = v.findViewById(IdRes.button_no);

        // Custom fonts
        this.titleView.setTypeface(FontUtil.getBoldTypeface());
        // The message view and the no button are null-checked because subclass layouts may leave
        // them out; the title view and yes button must exist.
        if (this.messageView != null) {
            this.messageView.setTypeface(FontUtil.getRegularTypeface());
        }
        this.yesButton.setTypeface(FontUtil.getBoldTypeface());
        if (this.noButton != null) {
            this.noButton.setTypeface(FontUtil.getBoldTypeface());
        }

        int textColor = AppContext.get().getResources().getColor(StyleIds.appTransparentImageView);
        // The text colour resource with its alpha lowered to 210 of 255, about 82% opaque; for
        // example 0xFF333333 becomes 0xD2333333.
        int lightTextColor = Color.argb(210, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        if (this.messageView != null) {
            this.messageView.setTextColor(lightTextColor);
        }
        if (this.messageView != null) {
            this.messageView.setMovementMethod(new ScrollingMovementMethod());
        }
        int cancelTextColor = AppContext.get().getResources().getColor(StyleIds.appTransparentImageView);
        // Alpha 180 of 255, about 71% opaque, so the no button is fainter than the message text.
        int cancelLightTextColor = Color.argb(180, Color.red(cancelTextColor), Color.green(cancelTextColor), Color.blue(cancelTextColor));
        if (this.noButton != null) {
            this.noButton.setTextColor(cancelLightTextColor);
        }

        // Without arguments the views keep the texts from the layout and neither button gets a
        // click listener.
        if (getArguments() == null) {
            return;
        }
        String title = getArguments().getString("title", null);
        String message = getArguments().getString("message", null);

        String yesMessage = getArguments().getString("yes", null);
        String noMessage = getArguments().getString("no", null);

        // A null title collapses the title view with GONE so the message moves up.
        if (title == null) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(title);
        }
        if (this.messageView != null) {
            this.messageView.setText(message);
        }

        bindOptionalButton(this.yesButton, yesMessage, this.yesListener);
        if (this.noButton != null) {
            bindOptionalButton(this.noButton, noMessage, this.noListener);
        }
    }

}
