/*
 * RecyclerView adapter showing one row per SkuWithPurchases. Each view holder keeps its item
 * binding, and each bind gives the row a new StoreItemViewModel built from the context, the
 * billing manager and that row's product. The adapter reads the caller's list directly, so the
 * caller must change that list and call notifyDataSetChanged.
 */
package com.weldavan.view.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weldavan.billing.BillingManager;
import com.weldavan.room.entity.SkuWithPurchases;
import com.weldavan.viewmodel.StoreItemViewModel;
import com.smart.edge_screen_song.databinding.OptionItemBinding;
import com.fenvilin.edgelighting.R;

import java.util.List;

public final class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SkuWithPurchases> products;
    private BillingManager skuPurchaseSource;

    public ProductsAdapter(Context context, List<SkuWithPurchases> products, BillingManager skuPurchaseSource) {
        this.context = context;
        // Kept by reference, not copied, so changes the caller makes are visible here.
        this.products = products;
        this.skuPurchaseSource = skuPurchaseSource;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        OptionItemBinding binding = (OptionItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.bs, parent, false);
        return new ProductViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only ProductViewHolder.
        ProductViewHolder VH = (ProductViewHolder) holder;
        SkuWithPurchases product = products.get(position);
        // A new view model on every bind means a recycled row never keeps data from its previous
        // position.
        VH.binding.setViewModel(new StoreItemViewModel(context, skuPurchaseSource, product));
        // Applies the bindings at once so the recycled view is measured and drawn with the new
        // product.
        VH.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // Follows the shared list, so the count changes as soon as the caller edits it.
        return products.size();
    }

    final class ProductViewHolder extends RecyclerView.ViewHolder {

        OptionItemBinding binding;

        ProductViewHolder(OptionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
