/*
 * Holds how a currency is shown: a name, a sign, a sample amount, three format strings and a
 * separator, plus an exchange-rate map and a DecimalFormat. Only the map and the format have
 * getters, so the display strings are read from the public fields. The format and the strings are
 * stored side by side, and neither is built from the other here.
 */
package com.belvovex.apimanager.response.currencies;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Display properties and exchange rates of a currency.
 */
public class CurrencyProperties implements Serializable {
    public String moneyExample;
    public String name;
    public String sign;
    public String formatLong;
    public String formatShort;
    public String formatNumOnly;
    public String separator;
    /**
     * Keys and rates are both strings, so a rate must be parsed before arithmetic; get returns
     * null for a missing key.
     */
    public HashMap<String, String> exchangeRate;
    /**
     * DecimalFormat is not synchronized, so one shared instance should not be used from several
     * threads at once.
     */
    public DecimalFormat currencyFormat;

    public void setMoneyExample(String moneyExample) {
        this.moneyExample = moneyExample;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setFormatLong(String formatLong) {
        this.formatLong = formatLong;
    }

    public void setFormatShort(String formatShort) {
        this.formatShort = formatShort;
    }

    public void setFormatNumOnly(String formatNumOnly) {
        this.formatNumOnly = formatNumOnly;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public HashMap<String, String> getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(HashMap<String, String> exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public DecimalFormat getCurrencyFormat() {
        return currencyFormat;
    }

    public void setCurrencyFormat(DecimalFormat currencyFormat) {
        this.currencyFormat = currencyFormat;
    }
}
