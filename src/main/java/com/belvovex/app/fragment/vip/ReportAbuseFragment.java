/*
 * Shows a report-abuse form for one product opened from a VIP page. It requests the abuse reasons
 * for the product id in its arguments, lists them in a spinner that ends in a hint row, and
 * submits the chosen reason id with an optional email and details. Replies come back through
 * onComplete. A reason reply fills the spinner and subhead; a submit reply with status 1 marks the
 * cached product, swaps in the thank-you screen and asks the VIP page to refresh. The submit
 * button stays disabled until the user touches a loaded spinner and an item is selected.
 */
package com.belvovex.app.fragment.vip;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.reportabuse.GetReasonReportAbuseResponseObject;
import com.belvovex.apimanager.response.reportabuse.GetSubmitReportAbuseResponseObject;
import com.belvovex.apimanager.response.reportabuse.ReasonReportAbuse;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.ReportAbuseModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles clicks on the submit button and both detail toggles, and passes itself as tag and
 * listener to its network requests, so replies land in onComplete and onError.
 */
public class ReportAbuseFragment extends BaseSouqFragment implements View.OnClickListener
{

    /**
     * Argument keys written by params. They are read in onCreate, fetchReasonOfAbuse, submit and
     * getTrackingBaseMap.
     */
    public static final String VIP_PRODUCT_ID = "vipSingleItemProductId";
    public static final String VIP_PRODUCT_INDEX = "vipProductIndexInCache";
    public static final String VIP_PAGE_DATA_KEY = "vipPageDataCacheKey";
    public Button btnReportAbuse;
    public Spinner spinner;
    public LinearLayout lessDetail;
    public LinearLayout moreDetail;
    public LinearLayout llOptionalReportAbuse;
    public TextView tv_title_spinner_abuse;
    public TextView tvSubheadReportAbuse;
    /**
     * Static, so the page handed to params reaches the fragment later built from that bundle.
     * Every instance shares it, and onDestroy sets it back to null.
     */
    public static VipPageFragment vipPageFragment;
    /**
     * Both are copied from the arguments in onCreate; the index defaults to 0, and the key picks
     * which VipHelper instance is queried.
     */
    public int vipProductIndex;
    public String vipDataKey;

    /**
     * Matches the whole string against the platform email pattern; callers trim first.
     */
    private boolean emailValidator(String email)
    {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Starts the reason request and shows the loader; onComplete or onError hides it again. A
     * missing product id is read as 0 by getLong and sent as "0".
     */
    private void fetchReasonOfAbuse()
    {
        Bundle bundle = getArguments();
        String productId = String.valueOf(bundle.getLong(VIP_PRODUCT_ID));
        ReportAbuseModule.getInstance().getReasonOfAbuse(this, activity, productId, this);
        showLoader();
    }


    /**
     * Prefills the email box only for a logged-in user with a non-empty stored email; otherwise
     * the box is left as inflated.
     */
    private void fillEmailIfLogin(View vParent)
    {
        if (isLoggedIn())
        {
            // email
            String email = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "email", "");
            if (!TextUtils.isEmpty(email))
            {
                EditText etEmail = vParent.findViewById(R.id.etReportAbuseEmail);
                etEmail.setText(email);
            }
        }
    }

    /**
     * Looks up the product at vipProductIndex in the cache for vipDataKey and uses its toString()
     * as the key into the VIP data. If no product is cached, the fixed key "singleItemVip" is used
     * instead. May return null.
     */
    private Product getProductToChangeVipResponse() {
        Product product = VipHelper.getInstance(vipDataKey).getCacheProduct(vipProductIndex);
        String singleItemName = "singleItemVip";
        if (product != null) {
            singleItemName = product.toString();
        }
        return VipHelper.getInstance(vipDataKey).getProductVipData(singleItemName);
    }

    /**
     * Builds the spinner hint row with id "-1" and the localized prompt text; it is always
     * appended last so CustomAdapter can hide it.
     */
    @NonNull
    private ReasonReportAbuse getReasonReportAbuseSpineerTitle()
    {
        ReasonReportAbuse reasonReportAbuse = new ReasonReportAbuse();
        reasonReportAbuse.setId("-1");
        reasonReportAbuse.setReason(activity.getResources().getString(R.string.reason_of_abuse));
        return reasonReportAbuse;
    }

