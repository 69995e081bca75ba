package com.common.tool.glide.support;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.common.tool.glide.support.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {

    @CheckResult
    @NonNull
    public final GlideOptions withOptions(@NonNull RequestOptions o) {
        // The cast holds because this object is a GlideOptions and apply returns it.
        return (GlideOptions) super.apply(o);
    }
    @Override
    @CheckResult
    @NonNull
    public final RequestOptions apply(@NonNull RequestOptions o) {
        // Sends both entry points through withOptions so callers always get a GlideOptions back.
        return withOptions(o);
    }
    @Override
    @CheckResult
    public final Object clone() {
        return (GlideOptions) super.a();
    }

}
