/*
 * Shows a cutover page that points the user to another app and offers links to the account page,
 * the locale picker and an FAQ page. All texts are read from keyed preferences, and a variation
 * flag picks the "1" or "2" set of keys. The label of the main button depends on whether the
 * package named by getMshopAppTabletPackage is installed. That check is repeated on each resume,
 * because the user may install or remove the app while away. The view is inflated and wired only
 * once and then reused.
 */
package com.belvovex.app.fragment.souqcutover;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.belvovex.app.R;
import com.belvovex.app.fragment.accounts.AccountPageFragment;
import com.belvovex.app.fragment.accounts.ContactUsFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.common.LocalePreferenceFragment;
import com.belvovex.app.mobileutils.AppPreferenceUtil;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;

public class SouqCutOverHomeFragment extends BaseSouqFragment implements View.OnClickListener {

  public AppCompatButton downloadButton;

  /**
   * Optional; when null, a download click only sends tracking.
   */
  public ButtonListener buttonListener;

  public AppCompatTextView txtAccount,
      txtNeedHelp,
      txtFrequently,
      txtCountryChange,
      txtContinueShopping,
      txtHeader,
      txtSubtitle,
      txtMessage1,
      txtMessage2,
      txtMessage3;

  /**
   * Button labels, null until setTextDynamicWithVariations loads them from preferences;
   * setButtonAndLogoVisibility reads them.
   */
  public String installApp, openAmazonApp;

  public SouqCutOverHomeFragment() {
  }

  public static SouqCutOverHomeFragment newInstance() {
    return new SouqCutOverHomeFragment();
  }

  @Override
  public int getToolbarMenu() {
    return 0;
  }

  @Override
  public String getScreenName() {
    return null;
  }

  /**
   * Checks the install state on every call, so tracking and the link click report whichever page
   * the button currently stands for.
   */
  @Override
  public String getPageName() {
    if (appInstalledOrNot()) {
      return "OpenAmazonCutover";
    } else {
      return "DownloadAmazonCutover";
    }
  }

  @Override
  public void onNetworkConnected() {
  }

  @Override
  public byte getDeepLinkPageId() {
    return 0;
  }

  /**
   * Only the four views registered in initializeView reach this handler; any other id is ignored.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.txtAccount) {
      addToBackStack(activity, new AccountPageFragment(),
          slideAnimationFromTop(), slideAnimationFromBottom());
    } else if (v.getId() == R.id.txtCountryChange) {
      LocalePreferenceFragment localePreferenceFragment =
          LocalePreferenceFragment.getInstance();
      localePreferenceFragment.setArguments(
          LocalePreferenceFragment.params(1));

      addToBackStack(activity, localePreferenceFragment,
          slideAnimationFromTop(), slideAnimationFromBottom());
    } else if (v.getId() == R.id.downloadButton) {
      // The listener is notified before tracking, so a tracking failure can't stop the button
      // action.
      if (buttonListener != null) {
        buttonListener.setButtonListener();
      }

      // Any tracking error is only logged, so the click still completes.
      try {
        HashMap<String, Object> hashMap = super.getTrackingBaseMap();
        if (appInstalledOrNot()) {
          hashMap.put("IsAppInstalled", "Yes");
        } else {
          hashMap.put("IsAppInstalled", "No");
        }

        AnalyticsTracker.souqCBTCutOverTracking("CutOverAmazonButton", hashMap);
      } catch (final Exception e) {
        SouqLog.d("Error in Cutover tracking - CutOverPage", e);
      }
    } else if (v.getId() == R.id.txtFrequently) {
      showContactUs();
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Reuse the already inflated view instead of inflating it again
    if (fragmentView == null) {
      fragmentView = inflater.inflate(R.layout.cbt_cutover_home_layout, container, false);
      // Runs once per inflation; a reused view keeps its listeners and texts, so wiring them again
      // is not needed.
      initializeView(fragmentView);
    }

    return fragmentView;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Re-evaluated here because the app may have been installed or removed while this page was
    // hidden.
    setButtonAndLogoVisibility();

    // For "ar" the flag goes in the right-hand drawable slot, otherwise in the left one.
    if (Utility.getLanguage(getContext()).equalsIgnoreCase("ar")) {
      txtCountryChange.setCompoundDrawablesWithIntrinsicBounds(0, 0, getCurrentCountryFlag(), 0);
    } else {
      txtCountryChange.setCompoundDrawablesWithIntrinsicBounds(getCurrentCountryFlag(), 0, 0, 0);
    }
  }

  /**
   * Despite its name, this only sets the button label: the open label if the package is found,
   * else the install label.
   */
  private void setButtonAndLogoVisibility() {
    if (appInstalledOrNot()) {
      downloadButton.setText(openAmazonApp);
    } else {
      downloadButton.setText(installApp);
    }
  }

