/*
 * RecyclerView adapter showing one card per SkuWithPurchases. Each bind builds a new
 * PurchaseSummaryViewModel from the context and that entry and sets it on the card's binding. It
 * reads the caller's list directly, so redraws depend on the caller changing that list and
 * notifying the adapter.
 */
package com.weldavan.view.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weldavan.room.entity.SkuWithPurchases;
import com.weldavan.viewmodel.PurchaseSummaryViewModel;
import com.smart.edge_screen_song.databinding.CardItemBinding;
import com.fenvilin.edgelighting.R;

import java.util.List;

public final class PurchasesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SkuWithPurchases> purchases;

    public PurchasesAdapter(Context context, List<SkuWithPurchases> purchases) {
        this.context = context;
        // The list is stored by reference, so the adapter always reads the caller's current
        // contents.
        this.purchases = purchases;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CardItemBinding binding = (CardItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.br, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This adapter creates only ViewHolder, so the cast always matches.
        ViewHolder VH = (ViewHolder) holder;
        SkuWithPurchases purchase = purchases.get(position);
        // A new view model per bind keeps recycled cards from showing the previous entry.
        VH.binding.setViewModel(new PurchaseSummaryViewModel(context, purchase));
        // Forces the binding to apply now so the card is laid out with its new data.
        VH.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return purchases.size();
    }

    final class ViewHolder extends RecyclerView.ViewHolder{

        CardItemBinding binding;

        ViewHolder(CardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
