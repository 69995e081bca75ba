/*
 * A button that plays two animations in a row on tap and then launches the calculator app whose
 * package name is stored under the preference key calculator_user_select. If nothing is stored,
 * the package has no launch intent, or launching throws, it opens OtherAppsActivity instead. A
 * long press goes straight to that activity.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.common.data.app.EasyController;
import com.common.data.app.OtherAppsActivity;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.fenvilin.edgelighting.R;

public class CalculatorActionView extends ImageViewClickAnimation implements View.OnClickListener, View.OnLongClickListener  {
    Context context;
    public CalculatorActionView(Context context) {
        super(context);
        init(context);
    }

    public CalculatorActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalculatorActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * Shows a toast, then starts the picker with no transition. The selectWhichApp extra carries
     * the same key that onClick later reads from preferences.
     */
    final void openAppSelector() {
        Toast.makeText(getContext(), "Select Calculator App", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, OtherAppsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("selectWhichApp", "calculator_user_select");
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Each tap loads fresh Animation objects. The second animation starts only in the first
        // one's end callback, and the launch runs only in the second one's end callback.
        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.ao);
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation scaleIn = AnimationUtils.loadAnimation(context, R.anim.ai);
                scaleIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The empty default means no saved choice, which sends the user to the
                        // selector.
                        String packageName = EasyController.getInstance().prefs.getString("calculator_user_select", "");
                        if (TextUtils.isEmpty(packageName)) {
                            openAppSelector();
                        } else {
                            Intent intent;
                            try {
                                PackageManager packageManager = getContext().getPackageManager();
                                intent = new Intent();
                                // getLaunchIntentForPackage returns null for a package that is not
                                // installed or has no launcher activity; that case also falls back
                                // to the selector.
                                intent = packageManager.getLaunchIntentForPackage(packageName);
                                if (intent == null) {
                                    openAppSelector();
                                } else {
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    // NEW_TASK allows launching from this view's context.
                                    // RESET_TASK_IF_NEEDED brings an existing task of that app
                                    // forward the way a launcher does.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    getContext().startActivity(intent);
                                }
                            } catch (Exception e) {
                                // Any exception while resolving or starting the app, such as no
                                // matching activity, also opens the selector.
                                openAppSelector();
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                startAnimation(scaleIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(rotation);

    }

    @Override
    public boolean onLongClick(View view) {
        openAppSelector();

        // Returning true marks the long press as handled.
        return true;
    }
}
