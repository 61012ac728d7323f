/*
 * Gives payment option screens a base fragment whose hooks do nothing: no network reaction, no
 * toolbar menu, no screen or page name, and deep link id 0.
 */
package com.belvovex.app.fragment.paymentoption;

import com.belvovex.app.fragment.base.BaseSouqFragment;

public class BasePaymentOptionFragment extends BaseSouqFragment {


    @Override
    public void onNetworkConnected() {

    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }


}
