/*
 * A single instance builds and shows the app's AlertDialogs from an activity or fragment, and
 * reports button taps to a listener tagged with an integer id. Each show method first calls
 * registerObserver, which resolves the host to a Context, stores the id and, when the host
 * implements SouqDialogEventListener, stores it as the callback. The builder then gets its buttons
 * from addOkButton and addCancelButton. It is shown either at once or through makeDialog or
 * makeWithdrawDialog, which post the show to the main thread. mId and mCallback are shared by
 * every dialog from the same instance, so a later show call changes what earlier dialogs report.
 */
package com.belvovex.app.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.fragment.address.ListAddressFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppPreferenceUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.module.AddressModule;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.utils.GAUtility;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

public class SouqDialog {

    /**
     * Id used by the overloads that take no id, so the listener still receives a value. It is
     * distinct from mId's initial Integer.MIN_VALUE.
     */
    private static final int DEFAULT_ID = Integer.MAX_VALUE;

    /**
     * Read when a button is clicked, not when the dialog is built. If a second dialog is shown
     * from this instance before the first is tapped, the first reports the second's id.
     */
    public int mId = Integer.MIN_VALUE;
    /**
     * Set only by registerObserver and never cleared there. A host that is not a listener leaves
     * any earlier callback in place, which then receives this dialog's clicks.
     */
    public SouqDialogEventListener mCallback;

    /**
     * Maps the host to a Context. An activity is used directly and a fragment yields its activity
     * field. Any other object, or null, gives null, and the builders below are then created with a
     * null context.
     */
    private Context getContextToken(Object context) {
        Context token = null;
        if (context instanceof BaseContentActivity) {
            token = (BaseContentActivity) context;
        } else if (context instanceof BaseSouqFragment) {
            token = ((BaseSouqFragment) context).activity;
        }
        return token;
    }

    public static SouqDialog newInstance() {
        return new SouqDialog();
    }

    /**
     * Treats the activity as usable when it still has a window and is not finishing. No lifecycle
     * state beyond these two checks is consulted.
     */
    private boolean isActivityInResume(BaseContentActivity activity) {
        return (activity.getWindow() != null && !activity.isFinishing());
    }

