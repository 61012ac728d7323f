/*
 * Builds a vertical navigation drawer list with an account header at position 0, a home title row
 * at position 1, one row per data item, and a footer of shortcut rows at the end. setData stores
 * the item list and calls init, which installs a linear layout manager and a new adapter; the
 * adapter maps each position to a view type and binds the matching holder. Binding reads login
 * state, name and email from preferences, and reads the hosting activity's current fragment to
 * decide which rows to hide. Taps are forwarded to listener interfaces that the host sets, and the
 * profile image is read on a background thread and posted back to the main thread.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.apimanager.response.wfresponse.WFNavInfo;
import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.activity.DealsCurationActivity;
import com.belvovex.app.customview.roundedimage.SqCircleImageView;
import com.belvovex.app.fragment.accounts.AccountPageFragment;
import com.belvovex.app.fragment.appboy.AppBoyMainFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.home.HomeScreenFragment;
import com.belvovex.app.fragment.orders.AllOrdersFragment;
import com.belvovex.app.fragment.wishlist.WishListFragment;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.LaunchUtil;
import com.belvovex.businesslayer.analyticsRefactor.News.NewsUtil;
import com.belvovex.businesslayer.module.AccountDbModule;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.ArrayList;
import java.util.List;

public class NavDrawerRecyclerView extends GenericRecyclerView {

	public OnNavDrawerRowClickListener onNavDrawerRowClickListener;
	/**
	 * Raw list of BulkItem entries for the category rows; read only through getData, which
	 * substitutes an empty list when this is null.
	 */
	public List objectList;
	/**
	 * Kept for inflating, preference reads and the BaseContentActivity checks; it is assigned
	 * after the super constructor returns.
	 */
	public Context mContext;
	public LayoutInflater mLayoutInflater;
	public OnNavDrawerHeaderClickListener onNavdrawerHeaderClickListener;
	public OnNavDrawerLoginClickListener onNavDrawerLoginClickListener;
	public OnBottomItemsClickListener onBottomItemsClickListener;
	public String firstName, email;

	public NavDrawerRecyclerView(Context context) {
		super(context);
		this.mContext = context;
	}

	public NavDrawerRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public NavDrawerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}

	/**
	 * Fills the account header: starts the profile image load, then when logged out shows the
	 * login and welcome strings; when logged in shows the stored first name and email, hiding
	 * whichever is empty. Example: logged in with firstname unset and email "a@b" hides the name
	 * view and shows "a@b".
	 */
	private void createVisibilityWithLogin(NavAccountViewHolder viewHolder) {
		final NavAccountViewHolder finalViewHolder = viewHolder;
		String name = PreferenceHandler.getString(NavDrawerRecyclerView.this.getContext(), "firstname", null);
		final String email = PreferenceHandler.getString(NavDrawerRecyclerView.this.getContext(), "email", "");
		showUserImage(finalViewHolder, email);
		if (!isLoggedIn()) {
			finalViewHolder.txtEmailIdAsLogInSignUp.setVisibility(View.VISIBLE);
			finalViewHolder.txtUserNameAsWelcome.setVisibility(View.VISIBLE);
			finalViewHolder.txtEmailIdAsLogInSignUp.setText(getResources().getString(R.string.login_register));
			finalViewHolder.txtUserNameAsWelcome.setText(getResources().getString(R.string.welcome));
		} else {
			if (!TextUtils.isEmpty(name)) {
				finalViewHolder.txtUserNameAsWelcome.setVisibility(View.VISIBLE);
				finalViewHolder.txtUserNameAsWelcome.setText(name);
			} else
				finalViewHolder.txtUserNameAsWelcome.setVisibility(GONE);
			if (!TextUtils.isEmpty(email)) {
				finalViewHolder.txtEmailIdAsLogInSignUp.setVisibility(View.VISIBLE);
				finalViewHolder.txtEmailIdAsLogInSignUp.setText(email);
			} else
				finalViewHolder.txtEmailIdAsLogInSignUp.setVisibility(View.GONE);
		}
	}

	/**
	 * Header holder; its click listeners are set once at creation but read the listener fields and
	 * login state at tap time, so later setter calls or a login change take effect without
	 * rebinding.
	 */
	public class NavAccountViewHolder extends RecyclerView.ViewHolder {
		public SqCircleImageView imageUser;
		public TextView txtEmailIdAsLogInSignUp;
		public TextView txtUserNameAsWelcome;
		public RelativeLayout rlRootHeader;

		public NavAccountViewHolder(View itemView) {
			super(itemView);
			initialise(itemView);
		}

		private void initialise(View itemView) {
			imageUser = (SqCircleImageView) itemView.findViewById(R.id.imgUser);
			txtUserNameAsWelcome = (TextView) itemView.findViewById(R.id.txtUserName);
			txtEmailIdAsLogInSignUp = (TextView) itemView.findViewById(R.id.txtEmailId);
			rlRootHeader = (RelativeLayout) itemView.findViewById(R.id.ll_login);
			// The email text doubles as the login link: logged in it opens the profile, logged out
			// it asks for login.
			txtEmailIdAsLogInSignUp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isLoggedIn()) {
						if (onNavdrawerHeaderClickListener != null)
							onNavdrawerHeaderClickListener.onProfileImageClick();
					} else {
						if (onNavDrawerLoginClickListener != null)
							onNavDrawerLoginClickListener.onLoginClickOnDrawer();
					}
				}
			});
			imageUser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onNavdrawerHeaderClickListener != null)
						onNavdrawerHeaderClickListener.onProfileImageClick();
				}
			});
			// The name text only reacts when logged in, since logged out it just shows the welcome
			// string.
			txtUserNameAsWelcome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onNavdrawerHeaderClickListener != null) {
						if (isLoggedIn())
							onNavdrawerHeaderClickListener.onProfileImageClick();
					}
				}
			});
		}
	}

	public class NavTitleViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout drawerHomeLayout;
		public View headerSeparatorView;

		public NavTitleViewHolder(View itemView) {
			super(itemView);
			initialise(itemView);
		}

		private void initialise(View itemView) {
			drawerHomeLayout = (RelativeLayout) itemView.findViewById(R.id.drawerHomeLayout);
			headerSeparatorView = itemView.findViewById(R.id.headerSeparatorView);
			// Visibility is applied here at creation and again in onBindViewHolder on every bind.
			visibilityHomeNDeal(this);
			drawerHomeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onNavDrawerRowClickListener != null)
						onNavDrawerRowClickListener.onHomeClick();
				}
			});
		}


	}

	/**
	 * Footer holder for the wishlist, account, order tracking and news feed shortcuts, each
	 * forwarded to OnBottomItemsClickListener when one is set.
	 */
	public class NavFooterViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout ll_row_drawer;
		public RelativeLayout rlTrackMyOrder, rlMyAccount, rlMyWishlist, rlNewsFeed;

		public NavFooterViewHolder(View itemView) {
			super(itemView);
			initialize(itemView);
		}

		private void initialize(View itemView) {
			ll_row_drawer = (LinearLayout) itemView.findViewById(R.id.ll_row_drawer);
			rlTrackMyOrder = (RelativeLayout) itemView.findViewById(R.id.rlTrackMyOrder);
			rlMyAccount = (RelativeLayout) itemView.findViewById(R.id.rlMyAccount);
			rlMyWishlist = (RelativeLayout) itemView.findViewById(R.id.rlMyWishlist);
			rlNewsFeed = (RelativeLayout) itemView.findViewById(R.id.rlNewsFeed);
			// Stored in the outer field, so setAppboyNewsFeedCount updates the badge of the most
			// recently created footer.
			tvNewsFeedCount = (TextView) rlNewsFeed.findViewById(R.id.tvNewsFeedCount);
			tvNewsFeedCount.setVisibility(View.INVISIBLE);
			// The badge starts invisible and the unread count is then applied through the posted
			// handler update.
			int unreadCount = NewsUtil.getInstance(mContext).getUnReadNewsCount();
			setAppboyNewsFeedCount(unreadCount);
			rlMyWishlist.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onBottomItemsClickListener != null)
						onBottomItemsClickListener.onMyWishlistClick();
				}
			});
			rlMyAccount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onBottomItemsClickListener != null)
						onBottomItemsClickListener.onMyAccountClick();
				}
			});
			rlTrackMyOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onBottomItemsClickListener != null)
						onBottomItemsClickListener.onTrackMyOrderClick();
				}
			});
			rlNewsFeed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onBottomItemsClickListener != null)
						onBottomItemsClickListener.onNewsFeedClick();

				}
			});
		}
	}

	/**
	 * Static, so it holds only the row views; text, icon and click are set in onBindViewHolder.
	 */
	public static class NavCategoryViewHolder extends RecyclerView.ViewHolder {

		public android.widget.ImageView imageView_drawer;
		public RelativeLayout ll_row_drawer;
		public TextView textView_drawer;

		public NavCategoryViewHolder(View itemView) {
			super(itemView);
			initialise(itemView);
		}

		private void initialise(View itemView) {
			imageView_drawer = (android.widget.ImageView) itemView.findViewById(R.id.iv_row_drawer);
			textView_drawer = (TextView) itemView.findViewById(R.id.tv_row_drawer);
			ll_row_drawer = (RelativeLayout) itemView.findViewById(R.id.ll_row_drawer);
		}
	}

	/**
	 * Separator rows bind nothing; the inflated layout alone draws them.
	 */
	public class SeparatorViewHolder extends RecyclerView.ViewHolder {


		public View separatorView;

		public SeparatorViewHolder(View itemView) {
			super(itemView);
		}
	}

	public class NavCategoryAdapter extends RecyclerView.Adapter {

		// account header, title row and footer wrap the category rows
		@Override
		public int getItemCount() {
			// Example: 5 items give 8 rows, position 0 account, 1 title, 2 to 6 the items, 7 the
			// footer; with no data the count is 3.
			return getData().size() + 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Data index is position minus 2; the footer check at size plus 2 comes before any
			// data lookup. Item types are matched by exact string, and any other type returns -1,
			// which onCreateViewHolder turns into a category row. Example: with 3 items, position
			// 5 is the footer and position 3 reads item 1.
			if (position == 0) {
				return ViewType.VIEW_ACCOUNT.ordinal();
			} else if (position == 1)
				return ViewType.VIEW_HEADER.ordinal();
			else if (position == getData().size() + 2) {
				return ViewType.VIEW_FOOTER.ordinal();
			} else if (getData().size() > 0) {
				if (((BulkItem) getData().get(position - 2)).getType().equals("simple_item")) {
					return ViewType.VIEW_NORMAL.ordinal();
				} else if (((BulkItem) getData().get(position - 2)).getType().equals("separator")) {
					return ViewType.VIEW_SEPARATOR.ordinal();
				}
			}
			return -1;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			// Dispatches on holder class rather than view type; separator holders match none of
			// the branches and are left as inflated.
			if (holder instanceof NavAccountViewHolder) {
				NavAccountViewHolder navAccountViewHolder = (NavAccountViewHolder) holder;
				createVisibilityWithLogin(navAccountViewHolder);
			} else if (holder instanceof NavTitleViewHolder) {
				NavTitleViewHolder navTitleViewHolder = (NavTitleViewHolder) holder;
				visibilityHomeNDeal(navTitleViewHolder);
			} else if (holder instanceof NavFooterViewHolder) {
				NavFooterViewHolder navFooterViewHolder = (NavFooterViewHolder) holder;
				visibilityForFooterRows(navFooterViewHolder);
			} else if (holder instanceof NavCategoryViewHolder) {
				// The data index, not the adapter position, is what the row listener receives.
				final int newPosition = position - 2;
				final BulkItem category = (BulkItem) getData().get(newPosition);
				final NavCategoryViewHolder navCategoryViewHolder = (NavCategoryViewHolder) holder;
				// An empty image URL shows the forward arrow; otherwise the image loads with a
				// placeholder until it arrives.
				if (TextUtils.isEmpty(category.getViewModel().getImage())) {
					navCategoryViewHolder.imageView_drawer.setImageResource(R.drawable.ic_menu_arrow_forward);
				} else {
					ImageUtil.getInstance().loadImageWithPlaceHolder(ImageUtil.getInstance().getRequestManager(NavDrawerRecyclerView.this), category.getViewModel().getImage(), navCategoryViewHolder.imageView_drawer, R.drawable.ic_placeholder_24dp);
				}
				navCategoryViewHolder.textView_drawer.setText(category.getViewModel().getDisplayName());
				navCategoryViewHolder.ll_row_drawer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This call has no null check, so setOnNavDrawerRowClickListener must be
						// called before a category row can be tapped.
						onNavDrawerRowClickListener.onRowClickOnDrawer(navCategoryViewHolder.ll_row_drawer, category, newPosition);
					}
				});
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Relies on mLayoutInflater, which init sets before creating the adapter.
			if (viewType == ViewType.VIEW_ACCOUNT.ordinal()) {
				View accountHeaderView = mLayoutInflater.inflate(R.layout.layout_navigation_header, parent, false);
				return new NavAccountViewHolder(accountHeaderView);
			} else if (viewType == ViewType.VIEW_HEADER.ordinal()) {
				View homeView = mLayoutInflater.inflate(R.layout.drawer_title, parent, false);
				return new NavTitleViewHolder(homeView);
			} else if (viewType == ViewType.VIEW_FOOTER.ordinal()) {
				View bottomView = mLayoutInflater.inflate(R.layout.layout_navdrawer_footer, parent, false);
				return new NavFooterViewHolder(bottomView);
			} else if (viewType == ViewType.VIEW_SEPARATOR.ordinal()) {
				View separatorView = mLayoutInflater.inflate(R.layout.layout_navdrawer_separator, parent, false);
				return new SeparatorViewHolder(separatorView);
			} else {
				// Reached for VIEW_NORMAL and also for the -1 type of unrecognised items.
				View categoryView = mLayoutInflater.inflate(R.layout.layout_row_navdrawer, parent, false);
				return new NavCategoryViewHolder(categoryView);
			}
		}
	}

	/**
	 * The inflater must exist before the adapter creates holders; each call installs a new
	 * adapter, so setData rebuilds the whole list rather than notifying a change.
	 */
	@Override
	public void init() {
		mLayoutInflater = LayoutInflater.from(mContext);
		setLayoutManager();
		setAdapter(new NavCategoryAdapter());
	}

	@Override
	public void setData(List objectList) {
		this.objectList = objectList;
		init();
	}

	@Override
	public List<Object> getData() {
		// Returning a fresh empty list keeps getItemCount at 3 before any data is set; items added
		// to that returned list are not kept.
		if (objectList == null) {
			return new ArrayList<>();
		}
		return objectList;
	}

	/**
	 * Category row taps carry the tapped view, the item and its data index; onHomeClick comes from
	 * the title row.
	 */
	public interface OnNavDrawerRowClickListener {
		public void onRowClickOnDrawer(View view, BulkItem object, int position);
		public void onHomeClick();
	}

	/**
	 * Raised by the profile image, and by the name and email text when logged in.
	 */
	public interface OnNavDrawerHeaderClickListener {
		public void onProfileImageClick();
	}

	/**
	 * Raised by the email text when logged out.
	 */
	public interface OnNavDrawerLoginClickListener {
		public void onLoginClickOnDrawer();
	}

	/**
	 * One callback per footer shortcut row.
	 */
	public interface OnBottomItemsClickListener {
		public void onMyWishlistClick();
		public void onMyAccountClick();
		public void onTrackMyOrderClick();
		public void onNewsFeedClick();
	}

	public void setLayoutManager() {
		setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
	}

	/**
	 * The adapter uses ordinal values as view type ints on both the type and creation sides.
	 */
	public enum ViewType {
		VIEW_ACCOUNT,
		VIEW_HEADER,
		VIEW_NORMAL,
		VIEW_FOOTER,
		VIEW_SEPARATOR
	}

	public void setOnNavDrawerHeaderClickListener(OnNavDrawerHeaderClickListener onNavdrawerHeaderClickListener) {
		this.onNavdrawerHeaderClickListener = onNavdrawerHeaderClickListener;
	}

	public void setOnNavDrawerLoginClickListener(OnNavDrawerLoginClickListener onNavDrawerLoginClickListener) {
		this.onNavDrawerLoginClickListener = onNavDrawerLoginClickListener;
	}

	public void setOnNavDrawerRowClickListener(OnNavDrawerRowClickListener onNavDrawerRowClickListener) {
		this.onNavDrawerRowClickListener = onNavDrawerRowClickListener;
	}

	public void getViewHolderVisibility() {
		// Re-applies the header from preferences without rebinding; the holder is null when
		// position 0 is not laid out, and position 0 always has the account type.
		NavAccountViewHolder viewHolder = (NavAccountViewHolder) findViewHolderForAdapterPosition(0);
		if (viewHolder != null)
			createVisibilityWithLogin(viewHolder);
	}

	/**
	 * Acts only when hosted by a BaseContentActivity; hides the shortcut for the screen already
	 * shown. Example: on WishListFragment the wishlist row is hidden and account and orders stay
	 * visible.
	 */
	private void visibilityForFooterRows(NavFooterViewHolder navFooterViewHolder) {
		BaseContentActivity baseContentActivity = null;
		if (mContext instanceof BaseContentActivity)
			baseContentActivity = (BaseContentActivity) mContext;
		if (baseContentActivity != null) {
			BaseSouqFragment baseSouqFragment = baseContentActivity.getCurrentFragmentInStack();
			newsFeedRowVisibility(navFooterViewHolder);
			if (baseSouqFragment instanceof AccountPageFragment) {
				navFooterViewHolder.rlMyAccount.setVisibility(View.GONE);
				navFooterViewHolder.rlMyWishlist.setVisibility(View.VISIBLE);
				navFooterViewHolder.rlTrackMyOrder.setVisibility(View.VISIBLE);
			} else if (baseSouqFragment instanceof WishListFragment) {
				navFooterViewHolder.rlMyAccount.setVisibility(View.VISIBLE);
				navFooterViewHolder.rlMyWishlist.setVisibility(View.GONE);
				navFooterViewHolder.rlTrackMyOrder.setVisibility(View.VISIBLE);
			} else if (baseSouqFragment instanceof AllOrdersFragment) {
				navFooterViewHolder.rlMyAccount.setVisibility(View.VISIBLE);
				navFooterViewHolder.rlMyWishlist.setVisibility(View.VISIBLE);
				navFooterViewHolder.rlTrackMyOrder.setVisibility(View.GONE);
			} else if (baseSouqFragment instanceof AppBoyMainFragment) {
				navFooterViewHolder.rlMyAccount.setVisibility(View.VISIBLE);
				navFooterViewHolder.rlMyWishlist.setVisibility(View.VISIBLE);
				navFooterViewHolder.rlTrackMyOrder.setVisibility(View.VISIBLE);
				// rlNewsFeed is hidden here; the other branches keep the visibility set by
				// newsFeedRowVisibility.
				navFooterViewHolder.rlNewsFeed.setVisibility(View.GONE);

			} else {
				navFooterViewHolder.rlMyAccount.setVisibility(View.VISIBLE);
				navFooterViewHolder.rlMyWishlist.setVisibility(View.VISIBLE);
				navFooterViewHolder.rlTrackMyOrder.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * True when the content string matches, ignoring case, the content of either the home or the
	 * deal nav info; missing info or content counts as no match.
	 */
	private boolean isAlreadyInWFConfig(String content) {
		boolean isAlreadyIn = false;
		WFNavInfo wfNavInfo = LaunchUtil.getWFNavInfo("home");
		WFNavInfo wfNavDealInfo = LaunchUtil.getWFNavInfo("deal");
		if (wfNavInfo != null && wfNavInfo.getContent() != null && wfNavInfo.getContent().equalsIgnoreCase(content))
			isAlreadyIn = true;
		else if (wfNavDealInfo != null && wfNavDealInfo.getContent() != null && wfNavDealInfo.getContent().equalsIgnoreCase(content))
			isAlreadyIn = true;
		return isAlreadyIn;
	}

	private void newsFeedRowVisibility(final NavFooterViewHolder navFooterViewHolder) {
		// Hides the news feed shortcut when that content is already configured as home or deal.
		boolean isContentInWFConfig = isAlreadyInWFConfig("kNewsFeed");
		if (isContentInWFConfig)
			navFooterViewHolder.rlNewsFeed.setVisibility(View.GONE);
		else
			navFooterViewHolder.rlNewsFeed.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the home row and its separator when the activity is exactly the configured home
	 * activity and the current fragment is a HomeScreenFragment or its arguments set isHome. In
	 * DealsCurationActivity the isHome flag is read from a bundle nested two levels under
	 * "curation". With no current fragment the visibility is left unchanged, but the row is still
	 * filled.
	 */
	private void visibilityHomeNDeal(NavTitleViewHolder navTitleViewHolder) {
		BaseContentActivity baseContentActivity = null;
		if (mContext instanceof BaseContentActivity)
			baseContentActivity = (BaseContentActivity) mContext;
		if (baseContentActivity != null) {
			Fragment fragment = baseContentActivity.getCurrentFragmentInStack();
			boolean isHomeScreenFragment = false;
			if (fragment != null) {
				Bundle bundle = fragment.getArguments();
				Bundle curationBundle;
				if (baseContentActivity instanceof DealsCurationActivity) {
					if (bundle != null)
						curationBundle = bundle.getBundle("curation");
					else
						curationBundle = null;
					Bundle nestedCurationBundle;
					if (curationBundle != null)
						nestedCurationBundle = curationBundle.getBundle("curation");
					else
						nestedCurationBundle = null;
					bundle = nestedCurationBundle;
				}
				if (bundle != null) {
					isHomeScreenFragment = bundle.getBoolean("isHome");
				}
				Class homeActivityClass = (Class) LaunchUtil.getWFActivity("home");
				// The == class comparison matches only the exact home activity class, not its
				// subclasses.
				if (baseContentActivity.getClass() == homeActivityClass && (fragment instanceof HomeScreenFragment || isHomeScreenFragment)) {
					navTitleViewHolder.drawerHomeLayout.setVisibility(View.GONE);
					navTitleViewHolder.headerSeparatorView.setVisibility(View.GONE);
				} else {
					navTitleViewHolder.drawerHomeLayout.setVisibility(View.VISIBLE);
					navTitleViewHolder.headerSeparatorView.setVisibility(View.VISIBLE);
				}
			}
			fillViewForDrawer(navTitleViewHolder.itemView);
		}
	}

	/**
	 * Loads the default home icon first; when home nav info exists its image replaces it, with
	 * ic_home as placeholder, and an empty title falls back to the default string.
	 */
	public void fillViewForDrawer(View view) {
		TextView textView = (TextView) view.findViewById(R.id.tv_drawer_home);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_drawer_home);
		WFNavInfo wfNavInfo = LaunchUtil.getWFNavInfo("home");
		Glide.with(this).load(R.drawable.ic_home).into(imageView);
		if (wfNavInfo != null) {
			String title = wfNavInfo.getTitle();

			String image = wfNavInfo.getImage();
			if (TextUtils.isEmpty(title)) {
				title = getResources().getString(R.string.drawer_home_title);
			}
			textView.setText(title);
			ImageUtil.getInstance().loadImageWithPlaceHolder(ImageUtil.getInstance().getRequestManager(this), image, imageView, R.drawable.ic_home);
		} else {
			textView.setText(getResources().getString(R.string.drawer_home_title));
		}
	}

	/**
	 * Posting to the image view's queue sets the bitmap on the UI thread whichever thread calls
	 * this.
	 */
	private void setImageData(final Bitmap bm, final NavAccountViewHolder navAccountViewHolder) {
		navAccountViewHolder.imageUser.post(new Runnable() {
			@Override
			public void run() {
				navAccountViewHolder.imageUser.setImageBitmap(bm);
			}
		});
	}

	private void showUserImage(final NavAccountViewHolder navAccountViewHolder, final String email) {
		// An empty email skips the database read and shows the default user icon directly; a null
		// image from the database also falls back to it.
		if (!TextUtils.isEmpty(email)) {
			// profile image is read from the database off the main thread
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					bitmap = new AccountDbModule().getProfileImage(email);
					Looper mainLooper = Looper.getMainLooper();
					Handler h = new Handler(mainLooper);
					final Bitmap finalBitmap = bitmap;
					h.post(new Runnable() {
						@Override
						public void run() {
							if (finalBitmap == null) {
								Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_drawer_user);
								setImageData(bm, navAccountViewHolder);
							} else
								setImageData(finalBitmap, navAccountViewHolder);
						}
					});
				}
			}).start();
		} else {
			setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_drawer_user), navAccountViewHolder);
		}
	}

	/**
	 * Created with the looper of the thread that constructs this view, so posted badge updates run
	 * there.
	 */
	public Handler handler = new Handler();
	public TextView tvNewsFeedCount;

	/**
	 * Posts the update, so any thread can call it; nothing happens before a footer has set the
	 * badge view. A count of 0 or less hides the badge but keeps its space; a positive count shows
	 * the number.
	 */
	public void setAppboyNewsFeedCount(final int count) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (tvNewsFeedCount != null) {
					if (count > 0) {
						tvNewsFeedCount.setVisibility(View.VISIBLE);
						tvNewsFeedCount.setText(String.valueOf(count));
					} else {
						tvNewsFeedCount.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

	public void setOnBottomItemsClickListener(OnBottomItemsClickListener onBottomItemsClickListener) {
		this.onBottomItemsClickListener = onBottomItemsClickListener;
	}

	/**
	 * Reads the login flag from preferences, treating an absent flag as logged out.
	 */
	public boolean isLoggedIn() {
		return PreferenceHandler.getBoolean(mContext.getApplicationContext(),
				Constants.IS_LOGGED_IN, false);
	}

}
