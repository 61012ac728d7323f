/*
 * Shows a confirmation after a KYC document is added or updated, then leaves the screen on its own
 * after a fixed delay. Callers build it with newInstance(params(action)); onActivityCreated reads
 * that action and picks the message. The view is inflated once and cached, and isFreshFragment
 * makes sure the text is set only on the first inflate. When the delay ends, or the toolbar action
 * is tapped, notifyOrderListFragment changes the back stack. If it finds a KycFragment, it removes
 * that page and the rate-experience page; otherwise it removes this page and pushes an order
 * summary.
 */
package com.belvovex.app.fragment.kyc;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.orders.RateYourExperienceFragment;
import com.belvovex.app.fragment.ordersummary.OrderSummaryFragment;
import com.belvovex.businesslayer.utils.Constants;

public class KycThankYouFragment extends BaseSouqFragment implements View.OnClickListener{

    public static final String KYC_THANK_YOU_PAGE_NAME = "KycThankYou:Page";
    public static final String KYC_ACTIONS = "kycActions";

    /**
     * This is a delay in milliseconds: about three seconds pass before the listener fires and the
     * back stack changes.
     */
    public static final int TIME_TO_DISMISS_DIALOG = 3000;
    public static KycThankYouFragment newInstance(Bundle arguments) {
        KycThankYouFragment fragment = new KycThankYouFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * This is null until setAddUpdateClickListner is called, and the delayed task skips it when it
     * is null.
     */
    public KycFragment.kycAddUpdate addUpdateClickListner;
    public AppCompatTextView textViewThankYouMessage;

    private boolean notifyOrderListFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        int size = fragmentManager.getBackStackEntryCount();
        BaseSouqFragment backFragment;
        // The scan goes from back stack index 0 upward and stops at the first KycFragment it
        // finds, so only that one KYC page is removed.
        for (int i = 0; i < size ; i++)
        {
            backFragment = activity.getFragmentAtPosition(fragmentManager, i);
            if(backFragment != null && backFragment instanceof KycFragment)
            {
                KycFragment kycFragment =  (KycFragment)backFragment;
                    BaseSouqFragment.removeFragmentFromStack(activity, kycFragment.getPageName());
                // A new instance is made only to read its page name for removal by name.
                RateYourExperienceFragment rateYourExperienceFragment=new RateYourExperienceFragment();
                    BaseSouqFragment.removeFragmentFromStack(activity,rateYourExperienceFragment.getPageName());
                return true;
            }
        }
        // This fallback runs when no KycFragment is on the stack: it drops this page and then
        // shows an order summary.
        BaseSouqFragment.removeFragmentFromStack(activity,new KycThankYouFragment().getPageName());

        OrderSummaryFragment orderSummaryFragment=new OrderSummaryFragment();
        BaseSouqFragment.addToBackStack(activity,orderSummaryFragment,true);
        return true;
    }

    public static Bundle params(String kycAction)
    {
        Bundle bundle = new Bundle();
        bundle.putString(KYC_ACTIONS, kycAction);
        return bundle;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            // The arguments must hold KYC_ACTIONS, or actiontype is null and the comparison
            // throws. Only "UPDATE", in any letter case, picks the updated message; any other
            // value shows the added message.
            String actiontype=getArguments().getString(KYC_ACTIONS);
            if(actiontype.equalsIgnoreCase("UPDATE")){
                textViewThankYouMessage.setText(getResources().getString(R.string.kyc_updated_successfully));
            }else{
                textViewThankYouMessage.setText(getResources().getString(R.string.kyc_added_successfully));

            }
        }
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onClick(View view) {
        view.getId();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.kyc_toolbar_title));
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_clear_white);
        // This resets a shared static flag, which other screens may read, each time this fragment
        // is created.
        Constants.isPopHandledMobileVerification   = false;

        // A Handler made here is bound to the looper of the calling thread. The activity check
        // skips the work if the fragment was detached during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(activity!=null) {

                    // The listener runs before the back stack changes, so it updates the previous
                    // screen while that screen still exists.
                    if (addUpdateClickListner != null) {
                        addUpdateClickListner.onSuccessUpdateUi();
                    }

                    notifyOrderListFragment();
                }

            }
        }, TIME_TO_DISMISS_DIALOG);

        }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is kept when the view is recreated, so only the first inflate counts as
        // fresh.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.kyc_thankyou_layout, container, false);
            textViewThankYouMessage = (AppCompatTextView) fragmentView.findViewById(R.id.kyc_msg_tv);
            hideLoader();

        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.menu_editprofile;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_bookmark) {
            // This removes any existing order summary page first, so the fallback in
            // notifyOrderListFragment does not push a second copy.
            BaseSouqFragment.removeFragmentFromStack(activity, new OrderSummaryFragment().getPageName(), 0);
            notifyOrderListFragment();
        }

        return super.onMenuItemClick(item);
    }


    @Override
    public String getPageName() {
        return KYC_THANK_YOU_PAGE_NAME;
    }

    @Override
    public String getScreenName() {
        return "thankyou_page";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    /**
     * The listener is called only if it is set before the delayed task runs.
     */
    public void setAddUpdateClickListner(KycFragment.kycAddUpdate addUpdateClickListner) {
        this.addUpdateClickListner = addUpdateClickListner;
    }
}
