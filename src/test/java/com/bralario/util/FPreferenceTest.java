/*
 * Checks that FPreference persists through the context handed to BralaRioPay.init, so init must
 * run first; a null listener is enough here. Values written by one instance are read back by a new
 * one. The four payment-mode flags are read straight from the default SharedPreferences, which
 * pins their key names. clearAll is expected to empty that file.
 */
package com.bralario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bralario.core.BralaRioPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FPreferenceTest {

    @Test
    public void storesReadsBackAndClears() {
        Application app = RuntimeEnvironment.getApplication();
        BralaRioPay.init(app, null);
        FPreference preference = new FPreference();
        assertEquals("", preference.getOrderId());
        assertEquals("", preference.getPublicKey());

        preference.setOrderID("ORD-1");
        // Padded on purpose: the read-back expects the spaces trimmed, giving pk_live.
        preference.setPublicKey(" pk_live ");
        preference.storeCreditCard(true);
        preference.storedebitCard(false);
        preference.storeNetBanking(true);
        preference.storeUpiPayment(true);

        FPreference later = new FPreference();
        assertEquals("ORD-1", later.getOrderId());
        assertEquals("pk_live", later.getPublicKey());
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(shared.getBoolean("credit_card", false));
        assertFalse(shared.getBoolean("debit_card", true));
        assertTrue(shared.getBoolean("net_banking", false));
        assertTrue(shared.getBoolean("upi_option", false));

        // A blank id is expected to read back as an empty string.
        later.setOrderID("  ");
        assertEquals("", later.getOrderId());

        later.clearAll();
        assertTrue(shared.getAll().isEmpty());
    }
}
