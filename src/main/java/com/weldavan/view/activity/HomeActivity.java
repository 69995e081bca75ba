/*
 * Home screen that binds HomeVM to its layout and attaches both HomeVM and BillingVM to its
 * lifecycle. It observes HomeVM's purchase state, and each non-null update restyles the lock icon
 * on both buttons. A true value also hides the premium sheet.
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

import com.weldavan.view.sheet.premium.PremiumSheetFragment;
import com.weldavan.viewmodel.BillingVM;
import com.weldavan.viewmodel.HomeVM;
import com.smart.edge_screen_song.databinding.HomeBinding;
import com.fenvilin.edgelighting.R;

public class HomeActivity extends BaseActivity {

    // INTERNAL VARIABLES
    private HomeBinding binding;

    // OBSERVERS
    private Observer<Boolean> booleanObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object booleanObj) {
            Boolean premium = (Boolean) booleanObj;
            // A null state is ignored, so the icons and the sheet stay as they were.
            if (premium != null) {
                if (premium) {
                    PremiumSheetFragment.hidePremiumSheet(HomeActivity.this);
                }
                // Each button gets the same two calls with the same flag, so both show the same
                // lock state.
                HomeVM.refreshLockIcon(binding.leftButton, premium);
                HomeVM.setLockIcon(binding.leftButton, premium);
                HomeVM.refreshLockIcon(binding.rightButton, premium);
                HomeVM.setLockIcon(binding.rightButton, premium);
                // Applies the binding changes now instead of on the next frame, so the icons
                // update at once.
                binding.executePendingBindings();
            }
        }
    };

    /**
     * Does nothing unless the context is an AppCompatActivity, so callers from non-activity
     * contexts never open this screen.
     */
    public static void start(Context context) {
        if (context instanceof AppCompatActivity) {
            Intent intent = new Intent(context, HomeActivity.class);
            context.startActivity(intent);
            applyTransition(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (HomeBinding) DataBindingUtil.setContentView(this, R.layout.bn);

        // The toolbar and its title view are found inside binding.divider; passing false means the
        // home screen has no back arrow.
        setupToolbar(
                (Toolbar) binding.divider.findViewById(R.id.a_1),
                false,
                "Home",
                (TextView) binding.divider.findViewById(R.id.aae));

        // INITIALIZE VIEWMODELS
        HomeVM homeVM = android.arch.lifecycle.a_2.a_3.a(this).get(HomeVM.class);
        BillingVM billingVM = android.arch.lifecycle.a_2.a_3.a(this).get(BillingVM.class);

        // INITIALIZE LAYOUT
        binding.setViewModel(homeVM);
        // Registering the view models as lifecycle observers lets them react to this activity's
        // lifecycle events.
        getLifecycle().addObserver(homeVM);
        getLifecycle().addObserver(billingVM);

        // SUBSCRIE TO CHANGES
        homeVM.getPurchaseState().observe(this, booleanObserver);
    }
}
