/*
 * Shows the wishlist groups held by WishListManager as a scrolling list of cards, leaving out any
 * group named "Mobile Wishlist". The no-argument setData loads the groups into dataList and hands
 * them to ListingAdapter, which binds each card and wires its taps. Tapping a card goes straight
 * to GroupClickListener. The card's "more" icon opens a popup with rename, privacy toggle and
 * delete, and these lead to dialogs or listener calls. The popup, the dialogs and addGroup all
 * read the activity field, so setActivityRef must run before any of them are shown.
 */
package com.belvovex.app.customview.recyclerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.belvovex.app.R;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.WishListGroup;

import java.util.ArrayList;
import java.util.List;

public class WishListGroupListingView extends GenericRecyclerView {
    /**
     * Set only through setActivityRef. It hosts the popup and the dialogs, supplies their strings,
     * and is passed to the online check in addGroup.
     */
    public Activity activity;
    /**
     * Raw list of WishListGroup items. The no-argument setData assigns it as a subList view over
     * the manager's group list.
     */
    public List dataList;
    public Context context;
    /**
     * When this is null, the popup's menu entries only dismiss the popup, and the create and
     * delete dialogs close without reporting anything.
     */
    public GroupClickListener clickListener;
    /**
     * Stays null until updateAdapter first runs, so notifyDataSet does nothing before the first
     * data load.
     */
    public ListingAdapter adapter;

    public WishListGroupListingView(Context context) {
        super(context);
        this.context = context;
    }

    public WishListGroupListingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public WishListGroupListingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Left empty on purpose: no setup is needed before data arrives.
     */
    @Override
    public void init() {
    }

    /**
     * The list argument is ignored. Rows come only from the no-argument setData, which reads
     * WishListManager.
     */
    @Override
    public void setData(List data) {
    }

