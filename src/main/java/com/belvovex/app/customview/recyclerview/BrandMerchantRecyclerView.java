/*
 * Displays a list of BrandMarketingBox items, each as a network-loaded image, either as one
 * horizontal row or as a two-column vertical grid. setData stores the list and installs a fresh
 * adapter, which also resets the layout to LIST. The inner adapter picks an item layout from the
 * shared viewType field when it creates holders. When it binds, it sets edge padding, loads the
 * item's first image URL and wires taps to OnMarketingBoxListener.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.belvovex.apimanager.response.brandmarketingbox.BrandMarketingBox;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.SQApplication;

import java.util.ArrayList;
import java.util.List;

public class BrandMerchantRecyclerView extends BaseRecyclerView
{
	private List<Object> data;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read by both createItemView and bindItem, so the item layout and the padding rule follow the
	 * current mode.
	 */
	private RecyclerViewType viewType = RecyclerViewType.LIST;

	public enum RecyclerViewType
	{
		LIST, GRID;
	}

	/**
	 * Each element must be a BrandMarketingBox, because bindItem casts every item it binds.
	 */
	public void setData(List data)
	{
		this.data = data;
		setupAdapter();
	}

	
    @Override
    public List<Object> getData()
    {
        // Returning an empty list lets getItemCount report 0 before setData has been called.
        return this.data != null ? this.data : new ArrayList<Object>();
    }


    /**
     * Because this forces LIST, a caller that wants GRID must call setLayoutType after setData,
     * not before.
     */
    public void setupAdapter()
	{
		inflater = LayoutInflater.from(context);
		setAdapter(new BrandMerchantAdapter());
		setLayoutType(RecyclerViewType.LIST);
	}

	/**
	 * LIST is a single horizontal row; GRID is two columns that scroll vertically.
	 */
	public void setLayoutType(RecyclerViewType type)
	{
		this.viewType = type;
		if (RecyclerViewType.GRID == type) {
			setLayoutManager(new GridLayoutManager(context, 2,
			    GridLayoutManager.VERTICAL, false));
		} else {
			setLayoutManager(new LinearLayoutManager(context,
			    LinearLayoutManager.HORIZONTAL, false));
		}
	}

	class BrandMerchantAdapter extends RecyclerView.Adapter<BrandMerchantViewHolder>
	{
		@Override
		public void onBindViewHolder(BrandMerchantViewHolder holder, int position)
		{
			bindItem(holder, position);
		}

		@Override
		public BrandMerchantViewHolder onCreateViewHolder(ViewGroup parent,
		    int viewType)
		{
			return createItemView(parent, viewType);
		}

		BrandMerchantViewHolder createItemView(ViewGroup parent, int viewType)
		{
			BrandMerchantViewHolder viewHolder = null;
			// The layout file is fixed when the holder is created, based on the mode at that
			// moment.
			if (RecyclerViewType.GRID == BrandMerchantRecyclerView.this.viewType) {
				View itemLayout =
				    inflater.inflate(R.layout.brand_store_merchant_grid_item, parent, false);
				viewHolder = new BrandMerchantViewHolder(itemLayout);
			} else {
				View itemLayout =
				    inflater.inflate(R.layout.layout_brandmerchantitem, parent, false);
				viewHolder = new BrandMerchantViewHolder(itemLayout);
			}
			return viewHolder;
		}

		void bindItem(final BrandMerchantViewHolder holder, final int position)
		{
			final BrandMarketingBox item =
			    (BrandMarketingBox) getData().get(position);
			Resources resources = getResources();
			// The dp values are converted to pixels for the screen; at density 2.0, 3dp becomes
			// 6px and 6dp becomes 12px.
			int paddingSmall =
			    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			        3f, resources.getDisplayMetrics());
			int paddingNormal =
			    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			        6f, resources.getDisplayMetrics());
			// In a row, the first item gets 6dp on its left and the last gets 6dp on its right,
			// with 3dp on every other side. Two neighbours' 3dp then add up to the same 6dp as the
			// outer edges. With a single item, the position 0 branch wins.
			if (RecyclerViewType.LIST == BrandMerchantRecyclerView.this.viewType) {
				if (position == 0) {
					holder.container.setPadding(paddingNormal, 0, paddingSmall,
					    0);
				} else if (position == getData().size() - 1) {
					holder.container.setPadding(paddingSmall, 0, paddingNormal,
					    0);
				} else {
					holder.container.setPadding(paddingSmall, 0, paddingSmall,
					    0);
				}
			} else {
				holder.container.setPadding(paddingSmall, 0, paddingSmall, 0);
			}

			// Only the first URL is used. The application context must be an SQApplication, which
			// supplies the shared image loader.
			holder.image.setImageUrl((String) item.getMarketingData().getImageUrls().get(0),
			    ((SQApplication) context.getApplicationContext()).getImageLoader());

			holder.image.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					// Taps are ignored while no listener is set. The position reported is the one
					// captured when this holder was bound.
					if (marketingBoxListener != null) {
						marketingBoxListener.onMarketingBoxClick(holder.image,
						    item, position);
					}
				}
			});
		}

		@Override
		public int getItemCount()
		{

			return getData().size();
		}
	}

	OnMarketingBoxListener marketingBoxListener;

	public void setMarketingBoxListener(OnMarketingBoxListener listener)
	{
		marketingBoxListener = listener;
	}

	class BrandMerchantViewHolder extends RecyclerView.ViewHolder
	{
		NetworkImageView image;
		RelativeLayout container;
		public BrandMerchantViewHolder(View itemView)
		{
			super(itemView);
			bindViews(itemView);
		}

		private void bindViews(View itemView)
		{
			image = (NetworkImageView) itemView.findViewById(R.id.item_merchant);
			container = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutTop);
		}
	}

	public BrandMerchantRecyclerView(Context context, AttributeSet attrs,
	    int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	public BrandMerchantRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public BrandMerchantRecyclerView(Context context)
	{
		super(context);
		this.context = context;

	}

	/**
	 * Receives the tapped image view, its item and its adapter position.
	 */
	public interface OnMarketingBoxListener
	{
		public void onMarketingBoxClick(View view, BrandMarketingBox item,
		    int pos);
	}
}
