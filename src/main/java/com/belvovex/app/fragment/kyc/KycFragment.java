/*
 * Runs a screen that collects an identity document for an address. The user either links one of
 * their saved documents or enters a national ID number and a holder name for a new or existing
 * document. On first creation it asks KycModule for the saved documents (requester code 1). From
 * that reply it chooses between the saved-document spinner and the new-document form, shown
 * through two radio buttons kept in step by selectedKycAction. The save button then sends a
 * mapping (code 2), add (code 3) or update (code 4) request, and onComplete dispatches every reply
 * by that code. A separate path offers gallery or camera image picking after checking storage
 * permissions, and resolves the returned URI to a file path.
 */
package com.belvovex.app.fragment.kyc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.KYCAddDocumentResponseObject;
import com.belvovex.apimanager.response.KYCDocumentsMappedWithAddressResponseObject;
import com.belvovex.apimanager.response.KYCSavedResponseObject;
import com.belvovex.apimanager.response.KYCUpdateDocumentResponseObject;
import com.belvovex.apimanager.response.kyc.KYCDocuments;
import com.belvovex.apimanager.response.newordersummaryshipping.KycDetails;
import com.belvovex.app.R;
import com.belvovex.app.activity.AccountPageActivity;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.SplashManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.RuntimePermissionHelper;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.KycModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Lifecycle order matters: onCreate reads the arguments before onCreateView builds the form, and
 * onCreateView creates kycModule before onActivityCreated issues the first request. The loader
 * shown by each request is hidden again in onComplete or onError.
 */
