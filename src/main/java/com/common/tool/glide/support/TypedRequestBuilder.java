/*
 * A RequestBuilder subclass created by GlideRequestManager.as, whose only change is that clone
 * returns this subclass type.
 */
package com.common.tool.glide.support;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * This constructor is package-private, so only classes in this package, such as
     * GlideRequestManager, can create one.
     */
    TypedRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
    @Override
    @CheckResult
    public final TypedRequestBuilder<TranscodeType> clone() {
        // The copy from super.clone() is cast back so clone keeps this subclass.
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }
}