    /**
     * Places the popup by the screen rectangle of the tapped view, moved left by xOffset and up by
     * yOffset. The switch below relies on the option order: 0 rename, 1 privacy toggle, 2 delete.
     */
    private void showPopup(final Activity activity, int xOffset, int yOffset, View view, final WishListGroup contentItem, final int position) {
        Rect coords = setLocation(view);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout container = (LinearLayout)activity.findViewById(R.id.popup);
        final View popupView = inflater.inflate(R.layout.group_popup, container);
        ListView group_list_view = (ListView) popupView.findViewById(R.id.popup_listView);
        final PopupWindow popup = new PopupWindow(activity);
        popup.setContentView(popupView);
        // The width is a fixed 450 pixels and the height follows the content.
        popup.setWidth(450);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(popupView,Gravity.TOP| Gravity.LEFT, coords.left-xOffset, coords.bottom-yOffset);
        List<String> popupOptions = new ArrayList<>();
        popupOptions.add(activity.getString(R.string.rename));
        // Any privacy string containing "hidden" offers a switch to public. Every other value,
        // including "public", offers a switch to private.
        if (contentItem.getGroupWishlistPrivacy().contains("hidden")){
            popupOptions.add(activity.getString(R.string.change_to_public));
        }else{
            popupOptions.add(activity.getString(R.string.change_to_private));
        }
        popupOptions.add(activity.getString(R.string.delete));
        PopupAdapter adapter = new PopupAdapter(activity,R.layout.popup_text_layout,popupOptions);
        group_list_view.setAdapter(adapter);
        group_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (clickListener != null) {
                    switch (i) {
                        case 2:
                            deleteGroupDialogue(contentItem);
                            break;
                        // Flips the privacy on the shared model object before the callback, so the
                        // listener gets the new value. The row's privacy text changes only after
                        // the adapter is notified or the data is reloaded.
                        case 1:
                            if (contentItem.getGroupWishlistPrivacy().contains("hidden"))
                            {
                                contentItem.setGroupWishlistPrivacy("public");
                                clickListener.onChangePrivacyClick(contentItem);
                            }else {
                                 contentItem.setGroupWishlistPrivacy("hidden");
                                clickListener.onChangePrivacyClick(contentItem);
                            }
                            break;
                        case 0:
                            // Closes the popup before the rename dialog opens. The unconditional
                            // dismiss after the switch then runs again for every choice.
                            popup.dismiss();
                            renameGroup(contentItem);
                            break;
                    }
                }
                popup.dismiss();
            }
        });
    }

    /**
     * The first call creates the adapter and attaches it. Later calls swap in the new list and
     * redraw every row, because setDatalist itself does not notify.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new ListingAdapter(dataList, context);
            setAdapter(adapter);
        } else {
            adapter.setDatalist(dataList);
            notifyDataSet();
        }
    }

    /**
     * Non-static so that binding can reach the outer view's activity, clickListener and showPopup.
     */
    public class ListingAdapter extends RecyclerView.Adapter {
        public List datalist;
        public Context context;

        public ListingAdapter(List datalist, Context context) {
            this.datalist = datalist;
            this.context = context;
        }

        public int getItemCount() {

            // A null list gives zero rows instead of throwing.
            if (datalist != null)
                return datalist.size();
            else
                return 0;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ListingViewHolder commonItemHolder = (ListingViewHolder) holder;
            // Every bound row shows the group layout and hides the new-group layout, because a
            // recycled view may hold either state.
            commonItemHolder.rl_group_layout.setVisibility(View.VISIBLE);
            commonItemHolder.rl_new_group_layout.setVisibility(View.GONE);
            // Backgrounds alternate by position: rows 0 and 2 get the left drawable, rows 1 and 3
            // the right one.
            if (position % 2 == 0) {
                commonItemHolder.rl_group_layout.setBackgroundResource(R.drawable.wishlist_group_bg_l);
            } else {
                commonItemHolder.rl_group_layout.setBackgroundResource(R.drawable.wishlist_group_bg_r);
            }
            final WishListGroup wishListGroup = (WishListGroup) datalist.get(position);

            commonItemHolder.tv_group_name.setText(wishListGroup.getGroupWishlistName());
            // The count is fetched again from WishListManager on every bind, keyed by the group id
            // as a string. For example, id 42 holding three items shows "3 items".
            String itemCount = WishListManager.getInstance().getWishlistItemListCommon(Long.toString(wishListGroup.getGroupID())).size()+" items";
            commonItemHolder.tv_item_count.setText(itemCount);
            commonItemHolder.tv_privacy.setText(wishListGroup.getGroupWishlistPrivacy());
            commonItemHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(wishListGroup);
                    }
                }
            });
            commonItemHolder.im_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fixed offsets: an icon whose left edge is at 900 and bottom at 340 places
                    // the popup at (720, 330).
                    showPopup(activity,180,10,view,wishListGroup,position);
                }
            });
        }

        /**
         * Looks up all child views once per holder. If inflation or lookup throws, the exception
         * is printed and null is returned instead of a holder.
         */
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = null;
            try {
                root = LayoutInflater.from(context).inflate(R.layout.wishlist_group_item, parent, false);

                ListingViewHolder holder = new ListingViewHolder(root);
                holder.im_more = (ImageView) root.findViewById(R.id.im_more);
                holder.tv_group_name =(TextView) root.findViewById(R.id.tv_group_name);
                holder.tv_plus =(TextView) root.findViewById(R.id.tv_plus);
                holder.tv_privacy =(TextView) root.findViewById(R.id.tv_privacy);
                holder.tv_item_count =(TextView) root.findViewById(R.id.tv_item_count);
                holder.rl_group_layout =(RelativeLayout) root.findViewById(R.id.rl_group_layout);
                holder.rl_new_group_layout =(RelativeLayout) root.findViewById(R.id.rl_new_group_layout);
                return holder;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Replaces the list reference only. The caller must still notify the adapter, as
         * updateAdapter does.
         */
        public void setDatalist(List datalist) {
            this.datalist = datalist;
        }
    }

    /**
     * A plain container for the card's views. Its fields are filled in onCreateViewHolder, not in
     * the constructor.
     */
    public static class ListingViewHolder extends RecyclerView.ViewHolder {
        public ImageView im_more;
        public TextView tv_group_name;
        public TextView tv_item_count;
        public TextView tv_privacy;
        public RelativeLayout rl_group_layout;
        public RelativeLayout rl_new_group_layout;
        public TextView tv_plus;
        public ListingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setClickListener(GroupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Does nothing until the adapter exists.
     */
    public void notifyDataSet() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Callbacks for group actions. For rename and the privacy toggle, the view changes the
     * WishListGroup object before calling, and anything beyond that is left to the implementer.
     */
    public interface GroupClickListener {
        void onItemClick(WishListGroup contentItem);
        void onChangePrivacyClick(WishListGroup contentItem);
        void onAddWishListClick(WishListGroup contentItem);
        void onCreateGroupClick(WishListGroup contentItem);
        void onDeleteGroupClick(WishListGroup contentItem);
        void onRenameClick(WishListGroup contentItem);
    }

    /**
     * Removes the group named "Mobile Wishlist" (case-insensitive) before listing. If no name
     * matches, no group is removed.
     */
    public void setData() {
        List<WishListGroup> groupList = WishListManager.getInstance().getGroupList();
        // -1 means no match. Because the loop breaks at the first match, at most one group is
        // dropped.
        int position=-1;
        for (int i = 0; i < groupList.size(); i++)
        {
            WishListGroup group = groupList.get(i);
            if (group.getGroupWishlistName().equalsIgnoreCase("Mobile Wishlist"))
            {
                position=i;
                break;
            }
        }

        // An empty list leaves dataList and the adapter as they were, so the rows from the
        // previous load stay on screen.
        if (groupList != null && groupList.size() > 0) {
            if (position >= 0)
                groupList.remove(position);
            // subList over the full range is a view backed by groupList, not a copy. For example,
            // five groups with one match leave four rows.
            dataList = groupList.subList(0,groupList.size());
            updateAdapter();
        }
    }

    public List getData() {
        return dataList;
    }

    public void addGroup() {
        // When offline, the method returns without showing anything.
        if (Utility.isOnline(activity)) {
            final Dialog d = new Dialog(activity);
            d.setContentView(R.layout.create_wishlist_layout);
            String create_wishlist_group = activity.getString(R.string.create_wishlist_group);
            d.setTitle(create_wishlist_group);
            final EditText etWishlistName = (EditText) d.findViewById(R.id.et_wishlist_name);
            RadioGroup radioGroup = (RadioGroup) d.findViewById(R.id.radioPrivacy);
            final RadioButton privateRadio = (RadioButton) d.findViewById(R.id.radioPrivate);
            TextView okButton = (TextView) d.findViewById(R.id.ok_btn);
            TextView noButton = (TextView) d.findViewById(R.id.no_btn);
            okButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The same "hidden" and "public" strings that the popup's privacy toggle
                    // checks and sets.
                    String groupWishlistPrivacy = (privateRadio.isChecked()) ? "hidden" : "public";
                    // An empty name sets an error and keeps the dialog open. The text is not
                    // trimmed here, so a name of only spaces is accepted.
                    if (TextUtils.isEmpty(etWishlistName.getText().toString()))
                        etWishlistName.setError(activity.getString(R.string.wishlist_hint_name));
                    else {
                        WishListGroup wishListGroup = new WishListGroup();
                        wishListGroup.setGroupWishlistName(etWishlistName.getText().toString());
                        // Every new group gets the fixed description "description".
                        wishListGroup.setGroupWishlistDescription("description");
                        wishListGroup.setGroupWishlistPrivacy(groupWishlistPrivacy);
                        // The new group is not added to this list. Creating it and reloading the
                        // rows is left to the listener.
                        if (clickListener != null) {
                            clickListener.onCreateGroupClick(wishListGroup);
                        }
                        d.dismiss();
                    }
                }
            });
            noButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                }
            });
            d.show();
        }
    }

    /**
     * The title joins the delete string, the group name in single quotes and the wishlist-group
     * string. Only the positive button reaches the listener, and the negative button just closes
     * the dialog.
     */
    public void deleteGroupDialogue(final WishListGroup wishListGroup) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.delete)+" '"+ wishListGroup.getGroupWishlistName()+"' "+activity.getString(R.string.wishlist_group))
                .setMessage(activity.getString(R.string.delete_group_msg))
                .setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (clickListener != null) {
                            clickListener.onDeleteGroupClick(wishListGroup);
                        }
                        dialog.dismiss();
                    }

                }).setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Must be called before addGroup, the popup, or the rename and delete dialogs, since all of
     * them dereference activity.
     */
    public void setActivityRef(Activity activityRef) {
        activity = activityRef;
    }

    /**
     * Fills the popup's ListView with plain text rows, one per option string.
     */
    public static class PopupAdapter<T> extends ArrayAdapter<String> {
        public Context context;
        public int layout;
        public List<String> list;
        public int position;
        public ImageLoader imageLoader;

        public static class ViewHolder {
            public TextView textview;

            private ViewHolder() {
            }
        }
        public PopupAdapter(Context context, int layout, List<String> list) {
            super(context , layout, list);
            this.context = context;
            this.layout = layout;
            this.list = list;
        }
        @Override
        public int getCount() {
            // A null list gives zero rows.
            if (null != list)
                return list.size();
            else
                return 0;
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            PopupAdapter.ViewHolder holder;
            // A new row is inflated without a parent and its holder is stored in the tag. A
            // recycled row reads its holder back from the tag instead of searching for the
            // TextView again.
            if (view == null) {
                final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(layout, null);
                holder = new PopupAdapter.ViewHolder();
                holder.textview = (TextView) view.findViewById(R.id.textview);
                view.setTag(holder);
            } else {
                holder = (PopupAdapter.ViewHolder) view.getTag();
            }
            String message = list.get(position);
            holder.textview.setText(message);
            return view;
        }
    }

    /**
     * Opens with the current name filled in. The name is trimmed, so an entry of only spaces
     * counts as empty and shows an error instead of closing.
     */
    public void renameGroup(final WishListGroup contentItem){
        final Dialog d = new Dialog(activity);
        d.setContentView(R.layout.rename_wishlist);
        String renameGroup = activity.getString(R.string.rename_wishlist_group);
        d.setTitle(renameGroup);
        final EditText et_rename= (EditText) d.findViewById(R.id.et_rename);
        TextView okButton = (TextView) d.findViewById(R.id.ok_btn);
        TextView noButton = (TextView) d.findViewById(R.id.no_btn);
        et_rename.setText(contentItem.getGroupWishlistName());

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String groupName = et_rename.getText().toString().trim();
                if (groupName.length()>0) {
                    // The model object is renamed before the listener is told, so the listener
                    // receives the new name.
                    contentItem.setGroupWishlistName(groupName);
                    clickListener.onRenameClick(contentItem);
                    d.dismiss();
                }else{
                    et_rename.setError(activity.getString(R.string.please_fill_group_name));
                }
            }
        });
        noButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        d.show();

    }

    /**
     * Returns the view's bounds in screen coordinates, or null when the view is null or the
     * location lookup throws a NullPointerException. For example, a 60×40 view at (100, 300) gives
     * left 100, top 300, right 160 and bottom 340.
     */
    public Rect setLocation(View view) {
        Rect area = null;
        if (view == null) {
            return null;
        }

        int[] location = new int[2];
        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException e) {
            return area;
        }
        area = new Rect();
        area.left = location[0];
        area.top = location[1];
        area.right = location[0] + view.getWidth();
        area.bottom = location[1] + view.getHeight();
        return area;
    }
}