  private void initializeView(View v) {
    txtAccount = v.findViewById(R.id.txtAccount);
    txtNeedHelp = v.findViewById(R.id.txtNeedHelp);
    txtFrequently = v.findViewById(R.id.txtFrequently);
    txtCountryChange = v.findViewById(R.id.txtCountryChange);
    txtContinueShopping = v.findViewById(R.id.txtContinueShopping);
    txtHeader = v.findViewById(R.id.txtHeader);
    txtSubtitle = v.findViewById(R.id.txtSubtitle);
    txtMessage1 = v.findViewById(R.id.txtMessage1);
    txtMessage2 = v.findViewById(R.id.txtMessage2);
    txtMessage3 = v.findViewById(R.id.txtMessage3);
    downloadButton = v.findViewById(R.id.downloadButton);

    txtAccount.setOnClickListener(this);
    txtCountryChange.setOnClickListener(this);
    downloadButton.setOnClickListener(this);
    txtFrequently.setOnClickListener(this);

    setTextDynamicWithVariations();
  }

  /**
   * Builds "message + space + link" and makes only the link part clickable. For example, message
   * "Shop" and link "here" give "Shop here", indexLink 5, and the span covers 5 to 9.
   */
  private void setLinkClickableDynamic(AppCompatTextView txtDescriptionCare, String message,
      String messageLink) {
    StringBuilder str = new StringBuilder();
    str.append(message);
    str.append(" ");

    int indexLink = str.length();

    str.append(messageLink);
    final String finalStr = str.toString();
    SpannableString spanned = new SpannableString(finalStr);
    final ClickableSpan clickableSpan1 = new ClickableSpan() {
      @Override
      public void onClick(View textView) {
        Bundle bundle = new Bundle();
        bundle.putInt("fromFragment", 1);
        // Submits with country "ae", the current language, the current page name and fromFragment
        // set to 1.
        AppUtil.getInstance().submit(null, "ae",
            Utility.getLanguage(getContext()), null,
            getPageName(), activity, bundle);
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        // Colours the link from a resource and removes the default underline.
        ds.setColor(SQApplication.getSqApplicationContext().getResources()
            .getColor(R.color.cutover_home_link));
        ds.setUnderlineText(false);
      }
    };

    spanned.setSpan(clickableSpan1, indexLink, spanned.length(),
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    // Without LinkMovementMethod, touches would not reach the ClickableSpan.
    txtDescriptionCare.setMovementMethod(LinkMovementMethod.getInstance());
    txtDescriptionCare.setText(spanned, TextView.BufferType.SPANNABLE);
  }

  private void setTextDynamicWithVariations() {
    // Skipped when the views are not bound yet, for example if refreshMessage is called before
    // onCreateView.
    if (txtAccount != null) {
      // Variation one uses the keys ending in 2; otherwise the keys ending in 1 are used.
      boolean isVariationOne = FirebaseUtil.isCutOverVariationOne();

      final String CBT_MAIN_TITLE2 =
          AppUtil.getInstance().getKeyPref("CBT_MAIN_TITLE2");
      final String CBT_MAIN_TITLE1 =
          AppUtil.getInstance().getKeyPref("CBT_MAIN_TITLE1");

      final String CBT_MAIN_SUBTITLE1 =
          AppUtil.getInstance().getKeyPref("CBT_MAIN_SUBTITLE1");
      final String CBT_MAIN_SUBTITLE2 =
          AppUtil.getInstance().getKeyPref("CBT_MAIN_SUBTITLE2");

      final String CBT_APP_OPEN_TEXT1 =
          AppUtil.getInstance().getKeyPref("CBT_APP_OPEN_TEXT1");
      final String CBT_APP_OPEN_TEXT2 =
          AppUtil.getInstance().getKeyPref("CBT_APP_OPEN_TEXT2");

      final String CBT_USE_SOUQ_TEXT1 =
          AppUtil.getInstance().getKeyPref("CBT_USE_SOUQ_TEXT1");
      final String CBT_USE_SOUQ_TEXT2 =
          AppUtil.getInstance().getKeyPref("CBT_USE_SOUQ_TEXT2");

      final String CBT_ENJOY_SHOPPING_TEXT1 =
          AppUtil.getInstance().getKeyPref("CBT_ENJOY_SHOPPING_TEXT1");
      final String CBT_ENJOY_SHOPPING_TEXT2 =
          AppUtil.getInstance().getKeyPref("CBT_ENJOY_SHOPPING_TEXT2");

      openAmazonApp =
          AppUtil.getInstance().getKeyPref("OPEN_AMAZON_APP");
      installApp =
          AppUtil.getInstance().getKeyPref("INSTALL_AMAZON_APP");

      final String NEED_HELP_TEXT1 =
          AppUtil.getInstance().getKeyPref("NEED_HELP_TEXT1");
      final String NEED_HELP_TEXT2 =
          AppUtil.getInstance().getKeyPref("NEED_HELP_TEXT2");

      final String CONTINUE_SHOPPING_TEXT1 =
          AppUtil.getInstance().getKeyPref("CONTINUE_SHOPPING_TEXT1");
      final String CONTINUE_SHOPPING_TEXT2 =
          AppUtil.getInstance().getKeyPref("CONTINUE_SHOPPING_TEXT2");

      final String FREQUENTLY_TEXT1 =
          AppUtil.getInstance().getKeyPref("FREQUENTLY_TEXT1");
      final String FREQUENTLY_TEXT2 =
          AppUtil.getInstance().getKeyPref("FREQUENTLY_TEXT2");

      final String UAE_LINK1 =
          AppUtil.getInstance().getKeyPref("UAE_LINK1");
      final String UAE_LINK2 =
          AppUtil.getInstance().getKeyPref("UAE_LINK2");

      if (isVariationOne) {
        txtHeader.setText(CBT_MAIN_TITLE2);
        txtSubtitle.setText(CBT_MAIN_SUBTITLE2);
        txtMessage1.setText(CBT_APP_OPEN_TEXT2);
        txtMessage2.setText(CBT_USE_SOUQ_TEXT2);
        txtMessage3.setText(CBT_ENJOY_SHOPPING_TEXT2);
        txtNeedHelp.setText(NEED_HELP_TEXT2);
        txtFrequently.setText(FREQUENTLY_TEXT2);
        setLinkClickableDynamic(txtContinueShopping, CONTINUE_SHOPPING_TEXT2, UAE_LINK2);
      } else {
        txtHeader.setText(CBT_MAIN_TITLE1);
        txtSubtitle.setText(CBT_MAIN_SUBTITLE1);
        txtMessage1.setText(CBT_APP_OPEN_TEXT1);
        txtMessage2.setText(CBT_USE_SOUQ_TEXT1);
        txtMessage3.setText(CBT_ENJOY_SHOPPING_TEXT1);
        txtNeedHelp.setText(NEED_HELP_TEXT1);
        txtFrequently.setText(FREQUENTLY_TEXT1);
        setLinkClickableDynamic(txtContinueShopping, CONTINUE_SHOPPING_TEXT1, UAE_LINK1);
      }
      // Called here so the button gets its label as soon as both labels are loaded, not only on
      // resume.
      setButtonAndLogoVisibility();
      // Arabic puts the icons on the right, every other language on the left.
      if (Utility.getLanguage(activity.getApplicationContext()).equalsIgnoreCase("ar")) {
        txtMessage1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_amazon_icon, 0);
        txtMessage2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_user_icon, 0);
        txtMessage3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_smiley_icon, 0);
      } else {
        txtMessage1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_amazon_icon, 0, 0, 0);
        txtMessage2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_icon, 0, 0, 0);
        txtMessage3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_smiley_icon, 0, 0, 0);
      }
    }
  }

  private boolean appInstalledOrNot() {
    PackageManager pm = SQApplication.getSqApplicationContext().getPackageManager();
    try {
      // getPackageInfo throws NameNotFoundException when the package is absent, which this method
      // reports as false.
      pm.getPackageInfo(AppUtil.getInstance().getMshopAppTabletPackage(),
          PackageManager.GET_ACTIVITIES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  private void showContactUs() {
    try {
      String faqUrl = AppPreferenceUtil.getFAQUrl();
      if (!(faqUrl.startsWith("https://") || faqUrl.startsWith("http://"))) {
        faqUrl = "https://" + faqUrl;
      }
      ContactUsFragment contactUsFragment = new ContactUsFragment();
      Bundle b = new Bundle();
      b.putString("url", faqUrl);
      b.putString("KEY_FAQ_TITLE", "");
      contactUsFragment.setArguments(b);
      addToBackStack(activity, contactUsFragment, true);
    } catch (Exception e) {
      SouqLog.e("Error", e);
    }
  }

  /**
   * Public hook to reload all texts and the button label, for example after the variation or
   * preferences change.
   */
  public void refreshMessage() {
    setTextDynamicWithVariations();
  }

  private int getCurrentCountryFlag() {
    String country = Utility.getCountry(getContext());

    boolean isCbtCountryAvailable = Util.isCbtCountryAvailable();
    int flag;

    // When a CBT country is available, the international icon is used whatever the country is.
    if (isCbtCountryAvailable) {
      flag = R.drawable.ic_international_shopping2;
    } else {
      switch (country) {
        case "sa":
          flag = R.drawable.ic_select_sa;
          break;
        case "ae":
          flag = R.drawable.ic_select_ae;
          break;
        case "om":
          flag = R.drawable.ic_select_oman;
          break;
        case "kw":
          flag = R.drawable.ic_select_kw;
          break;
        case "eg":
          flag = R.drawable.ic_select_eg;
          break;
        case "bh":
          flag = R.drawable.ic_select_bahrain;
          break;
        case "qa":
          flag = R.drawable.ic_select_qatar;
          break;
        // Unknown country codes also fall back to the international icon.
        default:
          flag = R.drawable.ic_international_shopping2;
      }
    }

    return flag;
  }

  /**
   * Callback invoked when the download button of the cutover page is clicked.
   */
  public interface ButtonListener {

    void setButtonListener();
  }

  /**
   * Replaces any earlier listener. Passing null turns off the download callback.
   */
  public void setListener(ButtonListener listener) {
    this.buttonListener = listener;
  }
}
