/*
 * A RequestManager that hands out TypedRequestBuilder instances and ensures the options it stores
 * are always a GlideOptions.
 */
package com.common.tool.glide.support;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestManager extends RequestManager {

    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder as(@NonNull Class transcodeClass) {
        // glide and context are fields inherited from RequestManager, so the builder shares this
        // manager's Glide instance and context.
        return new TypedRequestBuilder<Object>(this.glide, this, transcodeClass, this.context);
    }

    @Override
    protected final void setRequestOptions(@NonNull RequestOptions o) {
        if (o instanceof GlideOptions) {
            super.setRequestOptions(o);
        } else {
            // Any other options type is copied into a fresh GlideOptions through withOptions
            // before it is stored.
            super.setRequestOptions(new GlideOptions().withOptions(o));
        }
    }

}
