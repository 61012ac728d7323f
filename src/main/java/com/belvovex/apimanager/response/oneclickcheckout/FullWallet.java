/*
 * Wallet-style payment option that adds an integer balance and its display text to PaymentMethod;
 * built for entries whose payment_method is hitmeister.
 */
package com.belvovex.apimanager.response.oneclickcheckout;

public class FullWallet extends PaymentMethod
{
    public int balance;

    public String balance_formatted;

    public FullWallet()
    {
        super();
    }

    public int getBalance()
    {
        return balance;
    }

    public String getBalanceFormatted()
    {
        return balance_formatted;
    }

    public void setBalance(int balance)
    {
        this.balance = balance;
    }

    public void setBalanceFormatted(String balance_formatted)
    {
        this.balance_formatted = balance_formatted;
    }


}
