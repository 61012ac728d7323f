/*
 * A compound view that shows either an add-to-cart panel or a number selector, keeps a quantity
 * counter and reports quantity clicks to a QuantityChangeListener. Tapping the main layout raises
 * the counter to at least 1, refreshes the label, reports it as an increase and switches to the
 * selector. The plus and minus areas change the counter by one and report the new value, but do
 * not redraw the label; only the main click and setQuantity do. showQuantityProgress sets
 * lockMainViewClick, which makes all three click handlers return early until hideQuantityProgress
 * clears it.
 */
package com.belvovex.app.customview.numberpickerview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovex.app.R;

public class NumberPickerView extends RelativeLayout
{
    /**
     * Current quantity as a boxed Integer. The minus handler never takes it below 0, but the plus
     * handler has no upper bound and setQuantity stores any non-null value.
     */
    public Integer cartQuantityCounter = 0;
    public QuantityChangeListener quantityChangeListener;

    public FrameLayout mainRelativeLayout;
    public LinearLayout addToCartLinearLayout;
    public LinearLayout numberSelectorLinearLayout;
    public TextView cartTextView;
    public TextView unitsCounterTextView;
    public ProgressBar changeQuantityProgressBar;

    public ImageView decreaseQuantityImageView;
    public ImageView increaseQuantityImageView;
    /**
     * Suffix drawn after the count, loaded from a string resource in init before the first label
     * is built.
     */
    public String inCartText="";

    /**
     * While true, the main, plus and minus handlers all return without acting; toggled by the
     * progress methods.
     */
    public boolean lockMainViewClick = false;
    /**
     * Checked only by the plus and minus handlers, so the main click still works when just this
     * flag is set.
     */
    public boolean lockQuantityViewClick = false;

