/*
 * Stand-in for okhttputils' OkHttpUtils (obfuscated as com.f.a.a.a_2), which no registry serves in
 * this form: d() starts a GET request. The requests really go out through okhttp 3.
 */
package com.f.a.a;

import okhttp3.OkHttpClient;

public final class a_2 {
    static final OkHttpClient client = new OkHttpClient();

    private a_2() {
    }

    /** get(): a GET request to build. */
    public static GetBuilder d() {
        return new GetBuilder();
    }
}
