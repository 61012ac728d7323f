/*
 * Shows one order's shipments in a ShipmentDetailRecyclerView. The order comes either from a
 * serialized Orders in the arguments or from an OrderModule request by order id, and every API
 * response returns through onComplete, which acts on the result's type. For a CBT order it
 * requests a document config and builds the required-document list. The user can then pick a
 * gallery or camera image, which CBTDocUploadService uploads, with progress reported to
 * onReceiveResult. Cancel and return actions open child screens or a confirmation dialog; child
 * screens report back through onCancelOrderUpdate, which reloads the order. Shared fields such as
 * order, idAddress and cameraImagePath carry state from one callback to the next.
 */
package com.belvovex.app.fragment.orders;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.belvovex.apimanager.exception.BusinessError;
import com.belvovex.apimanager.exception.NoConnectionError;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CancelOrderResponseObject;
import com.belvovex.apimanager.response.TrackOrderResponseObject;
import com.belvovex.apimanager.response.cbtuploaddoc.CBTDocConfigsResponseObject;
import com.belvovex.apimanager.response.cbtuploaddoc.CBTUploadDocResponse;
import com.belvovex.apimanager.response.newordersummaryshipping.KycDetails;
import com.belvovex.apimanager.response.ordersummarygetshipping.Station;
import com.belvovex.apimanager.response.trackorder.Address;
import com.belvovex.apimanager.response.trackorder.BundleUnit;
import com.belvovex.apimanager.response.trackorder.Orders;
import com.belvovex.apimanager.response.trackorder.Shipments;
import com.belvovex.apimanager.response.trackorder.TrackOrderDetailResponseObject;
import com.belvovex.apimanager.response.trackorder.Units;
import com.belvovex.app.R;
import com.belvovex.app.activity.CBTDocUploadService;
import com.belvovex.app.activity.CBTDocUploadStatusHelper;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.recyclerview.ShipmentDetailRecyclerView;
import com.belvovex.app.fragment.accounts.BrowserFragment;
import com.belvovex.app.fragment.accounts.PreviewBrowserFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.common.CMSWebViewPage;
import com.belvovex.app.fragment.kyc.KycFragment;
import com.belvovex.app.fragment.ordersummary.StationsFragment;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.RuntimePermissionHelper;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.mobileutils.SpannableStringTruss;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.module.OrderModule;
import com.belvovex.businesslayer.module.UploadDocumentModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the listener for the recycler view, the image chooser, the upload helper,
 * cancel and return screens, SouqDialog and KycFragment, so all their callbacks land in the
 * methods below.
 */
