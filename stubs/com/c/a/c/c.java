/* Stand-in for xUtils 2's RequestParams (obfuscated name): the request's headers. */
package com.c.a.c;

import java.util.LinkedHashMap;
import java.util.Map;

public class c {
    public final Map<String, String> headers = new LinkedHashMap<>();

    /** Adds a header. */
    public void a(String name, String value) {
        headers.put(name, value);
    }
}
