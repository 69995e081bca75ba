/*
 * Stand-in for okhttputils' GetBuilder: a(url) sets the address, a() builds the call.
 */
package com.f.a.a;

public final class GetBuilder {
    private String url;

    GetBuilder() {
    }

    /** url(String) */
    public GetBuilder a(String url) {
        this.url = url;
        return this;
    }

    /** build() */
    public RequestCall a() {
        return new RequestCall(url);
    }
}
