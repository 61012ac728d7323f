/*
 * Loads the communication-preference categories and lists them, then opens a ChannelFragment for
 * the category the user picks. A category type id can be passed as a string argument. When it
 * parses to a positive number, that category is opened automatically once the list has loaded. The
 * category list is fetched only when the view is first created. The full channel list from the
 * response is handed on to ChannelFragment, which filters it by type id.
 */
package com.belvovex.app.fragment.cpc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.cpc.ChannelSetting;
import com.belvovex.apimanager.response.cpc.ChannelSettingType;
import com.belvovex.apimanager.response.cpc.ChannelSettingsResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.customview.recyclerview.ChannelSettingRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.module.CPCModule;

import java.util.ArrayList;

/**
 * This fragment will handle the ui to show Communication Preferences Center title.
 */

public class ChannelSettingFragment extends BaseSouqFragment implements ChannelSettingRecyclerView.CPCChannelSettingListener {
    /**
     * Zero means no category is preselected; onCreate sets it from the "typeId" string argument.
     */
    public int selectedTypeId = 0;
    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 37;
    }

    @Override
    public String getPageName() {
        return ChannelSettingFragment.class.getSimpleName();
    }

    @Override
    public String getScreenName() {
        return "communication_preferences";
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * This function create a new object of ChannelSettingFragment
     *
     * @return ChannelSettingFragment non null object.
     */
    public static ChannelSettingFragment newInstance() {
        return new ChannelSettingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused after a back-stack pop, and the not-fresh flag then stops
        // onActivityCreated from fetching again.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.communication_preferences_layout, container, false);
            initializeView(fragmentView);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_clear_white);
        setToolbarTitle(SQApplication.getSqApplicationContext().getString(R.string.comm_preferences_title));
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Here "typeId" is a string, unlike the int "typeId" this fragment puts in
            // ChannelFragment's arguments. For example, "3" selects type 3, while "abc" fails to
            // parse, is ignored, and leaves 0.
            String id = bundle.getString("typeId");
            if (!TextUtils.isEmpty(id)) {
                try {
                    int typeId = Integer.parseInt(id);
                    selectedTypeId = typeId;
                } catch (Exception e) {
                    //do nothing
                }
            }
        }
    }

    private void initializeView(View fragmentView) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // fresh data to come only when fragment is created not on pop back
        if (isFreshFragment) {
            // The response is handled in onComplete through this fragment as listener.
            requestToGetChannelSettingData();
        }
    }


    /**
     * This function will make an api call to get a structured data to be displayed in
     * cpc recycler view.
     */
    private void requestToGetChannelSettingData() {
        showLoader();
        String accessToken = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
        CPCModule.getInstance().getChannelSettings(0, SQApplication.getSqApplicationContext(), accessToken, this);
    }

    @Override
    public void onComplete(Object requestTag, BaseResponseObject responseObject) {
        super.onComplete(requestTag, responseObject);
        if (responseObject instanceof ChannelSettingsResponseObject) {
            // A response that arrives after the view is gone is dropped, but the loader is still
            // hidden.
            if (getView() != null) {
                ChannelSettingsResponseObject channelSettingsResponseObject = (ChannelSettingsResponseObject) responseObject;
                ChannelSettingRecyclerView channelSettingRecyclerView = getView().findViewById(R.id.channelSettingsRecyclerView);
                ArrayList<ChannelSetting> channelSettingArrayList = channelSettingsResponseObject.getChannelSettingArrayList();
                ArrayList<ChannelSetting> channelAggregateList = channelSettingsResponseObject.getCompleteChannelList();
                // Both lists are needed; if either is null, nothing is bound and no category is
                // opened automatically.
                if(channelSettingArrayList!=null && channelAggregateList!=null) {
                    channelSettingRecyclerView.setCompleteChannelData(channelAggregateList);
                    channelSettingRecyclerView.setData(channelSettingArrayList);
                    channelSettingRecyclerView.setCPCListener(this);
                    if(selectedTypeId>0) {
                        String titleName = null;
                        String slug = null;
                        // The loop does not stop at the first match, so when several settings
                        // share the selected type, the last one's name and slug are used.
                        for(ChannelSetting channelSetting:channelSettingArrayList){
                            ChannelSettingType channelSettingType = channelSetting.getChannelSettingType();
                            if(channelSettingType!=null && channelSettingType.getTypeId()==selectedTypeId){
                                titleName = channelSettingType.getTypeName();
                                slug = channelSetting.getAppBoySlug();
                            }
                        }
                        // An id that matches no category leaves the user on the list.
                        if(!TextUtils.isEmpty(titleName)){
                            cpcChannelSetting(selectedTypeId,titleName,channelAggregateList,slug);
                        }
                    }
                }
            }
        }
        hideLoader();
    }

    @Override
    public void onError(Object requestTag, SQException exception) {
        super.onError(requestTag, exception);
        hideLoader();
    }

    @Override
    public void cpcChannelSetting(int typeId, String categoryName, ArrayList<ChannelSetting> channelSettingArrayList, String slug) {
        // These keys must match what ChannelFragment reads: "channel" holds the complete list,
        // which is filtered there by the int "typeId", while "titleName" sets its toolbar and
        // "slug" picks its screen name.
        ChannelFragment channelFragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", channelSettingArrayList);
        bundle.putString("titleName", categoryName);
        bundle.putInt("typeId", typeId);
        bundle.putString("slug", slug);
        channelFragment.setArguments(bundle);
        BaseSouqFragment.addToBackStack(activity, channelFragment, true);
    }
}
