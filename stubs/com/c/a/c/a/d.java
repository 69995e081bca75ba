/* Stand-in for xUtils 2's RequestCallBack (obfuscated name): a request's callbacks, on the main thread. */
package com.c.a.c.a;

public abstract class d {
    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(com.c.a.c.d response);

    public abstract void onFailure(com.c.a.b.b_2 error, String message);
}
