/*
 * RecyclerView adapter with one view type that keeps its own copy of the item list. It hands
 * layout, binding, identity and equality decisions to an ItemDelegate. The first setItems copies
 * the list and refreshes everything; later calls diff the old copy against the new list, replace
 * the copy and dispatch fine-grained updates. A delegate must be set before any holder is created
 * or items are diffed, since those paths call it without a null check.
 */
package com.fenvilin.tools.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ItemAdapter<V> extends RecyclerView.Adapter {
    private List<V> items;
    private ItemDelegate delegate;

    public ItemAdapter() {
        // Stable ids let RecyclerView match rows across changes through getItemId.
        setHasStableIds(true);
    }

    @SuppressWarnings("unchecked")
    public final void setDelegate(ItemDelegate delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    private V getItem(int row) {
        // With no list or a row past the end, null is returned instead of throwing.
        return items != null && row < items.size() ? items.get(row) : null;
    }

    @SuppressWarnings("unchecked")
    public final void setItems(final List<V> newItems) {
        // With no earlier list there is nothing to diff against; newItems must be non-null because
        // addAll is called on it.
        if (this.items == null) {
            this.items = new ArrayList<>();
            this.items.addAll(newItems);
            notifyDataSetChanged();
        } else {
            final ItemAdapter adapter = this;
            // The diff runs synchronously on the calling thread while items still holds the old
            // list, which the callback reads.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public final int getOldListSize() {
                    return items.size();
                }

                @Override
                public final int getNewListSize() {
                    return newItems == null ? 0 : newItems.size();
                }

                @Override
                public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return adapter.delegate.areItemsTheSame(items.get(oldItemPosition), newItems.get(newItemPosition));
                }

                @Override
                public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return adapter.delegate.areContentsTheSame(items.get(oldItemPosition), newItems.get(newItemPosition));
                }
            });

            // The copy is swapped in before dispatch so that the notify calls match the new size.
            this.items = new ArrayList<>();
            this.items.addAll(newItems);
            diffResult.dispatchUpdatesTo(this);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int row) {
        if (vh != null && vh.itemView != null) {
            if (delegate != null) {
                // The cast holds for holders made by onCreateViewHolder, which are always
                // ItemHolder.
                delegate.bindView((BaseViewHolder) vh, row, getItem(row));
            }
        }
    }

    @Override
    public final int getItemViewType(int row) {
        // Every row uses the delegate's single layout.
        return 0;
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final long getItemId(int row) {
        if (delegate != null) {
            // Without a delegate the position is the id, so row 3 gets id 3.
            return delegate.getItemId(getItem(row), row);
        }

        return row;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the view itself, while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(delegate.getLayoutId(), parent, false);
        ItemHolder itemHolder = new ItemHolder(this, view);

        return itemHolder;
    }
}