    public NumberPickerView(Context context)
    {
        super(context);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Assigns and returns the incremented value, so 2 becomes 3.
     */
    private Integer addUnitCounter()
    {
        return cartQuantityCounter = cartQuantityCounter+1;
    }

    private Integer subtractUnitCounter()
    {
        return cartQuantityCounter = cartQuantityCounter-1;
    }


    private void lockQuantityClick()
    {
    }

    public void unLockQuantityClick()
    {
    }

    /**
     * Builds a two-size label: the number in quantity_text_size pixels, a plain space, then
     * inCartText in in_cart_text_size pixels. For 3 the text reads "3 " followed by the in-cart
     * string.
     */
    private CharSequence getQuantityText(int quantity) {
        int quantitySize = getResources().getDimensionPixelSize(R.dimen.quantity_text_size);
        int inCartSize = getResources().getDimensionPixelSize(R.dimen.in_cart_text_size);

        String quantityString = String.valueOf(quantity);
        SpannableString quantitySpan = new SpannableString(quantityString);
        quantitySpan.setSpan(new AbsoluteSizeSpan(quantitySize), 0, quantityString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString inCartSpan = new SpannableString(inCartText);
        inCartSpan.setSpan(new AbsoluteSizeSpan(inCartSize), 0, inCartText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return TextUtils.concat(quantitySpan,  " ",inCartSpan);
    }

    /**
     * Every constructor calls this. The layout must be inflated into this view before the
     * findViewById lookups can find its children.
     */
    private void init()
    {
        inCartText= getContext().getString(R.string.in_cart);
        inflate(getContext(), R.layout.number_picker_view, this);
        RelativeLayout decreaseQuantityLayout = (RelativeLayout)this.findViewById(R.id.DecreaseQuantity_RelativeLayout);
        mainRelativeLayout = (FrameLayout)this.findViewById(R.id.MainLayout);
        addToCartLinearLayout = (LinearLayout)this.findViewById(R.id.AddToCart_LinearLayout);
        numberSelectorLinearLayout = (LinearLayout)this.findViewById(R.id.ClickNumberPicker_Main_LinearLayout);
        cartTextView = (TextView)this.findViewById(R.id.Cart_TextView);
        changeQuantityProgressBar = (ProgressBar)this.findViewById(R.id.ChangeQuantity_ProgressBar);
        decreaseQuantityImageView = (ImageView)this.findViewById(R.id.DecreaseQuantity_ImageView);
        increaseQuantityImageView = (ImageView)this.findViewById(R.id.IncreaseQuantity_ImageView);
        RelativeLayout increaseQuantityLayout = (RelativeLayout)this.findViewById(R.id.IncreaseQuantity_RelativeLayout);
        unitsCounterTextView = (TextView)this.findViewById(R.id.UnitsCounter_TextView);

        // Draws the starting count of 0 with its suffix.
        unitsCounterTextView.setText(getQuantityText(cartQuantityCounter));

        decreaseQuantityLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(lockMainViewClick || lockQuantityViewClick)
                    return;
                // At 0 or below the counter is left unchanged, yet the listener below is still
                // called. From 1 it reports 0; pressed again it reports 0 again.
                if(cartQuantityCounter <= 0)
                {
                    lockQuantityClick();
                }
                else
                {
                    subtractUnitCounter();
                }
                if(quantityChangeListener!=null)
                    quantityChangeListener.onDecreaseQuantityClick(cartQuantityCounter,decreaseQuantityImageView);
            }
        });

        increaseQuantityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(lockMainViewClick || lockQuantityViewClick)
                    return;
                // No upper limit is applied, and the label is not redrawn here.
                addUnitCounter();
                if(quantityChangeListener!=null)
                    quantityChangeListener.onIncreaseQuantityClick(cartQuantityCounter,increaseQuantityImageView);
            }
        });

        mainRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Only the progress lock blocks this handler, not lockQuantityViewClick.
                if(lockMainViewClick)
                    return;
                // Raises any value below 1 to 1 and keeps larger ones, so 0 becomes 1 and 4 stays
                // 4.
                cartQuantityCounter = cartQuantityCounter >= 1 ? cartQuantityCounter : 1;
                unLockQuantityClick();
                unitsCounterTextView.setText(getQuantityText(cartQuantityCounter));
                // The main click is reported through the increase callback, with the plus image
                // view.
                if(quantityChangeListener!=null)
                    quantityChangeListener.onIncreaseQuantityClick(cartQuantityCounter,increaseQuantityImageView);
                changeFromCartToNumberSelector();
            }
        });
    }

    public void setQuantityChangeListener(QuantityChangeListener quantityChangeListener) {
        this.quantityChangeListener = quantityChangeListener;
    }

    private void changeFromCartToNumberSelector()
    {
        addToCartLinearLayout.setVisibility(GONE);
        numberSelectorLinearLayout.setVisibility(VISIBLE);
    }

    private void changeFromNumberSelectorToCart()
    {
        numberSelectorLinearLayout.setVisibility(GONE);
        addToCartLinearLayout.setVisibility(VISIBLE);
    }

    private void lockMainViewClick()
    {
        lockMainViewClick = true;
    }

    private void unLockMainViewClick()
    {
        lockMainViewClick = false;
    }

    /**
     * Hides the count behind the spinner and blocks every click until hideQuantityProgress runs.
     */
    public void showQuantityProgress()
    {
        lockMainViewClick();
        changeQuantityProgressBar.setVisibility(VISIBLE);
        unitsCounterTextView.setVisibility(GONE);
    }

    /**
     * Clears only lockMainViewClick; any value in lockQuantityViewClick is kept.
     */
    public void hideQuantityProgress()
    {
        unLockMainViewClick();
        changeQuantityProgressBar.setVisibility(GONE);
        unitsCounterTextView.setVisibility(VISIBLE);
    }

    public void setCartTextView(String cartTextViewString) {
        // A null string or a missing text view leaves the text unchanged.
        if(cartTextView!=null && cartTextViewString!=null)
            cartTextView.setText(cartTextViewString);
    }

    /**
     * Ignores null. At 0 it stores the value and shows the cart panel without redrawing the label.
     * Any other value, negatives included, redraws the label and shows the selector.
     */
    public void setQuantity(Integer quantity)
    {
        // The null check must come first, because comparing to 0 unboxes the Integer and would
        // throw on null.
        if(quantity != null && quantity == 0)
        {
            cartQuantityCounter = quantity;
            changeFromNumberSelectorToCart();
        }
        else if(quantity != null )
        {
            cartQuantityCounter = quantity;
            unitsCounterTextView.setText(getQuantityText(cartQuantityCounter));
            changeFromCartToNumberSelector();
        }
    }
}
