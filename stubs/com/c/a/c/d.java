/* Stand-in for xUtils 2's ResponseInfo (obfuscated name): field a holds the response body. */
package com.c.a.c;

public class d {
    public Object a;
}
