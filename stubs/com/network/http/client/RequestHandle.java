/* Stand-in for the request handle type the city search keeps (the same handle as xUtils 2's). */
package com.network.http.client;

public interface RequestHandle {
    void cancel();
}
