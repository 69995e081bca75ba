/*
 * Screen that lists purchasable products from ProductsAndPurchasesVM in a RecyclerView and passes
 * BillingVM's billing manager to the adapter. Purchase buttons do not call billing directly. Each
 * one stores an action name in the static pendingAction and sends an empty message; the handler
 * later hands that name to MessageClickListener.showMessage and clears it. The product list is one
 * ArrayList shared with the adapter, and the observer refills it in place.
 */
package com.common;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.common.tool.prompt.MessageClickListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.weldavan.room.entity.SkuWithPurchases;
import com.weldavan.view.adapter.ProductsAdapter;
import com.weldavan.viewmodel.BillingVM;
import com.weldavan.viewmodel.ProductsAndPurchasesVM;
import com.fenvilin.edgelighting.R;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends BasePermissionActivity {
    private MessageClickListener purchaseHelper;
    /**
     * Shared by every instance; "" means nothing is pending, and the handler resets it to "" after
     * delivering it.
     */
    public static String pendingAction = "";
    private Handler actionHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            try {
                // A message with no pending action, or one handled before purchaseHelper exists,
                // does nothing. Any exception from showMessage is only printed.
                if (pendingAction != null && purchaseHelper != null && !TextUtils.isEmpty(pendingAction)) {
                    purchaseHelper.showMessage(pendingAction);
                    pendingAction = "";
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };
    private ProductsAdapter adapter;
    private Observer<List<SkuWithPurchases>> productsObserver = new Observer<List<SkuWithPurchases>>() {
        @Override
        public final void onChanged(@Nullable List<SkuWithPurchases> lst) {
            // A null or empty list leaves the current rows unchanged rather than clearing them.
            if (lst != null && lst.size() > 0) {
                products.clear();
                // Shown in reverse order of the source list
                for (int i = lst.size() - 1; i >= 0; i--) {
                    products.add(lst.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
    private List<SkuWithPurchases> products;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.dx);
        purchaseHelper = new MessageClickListener(this);
        BillingVM billingVM = android.arch.lifecycle.a_2.a_3.a(this).get(BillingVM.class);
        ProductsAndPurchasesVM productsAndPurchasesVM = android.arch.lifecycle.a_2.a_3.a(this).get(ProductsAndPurchasesVM.class);
        getLifecycle().addObserver(productsAndPurchasesVM);
        getLifecycle().addObserver(billingVM);
        // products and adapter exist before the observer is registered, so onChanged never sees
        // them null. The adapter keeps this same list, which is why the observer mutates it
        // instead of reassigning it.
        this.products = new ArrayList<>();
        this.adapter = new ProductsAdapter(this, this.products, billingVM.getBillingManager());
        this.recyclerView = (RecyclerView) this.findViewById(R.id.a3a);
        this.recyclerView.setAdapter(this.adapter);
        productsAndPurchasesVM.getPurchases().observe(this, productsObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void back(View v) {
        try {
            finish();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void lifeTimePurchase(View v) {
        try {
            Message message = Message.obtain();
            // The message carries nothing; the action name travels through pendingAction.
            pendingAction = new StringBuilder("lifeTimePurchase").toString();
            actionHandler.sendMessage(message);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void monthlyPurchase(View v) {
        try {
            Message message = Message.obtain();
            pendingAction = new StringBuilder("monthlyPurchase").toString();
            actionHandler.sendMessage(message);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public boolean needTransparentBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the exit transition applies to this finishing activity.
        overridePendingTransition(R.anim.bu, R.anim.bx);
    }
}
