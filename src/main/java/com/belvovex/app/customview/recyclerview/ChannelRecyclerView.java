/*
 * Shows a vertical list of Channel rows, each with a title and an on/off switch, and reports
 * switch changes through SwitchButtonListener. setData stores the list and calls init, which
 * builds the inflater, the layout manager and a new adapter, so rows exist only after setData.
 * When a row binds, its switch starts from channel.isEnabled() and is then overridden by any
 * CustomerSetting whose id matches the channel's parent setting id; that value is also written
 * back into the Channel. A toggle then passes through the isCancel flag and the push-notification
 * check, and a switch-off also counts enabled channels, before reaching the listener.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.cpc.Channel;
import com.belvovex.apimanager.response.cpc.CustomerSetting;
import com.belvovex.app.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelRecyclerView extends GenericRecyclerView {
    /**
     * Raw list whose elements are cast to Channel on bind and when counting, so every element must
     * be a Channel.
     */
    public List listObject;
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * When true, the next switch change is consumed without a callback and the flag drops back to
     * false, so it skips exactly one change.
     */
    public boolean isCancel;
    /**
     * Settings matched by id against each channel at bind time; null or empty leaves every switch
     * at channel.isEnabled().
     */
    public ArrayList<CustomerSetting> customerSettingArrayList;
    /**
     * Must be set before any row is toggled, because setButtonListener and
     * checkNotificationSetting call it directly.
     */
    public SwitchButtonListener switchButtonListener;

    public ChannelRecyclerView(Context context) {
        super(context);
        mContext = context;

    }

    public ChannelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    public ChannelRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

    }

    public interface SwitchButtonListener {

        /**
         * is_set is 1 for switched on and 0 for switched off; countCpcItem is the enabled-channel
         * count on switch-off and 0 on switch-on.
         */
        void switchButtonCallBack(int is_set, Channel channel, int countCpcItem, SwitchCompat recommendSetButton);

        /**
         * Fired when the push_notification channel is switched on while the app's system
         * notifications are off; the switch is then set back to off.
         */
        void notificationSettingCallBack();
    }

    @Override
    public List<Object> getData() {
        return listObject;
    }

    /**
     * A new adapter is created on each call, so every setData rebinds all rows instead of updating
     * changed ones.
     */
    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setLayoutManager();
        ChannelAdapter channelAdapter = new ChannelAdapter();
        setAdapter(channelAdapter);

    }

    public void setListener(SwitchButtonListener switchButtonListener) {
        this.switchButtonListener = switchButtonListener;
    }

    /**
     * Setting this before a programmatic setChecked makes the row listener swallow that change
     * instead of calling switchButtonListener.
     */
    public void isCancelSuccess(boolean isCancel) {
        this.isCancel = isCancel;
    }

    public void setChannelSettingId(ArrayList<CustomerSetting> customerSettingArrayList) {
        this.customerSettingArrayList = customerSettingArrayList;
    }

    public class ChannelAdapter extends RecyclerView.Adapter {

        private ChannelAdapter() {
        }

        @Override
        public ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mLayoutInflater.inflate(R.layout.recommendation_row_layout, viewGroup, false);
            return new ChannelViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            if (getData() == null) return 0;
            int itemCount = getData().size();
            if (itemCount <= 0) return 0;
            return itemCount;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ChannelViewHolder) {
                final ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
                final Channel channel= ((Channel) listObject.get(position));

                String parentChannelName = channel.getChannelName();
                int parentChannelSettingId = channel.getParentChannelSettingId();

                if (!TextUtils.isEmpty(parentChannelName)) {
                    channelViewHolder.recommendRowTitle.setText(parentChannelName);
                }
                // The listener is cleared first so that restoring the checked state on a recycled
                // holder does not fire the listener bound for an earlier channel.
                channelViewHolder.recommendSetButton.setOnCheckedChangeListener(null);
                channelViewHolder.recommendSetButton.setChecked(channel.isEnabled());
                // Every setting is checked, so if several ids match, the last match decides the
                // switch state.
                if (customerSettingArrayList != null && !customerSettingArrayList.isEmpty()) {
                    for (CustomerSetting customerSetting : customerSettingArrayList) {
                        setDefaultButton(channelViewHolder, channel, parentChannelSettingId, customerSetting);
                    }
                }
                channelViewHolder.recommendSetButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton compoundButton, boolean is_checked) {
                        // Both branches react to the same change; only the else branch resets the
                        // flag, so later changes report again.
                        if (!isCancel) {
                            setButtonListener(channelViewHolder.recommendSetButton, is_checked, channel, channelViewHolder);

                        } else {
                            isCancel = false;
                        }
                    }

                });

            }


        }

    }

    /**
     * Negative parent ids are clamped to 0 before matching, so a channel with id -1 matches a
     * setting with id 0. Example: parent id 5, setting id 5 with isEnabled 0 sets the channel
     * disabled and unchecks the switch; any non-zero isEnabled checks it. It runs before the
     * listener is attached, so these setChecked calls send no callback.
     */
    private void setDefaultButton(ChannelViewHolder channelViewHolder, Channel channel, int parentChannelSettingId, CustomerSetting customerSetting) {
        int channelSettingId = customerSetting.getCustomerSettingsId();
        if (parentChannelSettingId <= 0) {
            parentChannelSettingId = 0;
        }

        if (parentChannelSettingId == channelSettingId) {
            int is_enable = customerSetting.getIsEnabled();
            channel.setEnabled((is_enable == 0) ? false : true);
            if (is_enable == 0) {
                channelViewHolder.recommendSetButton.setChecked(false);
            } else {
                channelViewHolder.recommendSetButton.setChecked(true);
            }
        }
    }

    /**
     * Switch-on either returns early when the notification check blocks it or reports is_set 1
     * with a count of 0. Switch-off reports is_set 0 with the count of enabled channels. This code
     * does not update channel.isEnabled() on a toggle, so the count reflects the flags as last
     * bound. Example: three channels with two enabled, including the one being switched off, gives
     * countCpcItem 2.
     */
    private void setButtonListener(SwitchCompat recommendSetButton, boolean is_checked, final Channel channel, final ChannelViewHolder viewHolder) {
        String channelSlug = channel.getChannelSlug();
        int countCpcItem = 0;
        // Read from the system on every toggle, so a change made in system settings applies to the
        // next switch.
        boolean notificationEnabled = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        int is_set = 0;
        if (is_checked) {
            if (!checkNotificationSetting(recommendSetButton, channelSlug, notificationEnabled)) {
                is_set = 1;
            } else {
                return;
            }

        } else {
            is_set = 0;
            countCpcItem = getCountCpcItem(countCpcItem);
        }
        switchButtonListener.switchButtonCallBack(is_set, channel, countCpcItem, viewHolder.recommendSetButton);


    }

    /**
     * Returns true only for the slug push_notification, compared without case, when app
     * notifications are off. Since the row listener is attached, setChecked(false) here re-enters
     * onCheckedChanged with false, which reaches switchButtonCallBack with is_set 0 unless
     * isCancel is set.
     */
    private boolean checkNotificationSetting(CompoundButton recommendSetButton, String channelSlug, boolean notificationEnabled) {
        if (!TextUtils.isEmpty(channelSlug) && channelSlug.equalsIgnoreCase("push_notification") && !notificationEnabled) {
            switchButtonListener.notificationSettingCallBack();
            recommendSetButton.setChecked(false);
            return true;

        }
        return false;
    }

    /**
     * Adds the number of enabled channels in listObject to the starting value passed in, which is
     * 0 at its one call site.
     */
    private int getCountCpcItem(int countCpcItem) {
        for (int i = 0; i < listObject.size(); i++) {
            if (((Channel) listObject.get(i)).isEnabled()) {
                countCpcItem++;
            }
        }

        return countCpcItem;
    }

    /**
     * Looks up the title and switch views once per inflated row so binding does not search the
     * layout again.
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView recommendRowTitle;
        public SwitchCompat recommendSetButton;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View view) {
            recommendRowTitle = view.findViewById(R.id.recommend_row);
            recommendSetButton = view.findViewById(R.id.recommend_set_button);
        }

    }


    public void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void setData(List listObject) {
        this.listObject = listObject;
        init();

    }
}
