/*
 * Shows a bottom sheet for buying the premium item and fills its price text from the local
 * database. showPremiumSheet and hidePremiumSheet act only when given an AppCompatActivity, and
 * both use the same TAG, so hide finds the sheet that show added. onCreateView inflates the
 * binding. onViewCreated then fetches BillingPremiumVM and BillingVM, hands the billing manager
 * from the second to the first, registers both as observers of this fragment's lifecycle, and
 * observes the SKU LiveData. Each update from that LiveData writes the price into textView.
 */
package com.weldavan.view.sheet.premium;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldavan.room.entity.BillingSkuDetails;
import com.weldavan.viewmodel.BillingPremiumVM;
import com.weldavan.viewmodel.BillingVM;
import com.smart.edge_screen_song.databinding.PremiumBinding;
import com.fenvilin.edgelighting.R;

public class PremiumSheetFragment extends BottomSheetDialogFragment {
    private static final String TAG = "com.weldavan.view.b.a.a";
    private PremiumBinding binding;
    /**
     * Null rows are skipped, so the price text keeps its previous content until a row arrives;
     * executePendingBindings applies the new text at once instead of waiting for the next frame.
     */
    private Observer<BillingSkuDetails> observer = new Observer<BillingSkuDetails>() {
        @Override
        public void onChanged(@Nullable BillingSkuDetails skuDetails) {
            if (skuDetails != null) {
                binding.textView.setText(skuDetails.skuPrice);
                binding.executePendingBindings();
            }
        }
    };

    public static void showPremiumSheet(Context context) {
        if (context instanceof AppCompatActivity) {
            PremiumSheetFragment fragment = new PremiumSheetFragment();
            fragment.setStyle(STYLE_NORMAL, R.style.fa);
            fragment.show(((AppCompatActivity)context).getSupportFragmentManager(), TAG);
        }
    }

    public static void hidePremiumSheet(Context context) {
        if (context instanceof AppCompatActivity) {
            PremiumSheetFragment fragment = (PremiumSheetFragment) ((AppCompatActivity)context).getSupportFragmentManager()
                    .findFragmentByTag(TAG);
            if (fragment != null && fragment.isAdded()) {
                fragment.dismiss();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The observer reads binding, so it may only fire after this assignment; observation
        // starts in onViewCreated, which runs after this method.
        binding = DataBindingUtil.inflate(inflater, R.layout.bt, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init view models
        BillingPremiumVM vm = android.arch.lifecycle.a_2.a_3.a(this).get(BillingPremiumVM.class);
        BillingVM billingVM = android.arch.lifecycle.a_2.a_3.a(this).get(BillingVM.class);

        // Set view models
        binding.setViewModel(vm);
        // BillingPremiumVM needs a billing manager before onPurchaseClick runs, and it borrows the
        // one BillingVM created.
        vm.setBillingManager(billingVM.getBillingManager());

        getLifecycle().addObserver(vm);
        getLifecycle().addObserver(billingVM);

        // Observe sku details
        vm.getItemLiveData().observe(this, observer);
    }
}
