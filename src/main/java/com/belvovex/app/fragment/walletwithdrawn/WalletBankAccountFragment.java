/*
 * Shows a form for adding or editing the bank account that wallet withdrawals are paid into, then
 * sends it to the wallet service. The view is inflated and wired once in onCreateView;
 * onActivityCreated sets titles and asks for bank details. onComplete fills both spinners, each
 * with a placeholder at index 0, shows the notes and, when editing, pre-fills the saved values.
 * submit validates every field against the fetched response, sends an add or edit request, and on
 * success replaces this page with the withdraw page. The stored response, the tracked bank
 * selection and the saved account values are the state these steps share.
 */
package com.belvovex.app.fragment.walletwithdrawn;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.BankAccountInfo;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.walletwithdraw.AddEditBankResponseObject;
import com.belvovex.apimanager.response.walletwithdraw.GetBankDetailsResponseObject;
import com.belvovex.apimanager.response.walletwithdraw.modal.BankInfo;
import com.belvovex.apimanager.response.walletwithdraw.modal.Nationality;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SpannableStringTruss;
import com.belvovex.app.mobileutils.URLSpanNoUnderline;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.module.WalletModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class WalletBankAccountFragment extends BaseSouqFragment implements View.OnClickListener {

    /**
     * Argument keys read back in onCreateView, onActivityCreated, onComplete, submit and
     * goToWalletWithdrawPage; IS_EDITED decides add versus edit mode everywhere.
     */
    public static final String BANK_ACCOUNT_INFO = "BankAccountInfo";
    public static final String IS_EDITED = "isEdited";
    /**
     * These page names serve both as the analytics screen name and as the names
     * goToWalletWithdrawPage uses to remove pages from the stack.
     */
    public static final String PAGE_NAME_ADD = "Add bank account";
    public static final String PAGE_NAME_EDIT = "Edit bank account";

    /**
     * Request ids handed to WalletModule; onComplete tells the two replies apart by response type,
     * not by these ids.
     */
    public static final int WALLET_WITHDRAW_REQUEST_ID = 201;
    public static final int BANK_DETAILS_REQUEST_ID = 203;

    /**
     * Characters the shared filter strips from the branch name and country identifier fields;
     * space and letters are not in it, so "Main St." becomes "Main St".
     */
    public static final String blockCharacterSet = "~^|$%&*!-+\"';,:?@\\/=.#\\'";

    public Spinner spinnerBankName;
    public Spinner spinnerNationality;
    public TextInputEditText etAddWalletHolder;
    public TextInputEditText etAddWalletBranchName;
    public TextInputEditText etWalletAddAccountNumber;
    public TextInputEditText etCountryIdentifierValue;
    public TextInputLayout tiWalletCountryIdentifierLabel;
    public TextInputLayout tiWalletAccountNumber;
    public Button btnAccount;
    public LinearLayout llWalletBankAccount;

    public TextView tvWhatIsWallet1;
    public TextView tvWhatIsWallet2;

    /**
     * Bank details reply, null until onComplete receives it; its bank and nationality lists also
     * get a placeholder at index 0, so spinner positions index them directly.
     */
    public GetBankDetailsResponseObject getBankDetailsResponseObject;

    public View viewLineAddWalletHolder;
    public View viewLineSpinnerBank;
    public View viewLineAddWalletBranchName;
    public View viewLineWalletAddAccountNumber;
    public View viewLineSpinnerNationality;
    public View viewLineCountryIdentifierValue;

    /**
     * Starts as the add name and is switched in onCreateView before tracking, since getPageName
     * and getScreenName both return it.
     */
    public String PAGE_NAME = PAGE_NAME_ADD;

    /**
     * Builds the arguments for newInstance; when isEdited is true, bankAccountInfo must be present
     * because the edit paths read its fields without a null check.
     */
    public static Bundle param(BankAccountInfo bankAccountInfo, boolean isEdited) {
        Bundle args = new Bundle();
        args.putSerializable(BANK_ACCOUNT_INFO, bankAccountInfo);
        args.putBoolean(IS_EDITED, isEdited);
        return args;
    }

    /**
     * False until the nationality spinner's first selection callback, so that callback does not
     * move focus.
     */
    public boolean isNationalitySelected = false;
    /**
     * Latest bank chosen in the spinner; it can be the "select bank" placeholder whose id is "-1".
     */
    public BankInfo selectedBankInfo;
    /**
     * Saved identifier and account number from the edited account, sent in place of fields the
     * user leaves empty.
     */
    public String lastIban;
    public String lastAccountNumber;

    public AdapterView.OnItemSelectedListener onItemSelectedListenerBank = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // A negative position is treated as 0, the placeholder slot.
            position = (position > -1) ? position : 0;
            // selectedBankInfo is still null on the first callback, so the spinner's initial
            // selection neither clears the identifier field nor moves focus; every later bank
            // change clears the identifier.
            if (selectedBankInfo != null) {
                etCountryIdentifierValue.setText("");
            }

            if (selectedBankInfo != null && position > 0) {
                etAddWalletBranchName.requestFocus();
            }

            // The position maps straight into the response list because inflateBankList inserted
            // the placeholder into that same list.
            selectedBankInfo = getBankDetailsResponseObject.getListBankName().get(position);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    public AdapterView.OnItemSelectedListener onItemSelectedListenerNationality = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            position = (position > -1) ? position : 0;
            // Only move focus once the initial programmatic selection has passed
            if (position > 0 && isNationalitySelected) {
                etCountryIdentifierValue.requestFocus();
            }

            isNationalitySelected = true;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    public InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Each listed character in the input is dropped, and the rest is kept. Returning null
            // keeps the input as entered.
            if (source != null) {
                // Only characters in the start..end range are checked; the existing text in dest
                // is left alone.
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (blockCharacterSet.indexOf(source.charAt(i)) < 0)
                        kept.append(source.charAt(i));
                }
                // kept can only shrink, so equal lengths mean nothing was blocked and null lets
                // the input through unchanged; typing "a-b" returns "ab".
                if (kept.length() != end - start)
                    return kept.toString();
            }

            return null;
        }
    };

    public static WalletBankAccountFragment newInstance(Bundle args) {
        WalletBankAccountFragment fragment = new WalletBankAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public String getScreenName() {
        return PAGE_NAME;
    }


    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(getString(R.string.add_bank_account_wallet));

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // fragmentView is kept across view recreation, so inflation and listener wiring run only
        // once and isFreshFragment tells onActivityCreated whether to set up again.
        if (fragmentView == null) {
            isFreshFragment = true;


            fragmentView = inflater.inflate(R.layout.layout_wallet_bankaccount, container, false);
            llWalletBankAccount = fragmentView.findViewById(R.id.llwalletbankaccount);
            // The form stays hidden until the bank details reply arrives and onComplete makes it
            // visible.
            llWalletBankAccount.setVisibility(View.GONE);

            etAddWalletHolder = fragmentView.findViewById(R.id.tv_addwalletholder);
            etAddWalletBranchName = fragmentView.findViewById(R.id.tv_addwalletbranchname);
            etWalletAddAccountNumber = fragmentView.findViewById(R.id.tv_wallet_addaccountnumber);
            tiWalletCountryIdentifierLabel = fragmentView.findViewById(R.id.ti_countryIdentifierLabel);
            tiWalletAccountNumber = fragmentView.findViewById(R.id.ti_wallet_account_number);

            etCountryIdentifierValue = fragmentView.findViewById(R.id.et_countryIdentifierValue);

            tvWhatIsWallet1 = fragmentView.findViewById(R.id.tv_whatis_Wallet1);
            tvWhatIsWallet2 = fragmentView.findViewById(R.id.tv_whatis_Wallet2);

            spinnerBankName = fragmentView.findViewById(R.id.spinner_bank);
            viewLineAddWalletHolder = fragmentView.findViewById(R.id.viewline_addwalletholder);
            viewLineSpinnerBank = fragmentView.findViewById(R.id.viewline_spinner_bank);
            viewLineAddWalletBranchName = fragmentView.findViewById(R.id.viewline_addwalletbranchname);
            viewLineWalletAddAccountNumber = fragmentView.findViewById(R.id.viewline_wallet_addaccountnumber);
            viewLineSpinnerNationality = fragmentView.findViewById(R.id.viewline_spinner_nationality);
            viewLineCountryIdentifierValue = fragmentView.findViewById(R.id.viewline_countryIdentifierValue);

            spinnerBankName.setOnItemSelectedListener(onItemSelectedListenerBank);
            tvWhatIsWallet1.setOnClickListener(this);
            tvWhatIsWallet2.setOnClickListener(this);

            spinnerNationality = fragmentView.findViewById(R.id.spinner_nationality);
            spinnerNationality.setOnItemSelectedListener(onItemSelectedListenerNationality);
            btnAccount = fragmentView.findViewById(R.id.btn_wallet_addaccount);
            btnAccount.setOnClickListener(this);

            etAddWalletBranchName.setFilters(new InputFilter[]{filter});
            etCountryIdentifierValue.setFilters(new InputFilter[]{filter});
            // Switches which help link is shown: the second link while the identifier field has
            // text, the first while it is empty.
            etCountryIdentifierValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (!TextUtils.isEmpty(s)) {
                        updateIBANTextField(true);
                    } else {
                        updateIBANTextField(false);
                    }
                }

            });

            Bundle bundle = getArguments();
            // PAGE_NAME must be set before trackPageName, because the tracked name comes from
            // getPageName.
            PAGE_NAME = bundle != null &&
                    bundle.getBoolean(IS_EDITED, false) ? PAGE_NAME_EDIT : PAGE_NAME_ADD;
            trackPageName();
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    /**
     * Sends a page view with the base context data; nothing is sent when that map is null, and
     * tracking errors are only printed.
     */
    private void trackPageName() {
        HashMap<String, Object> trackingDataMap = AppUtil.getTrackingBaseContextDataMap(activity);
        if (trackingDataMap != null) {
            try {
                OmnitureHelper.pageTracking(getPageName(), trackingDataMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skipped for a reused view, so titles are not reset and bank details are not fetched
        // again.
        if (isFreshFragment) {
            Bundle bundle = getArguments();
            if (bundle != null && bundle.getBoolean(IS_EDITED, false)) {
                String localeData = getString(R.string.update_account_details);
                setToolbarTitle(getString(R.string.edit_bank_account_wallet));
                btnAccount.setText(localeData);
                // Edit mode starts on the second help link, matching the text watcher's state for
                // a filled identifier.
                updateIBANTextField(true);
            } else {
                String label = getString(R.string.add_bank_account_wallet);
                setToolbarTitle(label);
                btnAccount.setText(label);
                updateIBANTextField(false);
            }
            initializeToolBar();

            String customerId = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "id_customer", null);
            // Without a stored customer id no request is made and the form stays hidden.
            if (!TextUtils.isEmpty(customerId))
                getBankDetails(activity, customerId, this);
        }
    }


    @Override
    public void onComplete(Object requestId, BaseResponseObject responseObject) {
        // Both replies end the loader that getBankDetails or createWalletWithdrawAccount started;
        // a failed add/edit reply only hides it.
        super.onComplete(requestId, responseObject);
        hideLoader();
        if (responseObject instanceof AddEditBankResponseObject) {
            AddEditBankResponseObject response = (AddEditBankResponseObject) responseObject;

            if (response.isSuccess()) {
                goToWalletWithdrawPage(response.getMeassage());
            }
        } else if (responseObject instanceof GetBankDetailsResponseObject) {

            llWalletBankAccount.setVisibility(View.VISIBLE);

            // Stored for later use by the bank listener, getSelectedBankInfo,
            // getSelectedNationality, showWhatIs and hasIBANText.
            getBankDetailsResponseObject = (GetBankDetailsResponseObject) responseObject;
            ArrayList<BankInfo> listBanksName = getBankDetailsResponseObject.getListBankName();
            ArrayList<Nationality> listNationality = getBankDetailsResponseObject.getListNationality();
            String bankWalletNote = getBankDetailsResponseObject.getBank_info_note();
            String bankContactUsNote = getBankDetailsResponseObject.getContact_us_note();
            String bankContactUsPhoneNumber = getBankDetailsResponseObject.getContact_us_mobile();

            BankAccountInfo bankAccountInfo = null;
            boolean isEdit = false;
            Bundle bundle = getArguments();
            if (bundle != null) {
                isEdit = bundle.getBoolean(IS_EDITED, false);
                bankAccountInfo = (BankAccountInfo) bundle.getSerializable(BANK_ACCOUNT_INFO);
            }

            // Filling is skipped when the view is detached; the stored response is kept either
            // way.
            View view = getView();
            if (view != null) {
                // Lists must be filled before inflateforEditedData; inflateBankList and
                // inflateNationalityList add their placeholder to the response's own lists, which
                // later lookups by spinner position rely on.
                inflateBankList(listBanksName, isEdit, bankAccountInfo);
                inflateNationalityList(listNationality, isEdit, bankAccountInfo);
                inflateOtherData(view, bankWalletNote, bankContactUsNote, bankContactUsPhoneNumber);
                inflateforEditedData(isEdit, bankAccountInfo);
            }
        }
    }

    /**
     * Prepends a placeholder with id "-1" and selects the saved bank in edit mode, else the
     * placeholder.
     */
    private void inflateBankList(ArrayList<BankInfo> listBankName, boolean edited, BankAccountInfo bankAccountInfo) {

        BankInfo bankInfoSelect = new BankInfo();
        bankInfoSelect.setBank_id("-1");
        String selectBank = activity.getResources().getString(R.string.select_bank_name);
        bankInfoSelect.setBank_name(selectBank);
        // Insertion shifts every bank by one: a reply [A, B] becomes [Select, A, B].
        listBankName.add(0, bankInfoSelect);

        ArrayAdapter<BankInfo> adapter = new ArrayAdapter<BankInfo>(SQApplication.getSqApplicationContext(),
                R.layout.row_spinner_wallet_adapter, listBankName);
        adapter.setDropDownViewResource(R.layout.row_spinner_wallet_adapter);
        int selection = 0;
        // Matching is by id, ignoring case, and stops at the first hit; a saved id "7" that
        // belongs to B selects position 2, and no match leaves 0.
        if (edited) {
            String bankId = bankAccountInfo.getBank_id();
            for (BankInfo bankInfo : listBankName) {
                if (bankInfo.getBank_id().equalsIgnoreCase(bankId)) {
                    selection = listBankName.indexOf(bankInfo);
                    break;
                }
            }
        }
        spinnerBankName.setAdapter(adapter);
        spinnerBankName.setSelection(selection);

    }

    /**
     * Same pattern as inflateBankList, with placeholder country code -2 at index 0.
     */
    private void inflateNationalityList(ArrayList<Nationality> listNationality, boolean edited, BankAccountInfo bankAccountInfo) {

        Nationality nationalitySelect = new Nationality();
        String selectNationality = activity.getResources().getString(R.string.select_nationality);
        nationalitySelect.setCountry_code(-2);
        nationalitySelect.setName(selectNationality);
        listNationality.add(0, nationalitySelect);

        ArrayAdapter<Nationality> adapterNationality = new ArrayAdapter<Nationality>(SQApplication.getSqApplicationContext(),
                R.layout.row_spinner_wallet_adapter, listNationality);
        adapterNationality.setDropDownViewResource(R.layout.row_spinner_wallet_adapter);

        int selection = 0;
        if (edited) {
            int nationality = bankAccountInfo.getNationality();
            // The loop has no break, so with duplicate codes the last match is selected; no match
            // leaves the placeholder, which getSelectedNationality reports as -1.
            for (Nationality nation : listNationality) {
                if (nation.getCountry_code() == (nationality))
                    selection = listNationality.indexOf(nation);
            }

        }
        spinnerNationality.setAdapter(adapterNationality);
        spinnerNationality.setSelection(selection);
    }

    /**
     * Shows the bank note and builds "contact note <phone>." with the phone number coloured and
     * tappable as a tel: link.
     */
    private void inflateOtherData(View view, String bankWalletNote, String bankContactUsNote, String bankContactUsPhoneNumber) {
        TextView tvWalletNote = view.findViewById(R.id.bank_info);
        TextView tvContactUs = view.findViewById(R.id.bank_contactus);

        tvWalletNote.setText(bankWalletNote);
        SpannableStringTruss span = new SpannableStringTruss();
        span.append(bankContactUsNote).append(" ");
        // Both spans are pushed before the number and popped right after it, so they cover only
        // the number and not the trailing ".".
        span.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.color_souq_theme_blue)));
        span.pushSpan(new URLSpanNoUnderline("tel://" + bankContactUsPhoneNumber));
        span.append(bankContactUsPhoneNumber).popSpan().popSpan().append(".");
        tvContactUs.setText(span.build(), TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is needed for the URL span to react to taps.
        tvContactUs.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * In edit mode, shows name and branch as text but account number and identifier only as masked
     * hints, keeping the real values for submit.
     */
    private void inflateforEditedData(boolean edited, BankAccountInfo bankAccountInfo) {
        if (edited) {
            etAddWalletHolder.setText(bankAccountInfo.getAccountHolder());
            etAddWalletBranchName.setText(bankAccountInfo.getBranchName());
            etWalletAddAccountNumber.setHint(bankAccountInfo.getAccountNumberHashed());
            etCountryIdentifierValue.setHint(bankAccountInfo.getCountry_identifier_value_hashed());
            lastAccountNumber = bankAccountInfo.getAccountNumber();
            lastIban = bankAccountInfo.getCountry_identifier_value();

            // The floating labels are removed so the masked hint is visible inside the empty
            // field; the account label is captured first so it can be restored.
            final CharSequence accountNumberLabel = tiWalletAccountNumber.getHint();
            tiWalletAccountNumber.setHint(null);
            tiWalletCountryIdentifierLabel.setHint(null);

            final String iban = SQApplication.getSqApplicationContext().getString(R.string.iban);
            // Restores the account number label while the user types and removes it again when the
            // field is cleared.
            etWalletAddAccountNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable e = etWalletAddAccountNumber.getText();
                    if (!TextUtils.isEmpty(e)) {
                        tiWalletAccountNumber.setHint(accountNumberLabel);

                    } else {
                        tiWalletAccountNumber.setHint(null);

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Added next to the watcher from onCreateView, so both run; the label shown on typing
            // is the iban string, not the captured original.
            etCountryIdentifierValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(etCountryIdentifierValue.getText())) {
                        tiWalletCountryIdentifierLabel.setHint(iban);

                    } else {
                        tiWalletCountryIdentifierLabel.setHint(null);

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }
    }


    @Override
    public void onClick(View view) {
        // Both help links open the same note dialog; the button submits the form.
        switch (view.getId()) {
            case R.id.tv_whatis_Wallet1:
            case R.id.tv_whatis_Wallet2:
                showWhatIs();
                break;
            case R.id.btn_wallet_addaccount:
                submit();
                break;
        }
    }

    @Override
    public void onError(Object requestId, SQException sqException) {
        // Hides the loader for either failed request; the form stays hidden if the bank details
        // request failed.
        super.onError(requestId, sqException);
        hideLoader();
    }


    /**
     * Shows the IBAN note from the bank details reply; nothing happens before that reply arrives
     * or when the note is empty.
     */
    private void showWhatIs() {
        String ibanNote = "";
        if (getBankDetailsResponseObject != null)
            ibanNote = getBankDetailsResponseObject.getIban_note();

        if (!TextUtils.isEmpty(ibanNote)) {
            SouqDialog.newInstance().showWithOkButton(this, ibanNote);
        }
    }


    /**
     * Removes this page under its current name and under the add name, also removes an existing
     * withdraw page when editing, then pushes a new withdraw page with the server message.
     */
    private void goToWalletWithdrawPage(String message) {

        BaseSouqFragment.removeFragmentForcly(activity, getPageName());
        BaseSouqFragment.removeFragmentForcly(activity, PAGE_NAME_ADD);

        Bundle bundle = getArguments();
        boolean isEdit = bundle != null &&
                bundle.getBoolean(IS_EDITED, false);

        if (isEdit) {
            // A throwaway WalletWithdrawnFragment is built only to read its page name for removal.
            BaseSouqFragment.removeFragmentForcly(activity, new WalletWithdrawnFragment().getPageName());
        }

        WalletWithdrawnFragment walletWithdrawnFragment =
                WalletWithdrawnFragment.newInstance(WalletWithdrawnFragment.param(message, !isEdit));
        BaseSouqFragment.addToBackStack(activity, walletWithdrawnFragment, false);
    }

    /**
     * Prefers the bank tracked by the listener unless it is the "-1" placeholder, then falls back
     * to the spinner position; the placeholder at position 0 gives null.
     */
    @Nullable
    private BankInfo getSelectedBankInfo() {
        int positionBankName = spinnerBankName.getSelectedItemPosition();
        return (selectedBankInfo != null && !selectedBankInfo.getBank_id().equalsIgnoreCase("-1"))
                ? selectedBankInfo : ((positionBankName > 0) ? getBankDetailsResponseObject.getListBankName().get(positionBankName) : null);
    }

    /**
     * Returns the country code of the selected nationality, or -1 when no reply is stored or the
     * placeholder at position 0 is selected; submit treats -1 as not chosen.
     */
    private int getSelectedNationality() {
        int positionNationality = spinnerNationality.getSelectedItemPosition();
        return (getBankDetailsResponseObject != null && positionNationality > 0) ?
                ApiManagerUtils.tryParseInt(String.valueOf(getBankDetailsResponseObject.getListNationality().get(positionNationality).getCountry_code())) : -1;
    }


    private void submit() {

        Bundle bundle = getArguments();
        // The edit flag comes from the arguments, not from whether a saved account was loaded.
        boolean isEdit = bundle != null && bundle.getBoolean(IS_EDITED, false);
        String customerID = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "id_customer", null);
        String holder = etAddWalletHolder.getText() != null ? etAddWalletHolder.getText().toString() : "";
        String branch = etAddWalletBranchName.getText() != null ? etAddWalletBranchName.getText().toString() : "";
        String accountNumber = etWalletAddAccountNumber.getText() != null ? etWalletAddAccountNumber.getText().toString() : "";
        // When editing, an empty field keeps the previously saved value
        if (isEdit && TextUtils.isEmpty(accountNumber)) {
            accountNumber = lastAccountNumber;
        }
        // An empty identifier field in edit mode falls back to lastIban, so the masked value
        // counts as filled.
        String countryIdentifierValue = etCountryIdentifierValue.getText() != null ? etCountryIdentifierValue.getText().toString() : "";
        if (isEdit && TextUtils.isEmpty(countryIdentifierValue)) {
            countryIdentifierValue = lastIban;
        }

        // Each check runs on its own line, so every invalid field shows its error at once instead
        // of stopping at the first.
        boolean isNotEmptyAddWalletHolder = hasText(etAddWalletHolder, viewLineAddWalletHolder, getString(R.string.enter_account_holder), holder);
        boolean isNotEmptyAddWalletBranchName = hasText(etAddWalletBranchName, viewLineAddWalletBranchName, getString(R.string.enter_branch_name), branch);
        // Account number and identifier are trimmed only for validation; the untrimmed values are
        // what gets sent.
        boolean isNotEmptyWalletAddAccountNumber = hasText(etWalletAddAccountNumber, viewLineWalletAddAccountNumber, getString(R.string.enter_account_number), accountNumber.trim());
        boolean isNotEmptyCountryIdentifierValue = hasIBANText(etCountryIdentifierValue, getString(R.string.enteriban), getString(R.string.entervalidiban), getBankDetailsResponseObject, countryIdentifierValue.trim());
        boolean allFieldsAreFilled = isNotEmptyAddWalletHolder && isNotEmptyAddWalletBranchName && isNotEmptyWalletAddAccountNumber && isNotEmptyCountryIdentifierValue;
        BankInfo selectBankInfo = getSelectedBankInfo();
        int nationalityCode = getSelectedNationality();
        // A request needs all four fields valid, a real bank and a nationality code of 0 or more.
        if (allFieldsAreFilled && selectBankInfo != null && nationalityCode > -1) {
            BankAccountInfo ackAccountInfo = new BankAccountInfo();
            ackAccountInfo.setBankName(selectBankInfo.getBank_name());
            ackAccountInfo.setNationality(nationalityCode);
            ackAccountInfo.setBranchName(branch);
            ackAccountInfo.setBank_id(selectBankInfo.getBank_id());
            ackAccountInfo.setCountry_identifier_value(countryIdentifierValue);
            ackAccountInfo.setAccountNumber(accountNumber);
            ackAccountInfo.setAccountHolder(holder);

            // With no stored customer id or an empty bank id nothing is sent and no error is
            // shown.
            if (!TextUtils.isEmpty(customerID) && !TextUtils.isEmpty(selectBankInfo.getBank_id())) {
                createWalletWithdrawAccount(activity, customerID, ackAccountInfo, isEdit, this);
            }

        } else {
            // The text fields already showed their errors in hasText and hasIBANText; this branch
            // only colours the two spinner underlines.
            if (nationalityCode == -1) {
                viewLineSpinnerNationality.setBackgroundColor(ContextCompat.getColor(activity, R.color.redLine));
            } else {
                viewLineSpinnerNationality.setBackgroundColor(ContextCompat.getColor(activity, R.color.appear));
            }

            if (selectBankInfo == null) {
                viewLineSpinnerBank.setBackgroundColor(ContextCompat.getColor(activity, R.color.redLine));
            } else {
                viewLineSpinnerBank.setBackgroundColor(ContextCompat.getColor(activity, R.color.appear));
            }
        }


    }


    /**
     * Shows the loader and sends the add or edit request; the reply comes back through handler's
     * onComplete or onError, where the loader is hidden.
     */
    private void createWalletWithdrawAccount(Context context, String customerId, BankAccountInfo bankAccountInfo, boolean isForEditAccount, BaseModule.OnBusinessResponseHandler handler) {
        showLoader();
        WalletModule walletModule = new WalletModule();
        walletModule.addEditBankAccount(context, customerId, isForEditAccount, bankAccountInfo, handler, WALLET_WITHDRAW_REQUEST_ID);
    }


    /**
     * Shows the loader and requests the bank and nationality lists, notes and IBAN format; the
     * reply reaches onComplete.
     */
    private void getBankDetails(Context context, String customerId, BaseModule.OnBusinessResponseHandler handler) {
        showLoader();
        WalletModule walletModule = new WalletModule();
        walletModule.getBankDetail(context, customerId, handler, BANK_DETAILS_REQUEST_ID);
    }

    /**
     * Only length is checked, so callers pass trimmed text where spaces should not count; a
     * failure sets the field error and a red underline, a pass clears both.
     */
    private boolean hasText(TextInputEditText textInputEditText, View viewLine, String message, String value) {
        boolean ok = true;
        if (value.length() == 0) {
            textInputEditText.setError(message);
            viewLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.redLine));
            ok = false;
        } else {
            viewLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.appear));
            textInputEditText.setError(null);
        }
        return ok;
    }

    /**
     * An empty value fails with the "enter" message and switches to the second help link;
     * otherwise the value is checked against the reply's format pattern.
     */
    private boolean hasIBANText(TextInputEditText textInputEditText, String message, String invalidIban, GetBankDetailsResponseObject responseObject, String value) {
        boolean ok = true;
        String regex = getRegex(responseObject);
        if (value.length() == 0) {
            textInputEditText.setError(message);
            updateIBANTextField(true);
            viewLineCountryIdentifierValue.setBackgroundColor(ContextCompat.getColor(activity, R.color.redLine));
            ok = false;
        } else if (regex != null && !value.matches(regex)) {
            textInputEditText.setError(invalidIban);
            viewLineCountryIdentifierValue.setBackgroundColor(ContextCompat.getColor(activity, R.color.redLine));
            ok = false;
        } else {
            viewLineCountryIdentifierValue.setBackgroundColor(ContextCompat.getColor(activity, R.color.appear));
            textInputEditText.setError(null);
        }
        return ok;
    }

    /**
     * Returns the IBAN format pattern sent with the bank details reply.
     */
    public static String getRegex(GetBankDetailsResponseObject bankDetailsResponseObject) {
        return bankDetailsResponseObject.getIbanFormat();
    }

    /**
     * Exactly one of the two help links is visible: true shows the second, false the first.
     */
    private void updateIBANTextField(boolean visibilty) {
        if (visibilty) {
            tvWhatIsWallet2.setVisibility(View.VISIBLE);
            tvWhatIsWallet1.setVisibility(View.GONE);
        } else {
            tvWhatIsWallet1.setVisibility(View.VISIBLE);
            tvWhatIsWallet2.setVisibility(View.GONE);
        }

    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

}
