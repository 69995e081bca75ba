/*
 * A RequestOptions subclass whose apply goes through withOptions, which merges the given options
 * and casts the result back to GlideOptions. clone casts the same way, so copies keep this type.
 */
package com.common.tool.glide.support;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {

    @CheckResult
    @NonNull
    public final GlideOptions withOptions(@NonNull BaseRequestOptions<?> o) {
        // This calls super.apply rather than apply, so the two methods do not call each other in a
        // loop.
        return (GlideOptions) super.apply(o);
    }
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        return withOptions(o);
    }
    @Override
    @CheckResult
    public final GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

}