public class OrderDetailFragment extends BaseSouqFragment implements ShipmentDetailRecyclerView.OnOrderDetailClickListener, ImageChooserFragment.ClickListener, CBTDocUploadStatusHelper.CBTDocUploadStatusCallback, OnCancelOrderUpdateListener, SouqDialog.SouqDialogEventListener
        , KycFragment.kycAddUpdate {

    /**
     * Tag for the newer order-detail request in fetchApiData; onComplete tells results apart by
     * their class, not by this tag.
     */
    public static final int ORDER_REQUEST_ID_FIRST_CALL = 1001;

    public static final String ORDERID = "ORDERID";
    public static final String ORDER = "ORDER";
    /**
     * Key read from the bundle given to setBundleForOrderList; its value is the response's
     * self-cancellation flag.
     */
    public static final String ENABLE_CANCEL = "enable_self_cancel";

    public ShipmentDetailRecyclerView shipmentDetailRecyclerView;

    /**
     * Cancel reason id last reported by a child screen through onCancelOrderUpdate; onOkClicked
     * sends it with the cancel request, and onComplete forwards it after a successful cancel.
     */
    public String reasonId;
    /**
     * Unit waiting for the user to confirm in the cancel dialog; both dialog callbacks clear it,
     * so a second OK press cannot send the request again.
     */
    public CancelOrderUnit cancelOrderUnitGlobal;
    /**
     * Order saved while the location permission is requested, so actOnPermissionGrant can repeat
     * onTrackPickupClick with it.
     */
    public Orders orderWhilePerm;
    public OnCancelOrderUpdateListener onCancelOrderUpdateListener;
    public RelativeLayout kyc_msg_rl;
    public AppCompatTextView id_proof_required_tv;

    /**
     * Address id of the shown order, or "" when it has none; it is sent with the upload and
     * compared with the upload response in onReceiveResult.
     */
    public String idAddress;

    /**
     * Absolute path of the image to upload; set in setCameraImageUri before the camera starts and
     * overwritten with the gallery path after a gallery pick.
     */
    public String cameraImagePath;

    /**
     * Order currently shown; only inflateOrderDetail assigns it, so it is null until an order has
     * been displayed.
     */
    public Orders order;
    public String orderId = "";
    /**
     * Theme value passed to SearchDialog; onCreate picks 5001, or 5003 when hosted in
     * FashionActivity.
     */
    public int searchTheme;
    /**
     * Used both as the request tag for the config call and as the onReceiveResult code that
     * reports a config error.
     */
    public static final int CBT_DOC_UPLOAD_CONFIG = 3;

    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    public final int REQUEST_CODE_GALLERY_IMAGE = 1;
    public final int REQUEST_CODE_CAMERA_IMAGE = 2;

    /**
     * Blocking dialog shown while an upload runs; handleProgressIndicator creates and dismisses
     * it.
     */
    public ProgressDialog mProgressDialog;

    public static OrderDetailFragment newInstance(Bundle args) {
        OrderDetailFragment f = new OrderDetailFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Arguments holding only the order id, so onActivityCreated always loads the order from the
     * API.
     */
    public static Bundle params(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString(ORDERID, orderId);
        return bundle;
    }

    public void setOnCancelOrderUpdateListener(OnCancelOrderUpdateListener onCancelOrderUpdateListener) {
        this.onCancelOrderUpdateListener = onCancelOrderUpdateListener;
    }


    /**
     * Copies every entry of the given bundle and adds the serialized order and its id as a string;
     * onActivityCreated can then show the order without a request, and the copied entries reach
     * the recycler view.
     */
    public static Bundle params(Orders order, Bundle bundle) {
        Bundle args = new Bundle();
        args.putAll(bundle);
        args.putSerializable(ORDER, order);
        args.putString(ORDERID, String.valueOf(order.getId_order()));
        return args;
    }


    @Override
    public String getPageName() {
        return OrderDetailFragment.class.getSimpleName();
    }

    @Override
    public String getScreenName() {
        return "orderdetailfragment";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 10;
    }

    /**
     * Hands the given request to OrderModule's auto-login call, using the application context.
     */
    public void implementAutoLogin(Request request) {
        OrderModule.getInstance().autoLoginApiRequest(SQApplication.getSqApplicationContext(), request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(getString(R.string.title_orderdetail));
        searchTheme = 5001;
        // The search theme depends on the host activity, which is known by onCreate.
        if (activity !=null && activity instanceof FashionActivity) {
            searchTheme = 5003;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the fragment returns from the back stack; isFreshFragment
        // then stays false, and onActivityCreated skips reloading so the current list stays in
        // place.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_orderdetail, container, false);
            shipmentDetailRecyclerView = (ShipmentDetailRecyclerView) fragmentView.findViewById(R.id.recyclerViewShipmentDetail);
            kyc_msg_rl = (RelativeLayout) fragmentView.findViewById(R.id.kyc_msg_rl);
            id_proof_required_tv = (AppCompatTextView) fragmentView.findViewById(R.id.id_proof_required_tv);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    /**
     * Shows the order passed in the arguments, or fetches it from the API
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads data only on the first creation of the view, never on a return from the back
        // stack.
        if (isFreshFragment) {
            Bundle b = getArguments();
            if (b == null)
                return;

            orderId = b.getString(ORDERID);
            Orders order = (Orders) b.getSerializable(ORDER);
            // When the new-orders flag is on, a passed order is ignored and the detail API is
            // called, because only that path sets up the KYC banner and the CBT config request.
            if (order != null && !FirebaseUtil.isNewOrdersOn()) {
                inflateOrderDetail(order);
                setBundleOnRecyclerView(getArguments());
            } else
                fetchApiData();
        }
    }

    /**
     * Shows the empty screen when there is no order id; otherwise it shows the loader and chooses
     * the request by the new-orders flag. The loader is hidden in onComplete or onError.
     */
    private void fetchApiData() {
        if (orderId != null && !TextUtils.isEmpty(orderId)) {
            OrderModule orderModule;
            showLoader();
            String accessTokenString = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
            orderModule = OrderModule.getInstance();
            if (FirebaseUtil.isNewOrdersOn())
                orderModule.getOrdersDetailNew(ORDER_REQUEST_ID_FIRST_CALL, activity, orderId, accessTokenString, FirebaseUtil.isBundleActive(), this);
            else
                orderModule.getOrdersById(getPageName(), activity, orderId, accessTokenString, this);
        } else
            showEmptyScreen();
    }

    private void setBundleOnRecyclerView(Bundle args) {
        shipmentDetailRecyclerView.setBundleForOrderList(args);
    }

    /**
     * Returns before calling super when the fragment is detached or the result is null, so no view
     * is touched after the activity has gone; in that case hideLoader is also skipped.
     */
    @Override
    public void onComplete(Object tag, BaseResponseObject result) {
        if (result == null || !isActivityLive() || !isAdded())
            return;
        super.onComplete(tag, result);
        if (result instanceof TrackOrderResponseObject) {
            TrackOrderResponseObject trackResult = (TrackOrderResponseObject) result;
            ArrayList<Orders> orderList = trackResult.getOrders();

            if (orderList.isEmpty()) {
                showEmptyScreen();
            } else {
                // Only the first order of the list is shown.
                Orders orders = orderList.get(0);
                inflateOrderDetail(orders);
                setBundleOnRecyclerView(bundleForOrderDetail(trackResult));

            }
        } else if (result instanceof CancelOrderResponseObject) {
            CancelOrderResponseObject cancelOrderResponseObject = (CancelOrderResponseObject) result;
            if (cancelOrderResponseObject.isSuccess()) {
                ArrayList<String> unitIds = cancelOrderResponseObject.getCancelledUnitIDs();
                // Marks the cancelled units in the order already held and redraws it, with no new
                // request.
                inflateOrderDetail(updateOrderOnCancelSuccess(unitIds));
                if (onCancelOrderUpdateListener != null) {
                    onCancelOrderUpdateListener.onCancelOrderUpdate("cancel", reasonId, unitIds);
                }
                SouqDialog.newInstance().showWithOkButton(this, getString(R.string.cancel_order_dialog));
                //Make tracking call for cancel order
                try {
                    HashMap<String, Object> cancelOrderMap = super.getTrackingBaseMap();
                    cancelOrderMap.put("ordercanceled", "1");
                    super.trackPageLoad(activity.getSupportFragmentManager(), this, cancelOrderMap, false);
                } catch (Exception e) {
                    SouqLog.d("Error in cancel order tracking - OderDetails", e);
                }
            } else {
                String errorMsg = cancelOrderResponseObject.getMessage();
                if (!TextUtils.isEmpty(errorMsg)) {
                    SouqDialog.newInstance().showWithOkButton(this, errorMsg);
                }
            }
        } else if (result instanceof TrackOrderDetailResponseObject) {
            TrackOrderDetailResponseObject trackOrderDetailResponseObject = (TrackOrderDetailResponseObject) result;
            ArrayList<Orders> orderList = trackOrderDetailResponseObject.getOrders();

            if (orderList.isEmpty()) {
                showEmptyScreen();
            } else {
                // The KYC banner is set up before the order is drawn; both use the first order in
                // the list.
                showKycView(trackOrderDetailResponseObject);
                Orders orders = orderList.get(0);
                inflateOrderDetail(orders);
                setBundleOnRecyclerView(bundleForNewOrderDetail(trackOrderDetailResponseObject));
                // The CBT config request comes after inflateOrderDetail, because
                // handleCbtUploadConfig reads the order field that it sets.
                getCbtDataForDocUpload(orders);
            }
        } else if (result instanceof CBTDocConfigsResponseObject) {
            CBTDocConfigsResponseObject documentConfigs = (CBTDocConfigsResponseObject) result;
            handleCbtUploadConfig(documentConfigs);

        }
        // Reached for every result type once the guard at the top has passed.
        hideLoader();
    }


    /**
     * Retrieves the CBT doc config details
     */
    private void getCbtDataForDocUpload(Orders order) {
        // Requests the config only for CBT orders; the result comes back to onComplete as a
        // CBTDocConfigsResponseObject.
        if (order != null && order.getIsCbt()) {
            UploadDocumentModule uploadDocumentModule = new UploadDocumentModule();
            uploadDocumentModule.requiredCBTDocumentConfig(CBT_DOC_UPLOAD_CONFIG, SQApplication.getSqApplicationContext(), this);
        }
    }

    /**
     * Fills the order's required document list from the CBT doc config
     */
    private void handleCbtUploadConfig(CBTDocConfigsResponseObject documentConfigs) {
        // Each config id becomes one required document, used as both its id and its type. It is
        // marked selected when it matches the shipment's required type, ignoring case. For
        // example, ids ["a","B"] with required type "b" select only the second. An empty or null
        // id list leaves the order as it was.
        if (order != null && documentConfigs != null) {
            ArrayList<String> listIDs = documentConfigs.getListIDs();
            if (listIDs != null && listIDs.size() > 0) {
                Shipments shipments = order.getShipments();
                Shipments.DocumentConfig documentConfig = shipments.getDocumentConfig();
                String requiredDocumentType = documentConfig.getRequiredDocumentType();
                ArrayList<Shipments.RequiredDocument> requiredDocumentList = new ArrayList<>();
                for (String documentId : listIDs) {
                    Shipments.RequiredDocument requiredDocument = shipments.new RequiredDocument();
                    requiredDocument.setDocumentId(documentId);
                    requiredDocument.setDocumentType(documentId);
                    requiredDocument.setSelected(documentId.equalsIgnoreCase(requiredDocumentType));
                    requiredDocumentList.add(requiredDocument);
                }
                if (requiredDocumentList.size() > 0) {
                    documentConfig.setRequiredDocumentList(requiredDocumentList);
                    if (shipmentDetailRecyclerView != null) {
                        RecyclerView.Adapter adapter = shipmentDetailRecyclerView.getAdapter();
                        if (adapter != null) {
                            // Only adapter position 0 is redrawn to show the new document list.
                            adapter.notifyItemChanged(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the KYC message when an ID proof is required
     */
    private void showKycView(TrackOrderDetailResponseObject trackOrderDetailResponseObject) {

        // The banner shows only when KYC is required and no national id is on file. The KYC
        // address id comes from the first order's original address id, or from its address id when
        // that is empty. Every call sends a tracking event with "Yes" or "No", even when no KYC
        // details are present.
        String isKYCShown = "No";
        if (trackOrderDetailResponseObject.getKycDetails() != null) {
            final KycDetails kycDetails = trackOrderDetailResponseObject.getKycDetails();
            if (kycDetails.isKycRequired() && TextUtils.isEmpty(kycDetails.getNationalId())) {

                Address address = trackOrderDetailResponseObject.getOrders().get(0).getAddress();

                if (address != null && !TextUtils.isEmpty(address.getIdOriginalAddress())) {

                    kycDetails.setAddressId(address.getIdOriginalAddress());
                } else if (address != null) {
                    kycDetails.setAddressId(address.getIdAddress());
                }
                //show Kyc view
                kyc_msg_rl.setVisibility(View.VISIBLE);
                setSpanforClrandClick(activity, id_proof_required_tv, kycDetails);
                isKYCShown = "Yes";
            } else
                kyc_msg_rl.setVisibility(View.GONE);
        } else
            kyc_msg_rl.setVisibility(View.GONE);

        //adding tracking
        try {

            HashMap<String, Object> map = new HashMap();
            map.put(" kyc_appeard", isKYCShown);
            AnalyticsTracker.trackEventAction("eventKYCShown", getPageName(), map);
        } catch (Exception e) {
            SouqLog.d("Error in cancel order tracking - OderDetails", e);
        }
    }

    /**
     * Builds the KYC message, a space and the add-id-proof text. Four spans are pushed and then
     * popped, so colour, 1.1x size, bold and the click apply only to the link text.
     * LinkMovementMethod is needed for the ClickableSpan to receive taps, and the transparent
     * highlight hides the tap highlight.
     */
    private void setSpanforClrandClick(Context context, AppCompatTextView view, final KycDetails kycDetails) {
        String initialString = kycDetails.getKycMessage();
        final int endColor = ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.seller_note);
        ForegroundColorSpan foregroundSpanBlue = new ForegroundColorSpan(endColor);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The KYC screen reports back through onSuccessUpdateUi, which reloads the order.
                KycFragment kycFragment = KycFragment.getInstance(kycDetails);
                kycFragment.setAddUpdateClickListner(OrderDetailFragment.this);
                BaseSouqFragment.addToBackStack(activity, kycFragment, true);
                //adding tracking
                try {

                    HashMap<String, Object> map = new HashMap();
                    map.put("kyc_add_id_clicked", "Yes");
                    AnalyticsTracker.trackEventAction(activity, "eventKYCClicked", getPageName(), map);
                } catch (Exception e) {
                    SouqLog.e("Error while Add kyc", e);
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(endColor);
            }
        };

        SpannableStringTruss truss = new SpannableStringTruss();

        CharSequence ss =
                truss.append(initialString)
                        .append(" ")
                        .pushSpan(foregroundSpanBlue)
                        .pushSpan(new RelativeSizeSpan(1.1f))
                        .pushSpan(new StyleSpan(Typeface.BOLD))
                        .pushSpan(clickableSpan)
                        .append(context.getString(R.string.add_id_proof))
                        .popSpan()
                        .popSpan()
                        .popSpan()
                        .popSpan()
                        .build();

        view.setText(ss, TextView.BufferType.SPANNABLE);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(Color.TRANSPARENT);


    }


    /**
     * Bundle for New order detail Api
     */
    private Bundle bundleForNewOrderDetail(TrackOrderDetailResponseObject responseObject) {
        // Gives the recycler view the self-cancellation flag from the newer detail response, under
        // the same key as bundleForOrderDetail.
        Bundle bundle = new Bundle();
        bundle.putBoolean(ENABLE_CANCEL, responseObject.isHasSelfCancellation());
        return bundle;
    }

    private Bundle bundleForOrderDetail(TrackOrderResponseObject trackResult) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ENABLE_CANCEL, trackResult.hasSelfCancellation());
        return bundle;
    }

    /**
     * Marks the error handled before super sees it. Only a business error with key
     * GENERAL_EMPTY_RESULTSET shows the empty screen and is tracked; every error hides the loader.
     */
    @Override
    public void onError(Object tag, SQException e) {
        e.setIsHandeled(true);
        super.onError(tag, e);
        if (e instanceof BusinessError) {
            BusinessError error = (BusinessError) e;
            if (error.getErrorKey().equalsIgnoreCase("GENERAL_EMPTY_RESULTSET")) {
                showEmptyScreen();
                setErrorTracking(e, true);
            }
        }
        hideLoader();
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onFail() {

    }

    /**
     * Copies the clicked order's required-document list, with its selections, into the order
     * field, because uploadImage reads the chosen document type from there once the image is
     * picked.
     */
    @Override
    public void onFileUploadClick(View view, Orders order) {
        showImageChooser();
        this.order.getShipments().getDocumentConfig().setRequiredDocumentList(order.getShipments().getDocumentConfig().getRequiredDocumentList());
    }

    private void showImageChooser() {
        ImageChooserFragment imageChooserFragment = new ImageChooserFragment();
        imageChooserFragment.setClickListener(this);
        // Adds the chooser with fade animations; the gallery and camera choices come back to
        // onGalleryClicked and onCameraClicked.
        BaseSouqFragment.addToBackStack(activity, imageChooserFragment, R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Picks an image from the gallery
     */
    @Override
    public void onGalleryClicked() {
        RuntimePermissionHelper runtimePermissionHelper = RuntimePermissionHelper.newInstance();
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (runtimePermissionHelper.checkForPermission(permission)) {
            Intent pickImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickImage.putExtra("return-data", true);
            startActivityForResult(pickImage, REQUEST_CODE_GALLERY_IMAGE);
        } else {
            runtimePermissionHelper.requestForPermission(activity, permission, RuntimePermissionHelper.GALLERY_REQUEST);
        }
    }

    /**
     * Launches the camera to capture image
     */
    @Override
    public void onCameraClicked() {
        RuntimePermissionHelper runtimePermissionHelper = RuntimePermissionHelper.newInstance();
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (runtimePermissionHelper.checkForPermission(permission)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, setCameraImageUri());
            takePictureIntent.putExtra("return-data", true);
            startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA_IMAGE);
        } else {
            runtimePermissionHelper.requestForPermission(activity, permission, RuntimePermissionHelper.CAMERA_REQUEST);

        }
    }

    /**
     * Creates the {@link Uri}  for capturing the image
     */
    private Uri setCameraImageUri() {
        final String IMAGE_FORMAT = ".png";
        final String IMAGE_PATH = "/DCIM/";
        final String IMAGE_PREFIX = "image";
        final String IMAGE_AUTHENTICATION = "com.belvovex.app.provider";

        File imageFile = null;
        Uri imageUri = null;

        final String newFileName = IMAGE_PREFIX + new Date().getTime() + IMAGE_FORMAT;

        final String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + IMAGE_PATH;
        imageFile = new File(extStorageDirectory, newFileName);

        imageUri = FileProvider.getUriForFile(activity,
                IMAGE_AUTHENTICATION,
                imageFile);

        cameraImagePath = imageFile.getAbsolutePath();
        return imageUri;
    }

    /**
     * Takes the text between the first "(" and the first ")" of the document message and opens it
     * in a preview browser. For example, "Doc (abc)" gives "abc", and a message with neither
     * bracket is used whole. An empty message does nothing.
     */
    @Override
    public void onPreviewClick(View view, Orders order) {
        String documentMessage = order.getShipments().getDocumentConfig().getDocumentMessage();
        if (!TextUtils.isEmpty(documentMessage)) {
            int beginIndex = 0;
            if (documentMessage.contains("("))
                beginIndex = documentMessage.indexOf("(") + 1;
            int endIndex = documentMessage.length();
            if (documentMessage.contains(")"))
                endIndex = documentMessage.indexOf(")");
            String searchUrl = documentMessage.substring(beginIndex, endIndex);
            PreviewBrowserFragment previewBrowserFragment = PreviewBrowserFragment.newInstance(BrowserFragment.params(getString(R.string.uploaded_document), searchUrl));
            addToBackStack(activity, previewBrowserFragment, true);
        }
    }

    /**
     * Gets the image path
     */
    private String getGalleryImagePath(Intent data) {
        Cursor cursor = null;
        try {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            cursor = SQApplication.getSqApplicationContext().getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            return cursor.getString(columnIndex);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled pick or capture uploads nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String imagePathToUpload;
            if (requestCode == REQUEST_CODE_GALLERY_IMAGE) {
                imagePathToUpload = getGalleryImagePath(data);
                if (imagePathToUpload != null) {
                    updateImageName(imagePathToUpload);
                    // Stores the gallery path in the same field the camera path uses, so both
                    // sources leave the last chosen file in one place.
                    cameraImagePath = imagePathToUpload;
                    uploadImage(imagePathToUpload);
                }
            } else if (requestCode == REQUEST_CODE_CAMERA_IMAGE) {
                // Uses the path recorded in setCameraImageUri before the camera was launched.
                imagePathToUpload = cameraImagePath;
                updateImageName(imagePathToUpload);
                uploadImage(imagePathToUpload);
            }
        }
    }

    /**
     * Update the image name
     */
    private void updateImageName(String imagePathToUpload) {
        if (!TextUtils.isEmpty(imagePathToUpload)) {
            String imageName;
            int beginIndex = imagePathToUpload.lastIndexOf("/") + 1;
            int endIndex = imagePathToUpload.length();
            imageName = imagePathToUpload.substring(beginIndex, endIndex);
            shipmentDetailRecyclerView.setImageName(imageName);
        }
    }

    /**
     * Uploads the image
     */
    private void uploadImage(String fileUri) {
        // Create an intent to upload the file
        Intent docUploadIntent = new Intent(activity, CBTDocUploadService.class);
        // Create the callback result receiver for the upload
        CBTDocUploadStatusHelper docUploadCallback = new CBTDocUploadStatusHelper(new Handler());
        docUploadCallback.setUploadStatusCallback(this);

        docUploadIntent.putExtra("doc_upload_callback", docUploadCallback);
        docUploadIntent.putExtra("doc_upload_id_customer", idAddress);

        ArrayList<Shipments.RequiredDocument> requiredDocumentArrayList = order.getShipments().getDocumentConfig().getRequiredDocumentList();
        if (requiredDocumentArrayList != null && requiredDocumentArrayList.size() > 0) {
            String selectedDocKey = null;
            for (Shipments.RequiredDocument obj : requiredDocumentArrayList) {
                if (obj.isSelected())
                    selectedDocKey = obj.getDocumentId();
            }

            docUploadIntent.putExtra("doc_upload_doc_type", selectedDocKey);
            docUploadIntent.putExtra("doc_upload_file_uri", fileUri);

            // Show loading screen
            handleProgressIndicator(true);

            // Start service to upload the file
            activity.startService(docUploadIntent);
        }
    }

    /**
     * Result code 1 is a finished upload, 2 an upload error and 3 a config error. Success counts
     * only when the response success is "1" and its customer-address value equals idAddress. In
     * that case the document is marked pending and present, and an empty document message is
     * filled with the returned file path so preview has something to open.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultData != null) {
            SQException exception;
            if (resultCode == 1) {
                CBTUploadDocResponse responseObject = (CBTUploadDocResponse) resultData.getSerializable("response");

                if ("1".equals(responseObject.getSuccess()) && idAddress.equals(responseObject.getIsCustomerAddressEdited())) {

                    order.getShipments().getDocumentConfig().setDocumentStatus("pending");
                    order.getShipments().getDocumentConfig().setHasDocument(true);
                    if (TextUtils.isEmpty(order.getShipments().getDocumentConfig().getDocumentMessage())) {
                        String filePath = resultData.getString("filePath");
                        order.getShipments().getDocumentConfig().setDocumentMessage(filePath);
                    }
                    if (shipmentDetailRecyclerView != null && shipmentDetailRecyclerView.getAdapter() != null)
                        shipmentDetailRecyclerView.getAdapter().notifyDataSetChanged();
                }
            } else if (resultCode == 2) {
                // CBT upload exception
                int statusCode = resultData.getInt("status_code", -1);
                String error_type = resultData.getString("error_type");
                String error_details = resultData.getString("error_details");
                // Status 1003 becomes a NoConnectionError; any other status becomes an SQException
                // carrying the returned error type and details.
                if (statusCode == 1003) {
                    exception = new NoConnectionError();
                } else {
                    exception = new SQException();
                    exception.setErrorKey(error_type);
                    exception.setErrorDetails(error_details);
                }
                exception.setIsHandeled(true);
                super.onError(new Object(), exception);
            } else if (resultCode == CBT_DOC_UPLOAD_CONFIG) {
                // CBT doc upload config exception
                if (getActivity() != null && isAdded()) {
                    String error_details = resultData.getString("error_details");
                    Toast.makeText(SQApplication.getSqApplicationContext(), error_details, Toast.LENGTH_LONG).show();
                }
            }
        }
        // hide loading screen
        handleProgressIndicator(false);
    }

    /**
     * Handles the progress indicator
     */
    private void handleProgressIndicator(final boolean show) {
        try {
            if (show) {
                mProgressDialog = ProgressDialog.show(activity, null, SQApplication.getSqApplicationContext().getString(R.string.cbt_upload_progress));
                mProgressDialog.setCancelable(false);
            } else {
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Displays the CMS webpage
     */
    private void showCmsWebPageFragment(String webURL, String title) {
        if (TextUtils.isEmpty(webURL))
            return;
        CMSWebViewPage webViewPage = CMSWebViewPage.newInstance(CMSWebViewPage.params(webURL, title));
        BaseSouqFragment.addToBackStack(activity, webViewPage, true);
    }

    @Override
    public void onIfdIconClick(String webURL, String title) {
        showCmsWebPageFragment(webURL, title);
    }

    /**
     * Displays the shipment list
     */
    private void inflateOrderDetail(Orders order) {
        if (order != null) {
            fragmentView.findViewById(R.id.relEmptyOrders).setVisibility(View.GONE);
            this.order = order;
            idAddress = (order.getAddress() != null && order.getAddress().getIdAddress() != null) ? order.getAddress().getIdAddress() : "";
            shipmentDetailRecyclerView.setOrderData(order);
            shipmentDetailRecyclerView.setVisibility(View.VISIBLE);
            shipmentDetailRecyclerView.setOnAllOrderClickListener(this);
        }
    }

    /**
     * Shows empty screen
     */
    private void showEmptyScreen() {
        if (fragmentView != null)
            fragmentView.findViewById(R.id.relEmptyOrders).setVisibility(View.VISIBLE);
        if (shipmentDetailRecyclerView != null)
            shipmentDetailRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Opens the product page only when both the app cut-over flag and the CBT-country flag are
     * off; otherwise a tap does nothing.
     */
    @Override
    public void onOrderClick(View view, Units unit) {
        String productId = unit.getId_item();
        String bundleId = unit.getId_bundle();
        String vipofferId = unit.getId_unit();
        if (!Util.isAppCutOverON() && !Util.isCbtCountryAvailable()) {
            openVipPage(productId, bundleId, vipofferId);
        }
    }

    /**
     * Dialog dismissed: the pending unit is dropped so a later OK cannot cancel it.
     */
    @Override
    public void onCancelClicked(int cancelOrderType) {
        cancelOrderUnitGlobal = null;
    }

    /**
     * Sends the cancel request for the pending unit with the last reason id; the response arrives
     * in onComplete as a CancelOrderResponseObject.
     */
    @Override
    public void onOkClicked(int cancelOrderType) {
        if (cancelOrderUnitGlobal != null) {
            showLoader();
            String orderID = cancelOrderUnitGlobal.getOrderID();
            String accessTokenString = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
            OrderModule.getInstance().cancelOrderByIdUnits(reasonId, cancelOrderUnitGlobal, activity, orderID, cancelOrderUnitGlobal.getUnitID(), cancelOrderUnitGlobal.getId_bundle(), accessTokenString, this);
            cancelOrderUnitGlobal = null;
        }
    }

    @Override
    public void onCancelOrderClick(View view, Orders order, CancelOrderUnit cancelOrderUnit) {
        cancelOrder(cancelOrderUnit);
    }

    /**
     * Called by the cancel and return screens. It clears the shown list, reloads the order and
     * forwards only "return" or "cancel" updates that carry unit ids to the outer listener.
     */
    @Override
    public void onCancelOrderUpdate(String cancelReason, String reasonId, ArrayList<String> unitIDs) {
        this.reasonId = reasonId;
        if (shipmentDetailRecyclerView != null) {
            // need to get data again from the new shipment data so clearing the previous list
            shipmentDetailRecyclerView.getData().clear();

            RecyclerView.Adapter adapter = shipmentDetailRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        fetchApiData();
        if ((cancelReason.equals("return") || cancelReason.equals("cancel")) && unitIDs != null) {
            if (onCancelOrderUpdateListener != null) {
                onCancelOrderUpdateListener.onCancelOrderUpdate(cancelReason, reasonId, unitIDs);
            }
        }
    }

    /**
     * With fine location granted, it opens the stations screen in view mode with just this order's
     * station; a missing address gives "" for id, city and governorate. Without the permission it
     * asks for it and saves the order for the retry.
     */
    @Override
    public void onTrackPickupClick(View view, Orders order) {
        RuntimePermissionHelper runtimePermissionHelper = RuntimePermissionHelper.newInstance();
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        if (runtimePermissionHelper.checkForPermission(permission)) {
            ArrayList<Station> stationList = new ArrayList<>();
            stationList.add(order.getStation());
            Address address = order.getAddress();
            String governateId = "", city = "";
            if (address != null) {
                governateId = address.getGovernorateId();
                city = address.getCity();
            }
            StationsFragment fragment = StationsFragment.getInstance(StationsFragment.getArguments(address != null ? address.getIdAddress() : "", city, governateId, stationList, 0, StationsFragment.SCREEN_TYPE_VIEW_MODE));
            addToBackStack(activity, fragment, true);
        } else {
            runtimePermissionHelper.requestForPermission(activity, permission, RuntimePermissionHelper.FINE_LOCATION_OD_STATION);
            this.orderWhilePerm = order;
        }
    }

    @Override
    public void onTrackShipmentClick(View view, String shipmentURL, int resId) {
        TrackDetailWebFragment trackDetailWebFragment = TrackDetailWebFragment.newInstance(TrackDetailWebFragment.params(shipmentURL));
        addToBackStack(activity, trackDetailWebFragment, true);
    }

    /**
     * Returns the page name for the three permission requests made here, so the grant is sent back
     * to this fragment; other codes go to super.
     */
    @Override
    public String isPermissionGrantRequested(int requestCode) {
        if (requestCode == RuntimePermissionHelper.FINE_LOCATION_OD_STATION) {
            return getPageName();
        } else if (requestCode == RuntimePermissionHelper.CAMERA_REQUEST) {
            return getPageName();
        } else if (requestCode == RuntimePermissionHelper.GALLERY_REQUEST) {
            return getPageName();
        }
        return super.isPermissionGrantRequested(requestCode);
    }


    /**
     * Repeats the action that asked for the permission; the pickup path passes a new empty View
     * because only the order is used.
     */
    @Override
    public void actOnPermissionGrant(int requestCode) {
        if (requestCode == RuntimePermissionHelper.FINE_LOCATION_OD_STATION) {
            if (orderWhilePerm != null)
                onTrackPickupClick(new View(activity), orderWhilePerm);
        } else if (requestCode == RuntimePermissionHelper.CAMERA_REQUEST) {
            onCameraClicked();
        } else if (requestCode == RuntimePermissionHelper.GALLERY_REQUEST) {
            onGalleryClicked();
        }
    }

    /**
     * The checks run in order, so only the first match applies. A non-identified return opens
     * SelfReturnFragment. When the cancellation flag is on, every other unit gets the confirmation
     * dialog, before the return and cancel checks. A delivered unit that can be returned opens
     * SelfReturnFragment, and a unit with a cancel button opens CancelAnItemFragment. If none
     * match, nothing happens.
     */
    private void cancelOrder(CancelOrderUnit cancelOrderUnit) {
        if (cancelOrderUnit.isNonIdentReturn()) {
            // non identified returns cancellation
            SelfReturnFragment selfReturnFragment = new SelfReturnFragment();
            selfReturnFragment.setOnCancelOrderUpdateListener(this);
            Bundle bundle = new Bundle();
            bundle.putParcelable("cancelOrder", cancelOrderUnit);
            selfReturnFragment.setArguments(bundle);
            BaseSouqFragment.addToBackStack(activity, selfReturnFragment, true, true);
        } else if (FirebaseUtil.cancellationApptimizeStatus()) {
            cancelOrderUnitGlobal = cancelOrderUnit;
            String itemName = cancelOrderUnit.getItemName();
            String msg_simple = getResources().getString(R.string.cancel_order_item, itemName);
            SouqDialog.newInstance().showWithOkCancelButton(this, msg_simple, MobileConstants.ID_CANCEL_ORDER);
        } else if (cancelOrderUnit.isEligibleToReturn() && "SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(cancelOrderUnit.getShipingStatus())) {
            // Item is eligible for return option
            SelfReturnFragment selfReturnFragment = new SelfReturnFragment();
            selfReturnFragment.setOnCancelOrderUpdateListener(this);
            Bundle bundle = new Bundle();
            bundle.putParcelable("cancelOrder", cancelOrderUnit);
            selfReturnFragment.setArguments(bundle);
            BaseSouqFragment.addToBackStack(activity, selfReturnFragment, true, true);
        } else if (cancelOrderUnit.isShowCancelButton()) { //To show cancel button in list
            CancelAnItemFragment cancelAnItemFragment = new CancelAnItemFragment();
            cancelAnItemFragment.setOnCancelOrderUpdateListener(this);
            Bundle bundle = new Bundle();
            bundle.putParcelable("cancelOrder", cancelOrderUnit);
            cancelAnItemFragment.setArguments(bundle);
            BaseSouqFragment.addToBackStack(activity, cancelAnItemFragment, true, true);
        }
    }

    /**
     * Marks each unit whose order-unit id is in the list as cancelled, in both the order's own
     * units and every bundle's units. Ids not found change nothing; a null or empty list returns
     * the order unchanged, and a null order returns null, which inflateOrderDetail ignores.
     */
    private Orders updateOrderOnCancelSuccess(ArrayList<String> unitIDs) {
        if (order != null) {
            if (unitIDs != null && unitIDs.size() > 0) {
                ArrayList<Units> units = order.getUnits();
                ArrayList<BundleUnit> bundleUnit = order.getBundleUnit();
                if (units != null && units.size() > 0) {
                    for (Units unit : units) {
                        String unitId = unit.getId_order_unit();
                        if (unitIDs.contains(unitId)) {
                            unit.setShipment_status("Canceled");
                            unit.setShipment_status_description("");
                            unit.setShipment_status_message_key("SHIPMENT_STATUS_CANCELED");
                            unit.setShipment_status_description_message_key("");
                            unit.setUnit_status("cancelled");
                        }
                    }
                }
                if (bundleUnit != null && bundleUnit.size() > 0) {
                    for (BundleUnit bunUnit : bundleUnit) {
                        ArrayList<Units> unitInBundle = bunUnit.getUnits();
                        for (Units unit : unitInBundle) {
                            String unitId = unit.getId_order_unit();
                            if (unitIDs.contains(unitId)) {
                                unit.setShipment_status("Canceled");
                                unit.setShipment_status_description("");
                                unit.setShipment_status_message_key("SHIPMENT_STATUS_CANCELED");
                                unit.setShipment_status_description_message_key("");
                                unit.setUnit_status("cancelled");
                            }
                        }
                    }
                }
            }
        }
        return order;
    }

    /**
     * Any failure, such as a product id that is not a number for parseLong, is logged and no page
     * opens.
     */
    private void openVipPage(String productId, String bundleId, String vipofferId) {
        try {
            Map<String, String> findingMethodMap = OmnitureHelper.getInstance().getFindingMethodMap("My Account", "", "");
            Bundle bundle = new Bundle();
            bundle.putString("bundleId", bundleId);
            bundle.putString("vipofferId", vipofferId);
            String uniqueIdentifierKey = OrderDetailFragment.class.getSimpleName();
            uniqueIdentifierKey = VipHelper.getVipHelperKey(uniqueIdentifierKey);
            VipHelper.getInstance(uniqueIdentifierKey).launchVipPage(activity, uniqueIdentifierKey, Long.parseLong(productId),
                    "orderDetail", bundle, findingMethodMap);
        } catch (Exception e) {
            SouqLog.e("Error while launching VIP from OrderDetails", e);
        }
    }

    /**
     * The search and cart menu is used only when both the CBT-country and cut-over flags are off;
     * otherwise it returns 0.
     */
    @Override
    public int getToolbarMenu() {
        if (!Util.isCbtCountryAvailable() && !Util.isAppCutOverON()) {
            return R.menu.home_page_withoutsearch;
        }
        return 0;
    }

    /**
     * Handles search and cart here, passes other items to super, and reports every click as
     * handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_search:
                SearchDialog currentDialog = new SearchDialog(activity);
                currentDialog.createDialog(this, "", 6002, searchTheme);
                currentDialog.show();
                break;
            case R.id.action_cart:
                final Intent intent = new Intent(activity, CheckoutActivity.class);
                intent.putExtra("previousPage", getPageName());
                startActivity(intent);
                break;
            default:
                super.onMenuItemClick(item);
                break;
        }
        return true;
    }

    /**
     * Called by KycFragment after an ID is added; the reload lets showKycView run again with fresh
     * KYC details.
     */
    @Override
    public void onSuccessUpdateUi() {
        fetchApiData();
    }
}
