/* Stand-in for xUtils 2's HttpException (obfuscated name): the failure of a request. */
package com.c.a.b;

public class b_2 extends Exception {
    public b_2(Throwable cause) {
        super(cause);
    }
}
