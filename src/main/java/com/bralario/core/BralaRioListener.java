/*
 * Told by the SDK about the outcome of a payment; the host app hands one to BralaRioPay.
 */
package com.bralario.core;

public interface BralaRioListener {
    void onTransactionCancelled();
}
