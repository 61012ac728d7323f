/*
 * Shows a vertical list whose first row is a fixed note header, followed by one row per
 * ChannelSetting showing its type name and description. Tapping a row sends the type id, type
 * name, the complete channel list and the setting's slug to CPCChannelSettingListener. Adapter
 * positions are offset by one: position 0 is the header and position p binds listObject.get(p -
 * 1). setData stores the list and calls init, which builds a new adapter. The click handler reads
 * the listener and the complete list at tap time, so both must be set before a row is tapped, not
 * necessarily before setData.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.cpc.ChannelSetting;
import com.belvovex.apimanager.response.cpc.ChannelSettingType;
import com.belvovex.app.R;
import com.belvovex.app.customview.SimpleSpanBuilder;
import com.belvovex.app.mobileutils.SQApplication;

import java.util.ArrayList;
import java.util.List;

public class ChannelSettingRecyclerView extends GenericRecyclerView {
    /**
     * View-type codes; getItemViewType returns TYPE_HEADER for position 0 and TYPE_ITEM for every
     * other position.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_HEADER = 0;
    public List listObject;
    public Context mContext;
    public CPCChannelSettingListener cpcChannelSettingListener;
    public LayoutInflater mLayoutInflater;
    /**
     * Passed on each click; because it is read when the tap happens, a later
     * setCompleteChannelData also applies to rows already bound.
     */
    public ArrayList<ChannelSetting> completeChannelList;

    public ChannelSettingRecyclerView(Context context) {
        super(context);
        mContext = context;

    }

    public ChannelSettingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    public ChannelSettingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

    }

    public interface CPCChannelSettingListener {

        /**
         * The first argument receives the tapped row's ChannelSettingType type id, not its adapter
         * position.
         */
        void cpcChannelSetting(int position, String channelName, ArrayList<ChannelSetting> completeChannelList, String notificationSlug);
    }

    @Override
    public List<Object> getData() {
        return listObject;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setLayoutManager();
        ChannelSettingAdapter channelSettingAdapter = new ChannelSettingAdapter();
        setAdapter(channelSettingAdapter);

    }

    public void setCPCListener(CPCChannelSettingListener cpcChannelSettingListener) {
        this.cpcChannelSettingListener = cpcChannelSettingListener;
    }

    public void setCompleteChannelData(ArrayList<ChannelSetting> completeChannelList) {
        this.completeChannelList=completeChannelList;
    }

    public class ChannelSettingAdapter extends RecyclerView.Adapter {

        private ChannelSettingAdapter() {
        }

        @Override
        public ChannelSettingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Any type other than these two returns null; getItemViewType produces only these two
            // values.
            if (i == TYPE_ITEM) {
                View view = mLayoutInflater.inflate(R.layout.cpc_notification_row_layout, viewGroup, false);
                return new ChannelSettingViewHolder(view, i);
            } else if (i == TYPE_HEADER) {
                View view = mLayoutInflater.inflate(R.layout.cpc_notification_header_layout, viewGroup, false);
                return new ChannelSettingViewHolder(view, i);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            // The header is always counted: a null or empty list gives 1 row, and 3 settings give
            // 4.
            if (getData() == null) return 1;
            int itemCount = getData().size();
            return (itemCount > 0) ? itemCount + 1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ChannelSettingViewHolder) {
                ChannelSettingViewHolder channelSettingViewHolder = (ChannelSettingViewHolder) holder;
                // Header holders need no binding, since their note text is set once when the
                // holder is created.
                if (channelSettingViewHolder.viewAdd == TYPE_ITEM) {
                    // Subtracting one skips the header, so position 1 binds element 0.
                    ChannelSetting cpcList = ((ChannelSetting) listObject.get(position - 1));
                    if (cpcList != null) {
                        ChannelSettingType channelSettingType = cpcList.getChannelSettingType();
                        // A null setting or a null type skips all binding for that row.
                        if (channelSettingType != null) {
                            final String headerTitle = channelSettingType.getTypeName();
                            String headerTitleMessage = channelSettingType.getTypeDescription();
                           // Captured as final so the click listener below can send it later.
                           final int typeId=channelSettingType.getTypeId();
                            if (!TextUtils.isEmpty(headerTitle)) {
                                channelSettingViewHolder.headerTitle.setText(headerTitle);
                            }
                            final String slug=cpcList.getAppBoySlug();
                            if (!TextUtils.isEmpty(headerTitleMessage)) {
                                channelSettingViewHolder.titleMsg.setText(headerTitleMessage);
                            }
                            channelSettingViewHolder.rlCpcParent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cpcChannelSettingListener.cpcChannelSetting(typeId,headerTitle,completeChannelList,slug);
                                }
                            });
                        }

                    }
                }
            }
        }
    }

    /**
     * viewAdd records which view type built the holder so onBindViewHolder can tell header from
     * item; only that type's views are looked up, and the others stay null.
     */
    public static class ChannelSettingViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView headerTitle;
        public AppCompatTextView titleMsg;
        public AppCompatTextView note;
        public int viewAdd;
        public RelativeLayout rlCpcParent;

        private ChannelSettingViewHolder(View itemView, int viewType) {
            super(itemView);
            initialize(itemView, viewType);
        }

        private void initialize(View view, int viewType) {
            if (viewType == TYPE_ITEM) {
                viewAdd = TYPE_ITEM;
                headerTitle = view.findViewById(R.id.header_title);
                titleMsg = view.findViewById(R.id.msg_title);
                rlCpcParent=view.findViewById(R.id.rlCpcParent);
            } else {
                note=view.findViewById(R.id.note);
                SimpleSpanBuilder builder=new SimpleSpanBuilder();
                // Builds the header note as the bold note label, a space and the notification
                // message, using strings from the application context.
                builder.append(SQApplication.getSqApplicationContext().getString(R.string.note), new StyleSpan(Typeface.BOLD)).append(" ");
                builder.append(SQApplication.getSqApplicationContext().getString(R.string.notification_label_msg));
                note.setText(builder.build());
                viewAdd = TYPE_HEADER;
            }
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