    public static ReportAbuseFragment newInstance(Bundle bundle)
    {
        ReportAbuseFragment fragment = new ReportAbuseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Besides filling the bundle, stores the VIP page in the static field, so this must be called
     * before the fragment is shown for the refresh in onComplete to reach that page.
     */
    public static Bundle params(int cacheIndex, String key, long productId, VipPageFragment vipPageFragment)
    {
        Bundle bundle = new Bundle();
        bundle.putInt(VIP_PRODUCT_INDEX, cacheIndex);
        bundle.putString(VIP_PAGE_DATA_KEY, key);
        bundle.putLong(VIP_PRODUCT_ID, productId);
        ReportAbuseFragment.vipPageFragment = vipPageFragment;
        return bundle;
    }

    @Override
    public String getPageName()
    {
        return "Report Abuse";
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

    /**
     * The two detail toggles call showOptionalVisibility with opposite flags, so exactly one of
     * them is visible at a time.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnReportAbuse:
                submit();
                break;
            case R.id.llDetailLess:
                showOptionalVisibility(false);
                break;
            case R.id.llDetailMore:
                showOptionalVisibility(true);
                break;
        }
    }

    /**
     * The base class handles the reply first; the loader is hidden for both response types.
     */
    @Override
    public void onComplete(Object tag, BaseResponseObject response)
    {
        super.onComplete(tag, response);
        hideLoader();
        if (response instanceof GetSubmitReportAbuseResponseObject)
        {

            GetSubmitReportAbuseResponseObject responseSubmitAbuse = (GetSubmitReportAbuseResponseObject) response;
            String message = responseSubmitAbuse.getMessageValue();
            int status = responseSubmitAbuse.getStatusValue();
            // Any status other than 1 does nothing beyond hiding the loader.
            if (status == 1)
            {

                try {

                    // Each call repeats the cache lookup. Setting the flag to 2 changes the cached
                    // product object, so the VIP page sees it when it refreshes.
                    if (getProductToChangeVipResponse() != null) {
                        getProductToChangeVipResponse().setReportAbuse(2);
                    }

                    // The thank-you screen receives the server message and status; this fragment
                    // is then removed by its page name.
                    ReportAbuseThankYouFragment fragment = ReportAbuseThankYouFragment.newInstance(ReportAbuseThankYouFragment.params(message, status));
                    addToBackStack(activity, fragment, false);
                    removeFragmentForcly(activity,getPageName());

                    // refresh the seller info section on the VIP screen
                    if (vipPageFragment != null) {
                        vipPageFragment.refreshSellerInfoSection();
                    }
                } catch (Exception e) {
                    // Any failure in the steps above falls back to a toast of the server message,
                    // so the user still sees the result.
                    SouqLog.d("Error after report abuse submit", e);
                    Toast.makeText(SQApplication.getSqApplicationContext(), message, Toast.LENGTH_LONG).show();
                }

            }

        } else if (response instanceof GetReasonReportAbuseResponseObject)
        {
            try
            {
                GetReasonReportAbuseResponseObject responseReason = (GetReasonReportAbuseResponseObject) response;
                ArrayList<ReasonReportAbuse> reportAbuse = responseReason.getListReasonReportAbuse();

                // isInit is true here, so the first touch on the spinner can install the selection
                // listener once at least one reason came back.
                showReportAbuseDatainSpinner(reportAbuse, true);

                String messageReportAbuse = responseReason.getMessageReportAbuse();
                // The subhead keeps its layout text when the server sends no message.
                if (!TextUtils.isEmpty(messageReportAbuse))
                {
                    tvSubheadReportAbuse.setText(messageReportAbuse);
                }
            } catch (Exception e)
            {
                // ignored
            }
        }

    }

    /**
     * Arguments may be absent; the index then stays 0 and the key stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_clear_white);

        String reportAbuse = activity.getResources().getString(R.string.report_abuse);
        setToolbarTitle(reportAbuse);
        Bundle bundle = getArguments();
        if (bundle != null) {
            vipProductIndex = bundle.getInt(VIP_PRODUCT_INDEX, 0);
            vipDataKey = bundle.getString(VIP_PAGE_DATA_KEY);
        }

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The inflated view is kept across view recreation. isFreshFragment is true only on the
        // first inflate, so setup and the reason request run once.
        if (fragmentView == null)
        {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.layout_report_abuse, container, false);

            btnReportAbuse = fragmentView.findViewById(R.id.btnReportAbuse);
            LinearLayout llSpinnerAbuse = fragmentView.findViewById(R.id.llSpinnerAbuse);
            btnReportAbuse.setOnClickListener(this);

            spinner = fragmentView.findViewById(R.id.listSelectTypeAbuse);
            lessDetail = fragmentView.findViewById(R.id.llDetailLess);
            moreDetail = fragmentView.findViewById(R.id.llDetailMore);
            llOptionalReportAbuse = fragmentView.findViewById(R.id.llOptionalReportAbuse);
            tv_title_spinner_abuse = fragmentView.findViewById(R.id.tv_title_spinner_abuse);
            tvSubheadReportAbuse = fragmentView.findViewById(R.id.tvSubheadReportAbuse);
            // The spinner title is hidden and the button is dimmed and disabled until a reason is
            // selected.
            tv_title_spinner_abuse.setVisibility(View.INVISIBLE);
            lessDetail.setOnClickListener(this);
            moreDetail.setOnClickListener(this);
            lessDetail.setVisibility(View.GONE);
            btnReportAbuse.setAlpha(0.7f);
            btnReportAbuse.setEnabled(false);
            btnReportAbuse.setClickable(false);
            fillEmailIfLogin(fragmentView);
        } else
        {
            isFreshFragment = false;
        }

        return fragmentView;
    }

    @Override
    public byte getDeepLinkPageId()
    {
        return 0;
    }

    /**
     * Only hides the loader after the base class has handled the error.
     */
    @Override
    public void onError(Object tag, SQException exception)
    {
        super.onError(tag, exception);
        hideLoader();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops the static VIP page reference so it is not kept after this screen goes away.
        vipPageFragment = null;
    }

    @Override
    public void onNetworkConnected()
    {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment)
        {
            // The empty placeholder list lets the spinner show just the hint row while the request
            // runs; isInit false keeps that list from enabling submit.
            fetchReasonOfAbuse();
            ArrayList items = new ArrayList<ReasonReportAbuse>();
            showReportAbuseDatainSpinner(items, false);
        }
    }

    /**
     * Appends the hint row to the given list, so the caller's list is changed. Example: 3 reasons
     * become 4 items, getCount reports 3, and setSelection(3) selects the hidden hint.
     */
    private void showReportAbuseDatainSpinner(ArrayList<ReasonReportAbuse> listReasonReportAbuse, boolean isInit)
    {
        if(null!= spinner) {

            listReasonReportAbuse.add(getReasonReportAbuseSpineerTitle());
            final CustomAdapter adapter = new CustomAdapter(activity, R.layout.row_spinner_abuse, R.id.tv_spinner_abuse, listReasonReportAbuse);
            spinner.setAdapter(adapter);
            spinner.setSelection(adapter.getCount());
            // Returning false lets the spinner still open on touch. The size is read at touch time
            // and includes the hint row.
            spinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    showTitleAfterSpinnerSelected(isInit, listReasonReportAbuse.size());
                    return false;
                }
            });
        }
    }

    /**
     * Installs the selection listener at most once per touch, and only for a server list with real
     * reasons; until then the button stays disabled.
     */
    private void showTitleAfterSpinnerSelected(boolean isInit,  int count)
    {
        // count includes the hint row, so a hint-only list (count 1) does not install the
        // listener.
        if(null!=spinner && isInit && count != 1) {

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
                    // Any selected position enables and colors the button; the position is not
                    // checked.
                    tv_title_spinner_abuse.setVisibility(View.VISIBLE);
                    btnReportAbuse.setEnabled(true);
                    btnReportAbuse.setClickable(true);
                    btnReportAbuse.setAlpha(1.0f);
                    btnReportAbuse.setBackgroundColor(getResources().getColor(R.color.souq_theme_blue_color));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    tv_title_spinner_abuse.setVisibility(View.GONE);
                    btnReportAbuse.setAlpha(0.7f);
                    btnReportAbuse.setBackgroundColor(getResources().getColor(R.color.greyLine));
                    btnReportAbuse.setEnabled(false);
                    btnReportAbuse.setClickable(false);
                }
            });
        }
    }

    /**
     * true shows the optional fields and the "less" toggle; false hides them and shows the "more"
     * toggle.
     */
    private void showOptionalVisibility(boolean moreDetailClick)
    {
        if (moreDetailClick)
        {
            moreDetail.setVisibility(View.GONE);
            lessDetail.setVisibility(View.VISIBLE);
            llOptionalReportAbuse.setVisibility(View.VISIBLE);

        } else
        {
            moreDetail.setVisibility(View.VISIBLE);
            lessDetail.setVisibility(View.GONE);
            llOptionalReportAbuse.setVisibility(View.GONE);
        }
    }


    /**
     * Reads email and details from the current view and the id of the selected reason. It sends
     * the request only when the email check passes, then shows the loader.
     */
    private void submit()
    {

        View view = getView();
        String userEmail = null;
        String detailOfReason = null;
        if(null!= view)
        {
            EditText etEmail = view.findViewById(R.id.etReportAbuseEmail);
            EditText etDetail = view.findViewById(R.id.etReportAbuseDetail);
            userEmail = etEmail.getText().toString();
            detailOfReason = etDetail.getText().toString();
        }
        String selectedReportAbuseReason = null;
        if(null != spinner)
        {
            Object obj = this.spinner.getSelectedItem();
            // Only ReasonReportAbuse items yield an id; the hint row would give "-1".
            if(obj instanceof ReasonReportAbuse)
            {
                ReasonReportAbuse reason = (ReasonReportAbuse) obj;
                selectedReportAbuseReason = reason.getId();
            }
        }
        Bundle bundle = getArguments();
        String productId = String.valueOf(bundle.getLong(VIP_PRODUCT_ID));
        // Null when no customer id is stored; the value is passed on as is.
        String cutomerId = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "id_customer", null);
        boolean vaildateEmailField = vaildateNonEmptyEmail(userEmail);

        if (vaildateEmailField)
        {
            ReportAbuseModule.getInstance().getReportSubmit(this, activity, productId, selectedReportAbuseReason, userEmail, detailOfReason, cutomerId, this);
            showLoader();
        }
    }

    /**
     * An empty email passes; a non-empty one must match after trimming. On failure, a dialog with
     * request code 3004 appears and no request is sent. The untrimmed text is what submit sends.
     */
    private boolean vaildateNonEmptyEmail(String email)
    {
        boolean validpin = true;

        if (!TextUtils.isEmpty(email) && !emailValidator(email.trim()))
        {
            validpin = false;
            SouqDialog.newInstance().showWithOkButton(this, SQApplication.getSqApplicationContext().getResources().getString(R.string.enter_valid_email_id), 3004);
        }

        return validpin;
    }

    /**
     * Adapter over a list whose last element is the hint row; getCount hides that row whenever the
     * list has more than one item.
     */
    public class CustomAdapter extends ArrayAdapter<ReasonReportAbuse>
    {

        public final LayoutInflater flater;


        private CustomAdapter(Context context, int resourceId, int textviewId, ArrayList<ReasonReportAbuse> list)
        {

            super(context, resourceId, textviewId, list);
            flater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        private View rowView(View convertView, int rowPosition)
        {

            // With a visible count of 1, every row renders item 0 whatever the position.
            ReasonReportAbuse rowItem = getItem(this.getCount() == 1 ? 0 : rowPosition);
            viewHolder holder;
            View rowview = convertView;
            if (rowview == null)
            {

                holder = new viewHolder();
                // Rows are inflated without a parent and then reused through the holder kept in
                // the view tag.
                rowview = flater.inflate(R.layout.row_spinner_abuse, null, false);

                holder.txtTitle = rowview.findViewById(R.id.tv_spinner_abuse);
                rowview.setTag(holder);
            } else
            {

                holder = (viewHolder) rowview.getTag();
            }
            holder.txtTitle.setText(rowItem.getReason());
            return rowview;
        }

        /**
         * Example: 4 items give 3, so the hint at index 3 never appears in the drop-down. A list
         * of just the hint row gives 1, so the hint is shown.
         */
        @Override
        public int getCount()
        {
            int superCount = super.getCount();
            return superCount > 1 ? superCount - 1 : superCount; // you don't display last item. It is used as hint.
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent)
        {
            return this.rowView(convertView, position);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent)
        {

            return this.rowView(convertView, position);
        }

        /**
         * Caches the row's text view in the view tag so reused rows skip findViewById.
         */
        public class viewHolder
        {
            public TextView txtTitle;

            private viewHolder()
            {
            }
        }
    }


    /**
     * Adds the product id in the form ";id;" to the base tracking map; for example, 123 gives
     * ";123;". With no arguments the entry is skipped, and errors are only logged.
     */
    @Override
    public HashMap<String, Object> getTrackingBaseMap()
    {
        HashMap<String, Object> trackingBaseMap = super.getTrackingBaseMap();

        try
        {
            Bundle bundle = getArguments();
            String productId = null;
            if (null != bundle)
            {
                productId = String.valueOf(bundle.getLong(VIP_PRODUCT_ID));
            }

            if (!TextUtils.isEmpty(productId))
            {
                String products = ";" + productId + ";";
                trackingBaseMap.put("&&products", products);
            }
        } catch (Exception e)
        {
            SouqLog.d("Error during getTrackingBaseMap for Report AbuseFragment", e);
        }

        return trackingBaseMap;
    }
}
