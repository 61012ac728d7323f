/*
 * Shows an error panel whose title, icon and detail text depend on an integer error type, with a
 * "try again" button. Every constructor calls initViews, which inflates the panel's layout into
 * this view and routes button clicks to onClick. onClick forwards them to the optional
 * OnRetryListener. setErrorType stores the type and refreshes the texts.
 */
package com.belvovex.app.customview.errorview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovex.app.R;

public class NetworkErrorView extends LinearLayout implements View.OnClickListener
{
	/**
	 * Read only by updateErrorViews. 1 and 2 pick server messages; every other value picks the
	 * network message.
	 */
	private int errorType;


	public interface OnRetryListener
	{
		public void onRetryClicked();
	}

	/**
	 * May stay null, in which case taps on the button do nothing.
	 */
	private OnRetryListener retryListener;

	public OnRetryListener getRetryListener()
	{
		return retryListener;
	}

	public void setRetryListener(OnRetryListener retryListener)
	{
		this.retryListener = retryListener;
	}

	private TextView errorTypeView;
	private TextView errorMessageView;
	private Button tryAgainButton;

	public NetworkErrorView(Context context)
	{
		super(context);
		initViews();
	}

	public NetworkErrorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public NetworkErrorView(Context context, AttributeSet attrs,
	    int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public NetworkErrorView(Context context, AttributeSet attrs,
	    int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	/**
	 * Inflating with attachToRoot true makes the layout's views children of this LinearLayout, so
	 * findViewById can find them directly.
	 */
	private void initViews()
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.network_error_view, this, true);
		errorTypeView = (TextView) findViewById(R.id.networkErrorType);
		errorMessageView = (TextView) findViewById(R.id.networkErrorMessage);
		tryAgainButton = (Button) findViewById(R.id.tryAgainButton);
		tryAgainButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		// The id check limits retries to the button, even if this listener is attached to other
		// views.
		if (view.getId() == R.id.tryAgainButton && getRetryListener() != null) {
			getRetryListener().onRetryClicked();
		}
	}

	/**
	 * The texts change only here; until this is called the views show whatever the inflated layout
	 * supplies.
	 */
	public void setErrorType(int errorType)
	{
		this.errorType = errorType;
		updateErrorViews();
	}

	private void updateErrorViews()
	{
		int errorTypeResourceId;
		int errorDetailResourceId;
		// For example, 2 shows the traffic message pair, while 0, 3 or -1 fall through to the
		// network pair.
		switch (errorType) {
			case 1:
				errorTypeResourceId = R.string.server_error_msg;
				errorDetailResourceId = R.string.server_error_detail_msg;
				break;
			case 2:
				errorTypeResourceId = R.string.server_traffic_error_msg;
				errorDetailResourceId =
				    R.string.server_traffic_error_detail_msg;
				break;
			default:
				errorTypeResourceId = R.string.network_error_msg;
				errorDetailResourceId = R.string.network_error_detail_msg;
				break;
		}
		errorTypeView.setText(errorTypeResourceId);
		// The same icon is placed above the title text for every error type.
		errorTypeView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.network_error), null, null);
		errorMessageView.setText(errorDetailResourceId);
	}
}
