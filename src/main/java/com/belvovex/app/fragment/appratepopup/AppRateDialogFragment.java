/*
 * Shows a rate-the-app dialog with a greeting built from the stored first name and three buttons:
 * rate now, remind later and never again. Each button first sends an analytics action keyed by its
 * choice, then updates stored preferences and dismisses the dialog. Dismissing also sets the
 * shared Constants.isPopHandledMobileVerification flag. Rate now tries the store app first and
 * falls back to the store's web page. getInstance hands out one shared instance, and an impression
 * is tracked the first time its view is built.
 */
package com.belvovex.app.fragment.appratepopup;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belvovex.app.R;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.HashMap;

public class AppRateDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Shared instance returned by getInstance; it persists across shows, which is why fragmentView
     * can already be non-null on a later onCreateView.
     */
    public static AppRateDialogFragment appRateDialogFragment;
    public final static String PAGE_NAME = "App_rate_pop_up";
    /**
     * Holds the last inflated dialog view; while it is null, the impression has not yet been
     * tracked for this instance.
     */
    public View fragmentView;


    /**
     * Lazily created and shared. Every call returns the same object; each show inflates its view
     * anew.
     */
    public static AppRateDialogFragment getInstance() {
        if (appRateDialogFragment == null)
            appRateDialogFragment = new AppRateDialogFragment();
        return appRateDialogFragment;
    }

    private void initView(View view) {
        AppCompatTextView textView = view.findViewById(R.id.message);
        setMessageDynamically(textView);
        AppCompatButton rateUsButton = view.findViewById(R.id.rateSouq);
        AppCompatButton remindLaterButton = view.findViewById(R.id.remindLater);
        AppCompatButton neverAgainButton = view.findViewById(R.id.neverAgain);
        rateUsButton.setOnClickListener(this);
        remindLaterButton.setOnClickListener(this);
        neverAgainButton.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // whenever fragment is dismissed whether it is interacted by user or not this method will be called
        super.onDismiss(dialog);
    }

    /**
     * Each of the three buttons calls this, so the flag is set whichever choice the user makes.
     */
    private void popUpDismiss() {
        this.dismiss();
        Constants.isPopHandledMobileVerification = true;
    }

    private void setMessageDynamically(AppCompatTextView appCompatTextView) {
        String name = PreferenceHandler.getString(getActivity(), "firstname", null);
        // With a non-empty stored first name, the text is greeting, space, name, comma, space,
        // message. A null or empty name drops the space and the name, giving greeting, comma,
        // space, message.
        String message = SQApplication.getSqApplicationContext().getString(R.string.hey) + (name == null || name.isEmpty() ? "" : " " + name) + "," + " " + SQApplication.getSqApplicationContext().getString(R.string.rate_pop_up_msg);
        appCompatTextView.setText(message);
    }

    private void setPreferenceToShowPopUp() {
        // Written by both rate now and never again; remind later writes a different key instead.
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "rate_pop_up", true);
    }

    private void showRateUs() {
        // Without an attached activity there is no package name, so nothing is opened.
        if (getActivity() != null) {
            final String appPackageName = getActivity().getPackageName();
            try {
                // The market scheme targets an installed store app. If no activity can handle it,
                // the catch opens the same package's page over HTTPS in whatever app handles web
                // links.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    }

    private void trackAppRatePopClickEvent(String context, String eventName) {
        try {
            HashMap<String, Object> contextData = new HashMap<>();
            // The map carries one key, the caller's choice name, set to "yes". Any tracking
            // failure is printed and swallowed, so the click still goes on to dismissal.
            contextData.put(context, "yes");
            OmnitureHelper.trackAction(eventName, contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rateSouq:
                trackAppRatePopClickEvent("ratenow", "App Rating- Rate Now");
                showRateUs();
                setPreferenceToShowPopUp();
                popUpDismiss();
                break;

            case R.id.remindLater:
                trackAppRatePopClickEvent("remindmelater", "App Rating- Remind Me Later");
                popUpDismiss();
                // Unlike the other two buttons, this one writes its preference after dismissing
                // and leaves "rate_pop_up" untouched.
                PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "remind_me_later", true);
                break;

            case R.id.neverAgain:
                trackAppRatePopClickEvent("nothanks", "App Rating- No Thanks");
                setPreferenceToShowPopUp();
                popUpDismiss();
                break;

            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated on every call, but the impression below is tracked at most once per instance.
        boolean firstView = fragmentView == null;
        fragmentView = inflater.inflate(R.layout.app_rate_popup_layout, container, false);
        Dialog dialogFragment = getDialog();
        if (dialogFragment != null && dialogFragment.getWindow() != null) {
            // The no-title feature has to be requested before the dialog's content is set, which
            // is why it is done while the view is still being built.
            dialogFragment.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        initView(fragmentView);
        if (firstView) {
            trackingContextHandled("rateappimpression");
        }
        return fragmentView;
    }

    private void trackingContextHandled(String context) {
        try {
            // Starts from the app's base tracking context and adds the one impression key; errors
            // are logged at debug level rather than thrown.
            HashMap<String, Object> contextData = AppUtil.getTrackingBaseContextDataMap(SQApplication.getSqApplicationContext());
            contextData.put(context, "yes");
            AnalyticsTracker.trackCustomAppState("", contextData);
        } catch (Exception e) {
            SouqLog.d("Error in Rating App", e);
        }
    }
}
