/*
 * Builds and styles a password dialog: initDialog makes a title-less, transparent, top-aligned
 * window, and createDialog fills in the views and adds button handlers. The email is shown
 * read-only from the stored "email" preference. The save button checks both fields and shows a
 * message for the first check that fails. Only input that passes every check reaches
 * PasswordListener.savePassword, which decides what to do with the dialog. showThankYouDialog
 * later swaps the form for a thank-you layout, and track sends a single yes-valued key to
 * OmnitureHelper.
 */
package com.belvovex.app.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belvovex.app.R;
import com.belvovex.app.customview.SimpleSpanBuilder;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;

/**
 * password popup when user signs up using facebook.
 */
public class PasswordDialog extends Dialog {

    public static final String SHOW_FB_PASSWORD_POPUP = "show_fb_password_popup";
    public static final String SUCCESS_FB_PASSWORD_RESET = "success_fb_password_reset";
    public static final int NO_REVEAL = 0;
    public static final int OPTIONAL = 2;
    public static final int MANDATORY = 1;

    public PasswordDialog(@NonNull Context context) {
        super(context);
    }

    public PasswordDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public PasswordDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener
            cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Creates password dialog.
     *
     * @param context           activity context
     * @param isMandatory       mandatory or not
     * @param passwordListener password listener
     * @return passwordDialog instance
     */
    public static PasswordDialog createDialog(final Context context, boolean
            isMandatory, final PasswordListener passwordListener) {
        final PasswordDialog passwordDialog = initDialog(context);
        EditText emailEditText = (EditText) passwordDialog.findViewById(R.id.et_email);
        EditText passwordEditText = (EditText) passwordDialog.findViewById(R.id.et_password);
        EditText confirmPasswordEditText = (EditText) passwordDialog.findViewById(R.id
                .et_confirm_password);

        // Text is left-aligned by default and switched to right-aligned below for any language
        // other than "en".
        emailEditText.setGravity(Gravity.LEFT);
        passwordEditText.setGravity(Gravity.LEFT);
        confirmPasswordEditText.setGravity(Gravity.LEFT);

        if (!Utility.getLanguage(context).equalsIgnoreCase("en")) {
            emailEditText.setGravity(Gravity.RIGHT);
            passwordEditText.setGravity(Gravity.RIGHT);
            confirmPasswordEditText.setGravity(Gravity.RIGHT);
        }
        // The email field is disabled, so it can show but not change the stored email; a missing
        // preference shows an empty string.
        emailEditText.setEnabled(false);
        emailEditText.setText(PreferenceHandler.getString(context, "email", ""));

        Button cancelBtn = (Button) passwordDialog.findViewById(R.id.btn_cancel);
        // A mandatory dialog hides its cancel button and ignores back-press and outside-touch
        // dismissal, so only the listener can close it.
        if (isMandatory) {
            cancelBtn.setVisibility(View.GONE);
            passwordDialog.setCancelable(false);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            passwordDialog.setCancelable(true);
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordListener.cancel(passwordDialog);
            }
        });

        Button doneBtn = (Button) passwordDialog.findViewById(R.id.btn_done);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The done button reports through the same cancel callback as the cancel button,
                // so the listener cannot tell the two apart.
                passwordListener.cancel(passwordDialog);
            }
        });

        Button savepasswordBtn = (Button) passwordDialog.findViewById(R.id.btn_save_password);
        savepasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If reading either field throws, the value stays null, and
                // TextUtils.isEmpty(null) is true, so an empty-field message is shown instead of a
                // crash.
                String newPassword = null;
                String confirmPassword = null;
                try {
                    newPassword = passwordEditText.getText()
                            .toString();
                    confirmPassword = confirmPasswordEditText.getText()
                            .toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Checks run in this order and only the first failure is shown: empty password,
                // empty confirmation, too short, then mismatch.
                if (TextUtils.isEmpty(newPassword)) {
                    SouqDialog.newInstance().showWithOkButton(context, SQApplication
                            .getSqApplicationContext().getResources().getString(R.string
                            .please_enter_password), 3004);
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    SouqDialog.newInstance().showWithOkButton(context, SQApplication
                            .getSqApplicationContext().getResources().getString(R.string
                            .re_type_password), 3004);
                } else if (!isValidPassword(newPassword.trim())) {
                    SouqDialog.newInstance().showWithOkButton(context, SQApplication
                            .getSqApplicationContext().getResources().getString(R.string
                            .enter_password_sixdigit), 3004);
                } else if (!newPassword.equals(confirmPassword)) {
                    SouqDialog.newInstance().showWithOkButton(context, SQApplication
                            .getSqApplicationContext().getResources().getString(R.string
                            .pass_and_confirm_pass_not_equal), 3004);
                } else {
                    passwordListener.savePassword(newPassword, passwordDialog);
                }
            }
        });


        return passwordDialog;
    }

    /**
     * check password has at least 6 characters.
     *
     * @param password password
     * @return true if password meets the criteria
     */
    public static boolean isValidPassword(String password) {
        // Needs at least 6 characters: "abc123" (length 6) passes and "abc12" (length 5) fails.
        return password != null && password.length() > 5;
    }


    /**
     * @return dialog instance.
     */
    public static PasswordDialog initDialog(Context context) {
        final PasswordDialog dialog = new PasswordDialog(context, R.style.Theme_Dialog);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_password);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // A transparent window background lets the layout's own backgrounds decide what is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Pins the dialog to the top of the screen and clears the dim-behind flag so the screen
        // underneath is not darkened.
        wlp.gravity = Gravity.TOP;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // Clearing fullscreen keeps the status bar visible while the dialog is shown.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    public static void track(String action, String key) {
        // If building the map fails, map stays null and is still passed to trackAction; that
        // call's errors are caught and printed as well.
        HashMap<String, Object> map = null;
        try {
            map = new HashMap<String, Object>();
            map.put(key, "yes");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            OmnitureHelper.trackAction(action, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interface definition for a callback to be invoked when save password is tapped.
     */
    public interface PasswordListener {
        void savePassword(String password, PasswordDialog dialog);

        void cancel(PasswordDialog dialog);
    }

    public void showThankYouDialog(PasswordDialog passwordDialog) {
        // The views come from the dialog passed in, while resources come from this dialog's own
        // context.
        if (null != passwordDialog) {
            ((LinearLayout) passwordDialog.findViewById(R.id.fb_notice_layout)).setVisibility(View.GONE);
            ((LinearLayout) passwordDialog.findViewById(R.id.fb_password_reset_layout)).setVisibility(View.GONE);
            ((Button) passwordDialog.findViewById(R.id.btn_save_password)).setVisibility(View.GONE);

            ScrollView scrollView = (ScrollView) passwordDialog.findViewById(R.id.scrollView);
            scrollView.setBackgroundColor(Color.TRANSPARENT);

            LinearLayout dialogContentLayout = (LinearLayout) passwordDialog.findViewById(R.id
                    .dialog_main_layout);
            dialogContentLayout.setBackgroundColor(Color.TRANSPARENT);

            // This replaces the transparent background set just above with the transparent_color
            // resource.
            scrollView.setBackgroundColor(getContext().getResources().getColor(R.color
                    .transparent_color));

            ((LinearLayout) passwordDialog.findViewById(R.id.thankYouLayout)).setVisibility(View.VISIBLE);
            TextView facebookNoticeText = (TextView) passwordDialog.findViewById(R.id.txtFbNotice);

            // Builds the notice text, a space, then the souq string drawn in blue_color through a
            // foreground color span.
            SimpleSpanBuilder fbTextToBuild = new SimpleSpanBuilder();
            fbTextToBuild.append(getContext().getResources().getString(R.string
                    .login_with_facebook_notice)).append(" ");
            fbTextToBuild.append(getContext().getResources().getString(R
                    .string.souq), new ForegroundColorSpan(ContextCompat.getColor
                    (SQApplication.getSqApplicationContext(), R.color.blue_color)));
            facebookNoticeText.setText(fbTextToBuild.build());
        }
    }
}
