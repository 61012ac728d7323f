/*
 * A vertical RecyclerView that lists Address objects, one inflated row each, with name, address,
 * phone, a primary-address star, a delete icon and optional KYC and update-message sections.
 * setData stores the list and calls init, which builds a fresh adapter and LinearLayoutManager.
 * onBindViewHolder reads the shared screenType, click listener, KYC listener and update message
 * from the outer view, so these should be set before data is bound. Taps on a row, its star or its
 * delete icon go to the ClickListener with that row's Address. The "add ID" button opens a
 * KycFragment on the back stack.
 */
package com.belvovex.app.customview.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.response.newordersummaryshipping.KycDetails;
import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.kyc.KycFragment;
import com.belvovex.app.mobileutils.AppUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressBookRecyclerView extends GenericRecyclerView {

    public LayoutInflater mLayoutInflater;
    public Context mContext;

    /**
     * Elements are cast to Address in onBindViewHolder and getAddressFromDataList, so any other
     * element type throws ClassCastException.
     */
    public List<Object> list_obj;
    public ClickListener clickListener;
    /**
     * Read on every bind without a null check, so it must be set before the first bind or binding
     * throws NullPointerException.
     */
    public ScreenType screenType;
    /**
     * Shown only on rows whose address needs updating; null or empty hides the message row on
     * every row.
     */
    public String messageUpdateAddress;
    /**
     * Read when the "add ID" button is clicked, not when the row is bound, so setting it later
     * still reaches fragments opened afterwards.
     */
    public KycFragment.kycAddUpdate kycUpdateListener;

    public AddressGetAllAddressAdapter allCategoryAdapter;
    public String pageName;

    public AddressBookRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Used for inflating, colours and the layout manager, and cast to BaseContentActivity when
        // opening KycFragment, so the add-ID click needs that activity as context.
        mContext = context;
    }

    public AddressBookRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Each field holds an Android View visibility constant: 0 is VISIBLE, 4 INVISIBLE and 8 GONE.
     */
    public enum ScreenType{
        /**
         * Mapped by constructor position (type, map, star, check, delete): ADDRESS_BOOK shows star
         * and delete and hides check; SELECT_SHIPMENT makes star INVISIBLE, check VISIBLE and
         * delete GONE.
         */
        ADDRESS_BOOK((byte)1,0,0,4,0), SELECT_SHIPMENT((byte)2,8,4,0,8);
        public byte screenType;
        public int starVisibility;
        public int checkVisibility;
        public int deleteVisibility;
        public int mapVisibility;

        /**
         * The parameter order differs from the field order, so arguments must be written as map,
         * star, check, delete.
         */
        ScreenType(byte type,int mapVisibility, int favView, int checkView, int deleteView) {
            this.mapVisibility = mapVisibility;
            this.starVisibility = favView;
            this.checkVisibility = checkView;
            this.deleteVisibility = deleteView;
        }
    }

    public void setPageName(String pageName){
        this.pageName = pageName;
    }
    public String getPageName() {
        return pageName;
    }

    public void setClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }

    public  void setScreenType(ScreenType screenType){
        this.screenType = screenType;
    }


    @SuppressWarnings("unchecked")
    @Override
    public void setData(List list) {
        // The caller's list is kept by reference, so later changes to it show up after
        // notifyDataSet.
        list_obj = list;
        // Each call replaces the adapter and layout manager instead of notifying the existing
        // adapter.
        init();
    }

    @Override
    public void init() {
        // onCreateViewHolder uses this inflater, so rows can only be created after init has run.
        mLayoutInflater = LayoutInflater.from(mContext);
        allCategoryAdapter = new AddressGetAllAddressAdapter();
        setAdapter(allCategoryAdapter);
        setLayoutManager();
    }

    public void setLayoutManager() {
        setHasFixedSize(false);
        LinearLayoutManager firstCategoryRecyclerViewLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        setLayoutManager(firstCategoryRecyclerViewLayoutManager);
    }

    public void notifyDataSet() {
        // Before the first setData there is no adapter, and the call does nothing.
        if (allCategoryAdapter!=null)
            allCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public List<Object> getData() {
        return list_obj;
    }

    public class AddressGetAllAddressAdapter extends Adapter {

        @SuppressLint("InflateParams")
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View v = mLayoutInflater.inflate(R.layout.row_addressbook, parent, false);

            return new AddressGetAllAddressViewHolder(v);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final Address address = (Address) list_obj.get(position);
            // The address is rebuilt on each bind: the address text without the country, then ",
            // ", then AppUtil's country string.
            String addressDetail = address.toStringWithoutCountry() + ", " + AppUtil.getCountryString(address.getCountry());

            AddressGetAllAddressViewHolder addressViewHolder = (AddressGetAllAddressViewHolder) holder;
            int bottomPadding = 0;
            // Padding is reset on every branch because holders are reused. With five rows only
            // position 4 gets 200 bottom padding; with one row the position-0 branch wins, so it
            // gets none.
            if (position == 0)
            {
                addressViewHolder.mLinearLayout.setPadding(0,0,0,0);
            }
            else if (position == getData().size() -1) {
                // extra space below the last row
                bottomPadding = 200;
                addressViewHolder.mLinearLayout.setPadding(0,0,0,bottomPadding);
            } else
                addressViewHolder.mLinearLayout.setPadding(0,0,0,0);

            addressViewHolder.person_name.setText(String.format("%s %s",address.getFirstname(),address.getLastname()));
            addressViewHolder.person_address.setText(addressDetail);
            addressViewHolder.person_mobile.setText(String.valueOf(address.getPhone()));
            addressViewHolder.starImage.setVisibility(screenType.starVisibility);
            addressViewHolder.deleteImage.setVisibility(screenType.deleteVisibility);
            // The star and delete icons reference each other through tags, so a click on one can
            // disable the other in the handlers below.
            addressViewHolder.starImage.setTag(addressViewHolder.deleteImage);
            addressViewHolder.deleteImage.setTag(addressViewHolder.starImage);
            // Both icons are re-enabled on each bind because a click disables its sibling and the
            // holder may be reused for another address.
            addressViewHolder.starImage.setEnabled(true);
            addressViewHolder.deleteImage.setEnabled(true);

            if (address.getLatitude() != null && !address.getLatitude().equals("0")  && !address.getLatitude().equalsIgnoreCase("null")
                    && address.getLongitude() != null && !address.getLongitude().equals("0") && !address.getLongitude().equalsIgnoreCase("null")) {

            }


            // Only a screen whose check visibility is VISIBLE (SELECT_SHIPMENT) marks the primary
            // address. Other rows use INVISIBLE, so the icon's space is kept.
            if (screenType.checkVisibility == 0 && address.getIs_primary() == 1) {
                addressViewHolder.checkImage.setVisibility(View.VISIBLE);
            } else {
                addressViewHolder.checkImage.setVisibility(View.INVISIBLE);
            }

            if (address.getIs_primary() == 1) {
                addressViewHolder.starImage.setImageResource(R.drawable.ic_review_full_star);
            } else {
                addressViewHolder.starImage.setImageResource(R.drawable.ic_review_empty_star);
            }

            // The phone colour depends on verification only on the address-book screen. Other
            // screens leave the colour as it is.
            if (screenType == ScreenType.ADDRESS_BOOK) {
                if (address.getIs_verified_phone().equalsIgnoreCase("NOT_VERIFIED")) {

                    addressViewHolder.person_mobile.setTextColor(getResources().getColor(R.color.discount_background_color));
                } else {
                    addressViewHolder.person_mobile.setTextColor(getResources().getColor(R.color.sort_text));
                }
            }

            // The listener captures this bind's address and is replaced on rebind, so a click
            // always reports the address currently shown.
            addressViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClicked(address);
                    }
                }
            });
            // The star listener is attached only when the star is visible. A click acts only for a
            // non-primary address, calling onStarClicked and then disabling the delete icon.
            if (screenType.starVisibility == 0) {
                addressViewHolder.starImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null && address.getIs_primary() == 0) {
                            clickListener.onStarClicked(address);
                            ImageView iv = (ImageView) v.getTag();
                            if (iv != null) {
                                iv.setEnabled(false);
                            }
                        }
                    }
                });
            }
            if (screenType.deleteVisibility == 0) {
                // A primary address gets its delete icon hidden and no new listener. For the
                // others, a click calls onDeleteClicked and then disables the star icon.
                if (address.getIs_primary() == 1) {
                    addressViewHolder.deleteImage.setVisibility(View.INVISIBLE);
                } else {
                    addressViewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onDeleteClicked(address);
                                ImageView iv = (ImageView) v.getTag();
                                if (iv != null) {
                                    iv.setEnabled(false);
                                }
                            }
                        }
                    });
                }
            }
            // When KYC is required, the address id is written into the KycDetails so KycFragment
            // receives it. A national ID leads to the update row, otherwise the add row. If KYC is
            // not required, all KYC views are hidden.
            KycDetails kycDetails=address.getKycDetails();
            if(kycDetails!=null&&kycDetails.isKycRequired()){

                kycDetails.setAddressId(String.valueOf(address.getId_customer_address()));
                if(!TextUtils.isEmpty(kycDetails.getNationalId())) {
                    showKycUpdate(kycDetails, addressViewHolder);
                }else
                    showAddKyc(kycDetails, addressViewHolder);
            }else
                hideKYCrow(addressViewHolder);

            // The update message and red name need both a flagged address and a non-empty message.
            // Otherwise the name returns to the normal colour and the message row is GONE.
            boolean showAddressUpdateMessage = address.isShould_be_updated() || address.hasInterceptAddress();
            if (showAddressUpdateMessage && !TextUtils.isEmpty(getMessageUpdateAddress())) {
                addressViewHolder.person_name.setTextColor(ContextCompat.getColor(mContext, R.color.redLine));
                addressViewHolder.relLayMessageAddress.setVisibility(View.VISIBLE);
                addressViewHolder.msg_address.setText(getMessageUpdateAddress());
            } else {
                addressViewHolder.person_name.setTextColor(ContextCompat.getColor(mContext, R.color.sort_text));
                addressViewHolder.relLayMessageAddress.setVisibility(View.GONE);
            }
        }

        /**
         * Hides both KYC sections and the separator line.
         */
        public void hideKYCrow(AddressGetAllAddressViewHolder  holder){
            holder.kyc_msg_rl.setVisibility(View.GONE);
            holder.kyc_update_rl.setVisibility(View.GONE);
            holder.line_tv.setVisibility(View.GONE);
        }
        @Override
        public int getItemCount() {
            // The count comes straight from the list stored by setData.
            return getData().size();
        }
    }

    /**
     * Looks up every row view once when the holder is created, so binding only updates them.
     */
    public static class AddressGetAllAddressViewHolder extends RecyclerView.ViewHolder {
        public TextView person_name, person_address, person_mobile, msg_address;
        public RelativeLayout relLayMessageAddress;
        public RelativeLayout mLinearLayout;
        public ImageView starImage, deleteImage, checkImage;

        public AppCompatTextView id_name_tv, update_tv,add_id_proof_tv,id_proof_required_tv;
        public RelativeLayout kyc_update_rl,kyc_msg_rl;
        public View line_tv;
        public AddressGetAllAddressViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View view) {
            mLinearLayout = view.findViewById(R.id.row_address_layout);
            person_name = view.findViewById(R.id.person_name);
            person_address = view.findViewById(R.id.person_address);
            person_mobile = view.findViewById(R.id.mob_no);
            starImage = view.findViewById(R.id.ib_favorite);
            deleteImage = view.findViewById(R.id.ibDelete);
            checkImage = view.findViewById(R.id.ib_check);
            kyc_update_rl=view.findViewById(R.id.kyc_update_rl);
            line_tv=view.findViewById(R.id.line_tv);
            // The separator starts GONE, and the KYC helpers here only ever set it to GONE.
            line_tv.setVisibility(View.GONE);
            id_name_tv=view.findViewById(R.id.id_name_tv);
            update_tv=view.findViewById(R.id.update_tv);
            kyc_msg_rl=view.findViewById(R.id.kyc_msg_rl);
            add_id_proof_tv=view.findViewById(R.id.add_id_proof_tv);
            id_proof_required_tv=view.findViewById(R.id.id_proof_required_tv);
            relLayMessageAddress = view.findViewById(R.id.relLayMessageAddress);
            msg_address = view.findViewById(R.id.msg_address);

        }

    }

    private void showKycUpdate(KycDetails kycDetails, AddressGetAllAddressViewHolder holder) {
        // Runs only when a national ID is present; the holder name then decides between the update
        // row and the add row.
        holder.line_tv.setVisibility(View.GONE);
        String kyc_msg=kycDetails.getHolderName();
        // Without a holder name, the row is bound as for adding KYC instead of the update row.
        if(!TextUtils.isEmpty(kyc_msg)) {
            holder.kyc_msg_rl.setVisibility(View.GONE);
            holder.kyc_update_rl.setVisibility(View.VISIBLE);
            holder.id_name_tv.setText(kyc_msg);
        }else {
            holder.kyc_msg_rl.setVisibility(View.VISIBLE);
            holder.kyc_update_rl.setVisibility(View.GONE);
            showAddKyc(kycDetails, holder);
        }
    }

    private void showAddKyc(final KycDetails kycDetails, AddressGetAllAddressViewHolder holder) {

        // With a non-empty message the message row is shown with an image after the text and an
        // add-ID button; otherwise both KYC sections are hidden.
        String kyc_msg = kycDetails.getKycMessage();


        if (!TextUtils.isEmpty(kyc_msg)) {
            holder.kyc_update_rl.setVisibility(View.GONE);
            holder.kyc_msg_rl.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableString = AppUtil.getInstance().addImageToEndOfText(mContext, kyc_msg, holder.id_proof_required_tv, R.drawable.ic_ifd_learn_more);
            // kyc_msg.length() is the index just past the message text, where the image was
            // appended.
            AppUtil.getInstance().setClickOnSpanImage(mContext, spannableString, kyc_msg.length());
            holder.id_proof_required_tv.setText(spannableString, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod is what lets the TextView pass taps to clickable spans.
            holder.id_proof_required_tv.setMovementMethod(LinkMovementMethod.getInstance());
            holder.add_id_proof_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KycFragment kycFragment=KycFragment.getInstance(kycDetails);
                    kycFragment.setAddUpdateClickListner(kycUpdateListener);
                    // This cast throws ClassCastException if the view's context is not a
                    // BaseContentActivity.
                    BaseSouqFragment.addToBackStack((BaseContentActivity)mContext,kycFragment,true,true);
                    try {
                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put("kyc_add_id_clicked","Yes");
                    }
                    catch (Exception ignored) {
                    }
                }
            });

        } else {
            // Even with KYC required, an empty message leaves the row with no KYC section at all.
            holder.kyc_update_rl.setVisibility(View.GONE);
            holder.kyc_msg_rl.setVisibility(View.GONE);
        }
    }

    public void setKycUpdateListener(KycFragment.kycAddUpdate listener){
        this.kycUpdateListener=listener;
    }

    public String getMessageUpdateAddress() {
        return messageUpdateAddress;
    }

    public void setMessageUpdateAddress(String message) {
        this.messageUpdateAddress = message;
    }

    public interface ClickListener {
        void onItemClicked(Address address);
        void onStarClicked(Address address);
        void onDeleteClicked(Address address);
    }

    /**
     * Linear scan that returns the first address with a matching id. It returns null when there is
     * no data or no match.
     */
    public Address getAddressFromDataList(int idAddress){
        List<Object> addressList = getData();
        if(addressList!=null){
            for (Object iterator : addressList) {
                Address address = (Address) iterator;
                if (address.getId_customer_address() == idAddress) {
                    return address;
                }
            }
        }
        return null;
    }
}
