/*
 * Holds one signed-in customer's session as plain public fields with no behaviour: tokens and
 * their expiry, profile details, wallet and pending amounts, and wish list and cart contents.
 * Amounts, dates and cartDeletedItemsCount are kept as strings. Only wishListCount, cartCount,
 * expiryRemainingTime and fbReset are ints.
 */
package com.belvovex.app.mobileutils;

import com.belvovex.apimanager.response.login.WishListAndCartList;

public class LoginSessionData {
    public String refreshToken;
    public int wishListCount;
    public String pseudoName;
    public String residenceCountryId;
    public String customerId;
    public String accessToken;
    public WishListAndCartList cart;
    public int cartCount;
    public String dateOfBirth;
    public String firstName;
    public String sessionId;
    public String lastName;
    public String customerType;
    public String countryId;
    public String pendingAmount;
    public String residenceCountryCode;
    public String order;
    public String tokenExpiryDate;
    public String tokenType;
    public String walletAmountFormatted;
    public int expiryRemainingTime;
    public WishListAndCartList wishList;
    public String pendingMsg;
    public int fbReset;
    public String pendingAmountFormatted;
    public String cartDeletedItems;
    public String cartDeletedItemsCount;
    public String email;
    public boolean isWalletBankAdded;
    public String walletAmount;
    public String gender;

}
