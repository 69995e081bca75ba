/* Stand-in for xUtils 2's HttpHandler (obfuscated name): the handle of a request in flight. */
package com.c.a.c;

import com.network.http.client.RequestHandle;

public class b_2 implements RequestHandle {
    private volatile boolean cancelled;

    @Override
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
