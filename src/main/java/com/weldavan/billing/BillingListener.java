package com.weldavan.billing;

/**
 * Receives the billing manager's messages for the user.
 */
public interface BillingListener {
    void showMessage(String message);
}
