/*
 * Shows the channels of one communication-preference category as switches and sends each switch
 * change to the server. The category's channel list, type id, title and slug arrive as fragment
 * arguments. Once the fresh view is attached, the customer's current settings are fetched, and
 * onComplete builds the list by filtering the argument channels by type id. A switch change goes
 * through switchButtonCallBack, sometimes via a confirmation dialog, to requestToSetEnableDisable.
 * That method flips the channel locally and marks an update as pending. onComplete clears the
 * pending flag on success, while onError reverts the flip and the switch unless the error starts
 * an automatic log-in.
 */
package com.belvovex.app.fragment.cpc;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.Request;
import com.google.android.material.snackbar.Snackbar;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.cpc.AddEditChannelSetting;
import com.belvovex.apimanager.response.cpc.AddEditCustomerSettingsResponseObject;
import com.belvovex.apimanager.response.cpc.Channel;
import com.belvovex.apimanager.response.cpc.ChannelSetting;
import com.belvovex.apimanager.response.cpc.ChannelSettingType;
import com.belvovex.apimanager.response.cpc.CustomerSetting;
import com.belvovex.apimanager.response.cpc.CustomerSettingResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.recyclerview.ChannelRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.module.CPCModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This fragment will handle the ui to show the channel.
 */
public class ChannelFragment extends BaseSouqFragment implements ChannelRecyclerView.SwitchButtonListener,
        SouqDialog.SouqDialogEventListener {
    /**
     * Assigned only in initializeView when the argument channel list is non-empty, so it can still
     * be null when onError runs.
     */
    public ChannelRecyclerView channelRecyclerView;
    /**
     * This field and the three after it hold the toggle from the latest switchButtonCallBack, so
     * the dialog callbacks and onError can act on it after that call has returned.
     */
    public SwitchCompat buttonView;
    public int enabled;
    public int channelSettingId;
    public Channel channel;
    /**
     * Set when an enable/disable request is sent and cleared by its success response or by a
     * non-auto-login error; onError only reverts while it is set.
     */
    private boolean updatePending;

    /**
     * Default used when there are no arguments or the slug matches none of the keywords in
     * onCreate.
     */
    public String screenName = "communication_preferences_alerts";
    public final String pageName = "Communication Preferences Settings";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across back-stack pops; a reused view marks the fragment as
        // not fresh, so onActivityCreated skips the reload.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.channel_layout, container, false);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            setToolbarTitle(bundle.getString("titleName"));
            String slugName = bundle.getString("slug");
            // Keywords are tested in order and the first match wins: a slug "weekly-newsletter"
            // gives the newsletter screen, and a slug containing both "alerts" and "promotional"
            // gives the alerts screen.
            if (!TextUtils.isEmpty(slugName)) {
                if (slugName.contains("alerts")) {
                    screenName = "communication_preferences_alerts";
                } else if (slugName.contains("recommendations")) {
                    screenName = "communication_preferences_recommendations";
                } else if (slugName.contains("promotional")) {
                    screenName = "communication_preferences_promotional";
                } else if (slugName.contains("newsletter")) {
                    screenName = "communication_preferences_newsletter";
                }
            }
        }
        setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // fresh data to come only when fragment is created not on pop back
        if (isFreshFragment) {
            requestToHandleSwitchButton();
        }
    }

    /**
     * This function will call the customer setting api.
     */
    private void requestToHandleSwitchButton() {
        // The customer id and token are read on every call, so a reload after auto-login picks up
        // the new token; the response comes back to onComplete through this listener.
        String customerId = PreferenceHandler.getCustomerId(SQApplication.getSqApplicationContext());
        String accessToken = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
        showLoader();
        CPCModule.getInstance().getCustomerSettings(0, SQApplication.getSqApplicationContext(), customerId, accessToken, this);
    }

    /**
     * This function will initialize the initial setup for channel recyclerView.
     *
     * @param rootView              rootView will hold a widget to initialize.
     * @param customerSettingArrayList customerSettingArrayList contain array of customer setting.
     */
    private void initializeView(View rootView, ArrayList<CustomerSetting> customerSettingArrayList) {
        Bundle bundle = getArguments();
        List<Channel> channelList = new ArrayList<>();
        ArrayList<ChannelSetting> channelSettingArrayList = null;
        // Stays -1 without arguments; with arguments but no "typeId" key, getInt returns 0
        // instead.
        int typeId = -1;
        if (bundle != null) {
            channelSettingArrayList = (ArrayList<ChannelSetting>) bundle.getSerializable("channel");
            typeId = bundle.getInt("typeId");
        }
        if (channelSettingArrayList != null && channelSettingArrayList.size() > 0) {
            ChannelSettingType channelSettingType;
            Channel channel;
            // The parent setting id is stamped before the type filter, so every channel that has a
            // type gets it. For example, with typeId 2 and settings of types 1, 2 and 2, two
            // channels are listed.
            for (ChannelSetting channelSetting : channelSettingArrayList) {
                channelSettingType = channelSetting.getChannelSettingType();
                channel = channelSetting.getChannel();
                if (channel != null && channelSettingType != null) {
                    channel.setParentChannelSettingId(channelSetting.getChannelSettingId());
                    if (typeId == channelSettingType.getTypeId()) {
                        channelList.add(channel);
                    }
                }
            }
            // The view is bound only for a non-empty list; otherwise the recycler is left unset
            // and its field stays null.
            channelRecyclerView = rootView.findViewById(R.id.channelRecyclerView);
            channelRecyclerView.setData(channelList);
            channelRecyclerView.setChannelSettingId(customerSettingArrayList);
            channelRecyclerView.setListener(this);
        }
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public void onComplete(Object requestTag, BaseResponseObject responseObject) {
        super.onComplete(requestTag, responseObject);
        // Routes the response by type: a settings fetch builds the list, and an add/edit result
        // ends a pending toggle.
        if (responseObject instanceof CustomerSettingResponseObject) {
            CustomerSettingResponseObject customerSettingResponseObject = (CustomerSettingResponseObject) responseObject;
            ArrayList<CustomerSetting> customerSettingArrayList = customerSettingResponseObject.getCustomerSettingArrayList();
            // The response can arrive after the view is gone; nothing is drawn in that case.
            if (getView() != null) {
                initializeView(getView(), customerSettingArrayList);
            }
        } else if (responseObject instanceof AddEditCustomerSettingsResponseObject) {
            // The flag is cleared even when no success message is shown, so a later error cannot
            // revert this toggle.
            updatePending = false;
            AddEditCustomerSettingsResponseObject addEditCustomerSettingsResponseObject = (AddEditCustomerSettingsResponseObject) responseObject;
            if (addEditCustomerSettingsResponseObject != null) {
                ArrayList<AddEditChannelSetting> addEditChannelSettingArrayList = addEditCustomerSettingsResponseObject.getAddEditChannelSettingArrayList();
                // The success message needs at least one entry whose first status is non-empty;
                // otherwise the update ends silently.
                if (addEditChannelSettingArrayList != null && addEditChannelSettingArrayList.size() > 0 && !TextUtils.isEmpty(addEditChannelSettingArrayList.get(0).getStatus())) {
                    String successMsg = SQApplication.getSqApplicationContext().getString(R.string.success_msg);
                    Snackbar.make(activity.findViewById(android.R.id.content),
                            successMsg, Snackbar.LENGTH_SHORT).show();
                }
            }
        }
        // Both response kinds end here, so the loader from either request is hidden.
        hideLoader();
    }

    @Override
    public void onError(Object requestTag, SQException exception) {
        super.onError(requestTag, exception);
        // A session-expired update is sent again after the automatic log-in, so it is not undone.
        if (updatePending && !exception.isAutoLogin()) {
            // This undoes the local flip made in requestToSetEnableDisable, tells the recycler the
            // change was cancelled, and moves the switch back to its previous position.
            updatePending = false;
            channel.setEnabled(!channel.isEnabled());
            if (channelRecyclerView != null) {
                channelRecyclerView.isCancelSuccess(true);
            }
            if (buttonView != null) {
                buttonView.setChecked(!buttonView.isChecked());
            }
        }
        hideLoader();
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        return AppUtil.getCampaignData(null,super.getTrackingBaseMap());
    }

    @Override
    public void onLoginSuccess() {
        // After the automatic log-in, the customer settings are fetched again with the refreshed
        // token.
        requestToHandleSwitchButton();
    }

    public void implementAutoLogin(@Nullable Request request) {
        // The loader shows while the log-in runs; the request is handed to the module, which
        // receives it as a Volley request.
        showLoader();
        CPCModule.getInstance().autoLoginApiRequest(SQApplication.getSqApplicationContext(), request);
    }

    @Override
    public void switchButtonCallBack(int enabled, Channel channel, int pushRequired, final SwitchCompat buttonView) {
        // The toggle is stored before branching, because the dialog path sends the request later
        // from onOkClicked.
        this.enabled = enabled;
        int channelSettingId = channel.getParentChannelSettingId();
        this.channelSettingId = channelSettingId;
        this.channel = channel;
        this.buttonView = buttonView;
        // Only pushRequired 1 asks for confirmation through dialog 9001; any other value sends the
        // request at once.
        if (pushRequired == 1) {
            showDialog();
        } else {
            requestToSetEnableDisable(enabled, channelSettingId);
        }
    }

    /**
     * This function will call the enable disable settings api.
     */
    private void requestToSetEnableDisable(int enabled, int channelSettingId) {
        // The model is flipped before the server confirms; onError flips it back if the request
        // fails.
        channel.setEnabled(!channel.isEnabled());
        updatePending = true;
        String customerId = PreferenceHandler.getCustomerId(SQApplication.getSqApplicationContext());
        String accessToken = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
        showLoader();
        // Both the enabled value and the setting id are sent as strings.
        CPCModule.getInstance().getCustomerAddEditSettings(0,
                activity, String.valueOf(enabled), String.valueOf(channelSettingId), customerId, accessToken, this);
    }

    /**
     * This function will show a confirmation dialog; ok calls the api,
     * cancel turns the switch back on.
     */
    private void showDialog() {
        SouqDialog.newInstance().showWithCancelIUnderstand(ChannelFragment.this,
                SQApplication.getSqApplicationContext().getString(R.string.cpc_dialog_header),
                9001, SQApplication.getSqApplicationContext().getString(R.string.cpc_dialog_msg));
    }

    @Override
    public void onOkClicked(int requestCode) {
        // Code 9001 confirms the toggle with the stored values; code 9002 comes from the
        // notification dialog and opens the system settings.
        if (requestCode == 9001) {
            requestToSetEnableDisable(enabled, channelSettingId);
        } else if (requestCode == 9002) {
            showNotificationSetting();
        }
    }

    @Override
    public void onCancelClicked(int requestCode) {
        // Since no request was sent, the model was never flipped; only the switch is set back to
        // checked, and the recycler is told about the cancel. Cancelling dialog 9002 does nothing.
        if (requestCode == 9001) {
            channelRecyclerView.isCancelSuccess(true);
            buttonView.setChecked(true);
        }
    }

    @Override
    public void notificationSettingCallBack() {
        // A cancel/settings dialog with request code 9002, whose ok button leads to
        // showNotificationSetting.
        SouqDialog.newInstance().showWithCancelSettings(ChannelFragment.this,
                SQApplication.getSqApplicationContext().getString(R.string.notification_dialog_header),
                9002);
    }

    /**
     * Call system notification settings to allow to enable alert generation
     */
    private void showNotificationSetting() {
        String packageName = activity.getPackageName();
        Intent intent = new Intent();
        // From Lollipop onward, the app's notification settings screen is opened with the package
        // and uid extras. On KitKat, the app details screen is opened through a "package:" URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", packageName);
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + packageName));
        }
        activity.startActivity(intent);
    }
}
