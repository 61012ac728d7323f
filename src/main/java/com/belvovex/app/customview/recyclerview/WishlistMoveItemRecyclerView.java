/*
 * Lists wishlist groups by name, each row with the same fixed icon. A tapped row passes its group
 * to the ClickListen callback when one is set. The list is held by reference from the constructor,
 * and a null list shows no rows.
 */
package com.belvovex.app.customview.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.R;
import com.belvovex.app.customview.roundedimage.SqCircleImageView;
import com.belvovex.dbmanager.model.WishListGroup;

import java.util.List;

/**
 * Keeps the caller's list as given, so changes to it appear after a notify call on this adapter.
 */
public class WishlistMoveItemRecyclerView extends RecyclerView.Adapter<WishlistMoveItemRecyclerView.ViewHolder> {

    public List<WishListGroup> groupList;
    public ClickListen clickListen;

    public WishlistMoveItemRecyclerView(List<WishListGroup> list) {
        groupList = list;
    }

    public void setOnClickListen(ClickListen clickListen) {
        this.clickListen = clickListen;
    }

    public interface ClickListen {
        void onclick(WishListGroup wishListGroup);
    }

    @Override
    public int getItemCount() {
        return groupList != null ? groupList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull WishlistMoveItemRecyclerView.ViewHolder holder, int position) {
        // The group is captured at bind time, so a tap reports the group this row showed when it
        // was last bound.
        final WishListGroup wishListGroup = groupList.get(position);
        holder.textItem.setText(wishListGroup.getGroupWishlistName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListen != null) {
                    clickListen.onclick(wishListGroup);
                }
            }
        });
        holder.circleImageView.setImageResource(R.drawable.public_wishlist);
    }

    @NonNull
    @Override
    public WishlistMoveItemRecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.move_item_row_layout, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textItem;
        public SqCircleImageView circleImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per inflated row and reused on every bind.
            textItem = itemView.findViewById(R.id.move_item_group_value);
            circleImageView = itemView.findViewById(R.id.move_item_image);
        }
    }
}
