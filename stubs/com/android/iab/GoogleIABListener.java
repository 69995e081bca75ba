// Stand-in for the in-app billing v3 helper's listener (the com.android.iab helper is not served
// here): what the app's billing screens are told about setup, queries, purchases and consumes.
package com.android.iab;

public interface GoogleIABListener {
    void initIABCall(boolean result);

    void queryProductsCall(boolean result, String message);

    void buyProductCall(boolean result, String message);

    void destroyOrderCall(boolean result, String message);
}
