/*
 * Screen that lists purchases grouped by product. It attaches ProductsAndPurchasesVM to its
 * lifecycle and backs a PurchasesAdapter with a local list. On each non-null, non-empty LiveData
 * update, it replaces the list's contents and notifies the adapter. Unlike the store screen, it
 * needs no billing manager.
 */
package com.weldavan.view.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.weldavan.room.entity.SkuWithPurchases;
import com.weldavan.view.adapter.PurchasesAdapter;
import com.weldavan.viewmodel.ProductsAndPurchasesVM;
import com.smart.edge_screen_song.databinding.SongListBinding;
import com.fenvilin.edgelighting.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPurchasesActivity extends BaseActivity {

    // INTERNAL VARIABLES
    private SongListBinding binding;
    private PurchasesAdapter adapter;
    /**
     * Shared by reference with the adapter, so updates must change this instance and not replace
     * it.
     */
    private List<SkuWithPurchases> purchases;

    // OBSERVERS
    private Observer<List<SkuWithPurchases>> purchasesObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object skuWithPurchasesObj) {
            List<SkuWithPurchases> skuRelatedPurchasesList = (List<SkuWithPurchases>) skuWithPurchasesObj;
            // An empty or null update keeps whatever rows were shown before.
            if (skuRelatedPurchasesList != null && skuRelatedPurchasesList.size() > 0) {
                // Replaces the contents in place; the adapter reads the new items on the next
                // layout after the notify call.
                purchases.clear();
                purchases.addAll(skuRelatedPurchasesList);
                adapter.notifyDataSetChanged();
            }
        }
    };

    public static void start(Context context) {
        if (context instanceof AppCompatActivity) {
            Intent intent = new Intent(context, ViewPurchasesActivity.class);
            context.startActivity(intent);
            applyTransition(context);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (SongListBinding) DataBindingUtil.setContentView(this, R.layout.bq);
        // True enables a back arrow that leads to onBackPressed.
        setupToolbar(
                (Toolbar) binding.divider.findViewById(R.id.a_1),
                true, getString(R.string.u_),
                (TextView) binding.divider.findViewById(R.id.aae));
        // INITIALIZE VIEW MODELS
        ProductsAndPurchasesVM productsAndPurchasesVM = android.arch.lifecycle.a_2.a_3.a(this).get(ProductsAndPurchasesVM.class);
        getLifecycle().addObserver(productsAndPurchasesVM);

        // VIEW PRODUCTS LIST
        purchases = new ArrayList<>();
        adapter = new PurchasesAdapter(this, purchases);
        binding.recyclerView.setAdapter(adapter);

        // SUBSCRIBE TO CHANGES
        productsAndPurchasesVM.getPurchases().observe(this, purchasesObserver);
    }
}