    /**
     * Shows nothing unless the context is a BaseContentActivity that passes isActivityInResume.
     * Posting to the main looper lets callers run off the UI thread, and creation is deferred to
     * that post. Cancel is forced off on the created dialog as well as on the builder, and touches
     * outside do not close it.
     */
    private void makeDialog(final Context context, final AlertDialog.Builder builder) {
        if (context instanceof BaseContentActivity) {
            BaseContentActivity activity = (BaseContentActivity) context;
            if (builder != null && isActivityInResume(activity)) {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Same posting path as makeDialog, but the dialog is kept as an AlertDialog so its buttons can
     * be recoloured. It leaves cancelability as the builder set it.
     */
    private void makeWithdrawDialog(final Context context, final AlertDialog.Builder builder) {
        if (context instanceof BaseContentActivity) {
            BaseContentActivity activity = (BaseContentActivity) context;
            if (builder != null && isActivityInResume(activity)) {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialog = builder.create();
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                            // The buttons are looked up only after show(), because AlertDialog
                            // creates its button views as part of showing. If recolouring fails,
                            // the exception is swallowed and the dialog stays shown with default
                            // colours.
                            try {
                                Button withdraw = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                cancel.setTextColor(Color.BLACK);
                                withdraw.setTextColor(Color.parseColor("#008CFF"));
                            } catch (Exception e) {
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Sets the positive button with a caller-chosen label resource, such as ok, yes, call,
     * settings or withdraw. Every positive button reports onOkClicked with the current mId. The
     * dialog closes by AlertDialog's default behaviour, not by code here.
     */
    private AlertDialog.Builder addOkButton(Context context, AlertDialog.Builder builder, int ok) {
        builder.setPositiveButton(context.getString(ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCallback != null) {
                    mCallback.onOkClicked(mId);
                }

            }
        });

        return builder;
    }

    /**
     * Negative-button counterpart of addOkButton, reporting onCancelClicked with the current mId.
     * Labels vary as well, such as no, skip or remind me later.
     */
    private AlertDialog.Builder addCancelButton(Context context, AlertDialog.Builder builder, int cancel) {
        builder.setNegativeButton(context.getString(cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCallback != null) {
                    mCallback.onCancelClicked(mId);
                }
            }
        });
        return builder;
    }

    /**
     * Every public show method except showCustomDialogForCXInteception calls this first. The id is
     * stored even when no callback is registered, and the returned Context is null for hosts that
     * getContextToken does not recognise.
     */
    private Context registerObserver(Object context, int id) {
        Context token = getContextToken(context);
        if ((token != null) && context instanceof SouqDialogEventListener) {
            mCallback = (SouqDialogEventListener) context;
        }
        mId = id;
        return token;
    }

    /**
     * Shows directly through builder.show() instead of makeDialog. It therefore runs on the
     * calling thread and skips the activity checks.
     */
    public void showShippingErrorDialog(Object context, String shippingTitle, int id) {
        final Context token = registerObserver(context, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(token);
        builder.setMessage(shippingTitle);
        builder = addOkButton(token, builder, R.string.ok);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Cancelable, so back can close it without either callback firing. The message is a
     * CharSequence, so styled text is kept.
     */
    public void showOrderSummaryIfdDialog(Object context, CharSequence message, String title, int id) {
        final Context token = registerObserver(context, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(token).setTitle(title).setMessage(message);
        builder = addOkButton(token, builder, R.string.ok);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * @param context - activity or fragment hosting the dialog
     * @param message - message text
     * @param id      - id passed back to the listener
     */
    public void showWithOkButton(final Object context, final String message, final int id) {
        // The main variant that the other overloads delegate to. Display goes through makeDialog,
        // so nothing appears if the host is a fragment whose activity is not a
        // BaseContentActivity.
        final Context token = registerObserver(context, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(token);
        builder.setMessage(message);
        builder = addOkButton(token, builder, R.string.ok);
        builder.setCancelable(false);
        makeDialog(token, builder);
    }

    /**
     * The resource id is resolved through the host's Context before delegating. An unrecognised
     * host makes getContextToken return null, so getString is called on null.
     */
    public void showWithOkButton(final Object context, final int message, final int id) {
        showWithOkButton(context, getContextToken(context)
                .getString(message), id);
    }

    /**
     * Resolves the string, then falls through to the String overload, which uses DEFAULT_ID.
     */
    public void showWithOkButton(final Object context, final int message) {
        showWithOkButton(context, getContextToken(context)
                .getString(message));
    }

    public void showWithOkButton(final Object context, final String message) {
        showWithOkButton(context, message, DEFAULT_ID);
    }

    public void showWithOkCancelButton(Object context, String message, int id) {
        final Context token = registerObserver(context, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(token).setMessage(message);
        builder = addOkButton(token, builder, R.string.ok);
        builder = addCancelButton(token, builder, R.string.cancel);
        builder.setCancelable(false);
        makeDialog(token, builder);
    }

    /**
     * Same as the String overload, except the message resource is resolved by the builder itself.
     */
    public void showWithOkCancelButton(Object context, int message, int id) {
        final Context token = registerObserver(context, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(token).setMessage(message);
        builder = addOkButton(token, builder, R.string.ok);
        builder = addCancelButton(token, builder, R.string.cancel);
        builder.setCancelable(false);
        makeDialog(token, builder);
    }

    /**
     * Yes and No reuse the Ok and Cancel paths, so the listener sees onOkClicked for Yes and
     * onCancelClicked for No.
     */
    public void showWithYesNoButton(Object context, String message, int id, String title) {
        final Context token = registerObserver(context, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(token).setTitle(title).setMessage(message);
        builder = addOkButton(token, builder, R.string.yes);
        builder = addCancelButton(token, builder, R.string.no);
        builder.setCancelable(false);
        makeDialog(token, builder);
    }

    /**
     * The Call label is only a label. Any dialling must happen in the listener's onOkClicked for
     * this id.
     */
    public void showWithCallCancelButton(Object context, String message, int id) {
        final Context token = registerObserver(context, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(token).setMessage(message);
        builder = addOkButton(token, builder, R.string.call);

        builder = addCancelButton(token, builder, R.string.cancel);
        builder.setCancelable(false);
        makeDialog(token, builder);
    }

    /**
     * As with Call, the Settings button only reports onOkClicked, and the listener decides what to
     * open.
     */
    public void showWithCancelSettings(Object context, String message, int id) {
        final Context token = registerObserver(context, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(token).setMessage(message);
        builder = addOkButton(token, builder, R.string.settings);
        builder = addCancelButton(token, builder, R.string.cancel);
        builder.setCancelable(false);
        makeDialog(token, builder);
    }

    public void showWithCancelIUnderstand(Object context, String message, int id, String title) {
        final Context token = registerObserver(context, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(token).setTitle(title).setMessage(message);
        builder = addOkButton(token, builder, R.string.understand);
        builder = addCancelButton(token, builder, R.string.cancel);
        builder.setCancelable(false);
        makeDialog(token, builder);
    }

    /**
     * The message is parsed as HTML. The dialog is shown through makeWithdrawDialog so the
     * Withdraw and Cancel buttons can be recoloured after showing.
     */
    public void showWithWithdrawAmountDialog(Object context, String message, int id, String title) {
        final Context token = registerObserver(context, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(token).setTitle(title).setMessage(Html.fromHtml(message));
        builder = addOkButton(token, builder, R.string.withdraw);
        builder = addCancelButton(token, builder, R.string.cancel);
        builder.setCancelable(false);
        makeWithdrawDialog(token, builder);
    }

    /**
     * Parses HTML like the withdraw-amount dialog, but goes through makeDialog, so button colours
     * stay default and outside touches cannot close it.
     */
    public void showWithdrawAlert(Object context, String messageText, int id, String title) {
        final Context token = registerObserver(context, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(token);
        builder.setTitle(title);
        builder = addOkButton(token, builder, R.string.withdraw);
        builder.setMessage(Html.fromHtml(messageText));
        builder = addCancelButton(token, builder, R.string.remind_me_later);
        builder.setCancelable(false);
        makeDialog(token, builder);
    }

    /**
     * Callback the hosting activity or fragment implements. The id lets one host tell its dialogs
     * apart, since all positive buttons share onOkClicked and all negative buttons share
     * onCancelClicked.
     */
    public static interface SouqDialogEventListener {
        public void onOkClicked(int id);

        public void onCancelClicked(int id);
    }

    /**
     * A null or empty title is replaced with an empty string before being set. The dialog is
     * cancelable and is shown immediately on the calling thread.
     */
    public void showCartIfdDialog(Object context, String message, String title, int id) {
        final Context token = registerObserver(context, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(token).setTitle(TextUtils.isEmpty(title) ? "" : title)
                .setMessage(message);
        builder = addOkButton(token, builder, R.string.ok);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Registers the host like the others, but the negative button is wired by hand instead of
     * through addCancelButton.
     */
    public void showFreeReturnKnowMoreDialog(Object dialogReference, int message, int id) {
        final Context mContext = registerObserver(dialogReference, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder = addOkButton(mContext, builder, R.string.ok);
        builder.setNegativeButton(mContext.getString(R.string.know_more_dialog),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent internalPolicyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppPreferenceUtil.getUrl(mContext, "/return-policy/c/")));
                        internalPolicyIntent.putExtra("internal", true);
                        mContext.startActivity(internalPolicyIntent);
                        if (mCallback != null) {
                            mCallback.onOkClicked(mId);
                        }
                    }


                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * A single Continue button, with back allowed to dismiss the dialog silently.
     */
    public void showCustomDutyFeeDialog(Object context, String message, int id) {
        final Context token = registerObserver(context, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(token).setMessage(message);
        builder = addOkButton(token, builder, R.string.txt_continue);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Not cancelable, so the user must choose Upgrade (onOkClicked) or Skip (onCancelClicked).
     */
    public void showAppUpgradeDialog(Object context, String message, int id) {
        final Context token = registerObserver(context, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(token).setMessage(message);
        builder = addOkButton(token, builder, R.string.upgrade);
        builder = addCancelButton(token, builder, R.string.skip);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Home is the positive button and Track Shipment the negative one. The listener must map them
     * by that position.
     */
    public void showMissingTransactionDialog(Object context, String message, int id) {
        final Context token = registerObserver(context, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(token).setMessage(message);
        builder = addOkButton(token, builder, R.string.home);
        builder = addCancelButton(token, builder, R.string.track_shipment);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Builds a custom-layout dialog straight from the fragment, without registerObserver, so mId
     * and mCallback play no part. Button actions go to AddressModule, updateAddress and tracking.
     * The dialog is returned so the caller can dismiss it later.
     */
    public Dialog showCustomDialogForCXInteception(final BaseSouqFragment baseSouqFragment, boolean isCancelable, boolean isSingleAddress, String customerId,
                                                   String customerGreeting, String imageUrl, String customerFullName,
                                                   String musicText, String updateAddress, String remindMeLater,
                                                   final int idaddress, BaseModule.OnBusinessResponseHandler ubICallback) {

        int custId = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(baseSouqFragment.getContext());
        builder.setCancelable(false);


        View dialogLayout = baseSouqFragment.getLayoutInflater().
                inflate(R.layout.popup_interception_custom_dialog, null);
        builder.setView(dialogLayout);

        final AlertDialog popupDialog = builder.create();
        // Removes the platform title bar, since the inflated layout supplies its own title view.
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView tvTitleName = dialogLayout.findViewById(R.id.titlePopUp);
        TextView tvMessage = dialogLayout.findViewById(R.id.messagePopUp);
        TextView remindMeLaterButton = dialogLayout.findViewById(R.id.remindMeLater);
        View verticalSeparator = dialogLayout.findViewById(R.id.viewDivider);
        TextView updateAddressButton = dialogLayout.findViewById(R.id.updateAddress);
        ImageView ivPopUp = dialogLayout.findViewById(R.id.ivPopUp);

        // Any exception in setup, including a customerId that is not a number, is swallowed. The
        // dialog is still returned but is not shown.
        try {
            tvTitleName.setText(String.format("%s %s", customerGreeting, customerFullName));
            tvMessage.setText(musicText);
            remindMeLaterButton.setText(remindMeLater);
            updateAddressButton.setText(updateAddress);
            popupDialog.setCancelable(false);
            popupDialog.setCanceledOnTouchOutside(false);

            // A non-cancelable dialog hides Remind Me Later and its divider, leaving Update
            // Address as the only way out.
            if (!isCancelable) {
                verticalSeparator.setVisibility(View.GONE);
                remindMeLaterButton.setVisibility(View.GONE);
            }

            // A positive id string is parsed, so "42" gives 42. An empty string or "0" falls back
            // to the stored customer id.
            if (!TextUtils.isEmpty(customerId) && !customerId.equals("0"))
                custId = Integer.parseInt(customerId);
            else
                custId = Utility.getCustomerId(SQApplication.getSqApplicationContext());

            final int custId1 = custId;
            // Remind Me Later re-runs the default-address check for the resolved customer, closes
            // the popup and sends tracking events.
            remindMeLaterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressModule mAddressModule= new AddressModule();
                    mAddressModule.checkCustomerDefaultAddress(baseSouqFragment, baseSouqFragment.getContext(), custId1,true,ubICallback);
                    popupDialog.dismiss();
                    baseSouqFragment.trackPopUpAlertButtonEvents("event46", "Interception Popup", baseSouqFragment.getTrackingBaseMap());
                    GAUtility.trackGACampaignForCustomOnClickEvents(SQApplication.getSqApplicationContext(), "Interception Popup", "remindMeLaterClicked", "Address_Interception");

                }
            });


            final int custId2 = custId;
            updateAddressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address check runs here only when the dialog is cancelable. In every
                    // case the address screen opens, in edit mode when isSingleAddress is set and
                    // persistent when the dialog is not cancelable.
                    if (isCancelable) {
                        AddressModule mAddressModule= new AddressModule();
                        mAddressModule.checkCustomerDefaultAddress(baseSouqFragment, baseSouqFragment.getContext(), custId2,true,ubICallback);
                    }
                    updateAddress(baseSouqFragment.getContext(), idaddress, isSingleAddress, !isCancelable);
                    baseSouqFragment.trackPopUpAlertButtonEvents("event45", "Interception Popup", baseSouqFragment.getTrackingBaseMap());
                    GAUtility.trackGACampaignForCustomOnClickEvents(SQApplication.getSqApplicationContext(), "Interception Popup",
                            "updateAddressClicked", "Address_Interception");
                    popupDialog.dismiss();
                }
            });
            ImageUtil imageUtil = ImageUtil.getInstance();
            imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(baseSouqFragment), imageUrl, ivPopUp, R.drawable.ic_placeholder_24dp);
            popupDialog.show();

        } catch (Exception e) {
        }

        return popupDialog;

    }

    /**
     * Resets the "is_on_complete_done" preference to false, then pushes ListAddressFragment onto
     * the back stack. The arguments always carry is_persistent. When isEdit is true they also
     * carry action "edit" and the address id. The context must be a FragmentActivity or the cast
     * throws.
     */
    public void updateAddress(Context context, int idaddress,
                              boolean isEdit, boolean isPersistent) {
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "is_on_complete_done", false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_persistent", isPersistent);
        if (isEdit) {
            bundle.putString("action", "edit");
            bundle.putInt("idaddress", idaddress);
        }
        ListAddressFragment listAddressFragment = ListAddressFragment.getInstance();
        listAddressFragment.setArguments(bundle);
        BaseSouqFragment.addToBackStack((FragmentActivity) context,
                listAddressFragment, true);
    }
}
