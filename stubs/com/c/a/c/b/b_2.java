/* Stand-in for xUtils 2's HttpRequest (obfuscated name), holding its HttpMethod enum. */
package com.c.a.c.b;

public class b_2 {
    public enum a_2 {
        GET, POST, PUT, DELETE, HEAD
    }
}
