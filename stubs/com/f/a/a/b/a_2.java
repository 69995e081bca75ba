/*
 * Stand-in for okhttputils' Callback<T> (obfuscated as com.f.a.a.b.a_2): a(Response, id) parses
 * the response off the main thread; a(T, id) receives the result, a(Exception) the error and a()
 * the end, on the main thread.
 */
package com.f.a.a.b;

import okhttp3.Response;

public abstract class a_2<T> {
    /** parseNetworkResponse */
    public abstract T a(Response response, int id) throws Exception;

    /** onResponse */
    public abstract void a(T response, int id);

    /** onError */
    public abstract void a(Exception e);

    /** onAfter */
    public void a() {
    }
}
