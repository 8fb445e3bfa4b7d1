/*
 * Reads and writes the order id, merchant public key and four payment-mode flags in the app's
 * default SharedPreferences, reached through the context from BralaRioPay.getContext(). One editor
 * is created in the constructor and reused by every store and clear call, each ending in apply,
 * which updates memory at once and writes to disk in the background. Reads go through getString,
 * so an absent key and a stored blank value both come back as an empty string.
 */
package com.bralario.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bralario.core.BralaRioPay;

public class FPreference {
    private static final String ORDER_ID = "orderid_bralario";
    private static final String PUBLIC_KEY = "key_bralario_merchant";
    private static final String CREDIT_CARD = "credit_card";
    private static final String DEBIT_CARD = "debit_card";
    private static final String NET_BANKING = "net_banking";
    private static final String UPI = "upi_option";
    private SharedPreferences preference;
    private SharedPreferences.Editor editor;

    public FPreference() {
        this.preference = PreferenceManager.getDefaultSharedPreferences(BralaRioPay.getContext());
        editor = preference.edit();
        editor.apply();
    }

    private String getString(final String key) {
        return FUtils.clearNull(preference.getString(key, ""));
    }

    private void storeBoolean(final String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    private void storeString(final String key, final String value) {
        this.editor.putString(key, value);
        this.editor.apply();
    }

    /**
     * Clears every key in the default preference file, not only the ones named here, since that
     * file is shared by the whole app.
     */
    public void clearAll() {
        this.editor.clear();
        this.editor.apply();
    }

    public String getOrderId() {
        return getString(ORDER_ID);
    }

    public String getPublicKey() {
        return getString(PUBLIC_KEY);
    }

    public void setOrderID(String orderId) {
        storeString(ORDER_ID, orderId);
    }

    public void setPublicKey(String publicKey) {
        storeString(PUBLIC_KEY, publicKey);
    }

    public void storeCreditCard(Boolean creditcard) {
        storeBoolean(CREDIT_CARD, creditcard);
    }

    public void storeUpiPayment(Boolean upi) {
        storeBoolean(UPI, upi);
    }

    public void storeNetBanking(Boolean netbanking) {
        storeBoolean(NET_BANKING, netbanking);
    }

    public void storedebitCard(Boolean debitCard) {
        storeBoolean(DEBIT_CARD, debitCard);
    }
}
