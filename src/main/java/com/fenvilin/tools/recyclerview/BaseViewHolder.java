/*
 * Base holder for RecyclerView rows that caches child views by id, so each lookup searches the
 * item view's hierarchy once.
 */
package com.fenvilin.tools.recyclerview;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public abstract class BaseViewHolder<K, V> extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();

    protected BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns the cached view, or finds and caches it. An id that is not found caches null, so the
     * search repeats on the next call. The cast is unchecked, so a wrong type fails at the caller.
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(@IdRes int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }
}
