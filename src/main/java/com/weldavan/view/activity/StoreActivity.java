/*
 * Store screen that lists products with their purchases. ProductsAndPurchasesVM supplies the list
 * through LiveData. Each non-empty update is copied into a list that the adapter shares by
 * reference, and then the adapter is told to redraw. The adapter also receives BillingVM's billing
 * manager, which it passes to every row's view model.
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
import android.util.Log;
import android.widget.TextView;

import com.weldavan.room.entity.SkuWithPurchases;
import com.weldavan.view.adapter.ProductsAdapter;
import com.weldavan.viewmodel.BillingVM;
import com.weldavan.viewmodel.ProductsAndPurchasesVM;
import com.smart.edge_screen_song.databinding.RecyclerListBinding;
import com.fenvilin.edgelighting.R;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends BaseActivity {

    // INTERNAL VARIABLES
    private RecyclerListBinding binding;
    private ProductsAdapter adapter;
    /**
     * The adapter holds this same instance, so it must be changed in place and never reassigned.
     */
    private List<SkuWithPurchases> purchases;

    // OBSERVERS
    private Observer<List<SkuWithPurchases>> purchasesObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object skuWithPurchasesObj) {
            List<SkuWithPurchases> skuRelatedPurchasesList = (List<SkuWithPurchases>) skuWithPurchasesObj;
            // Logs the whole list and then, when present, its size under the StoreLog tag.
            Log.i("StoreLog", "skuRelatedPurchasesList "+skuRelatedPurchasesList);
            if (skuRelatedPurchasesList != null) {
                Log.i("StoreLog", "skuRelatedPurchasesList "+skuRelatedPurchasesList.size());
            }
            // Null or empty updates are ignored, so an empty list leaves the rows already shown on
            // screen.
            if (skuRelatedPurchasesList != null && skuRelatedPurchasesList.size() > 0) {
                // Clearing and then adding keeps the instance shared with the adapter;
                // notifyDataSetChanged then makes it redraw every row.
                purchases.clear();
                purchases.addAll(skuRelatedPurchasesList);
                adapter.notifyDataSetChanged();
            }
        }
    };

    public static void start(Context context) {
        if (context instanceof AppCompatActivity) {
            Intent intent = new Intent(context, StoreActivity.class);
            context.startActivity(intent);
            applyTransition(context);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (RecyclerListBinding) DataBindingUtil.setContentView(this, R.layout.bp);
        // True shows a back arrow that calls onBackPressed, and the title comes from a string
        // resource.
        setupToolbar(
                (Toolbar) binding.divider.findViewById(R.id.a_1),
                true, getString(R.string.r_),
                (TextView) binding.divider.findViewById(R.id.aae));

        // INITIALIZE VIEW MODELS
        BillingVM billingVM = android.arch.lifecycle.a_2.a_3.a(this).get(BillingVM.class);
        ProductsAndPurchasesVM productsAndPurchasesVM = android.arch.lifecycle.a_2.a_3.a(this).get(ProductsAndPurchasesVM.class);
        // Both view models receive this activity's lifecycle events.
        getLifecycle().addObserver(productsAndPurchasesVM);
        getLifecycle().addObserver(billingVM);

        // VIEW PRODUCTS LIST
        purchases = new ArrayList<>();
        // The list must exist before the adapter is built and before the LiveData is observed,
        // because the observer writes into it.
        adapter = new ProductsAdapter(this, purchases, billingVM.getBillingManager());
        binding.recyclerView.setAdapter(adapter);

        // SUBSCRIBE TO CHANGES
        productsAndPurchasesVM.getPurchases().observe(this, purchasesObserver);
    }
}
