/*
 * Receives the outcome of an asynchronous load: the value on success, or the error.
 */
package com.common.tool.glide.support;

public interface LoadCallback<T> {

    void onSuccess(T t);

    void onFailure(Throwable error);

}
