/*
 * Callbacks through which ItemAdapter gets its row layout, binds rows, and decides item identity,
 * content equality for diffing, and stable ids.
 */
package com.fenvilin.tools.recyclerview;

public interface ItemDelegate<T> {
    int getLayoutId();

    void bindView(BaseViewHolder holder, int position, T item);

    boolean areContentsTheSame(T oldItem, T newItem);

    boolean areItemsTheSame(T oldItem, T newItem);

    long getItemId(T item, int position);
}
