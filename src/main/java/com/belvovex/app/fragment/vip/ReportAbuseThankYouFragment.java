/*
 * Thank-you screen shown after a successful abuse report. It shows the server message from its
 * arguments and pops itself off the back stack once 10 seconds pass. The timer is restarted in
 * onActivityCreated and onStart, cancelled in onStop, and removed for good in onDestroy. A screen
 * that is stopped and started again therefore gets a fresh full delay.
 */
package com.belvovex.app.fragment.vip;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.SouqLog;

public class ReportAbuseThankYouFragment extends BaseSouqFragment
{

    public static final String MESSAGE = "message";
    public static final String STATUS = "status";
    /**
     * Handler tied to the looper of the thread that builds the fragment; runnable posts here are
     * the auto-close timer.
     */
    public Handler mHandler = new Handler();

    /**
     * Removes any pending close before posting a new one, so calling this from both
     * onActivityCreated and onStart leaves a single pending close. Does nothing once onDestroy has
     * cleared the handler.
     */
    private void finishFragment()
    {
        if(null != mHandler && null != runnable) {
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 10000);
        }

    }

    /**
     * Pops the top back-stack entry at once when the timer fires; any exception is logged instead
     * of thrown.
     */
    private void handleBackPress()
    {
        try {
            activity.getSupportFragmentManager().popBackStackImmediate();
        }catch (Exception e) {
            SouqLog.e("ReportAbuseThankYou handleBackPress()", e);
        }
    }

    public static ReportAbuseThankYouFragment newInstance(Bundle bundle)
    {
        ReportAbuseThankYouFragment fragment = new ReportAbuseThankYouFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle params(String message, int status)
    {
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE, message);
        bundle.putInt(STATUS, status);
        return bundle;
    }

    /**
     * Keeps the layout's default text when the message is missing or empty.
     */
    private void showMessage()
    {
        View view = getView();
        if (view != null)
        {
            Bundle bundle = getArguments();
            String message = bundle != null ? bundle.getString(MESSAGE) : null;
            TextView tvReviewThanYousubhead = view.findViewById(R.id.report_thanyou_subhead);
            if (!TextUtils.isEmpty(message))
            {
                tvReviewThanYousubhead.setText(message);
            }
        }
    }

    @Override
    public String getPageName()
    {
        return ReportAbuseThankYouFragment.class.getSimpleName();
    }

    @Override
    public String getScreenName()
    {
        return getPageName();
    }

    @Override
    public int getToolbarMenu()
    {
        return 0;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first view creation shows the message and starts the timer; a reused view keeps
        // its text.
        if (isFreshFragment)
        {
            showMessage();
            finishFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_clear_white);

        String reportAbuse = activity.getResources().getString(R.string.report_abuse);
        setToolbarTitle(reportAbuse);

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        if (fragmentView == null)
        {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.thank_you_report_abuse, container, false);

        } else
        {
            isFreshFragment = false;
        }

        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        finishFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the pending close while the screen is not visible; onStart reposts it.
        if (null != mHandler && null != runnable) {
            mHandler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            if (null != runnable) {
                mHandler.removeCallbacks(runnable);
                // Nulling the handler makes later finishFragment and onStop calls skip their work.
                mHandler = null;
            }
        }
    }

    @Override
    public byte getDeepLinkPageId()
    {
        return 0;
    }

    @Override
    public void onNetworkConnected()
    {

    }

    /**
     * The delayed close task shared by every post and remove call above.
     */
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handleBackPress();
        }
    };

}
