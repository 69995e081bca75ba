package com.yzq.zxinglibrary.decode;

import com.google.zxing.Result;

/**
 * Stand-in for the QR library's image-decode callback (not served by any registry).
 */
public interface DecodeCallback {
    void onSuccess(Result result);

    void onFailure();
}
