/*
 * Builds an alert that greets the signed-in user. The title is the welcome string, followed by the
 * stored first name when there is one. The message is the stored e-mail when there is one, and a
 * single OK button closes the dialog. Both values are read from preferences each time the dialog
 * is created.
 */
package com.belvovex.app.fragment.mshopMap;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.utils.PreferenceHandler;

/**
 * Shown once on the home page after a first login through the Amazon account flow
 * (SignInFragmentInput / VerifySouqAccountFragment set Constants.SHOW_SUCCESS_DIALOG). It greets
 * the signed-in customer with the e-mail the account uses; OK closes it.
 */
public class LoginSuccessDialog extends BaseSouqFragment {

    public static LoginSuccessDialog newInstance() {
        return new LoginSuccessDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both preferences default to "", which the checks below treat as absent.
        String firstName = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "firstname", "");
        String email = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "email", "");
        // With an empty first name the title is only the welcome string, with no trailing space.
        String title = getString(R.string.welcome) + (TextUtils.isEmpty(firstName) ? "" : " " + firstName);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // Without an e-mail the dialog has a title and no message.
        if (!TextUtils.isEmpty(email)) {
            builder.setMessage(email);
        }
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK only dismisses the dialog; nothing else is stored or sent.
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * There is nothing to reload when the network returns.
     */
    @Override
    public void onNetworkConnected() {
    }

    @Override
    public String getScreenName() {
        // Fixed names for screen tracking; the menu and the deep-link id are both 0.
        return "loginsuccess";
    }

    @Override
    public String getPageName() {
        return "More:LoginSuccessDialog";
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }
}