public class KycFragment extends BaseSouqFragment implements View.OnClickListener {
    /**
     * Request code used only by checkPermission when it asks for READ_EXTERNAL_STORAGE.
     */
    public static final int MY_PERMISSION_READ_EXTERNAL_STORAGE = 123;
    public KycModule kycModule;
    public EditText edtNationalId, edtIdHolderName;
    public static final String ADDRESS_ID_CONS = "ADDRESS_ID";
    public static final String KYC_LEVEL_CONS = "KYC_LEVEL";
    public static final String KYC_DOCUMENT_ID_CONS = "KYC_DOCUMENT_ID";
    public static final String KYC_HOLDER_NAME_CONS = "KYC_HOLDER_NAME";
    public static final String KYC_NATIONAL_ID_CONS = "KYC_NATIONAL_ID_";
    /**
     * Chooses the path the save button takes: 0 before any choice (save then does nothing), 1 maps
     * the selected saved document, 2 sends the new-document form.
     */
    public int selectedKycAction = 0;
    public static final String CONST_KYC_ACTION_ADD = "ADD";
    public static final String CONST_KYC_ACTION_UPDATE = "UPDATE";
    public String addressId;
    public int kycLevel;
    /**
     * Id of the existing document; only the update request sends it, as a decimal string.
     */
    public long documentId;
    public String idHolderName;
    public String nationalIdNo;
    /**
     * Stays ADD unless onCreateView finds a non-empty national ID in the arguments, which switches
     * it to UPDATE. It picks the request on save and is passed on to the thank-you screen.
     */
    public String kycAction = CONST_KYC_ACTION_ADD;
    public Context context;
    public static final String TAG = "KycFragment";
    public TextInputLayout inputLayoutHolderName, inputLayoutNationalIdNumber;
    public TextView txtSubHeader;
    public AppCompatRadioButton radioButtonNewDocument, radioButtonSavedDocument;
    public static final int INDEX_NOT_CHECKED = -1;
    public Spinner spinnerSavedDocument;
    /**
     * Filled from the saved-KYC reply. Spinner positions index straight into it because the
     * spinner adapter is built from this same list.
     */
    public ArrayList<KYCDocuments> kycDocumentsList;
    /**
     * Set only by the spinner's selection listener and sent by the mapping request.
     */
    public String selectedSavedDocumentId;
    /**
     * Absolute path of the file the camera was told to write to. setImageUri sets it, and the
     * camera result branch of onActivityResult reads it back.
     */
    public String imgPath;
    public LinearLayout frontSideLayout, backSideLayout;
    public TextView txtFrontAndBackSideNotes, txtFrontAndBackSideSubNotes;
    public RelativeLayout savedKycLayout;
    public AppCompatTextView kycBottomLabel;
    /**
     * Not used by this screen itself; showThankYouFragment forwards it to the thank-you screen.
     */
    public kycAddUpdate addUpdateClickListner;

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "Upload-Document";
    }

    @Override
    public String getPageName() {
        return "Upload-Document";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }


    /**
     * Copies the KycDetails fields into the argument bundle under the key constants. With null
     * details the bundle is empty, so onCreate leaves the strings null and kycLevel and documentId
     * at 0, and the screen starts in add mode.
     */
    public static KycFragment getInstance(KycDetails kycDetails) {
        KycFragment kycFragment = new KycFragment();
        Bundle bundle = new Bundle();
        if (kycDetails != null) {
            bundle.putString(ADDRESS_ID_CONS, kycDetails.getAddressId());
            bundle.putInt(KYC_LEVEL_CONS, kycDetails.getKyc_level());
            bundle.putLong(KYC_DOCUMENT_ID_CONS, kycDetails.getIdDocument());
            bundle.putString(KYC_HOLDER_NAME_CONS, kycDetails.getHolderName());
            bundle.putString(KYC_NATIONAL_ID_CONS, kycDetails.getNationalId());
        }
        kycFragment.setArguments(bundle);
        return kycFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.kyc_toolbar_title));
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_clear_white);
        // Kept so onComplete and checkPermission can reach resources and the hosting activity
        // later.
        context = getActivity();
        Bundle bundle = getArguments();
        if (null != bundle) {
            addressId = bundle.getString(ADDRESS_ID_CONS);
            kycLevel = bundle.getInt(KYC_LEVEL_CONS);
            documentId = bundle.getLong(KYC_DOCUMENT_ID_CONS);
            idHolderName = bundle.getString(KYC_HOLDER_NAME_CONS);
            nationalIdNo = bundle.getString(KYC_NATIONAL_ID_CONS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in fragmentView and reused when the view is recreated, for
        // example on return from the back stack. isFreshFragment records which case happened so
        // onActivityCreated fetches the saved documents only once.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.add_kyc_layout, container, false);
            radioButtonNewDocument = (AppCompatRadioButton) fragmentView.findViewById(R.id.radioButtonNewInformation);
            radioButtonSavedDocument = (AppCompatRadioButton) fragmentView.findViewById(R.id.radioButtonSavedInformation);
            inputLayoutNationalIdNumber = (TextInputLayout) fragmentView.findViewById(R.id.inputLayoutNationalIdNumber);
            inputLayoutHolderName = (TextInputLayout) fragmentView.findViewById(R.id.inputLayoutHolderName);

            TextView txtUploadFrontSide = (TextView) fragmentView.findViewById(R.id.txtUploadFrontSide);
            TextView txtUploadBackSide = (TextView) fragmentView.findViewById(R.id.txtUploadBackSide);
            txtFrontAndBackSideNotes = (TextView) fragmentView.findViewById(R.id.txtFrontAndBacIdNotes);
            txtFrontAndBackSideSubNotes = (TextView) fragmentView.findViewById(R.id.txtFrontAndBacIdSubNotes);
            txtSubHeader = (TextView) fragmentView.findViewById(R.id.txtSubHeaderProofOfIdentity);
            txtUploadBackSide.setOnClickListener(this);
            txtUploadFrontSide.setOnClickListener(this);
            frontSideLayout = (LinearLayout) fragmentView.findViewById(R.id.layoutFrontSide);
            backSideLayout = (LinearLayout) fragmentView.findViewById(R.id.layoutBackSide);
            savedKycLayout = (RelativeLayout) fragmentView.findViewById(R.id.savedKycLayout);
            kycBottomLabel = (AppCompatTextView) fragmentView.findViewById(R.id.kycBottomLabel);

            // A non-empty national ID means an existing document is being edited, so the
            // saved-document block is hidden and the new-document radio is checked. Its listener
            // is attached only later in initRadioButtons, so selectedKycAction is set to 2 by hand
            // here.
            if (nationalIdNo != null && !nationalIdNo.equalsIgnoreCase("")) {
                kycAction = CONST_KYC_ACTION_UPDATE;
                savedKycLayout.setVisibility(View.GONE);
                radioButtonNewDocument.setChecked(true);
                selectedKycAction = 2;
            } else {
                kycAction = CONST_KYC_ACTION_ADD;
            }
            // kycLevel is set to 2 here whatever the argument held, so the setUploadDocumentViews
            // call below hides the front and back upload sections.
            kycLevel = 2;
            setUploadDocumentViews();
            kycModule = new KycModule();
            edtNationalId = (EditText) fragmentView.findViewById(R.id.edtNationalIdNumber);
            edtIdHolderName = (EditText) fragmentView.findViewById(R.id.edtIdHolderName);
            Button btnAddUpdate = (Button) fragmentView.findViewById(R.id.btnSaveChanged);
            btnAddUpdate.setOnClickListener(this);
            Button btnCancel = (Button) fragmentView.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(this);
            // In update mode the form is prefilled and the ID field is disabled, so only the
            // holder name can be changed before the update request.
            if (kycAction.equalsIgnoreCase(CONST_KYC_ACTION_UPDATE)) {
                edtNationalId.setText(nationalIdNo);
                edtIdHolderName.setText(idHolderName);
                edtNationalId.setEnabled(false);
            } else {
                edtNationalId.setEnabled(true);
            }
            // Both init calls come after the edit fields are looked up, because the radio
            // listeners call show/hideNewDocumentLayout, which touch edtNationalId and
            // edtIdHolderName.
            initSpinnerForSavedDocuments(fragmentView);
            initRadioButtons(fragmentView);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Makes the two radio buttons act as a pair, since checking one unchecks the other and so also
     * fires that one's unchecked branch. For example, checking the saved option sets
     * selectedKycAction to 1 and unchecks the new option, whose listener shows the spinner and
     * hides the form. The saved listener then does the same again itself.
     */
    private void initRadioButtons(View fragmentView) {
        radioButtonNewDocument.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b == true) {
                    selectedKycAction = 2;
                    radioButtonSavedDocument.setChecked(false);
                    spinnerSavedDocument.setVisibility(View.GONE);
                    showNewDocumentLayout();
                } else {
                    // Reached when the saved option takes over; the saved listener repeats these
                    // steps.
                    spinnerSavedDocument.setVisibility(View.VISIBLE);
                    hideNewDocumentLayout();
                }
            }
        });
        radioButtonSavedDocument.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    selectedKycAction = 1;
                    radioButtonNewDocument.setChecked(false);
                    spinnerSavedDocument.setVisibility(View.VISIBLE);
                    hideNewDocumentLayout();
                } else {
                    // Reached when the new option gets checked; that listener also hides the
                    // spinner and redraws the form.
                    showNewDocumentLayout();
                }
            }
        });
    }

    /**
     * The listener maps the chosen position straight into kycDocumentsList. This relies on the
     * list being assigned before the adapter is attached, which onComplete does.
     */
    private void initSpinnerForSavedDocuments(View fragmentView) {
        spinnerSavedDocument = (Spinner) fragmentView.findViewById(R.id.llShippingServiceType);
        spinnerSavedDocument.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedSavedDocumentId = kycDocumentsList.get(i).getId_document();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Substitutes an empty bundle so the base class never receives null.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        super.onActivityCreated(savedInstanceState);
        // Skipped when onCreateView reused a cached view, so coming back to this screen does not
        // fetch the saved documents again.
        if (isFreshFragment)
            requestForToGetSavedKYC();
    }

    /**
     * Hides the whole new-document form, including the upload sections whatever kycLevel is.
     */
    private void hideNewDocumentLayout() {
        frontSideLayout.setVisibility(View.GONE);
        backSideLayout.setVisibility(View.GONE);
        inputLayoutNationalIdNumber.setVisibility(View.GONE);
        edtNationalId.setVisibility(View.GONE);
        inputLayoutHolderName.setVisibility(View.GONE);
        edtIdHolderName.setVisibility(View.GONE);
        txtFrontAndBackSideNotes.setVisibility(View.GONE);
        txtFrontAndBackSideSubNotes.setVisibility(View.GONE);
    }

    /**
     * Shows only the text fields and leaves the upload sections to setUploadDocumentViews, which
     * decides them from kycLevel.
     */
    private void showNewDocumentLayout() {
        inputLayoutNationalIdNumber.setVisibility(View.VISIBLE);
        edtNationalId.setVisibility(View.VISIBLE);
        inputLayoutHolderName.setVisibility(View.VISIBLE);
        edtIdHolderName.setVisibility(View.VISIBLE);
        setUploadDocumentViews();
    }

    /**
     * Each request shows the loader and then calls KycModule with this fragment as callback and an
     * integer requester code that onComplete switches on. If the call throws, the loader is hidden
     * here so it does not stay on screen.
     */
    private void requestForToGetSavedKYC() {
        try {
            showLoader();
            kycModule.getSavedKYC(SQApplication.getSqApplicationContext(), 1, this);
        } catch (Exception e) {
            hideLoader();
            e.printStackTrace();
        }
    }

    /**
     * Code 2 links selectedSavedDocumentId to addressId. The id is still null if the spinner never
     * reported a selection.
     */
    private void requestToMappedKYCWithAddress() {
        try {
            showLoader();
            kycModule.mappedKycWithAddress(SQApplication.getSqApplicationContext(), 2, selectedSavedDocumentId, addressId, this);
        } catch (Exception e) {
            hideLoader();
            e.printStackTrace();
        }
    }

    /**
     * Code 3 sends the typed holder name and ID number with two blank string arguments.
     */
    private void requestToAddNewData() {
        try {
            showLoader();
            kycModule.addKycDocument(SQApplication.getSqApplicationContext(), 3, addressId, "", ""
                    , edtIdHolderName.getText().toString(), edtNationalId.getText().toString(), this);

        } catch (Exception e) {
            hideLoader();
            e.printStackTrace();
        }
    }

    /**
     * Code 4 turns documentId into a string by concatenation; with no arguments it is 0, which is
     * sent as "0".
     */
    private void requestToUpdateNewData() {
        showLoader();
        kycModule.updateKycDocument(SQApplication.getSqApplicationContext(), 4, addressId, "", ""
                , edtIdHolderName.getText().toString(), edtNationalId.getText().toString(), documentId + "", this);
    }

    @Override
    public void onClick(View view) {

        // Both upload labels open the same picker dialog; nothing records which side was tapped.
        switch (view.getId()) {
            case R.id.txtUploadFrontSide:
                ImagePickerDialog();
                break;
            case R.id.txtUploadBackSide:
                ImagePickerDialog();
                break;
            case R.id.btnCancel:
                // Tracks the cancel event, ignoring any tracking failure, then removes this screen
                // by page name. A new instance is built only to read that name, which is the
                // constant "Upload-Document".
                if (activity != null) {

                    try {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("kyc_cancelled", "Yes");
                        AnalyticsTracker.trackEventAction(activity, "eventKYCCancelled", getPageName(), hashMap);
                    } catch (Exception e) {
                    }

                    removeFragmentFromStack(activity, new KycFragment().getPageName());
                }
                break;
            case R.id.btnSaveChanged:
                // The keyboard is hidden before any request. A saved-document choice is sent
                // without validation, while the new-document path must pass validateFields first.
                AppUtil.getInstance();
                AppUtil.hideKeyBoard(activity, getView());
                if (selectedKycAction == 1) {
                    requestToMappedKYCWithAddress();
                } else if (selectedKycAction == 2) {
                    if (validateFields()) {
                        inputLayoutNationalIdNumber.setError(null);
                        inputLayoutHolderName.setError(null);
                        if (kycAction.equalsIgnoreCase(CONST_KYC_ACTION_ADD)) {
                            requestToAddNewData();
                        } else if (kycAction.equalsIgnoreCase(CONST_KYC_ACTION_UPDATE)) {
                            requestToUpdateNewData();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Checks the ID first and returns at the first failure, so at most one field shows an error
     * per attempt. For example, an empty ID with an empty name marks only the ID field; the name
     * error appears on the next tap once the ID is valid.
     */
    private boolean validateFields() {
        if (!validateNationalId()) {
            inputLayoutNationalIdNumber.setError(getResources().getString(R.string.kyc_valid_id_number));
            return false;
        } else {
            inputLayoutNationalIdNumber.setError(null);
        }
        if (!validateHolderName()) {
            inputLayoutHolderName.setError(getResources().getString(R.string.kyc_valid_holder_name));
            return false;
        } else {
            inputLayoutHolderName.setError(null);
        }
        return true;
    }

    /**
     * A name made only of spaces fails because it is trimmed before the length test.
     */
    private boolean validateHolderName() {
        if (edtIdHolderName.getText().toString() == null || edtIdHolderName.getText().toString().trim().length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Accepts exactly 10 or 11 digits. For example, 1234567890 and 12345678901 pass, 123456789
     * fails on length, and 123456789a fails the digit test.
     */
    private boolean validateNationalId() {
        if (TextUtils.isEmpty(edtNationalId.getText())) {
            return false;
        } else if (edtNationalId.getText().length() > 11) {
            return false;
        } else if (edtNationalId.getText().length() < 10) {
            return false;
        } else if (!TextUtils.isDigitsOnly(edtNationalId.getText())) {
            return false;
        }
        return true;
    }

    /**
     * Level 1 shows the upload sections and notes, level 2 hides them, and any other value leaves
     * their visibility as it was.
     */
    private void setUploadDocumentViews() {
        if (kycLevel == 1) {
            frontSideLayout.setVisibility(View.VISIBLE);
            backSideLayout.setVisibility(View.VISIBLE);
            txtFrontAndBackSideNotes.setVisibility(View.VISIBLE);
            txtFrontAndBackSideSubNotes.setVisibility(View.VISIBLE);
        } else if (kycLevel == 2) {
            frontSideLayout.setVisibility(View.GONE);
            backSideLayout.setVisibility(View.GONE);
            txtFrontAndBackSideNotes.setVisibility(View.GONE);
            txtFrontAndBackSideSubNotes.setVisibility(View.GONE);
        }
    }

    /**
     * The thank-you screen gets kycAction so it can tell an add from an update, and it receives
     * the listener before being pushed on top of this screen.
     */
    private void showThankYouFragment() {
        KycThankYouFragment kycThankYouFragment = KycThankYouFragment.newInstance(KycThankYouFragment.params(kycAction));
        kycThankYouFragment.setAddUpdateClickListner(addUpdateClickListner);
        addToBackStack(activity, kycThankYouFragment, true);
    }

    @Override
    public void onComplete(Object requesterCode, BaseResponseObject result) {
        super.onComplete(requesterCode, result);

        // Code 1 reply: the sub-header uses the server message, or the default string when that
        // message is empty.
        if (requesterCode instanceof Integer && (int) requesterCode == 1) {

            KYCSavedResponseObject kycSavedResponseObject = (KYCSavedResponseObject) result;

            String sub_header = kycSavedResponseObject.getIdentity_message();
            if (TextUtils.isEmpty(sub_header)) {
                txtSubHeader.setText(context.getResources().getString(R.string.kyc_pop_msg));
            } else {
                txtSubHeader.setText(sub_header);
            }
            kycDocumentsList = kycSavedResponseObject.getDocuments();
            // The saved option is offered only when the server reports documents, the list is
            // non-empty and this is not an edit. Checking that radio runs its listener, which sets
            // selectedKycAction to 1 and shows the spinner; every other case forces the
            // new-document form. The inner size check repeats the outer one.
            if (kycSavedResponseObject.getHas_documents() != 0 && kycDocumentsList.size() > 0 && !kycAction.equalsIgnoreCase(CONST_KYC_ACTION_UPDATE)) {

                if (kycDocumentsList.size() > 0) {
                    savedKycLayout.setVisibility(View.VISIBLE);
                    selectedKycAction = 1;
                    radioButtonSavedDocument.setChecked(true);
                }
            } else {
                savedKycLayout.setVisibility(View.GONE);
                selectedKycAction = 2;
                radioButtonNewDocument.setChecked(true);
            }
            // The bottom note is hidden when the server sends none, so no stale text stays
            // visible.
            String kycBottomNote = kycSavedResponseObject.getInput_field_note();
            if (TextUtils.isEmpty(kycBottomNote)) {
                kycBottomLabel.setVisibility(View.GONE);
            } else {
                kycBottomLabel.setText(kycBottomNote);
                kycBottomLabel.setVisibility(View.VISIBLE);

            }
            // The adapter is built from the same list the spinner listener indexes.
            // setSelection(0, false) picks the first entry without animation.
            KYCSavedDocumentAdapter kycDocumentsSpinnerAdapter = new KYCSavedDocumentAdapter<KYCDocuments>(SQApplication.getSqApplicationContext(), kycDocumentsList);
            spinnerSavedDocument.setAdapter(kycDocumentsSpinnerAdapter);
            spinnerSavedDocument.setSelection(0, false);

            // The empty key means no analytics event is tracked for this reply; only an error
            // dialog can result.
            setError("", kycSavedResponseObject.getStatus(), kycSavedResponseObject.getErrorDetails());

        } else if (requesterCode instanceof Integer && (int) requesterCode == 2) {

            KYCDocumentsMappedWithAddressResponseObject kycDocumentsMappedWithAddressResponseObject = (KYCDocumentsMappedWithAddressResponseObject) result;
            // On success the counter is lowered by one but never below zero, so a count of 0 stays
            // 0. Updates (code 4) leave it unchanged.
            if (kycDocumentsMappedWithAddressResponseObject.getSuccess() == 1) {
                showThankYouFragment();
                if (SplashManager.kycAddressCount > 0) {
                    SplashManager.kycAddressCount = SplashManager.kycAddressCount - 1;
                }
            }

            setError("kyc_mapped_successfully", kycDocumentsMappedWithAddressResponseObject.getStatus(), kycDocumentsMappedWithAddressResponseObject.getErrorDetails());

        } else if (requesterCode instanceof Integer && (int) requesterCode == 3) {

            KYCAddDocumentResponseObject kycAddDocumentResponseObject = (KYCAddDocumentResponseObject) result;
            if (kycAddDocumentResponseObject.getDocument_added() == 1) {
                showThankYouFragment();
                if (SplashManager.kycAddressCount > 0) {
                    SplashManager.kycAddressCount = SplashManager.kycAddressCount - 1;
                }
            }

            setError("kyc_added_successfully", kycAddDocumentResponseObject.getStatus(), kycAddDocumentResponseObject.getErrorDetails());
        } else if (requesterCode instanceof Integer && (int) requesterCode == 4) {

            KYCUpdateDocumentResponseObject kycUpdateDocumentResponseObject = (KYCUpdateDocumentResponseObject) result;
            if (kycUpdateDocumentResponseObject.getDocument_updated() == 1) {
                showThankYouFragment();
            }
            setError("kyc_updated_successfully", kycUpdateDocumentResponseObject.getStatus(), kycUpdateDocumentResponseObject.getErrorDetails());
        }
        // Reached for every requester code, including unknown ones, so the loader is always hidden
        // after a reply.
        hideLoader();
    }

    @Override
    public void onError(Object requesterCode, SQException ex) {
        super.onError(requesterCode, ex);
        hideLoader();
    }


    /**
     * Treats a reply as failed only when status is present, not "200", and errorDetails is
     * non-empty, and then shows the details in a dialog. For example, status "400" with empty
     * details still counts as "Yes". A non-empty key is tracked with Yes or No, and tracking
     * exceptions are swallowed so they cannot break reply handling.
     */
    private void setError(String successStatusTrueKey, String status, String errorDetails) {

        String isSuccessful;

        if (!TextUtils.isEmpty(status) && !"200".equalsIgnoreCase(status) && !TextUtils.isEmpty(errorDetails)) {
            isSuccessful = "No";
            showDialogForError(errorDetails);
        } else {
            isSuccessful = "Yes";
        }
        try {
            if (!TextUtils.isEmpty(successStatusTrueKey)) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put(successStatusTrueKey, isSuccessful);
                AnalyticsTracker.trackEventAction(activity, "eventKYCSuccess", getPageName(), hashMap);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The positive button leads to the gallery and the negative button to the camera; neither
     * choice is remembered.
     */
    private void ImagePickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.picture_option);
        builder.setMessage(R.string.select_picture_mode);
        builder.setPositiveButton(R.string.gallery, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                loadImageFromGallery();

            }
        });
        builder.setNegativeButton(R.string.camera, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                openCameraForImage();

            }
        });
        builder.show();
    }

    /**
     * Needs both storage permissions before starting the camera. Otherwise it requests them with
     * CAMERA_REQUEST, and actOnPermissionGrant calls this method again once they are granted. The
     * capture intent writes to the URI from setImageUri, and its result comes back as request 102.
     */
    private void openCameraForImage() {

        if (RuntimePermissionHelper.newInstance().checkForPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && RuntimePermissionHelper.newInstance().checkForPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent imageCaptureIntent;
            imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
            imageCaptureIntent.putExtra("return-data", true);
            this.startActivityForResult(imageCaptureIntent, 102);
        } else {
            RuntimePermissionHelper.newInstance().requestForPermission(activity
                    , new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}
                    , RuntimePermissionHelper.CAMERA_REQUEST);
        }
    }

    @Override
    public void actOnPermissionGrant(int requestCode) {

        // Repeats whichever picker action was waiting for the permission, chosen by request code.
        if (requestCode == RuntimePermissionHelper.CAMERA_REQUEST) {
            openCameraForImage();
        } else if (requestCode == RuntimePermissionHelper.GALLERY_REQUEST) {
            loadImageFromGallery();
        }
    }

    @Override
    public String isPermissionGrantRequested(int requestCode) {
        // Returns this page's name for the two picker codes and leaves every other code to the
        // base class.
        if (requestCode == RuntimePermissionHelper.CAMERA_REQUEST || requestCode == RuntimePermissionHelper.GALLERY_REQUEST) {
            return getPageName();
        }
        return super.isPermissionGrantRequested(requestCode);
    }

    /**
     * Names the file from the current time in milliseconds; for example, time 5000 gives
     * DCIM/image5000.png under external storage. The camera gets the FileProvider URI, while the
     * plain path is kept in imgPath, so a second call replaces the first path.
     */
    private Uri setImageUri() {
        // Store image in dcim
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".png");
        Uri imgUri = FileProvider.getUriForFile(activity, "com.belvovex.app.provider", file);
        this.imgPath = file.getAbsolutePath();
        return imgUri;
    }

    private String getImagePath() {
        return imgPath;
    }

    /**
     * Same permission gate as the camera, using GALLERY_REQUEST. The chooser wraps a GET_CONTENT
     * intent and adds the media PICK intent as an extra option, and the result returns as request
     * 101.
     */
    private void loadImageFromGallery() {

        if (RuntimePermissionHelper.newInstance().checkForPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && RuntimePermissionHelper.newInstance().checkForPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getIntent.setType("image/*");
            getIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");
            pickIntent.putExtra("return-data", true);
            Intent chooserIntent = Intent.createChooser(getIntent, activity.getString(R.string.select_picture));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});
            startActivityForResult(chooserIntent, 101);
        } else {
            RuntimePermissionHelper.newInstance().requestForPermission(activity
                    , new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}
                    , RuntimePermissionHelper.GALLERY_REQUEST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Gallery result: the returned URI is turned into a file path, and a failure there is
            // reported by a toast rather than passed up.
            if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri selectedImageUri = data.getData();
                    String path = null;
                    try {
                        path = getPath(selectedImageUri);
                        beginUpload(path);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Unable to get the file from the given URI.  See error log for details",
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
                // Camera result: no intent data is needed because the image was written to the
                // path saved by setImageUri.
                beginUpload(getImagePath());
            }
        } catch (Exception e) {
            // Any other failure is logged so it cannot crash the result callback.
            SouqLog.e("Exception while processing onActivityResult in " + AccountPageActivity.class.getSimpleName(), e);
        }
    }

    /**
     * Shows a toast and returns when no path could be resolved.
     */
    private void beginUpload(String path) {
        if (path == null) {
            Toast.makeText(getActivity(), "Could not find the filepath of the selected file",
                    Toast.LENGTH_LONG).show();
            return;
        }

    }

    /**
     * Resolves a URI to a file path in three steps: a document URI is first rewritten by its
     * provider authority, a content URI is then queried for its DATA column, and a file URI yields
     * its path directly. Any other case returns null.
     */
    @SuppressLint("NewApi")
    private String getPath(Uri uri) {

        // check here to KITKAT or new version
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4)
        if (isKitKat && DocumentsContract.isDocumentUri(SQApplication.getSqApplicationContext(), uri)) {

            // External storage ids look like "primary:DCIM/a.jpg"; the part after the colon is
            // appended to the external storage root, giving root + "/DCIM/a.jpg".
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                // A "raw:/path" id already holds the path, so the 4-character prefix is dropped.
                // An id such as "x:42" becomes a Files query with _id 42, and a bare "42" is
                // appended to the public downloads URI.
                final String id = DocumentsContract.getDocumentId(uri);
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                } else if (id.contains(":")) {
                    uri = MediaStore.Files.getContentUri("external");
                    selection = "_id=?";
                    selectionArgs = new String[]{id.substring(id.indexOf(':') + 1)};
                } else {
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                }
            } else if (isMediaDocument(uri)) {
                // An id like "image:57" selects the image table and queries _id 57. For other type
                // prefixes the document URI is kept but the same _id selection still applies.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            }
        }
        // Returns the DATA value of the first row. A missing row or a query error falls through to
        // null, and the cursor is closed in every case.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = getActivity().getContentResolver().query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * These three helpers identify the document provider by comparing the URI authority with its
     * fixed name.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Returns true below Android M or when READ_EXTERNAL_STORAGE is already granted. Otherwise it
     * asks for the permission, either directly or from the yes button of a dialog shown when the
     * rationale check is true, and returns false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean checkPermission() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        android.Manifest.permission.WRITE_CALENDAR)) {
                    Resources mResources = getResources();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setTitle(mResources.getString(R.string.kyc_valid_id_number));
                    builder.setMessage(mResources.getString(R.string.write_calendar));
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSION_READ_EXTERNAL_STORAGE);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSION_READ_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * click listener for add and update buttons
     */
    public interface kycAddUpdate {
        void onSuccessUpdateUi();

        void onFail();
    }

    /**
     * Must be called before a successful reply opens the thank-you screen; otherwise null is
     * forwarded to it.
     */
    public void setAddUpdateClickListner(kycAddUpdate addUpdateClickListner) {
        this.addUpdateClickListner = addUpdateClickListner;
    }
}
