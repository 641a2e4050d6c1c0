/*
 * Shows a dialog with a title, one text field and up to two buttons, and hands the typed text to
 * an InputCallback. showInput checks the context and moves to the UI thread; newInstance puts the
 * title, hint, starting text and button labels in the argument Bundle and keeps the listeners and
 * callback in fields. onViewCreated styles the views, opens the keyboard on the field and fills
 * everything from the arguments. A yes click reports the field's text to the callback, then either
 * button dismisses the dialog and runs its own listener.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.wallpaper.IdRes;
import app.wallpaper.LayoutIds2;
import app.wallpaper.StyleIds;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import core.AppContext;
import app.common.FontUtil;

public class InputDialogFragment extends BaseDialogFragment {

    /**
     * Receives the field's text when the yes button is clicked; the no button never calls it.
     */
    public interface InputCallback {
        void onInput(String input);
    }

    protected TextView titleView;
    protected TextInputLayout inputLayout;
    protected TextInputEditText inputEdit;
    protected TextView yesButton;
    protected TextView noButton;

    protected View.OnClickListener yesListener;
    protected View.OnClickListener noListener;
    protected InputCallback callback;

    @Override
    public int getLayoutId() {
        return LayoutIds2.inputDialog;
    }

    /**
     * A null label keeps the button's space but makes it INVISIBLE, and no click listener is set
     * on it.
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
        // The button itself is passed along so onButtonClicked can tell the yes button from the no
        // button.
        button.setOnClickListener((View view) -> onButtonClicked(button, listener, view));
    }

    private static void showInputFragment(AppCompatActivity activity, String title, String hint,
                                          String yesMessage, View.OnClickListener yesListener,
                                          String noMessage, View.OnClickListener noListener,
                                          InputCallback callback, String current) {
        try {
            FragmentManager fm = activity.getSupportFragmentManager();
            var instance = InputDialogFragment.newInstance(title, hint, yesMessage, yesListener, noMessage, noListener, callback, current);
            instance.show(fm, "fragment_dialog");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order: the callback reads the text first, then the dialog is dismissed, then the listener
     * runs. A failed dismiss is only printed, so the listener still runs. With a null callback, or
     * for the no button, no text is read.
     */
    private void onButtonClicked(TextView button, View.OnClickListener listener, View view) {
        if (this.callback != null) {
            if (button == yesButton) {
                this.callback.onInput(this.inputEdit.getText().toString());
            }
        }
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onClick(view);
        }
    }

    public static void showInput(Context context, String title, String hint,
                                 String yesMessage, View.OnClickListener yesListener,
                                 String noMessage, View.OnClickListener noListener,
                                 InputCallback callback, String current) {
        // Any context other than a live AppCompatActivity makes the call a silent no-op, since
        // only that has the support FragmentManager.
        if (context == null || !(context instanceof AppCompatActivity)) {
            return;
        }

        AppCompatActivity activity = (AppCompatActivity) context;
        if (activity.isFinishing()) {
            return;
        }
        // Must call UI related methods on GUI thread
        activity.runOnUiThread(() -> showInputFragment(activity, title, hint, yesMessage, yesListener, noMessage, noListener, callback, current));
    }

    public static InputDialogFragment newInstance(String title, String hint,
                                                  String yesMessage, View.OnClickListener yesListener,
                                                  String noMessage, View.OnClickListener noListener,
                                                  InputCallback callback, String current) {
        InputDialogFragment fragment = new InputDialogFragment();
        fragment.yesListener = yesListener;
        fragment.noListener = noListener;
        // The callback and listeners live only in fields, so a fragment rebuilt by the system from
        // saved state has none of them: its buttons then just dismiss and the text is not
        // reported.
        fragment.callback = callback;

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("hint", hint);
        args.putString("current", current);
        args.putString("yes", yesMessage);
        args.putString("no", noMessage);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        this.titleView = v.findViewById(IdRes.title);
        this.inputLayout = v.findViewById(IdRes.input_layout);
        this.inputEdit = v.findViewById(IdRes.input_edittext);
        this.yesButton = v.findViewById(IdRes.button_yes);
        this.noButton = v.findViewById(IdRes.button_no);

        // Custom fonts
        this.titleView.setTypeface(FontUtil.getBoldTypeface());
        this.inputLayout.setTypeface(FontUtil.getBoldTypeface());
        this.inputEdit.setTypeface(FontUtil.getBoldTypeface());
        this.yesButton.setTypeface(FontUtil.getBoldTypeface());
        // Unlike ConfirmDialogFragment, every view here is used without a null check, so the
        // layout must provide all five ids.
        this.noButton.setTypeface(FontUtil.getBoldTypeface());

        int textColor = AppContext.get().getResources().getColor(StyleIds.appTransparentImageView);
        this.inputEdit.setTextColor(textColor);
        this.inputEdit.setHintTextColor(textColor);
        this.inputEdit.setHighlightColor(textColor);

        // The text colour at alpha 180 of 255, about 71% opaque, for the no button.
        int cancelLightTextColor = Color.argb(180, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        this.noButton.setTextColor(cancelLightTextColor);

        inputEdit.setEnabled(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Alpha 140 of 255, about 55% opaque, used while the field is empty.
        int lighterTextColor = Color.argb(140, Color.red(textColor), Color.green(textColor), Color.blue(textColor));

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty field: regular font in the lighter colour; any text: bold font in the full
                // colour. For example, deleting the last character switches the field back to
                // regular and light.
                if (s.length() == 0) {
                    inputEdit.setTypeface(FontUtil.getRegularTypeface());
                    inputEdit.setTextColor(lighterTextColor);

                } else {
                    inputEdit.setTypeface(FontUtil.getBoldTypeface());
                    inputEdit.setTextColor(textColor);
                }
            }
        });

        // Focus plus SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard as soon as the
        // dialog opens.
        inputEdit.requestFocus();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        // Without arguments the field gets no hint or starting text and neither button gets a
        // click listener.
        if (getArguments() == null) {
            return;
        }
        String title = getArguments().getString("title", null);
        String hint = getArguments().getString("hint", null);
        String current = getArguments().getString("current", null);

        String yesMessage = getArguments().getString("yes", null);
        String noMessage = getArguments().getString("no", null);

        if (title == null) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(title);
        }
        this.inputEdit.setHint(hint);
        // The watcher is already registered, so setting the starting text here also runs it and
        // gives that text its matching font and colour.
        this.inputEdit.setText(current);

        bindOptionalButton(this.yesButton, yesMessage, this.yesListener);
        bindOptionalButton(this.noButton, noMessage, this.noListener);
    }

}
