/*
 * Shows deal categories in a horizontal row, each with a title and an image. A GIF URL is shown in
 * a WebView; any other URL is shown with a NetworkImageView. setData stores the list and calls
 * refresh. The first refresh installs a DealAdapter and a horizontal layout manager, and later
 * calls only notify that adapter. Taps on the header or the GIF go to OnDealCategoryListener with
 * the header view, the deal and its position.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.belvovex.apimanager.response.deal.DealCategory;
import com.belvovex.app.R;
import com.belvovex.app.customview.gesture.GifTouchListener;
import com.belvovex.app.mobileutils.SQApplication;

import java.util.List;

public class DealCategoryRecyclerView extends BaseRecyclerView
{

	OnDealCategoryListener listener;

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Created once by refresh and reused afterwards.
	 */
	private DealAdapter adapter;
	private List<Object> data;

	public void setListener(OnDealCategoryListener listener)
	{
		this.listener = listener;
	}

	public DealCategoryRecyclerView(Context context)
	{
		super(context);
		this.context = context;
	}

	public DealCategoryRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public DealCategoryRecyclerView(Context context, AttributeSet attrs,
	    int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Each element must be a DealCategory, because onBindViewHolder casts every item it binds.
	 */
	public void setData(List<Object> data)
	{
		this.data = data;
		refresh();
	}
    
    @Override
    public List<Object> getData()
    {
        return this.data;
    }


    /**
     * The inflater is rebuilt from the stored context on every call. Later calls ask the existing
     * adapter to rebind from the current data list.
     */
    public void refresh()
	{
		inflater = LayoutInflater.from(context);
		if (adapter == null) {
			adapter = new DealAdapter();
			setAdapter(adapter);
			setupLayoutManager();
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	public void setupLayoutManager()
	{
		setLayoutManager(new LinearLayoutManager(context,
		    LinearLayoutManager.HORIZONTAL, false));
	}

	class DealAdapter extends RecyclerView.Adapter<DealItemViewHolder>
	{
		@Override
		public DealItemViewHolder onCreateViewHolder(ViewGroup arg0, int arg1)
		{
			return createItemView(arg0, arg1);
		}

		DealItemViewHolder createItemView(ViewGroup parent, int viewType)
		{
			View itemLayout =
			    inflater.inflate(R.layout.layout_deal, parent, false);
			DealItemViewHolder viewHolder = new DealItemViewHolder(itemLayout);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(DealItemViewHolder viewHolder,
		    final int position)
		{
			final DealItemViewHolder holder = viewHolder;
			final DealCategory deal =
			    (DealCategory) data.get(position);
			Resources resources = getResources();
			int paddingSmall =
			    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			        3f, resources.getDisplayMetrics());
			int paddingNormal =
			    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			        6f, resources.getDisplayMetrics());
			// This uses the same edge rule as the brand row: 6dp on the outer side of the first
			// and last items and 3dp elsewhere, so adjacent items end up 6dp apart.
			if (position == 0) {
				holder.header.setPadding(paddingNormal, 0, paddingSmall, 0);
			} else if (position == getData().size() - 1) {
				holder.header.setPadding(paddingSmall, 0, paddingNormal, 0);
			} else {
				holder.header.setPadding(paddingSmall, 0, paddingSmall, 0);
			}
			holder.title.setText(deal.getTitle());

			final String imageUrl = deal.getImageUrl();
			String fileExtension = getFileExtension(imageUrl);
			// There are three cases: an empty URL shows the placeholder image, a URL ending in gif
			// goes to the WebView, and any other URL goes to the static image.
			if (TextUtils.isEmpty(imageUrl)) {
				holder.gifView.setVisibility(View.GONE);
				holder.imageContainer.setVisibility(View.VISIBLE);
				// Passing a null URL makes Volley drop any earlier request for this recycled
				// holder and show the default image set in bindViews.
				holder.image.setImageUrl(null,
				    ((SQApplication) context.getApplicationContext()).getImageLoader());
			} else if (fileExtension.equalsIgnoreCase("gif")) {
				holder.gifView.setVisibility(View.VISIBLE);
				holder.imageContainer.setVisibility(View.GONE);
				// Wide viewport with overview mode loads the page zoomed out, so the GIF fits the
				// view's width.
				final WebSettings webSettings = holder.gifView.getSettings();
				webSettings.setUseWideViewPort(true);
				webSettings.setLoadWithOverviewMode(true);
				holder.gifView.setClickable(true);
				holder.gifView.loadUrl(imageUrl);
				// The WebView takes the touches itself, so taps are detected here. Only onClick
				// adds behaviour; it reports the same header view that a header tap would report.
				holder.gifView.setOnTouchListener(new GifTouchListener(context)
				{
					@Override
					public void onClick()
					{
						super.onClick();
						listener.onDealCategoryClick(holder.header, deal,
						    position);
					}

					@Override
					public void onSwipeRight()
					{
						super.onSwipeRight();
					}

					@Override
					public void onSwipeLeft()
					{
						super.onSwipeLeft();
					}

					@Override
					public void onSwipeTop()
					{
						super.onSwipeTop();
					}

					@Override
					public void onSwipeBottom()
					{
						super.onSwipeBottom();
					}

					@Override
					public void onDoubleClick()
					{
						super.onDoubleClick();
					}

					@Override
					public void onLongClick()
					{
						super.onLongClick();
					}
				});
				// fall back to the static image if the GIF fails to load
				holder.gifView.setWebViewClient(new WebViewClient()
				{
					@Override
					public void onReceivedError(WebView view, int errorCode,
					    String description, String failingUrl)
					{
						super.onReceivedError(view, errorCode, description,
						    failingUrl);
						// If the holder has been rebound to a non-GIF item since this load began,
						// the WebView is already GONE. In that case the fallback is skipped, so
						// the newer item's image is not replaced.
						if (holder.gifView.getVisibility() == View.VISIBLE) {
							bindImage(holder, imageUrl);
						}
					}
				});

			} else {
				bindImage(holder, imageUrl);
			}
			holder.header.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					listener.onDealCategoryClick(holder.header, deal, position);
				}
			});
		}

		/**
		 * Puts the holder into static-image mode and loads the URL through the shared image
		 * loader.
		 */
		private void bindImage(DealItemViewHolder holder, String imageUrl)
		{
			holder.gifView.setVisibility(View.GONE);
			holder.imageContainer.setVisibility(View.VISIBLE);
			holder.image.setImageUrl(imageUrl,
			    ((SQApplication) context.getApplicationContext()).getImageLoader());
		}

		@Override
		public int getItemCount()
		{
			// Returns 0 until setData supplies a list.
			return getData() != null ? getData().size() : 0;
		}
	}

	public class DealItemViewHolder extends RecyclerView.ViewHolder
	{

		NetworkImageView image;
		TextView title;
		RelativeLayout header;
		RelativeLayout imageContainer;
		WebView gifView;

		public DealItemViewHolder(View itemView)
		{
			super(itemView);
			bindViews(itemView);

		}

		private void bindViews(View itemView)
		{
			image = (NetworkImageView) itemView.findViewById(R.id.iv_deal);
			title = (TextView) itemView.findViewById(R.id.tv_deal);
			header =
			    (RelativeLayout) itemView.findViewById(R.id.rel_deal_head);
			imageContainer =
			    (RelativeLayout) itemView.findViewById(R.id.networkImageParent);
			// This placeholder shows while an image loads and whenever the URL is empty.
			image.setDefaultImageResId(R.drawable.banner_bg);
			gifView = (WebView) itemView.findViewById(R.id.webViewForGifImage);
			// set the scroll bar settings
			gifView.setVerticalScrollBarEnabled(false);
			gifView.setHorizontalScrollBarEnabled(false);

		}
	}

	/**
	 * The result is the text after the last dot: "banner.GIF" gives "GIF", which matches the
	 * case-insensitive check. "a.gif?x=1" gives "gif?x=1", which does not match, so that URL is
	 * loaded as a static image. With no dot, lastIndexOf returns -1, and the substring from 0 is
	 * the whole string.
	 */
	private String getFileExtension(String file)
	{
		return TextUtils.isEmpty(file) ? "" : file.substring(file.lastIndexOf(".") + 1, file.length());
	}

	public interface OnDealCategoryListener
	{
		void onDealCategoryClick(View view,
		    DealCategory deal, int position);
	}
}
