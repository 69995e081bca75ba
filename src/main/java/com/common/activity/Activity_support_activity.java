/*
 * Builds a settings screen whose rows each toggle a flag held as a static field on
 * EdgeWallpaperUtils and stored in the application's shared preferences. onCreate loads the flags
 * from preferences, paints each button with the on or off drawable, and gives each row a numbered
 * listener class that receives this activity and the row's views. Those listeners reach back
 * through the package-visible fields prefsEditor, clickHandler, cleaner and doneButton.
 * statsTracker follows the lifecycle: it is created at the end of onCreate, shown in onResume and
 * destroyed in onDestroy.
 */
package com.common.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.ViewAnimator;
import com.common.data.app.EasyController;
import com.common.tool.advert.AdvertManager;
import com.common.tool.facebook.MyFacebookNativeAdvert;
import com.common.tool.unlock.UnlockManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

/**
 * The annotation only affects lint's API checks; the explicit SDK_INT tests below still decide
 * which window setup runs.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Activity_support_activity extends AppCompatActivity implements View.OnClickListener {
    private TextView statusText =null;
    /**
     * Assigned only when ratingShown is false during onCreate, and left null otherwise.
     */
    UnlockManager cleaner;
    private Button contactButton=null;
    /**
     * Package-visible so the clean-row listener can switch its text between PREVIEW and Done.
     */
    Button doneButton;
    private SharedPreferences prefs;
    /**
     * The application's shared editor rather than one made here; every listener writes and commits
     * through it.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Plays press feedback for each row. It is created near the end of onCreate, stopped in
     * onPause and cleared in onDestroy.
     */
    ViewAnimator clickHandler;
    private AdvertManager statsTracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// API 19 through 22 get translucent status and navigation bars, and API 23 and above take
    	// the branch below; older versions keep the default window.
    	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT&&
    			Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    	}else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // From API 23 the translucent flags are cleared, content is laid out behind both bars
            // and both bar colors are made transparent. An exception only prints a stack trace, so
            // any steps already done stay in effect.
            try {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

    	}

        setContentView(R.layout.b5);
        View root=findViewById(R.id.a77);
        // Shown only from API 19, the same versions for which one of the branches above extends
        // the window behind the system bars.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            root.setVisibility(View.VISIBLE);
        }

        LinearLayout rr=(LinearLayout)findViewById(R.id.a32);

        // The margin is EdgeWallpaperUtils.realScreenHeightPx minus the screen height in pixels, e.g.
        // 1920 - 1800 = 120. It turns negative when the screen is taller.
        if(EdgeWallpaperUtils.hasNavigationBar){
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)rr.getLayoutParams();
            layoutParams.bottomMargin=EdgeWallpaperUtils.realScreenHeightPx-getResources().getDisplayMetrics().heightPixels;
            rr.setLayoutParams(layoutParams);
        }

        // Both come from the application object, which must be an EasyController or the cast
        // throws. Because the editor is shared, commits made here and in the listeners go to the
        // same preferences.
        prefs = ((EasyController)getApplicationContext()).prefs;
        prefsEditor = ((EasyController)getApplicationContext()).prefsEditor;

        // The native ad view is enabled only when animateIcons is set and ratingShown is not;
        // otherwise it is left as inflated.
        if(EdgeWallpaperUtils.animateIcons&&!EdgeWallpaperUtils.ratingShown){
        MyFacebookNativeAdvert an=(MyFacebookNativeAdvert)findViewById(R.id.av);
        EdgeWallpaperUtils.showBattery=prefs. getBoolean("show_activity_support_advert_native",EdgeWallpaperUtils.showBattery);
        an.setCanShow(true);
        }
        statusText=(TextView) findViewById(R.id.kn);
        contactButton = (Button) findViewById(R.id.cu);
        contactButton.setOnClickListener(this);
    
        // Each load passes the current static value as the default, so a key that is missing keeps
        // whatever the field already held.
        EdgeWallpaperUtils.edgeServiceEnabled=prefs. getBoolean("support_3d_contact",EdgeWallpaperUtils.edgeServiceEnabled);

        // The text and the button follow edgeServiceEnabled as loaded here. onClick below never
        // changes that flag, so both stay fixed for the life of this screen.
        if(EdgeWallpaperUtils.edgeServiceEnabled)
            statusText.setText(R.string.qu);
        else
            statusText.setText(R.string.qt);
    
        if(EdgeWallpaperUtils.edgeServiceEnabled)
            contactButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            contactButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

        contactButton.setOnClickListener(this);

        View doneRoot = findViewById(R.id.is);

        // This is the same view as doneRoot. Its listener only plays press feedback on it, and the
        // row views below are looked up through it.
        final View mRoot = findViewById(R.id.is);
        mRoot.setOnClickListener(new Activity_support_activity$1(this, mRoot));

        doneButton=(Button)doneRoot.findViewById(R.id.a10);
        // Finishing needs no save step, because every row has already committed its own change.
        doneButton.setOnClickListener(new Activity_support_activity$8(this));
        View r4 = mRoot.findViewById(R.id.a3c);
        final Button b4 = (Button) mRoot.findViewById(R.id.a3b);
        View r5 = mRoot.findViewById(R.id.a3f);
        final Button b5 = (Button) mRoot.findViewById(R.id.a3e);

        // b4 and b5 form a pair: exactly one shows the "on" drawable, chosen by s6CurvedEffect.
        if(EdgeWallpaperUtils.s6CurvedEffect)
            b4.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            b4.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

        if(!EdgeWallpaperUtils.s6CurvedEffect)
            b5.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            b5.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        
        // r4 always selects the first option and r5 the second. Both listeners receive the same
        // two buttons, so either one can repaint the pair.
        r4.setOnClickListener(new Activity_support_activity$9(this, b4, b5));
        r5.setOnClickListener(new Activity_support_activity$10(this, b4, b5));

        RelativeLayout shortcutLayout = (RelativeLayout) mRoot.findViewById(R.id.a0m);
        final Button phoneButton = (Button) mRoot.findViewById(R.id.a0f);

        final RelativeLayout messageLayout = (RelativeLayout) mRoot.findViewById(R.id.w3);
        final Button messageButton = (Button) mRoot.findViewById(R.id.vw);

        final RelativeLayout dockLayout = (RelativeLayout) mRoot.findViewById(R.id.kf);
        final Button emailButton = (Button) mRoot.findViewById(R.id.k9);

        final RelativeLayout whatsappLayout = (RelativeLayout) mRoot.findViewById(R.id.ad2);
        final Button   whatsappButton = (Button) mRoot.findViewById( R.id.acv);

        final RelativeLayout skypeLayout = (RelativeLayout) mRoot.findViewById(R.id.a6g);
        final Button   skypeButton = (Button) mRoot.findViewById( R.id.a6_);

        final RelativeLayout viberLayout = (RelativeLayout) mRoot.findViewById(R.id.abd);
        final Button   viberButton = (Button) mRoot.findViewById( R.id.ab7);

        final RelativeLayout teleLayout = (RelativeLayout) mRoot.findViewById(R.id.a86);
        final Button   teleButton = (Button) mRoot.findViewById( R.id.a7z);


        // These seven flags must be loaded before the drawables below are chosen and before any
        // listener flips them.
        EdgeWallpaperUtils.skypeHot= prefs. getBoolean("skype_hot",EdgeWallpaperUtils.skypeHot);
        EdgeWallpaperUtils.phoneHot= prefs. getBoolean("phone_hot",EdgeWallpaperUtils.phoneHot);
        EdgeWallpaperUtils.emailHot= prefs. getBoolean("email_hot",EdgeWallpaperUtils.emailHot);
        EdgeWallpaperUtils.messageHot= prefs. getBoolean("message_hot",EdgeWallpaperUtils.messageHot);
        EdgeWallpaperUtils.whatsappHot= prefs. getBoolean("whatsapp_hot",EdgeWallpaperUtils.whatsappHot);
        EdgeWallpaperUtils.viberHot= prefs. getBoolean("viber_hot",EdgeWallpaperUtils.viberHot);
            EdgeWallpaperUtils.telegramHot= prefs. getBoolean("tele_hot",EdgeWallpaperUtils.telegramHot);

        if(EdgeWallpaperUtils.viberHot)
            viberButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            viberButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

        if(EdgeWallpaperUtils.telegramHot)
            teleButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            teleButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

        if(EdgeWallpaperUtils.skypeHot)
            skypeButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            skypeButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

        if(EdgeWallpaperUtils.phoneHot)
            phoneButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            phoneButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

        if(EdgeWallpaperUtils.messageHot)
            messageButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            messageButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

        if(EdgeWallpaperUtils.emailHot)
            emailButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            emailButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

        if(EdgeWallpaperUtils.whatsappHot)
            whatsappButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            whatsappButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

        // Because this commit runs on every creation, the next onCreate reads false at the load
        // above. The drawable set earlier still shows the value loaded this time.
        viberLayout.setVisibility(View.GONE);
        prefsEditor.putBoolean("viber_hot",false);
        prefsEditor.commit();

        viberLayout.setOnClickListener(new Activity_support_activity$11(this, viberLayout, viberButton));

        // This row gets the same treatment as the one above: it is hidden and its stored value is
        // reset to false, but it still gets its listener.
        teleLayout.setVisibility(View.GONE);
        prefsEditor.putBoolean("tele_hot",false);
        prefsEditor.commit();

        teleLayout.setOnClickListener(new Activity_support_activity$12(this, teleLayout, teleButton));

        // Unlike the two hidden rows, this one stays visible and its listener accepts any of three
        // package names.
        skypeLayout.setOnClickListener(new Activity_support_activity$13(this, skypeLayout, skypeButton));

        // The phone and message rows toggle on every click, with no package check.
        shortcutLayout.setOnClickListener(new Activity_support_activity$14(this, shortcutLayout, phoneButton));

        messageLayout.setOnClickListener(new Activity_support_activity$15(this, messageLayout, messageButton));

        dockLayout.setOnClickListener(new Activity_support_activity$2(this, dockLayout, emailButton));

        whatsappLayout.setOnClickListener(new Activity_support_activity$3(this, whatsappLayout, whatsappButton));

        LinearLayout r1 = (LinearLayout) findViewById(R.id.d2);
        final  Button b1 = (Button) findViewById(R.id.d1);
        final TextView t1 = (TextView) findViewById(R.id.d5);

        RelativeLayout yinxiao = (RelativeLayout) findViewById(R.id.d7);
        RelativeLayout rocketAd = (RelativeLayout) findViewById(R.id.jt);

        final  Button b2 = (Button) findViewById(R.id.d6);
        final TextView t2 = (TextView) findViewById(R.id.d8);
        final   Button b3 = (Button) findViewById(R.id.dk);

        RelativeLayout powerSaving = (RelativeLayout) findViewById(R.id.a0u);
        final  Button powerSavingButton = (Button) findViewById(R.id.dp);
        
        // rocketOpen is read and then forced to false with an immediate commit, so every visit
        // starts with the clean feature off, whatever was stored.
        EdgeWallpaperUtils.soundEffectOn=prefs. getBoolean("have_yinxiao",EdgeWallpaperUtils.soundEffectOn);
        EdgeWallpaperUtils.rocketOpen=prefs. getBoolean("rocket_is_open_or_not",EdgeWallpaperUtils.rocketOpen);
        if(EdgeWallpaperUtils.rocketOpen) {
            EdgeWallpaperUtils.rocketOpen=false;
            prefsEditor.putBoolean("rocket_is_open_or_not", EdgeWallpaperUtils.rocketOpen);
            prefsEditor.commit();
        }
        // These two flags are loaded with the same fallback rule as the others and are not reset.
        EdgeWallpaperUtils.powerSavingMode=prefs. getBoolean("power_saving_mode",EdgeWallpaperUtils.powerSavingMode);
        EdgeWallpaperUtils.edgeRocketOn=prefs. getBoolean("have_edge_rocket",EdgeWallpaperUtils.edgeRocketOn);

        if(EdgeWallpaperUtils.edgeRocketOn)
            b3.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            b3.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

        if(EdgeWallpaperUtils.powerSavingMode)
            powerSavingButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            powerSavingButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

        // After the reset above rocketOpen is always false here, so this always takes the else
        // branch, giving "Clean On" with the off drawable.
        if(EdgeWallpaperUtils.rocketOpen) {
            t1.setText("Clean Off");
            b1.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        }
        else {
            t1.setText("Clean On");
            b1.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }

        doneButton=(Button)doneRoot.findViewById(R.id.a10);

        // For the same reason the done button always starts as "Done"; only the clean-row listener
        // can change it to PREVIEW.
        if(EdgeWallpaperUtils.rocketOpen)
            doneButton.setText("PREVIEW");
        else
            doneButton.setText("Done");

        if(EdgeWallpaperUtils.soundEffectOn) {
            t2.setText("Ring Open");
            b2.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        }
        else {
            t2.setText("Ring Off");
            b2.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
        
        // This listener also rewrites doneButton through the activity field, not through a
        // captured local.
        r1.setOnClickListener(new Activity_support_activity$4(this, r1, t1, b1));

        yinxiao.setOnClickListener(new Activity_support_activity$5(this, yinxiao, t2, b2));

        rocketAd.setOnClickListener(new Activity_support_activity$6(this, rocketAd, b3));

        powerSaving.setOnClickListener(new Activity_support_activity$7(this, powerSaving, powerSavingButton));

    // When ratingShown is true, cleaner stays null and the clean-row listener passes its gate on
    // ratingShown alone.
    if(!EdgeWallpaperUtils.ratingShown)
        cleaner = UnlockManager.getInstance(this.getApplicationContext());

    	// Creating it after the listeners are attached is enough, because click callbacks reach
    	// the main thread only after onCreate returns.
    	clickHandler=new ViewAnimator();

    try{
    	new StringBuilder().append( this.getLocalClassName() ).append(" 1400");
    }catch(Exception e){
    	ThrowableExtension.printStackTrace(e);}
    
    	try {
        // getBoolean throws ClassCastException if the key holds a non-boolean value; the catch
        // then leaves fullScreenEnabled unchanged.
        EdgeWallpaperUtils.fullScreenEnabled= prefs. getBoolean("use_context_menu",EdgeWallpaperUtils.fullScreenEnabled);
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    
   try{
    	// The view is hidden only when fullScreenEnabled is false. A missing view would cause a
    	// NullPointerException, which the catch prints.
    	if(!EdgeWallpaperUtils.fullScreenEnabled){
    		findViewById(R.id.vl).setVisibility( View.GONE);
    	}
   	}catch (Exception e){
   		e.printStackTrace();
   	}

    try {

        View giftMenuItem = findViewById(R.id.n7);
        // The gift view opens the lucky wheel.
        giftMenuItem.setOnClickListener(v -> startActivity(new android.content.Intent(Activity_support_activity.this, com.common.tool.gift.MainActivityGift.class)));

        EdgeWallpaperUtils.enableVibrate= prefs. getBoolean("show_activity_support_gift_advert",EdgeWallpaperUtils.enableVibrate);
        EdgeWallpaperUtils.thumbSizeA= prefs. getInt("show_activity_support_gift_advert_frequent",EdgeWallpaperUtils.thumbSizeA);

        // The visit counter defaults to 1 and is raised only after the check. With thumbSizeA = 3,
        // the gift shows on the third, sixth and ninth visits, and so on, as long as ratingShown
        // is false and enableVibrate is true.
        int i2= prefs. getInt("activity_support_activity_enter_time",1);
                
        // If thumbSizeA is 0, the modulo throws ArithmeticException. The catch then skips both the
        // visibility change and the counter increment, so the counter does not move while
        // thumbSizeA stays 0.
        if(!EdgeWallpaperUtils.ratingShown && EdgeWallpaperUtils.enableVibrate && i2 % EdgeWallpaperUtils.thumbSizeA ==0){
            giftMenuItem.setVisibility( View.VISIBLE);
                }else
            giftMenuItem.setVisibility( View.GONE);

        // Raised and committed on every creation, whether or not the gift was shown.
        int a=i2+1;
        prefsEditor.putInt("activity_support_activity_enter_time",a);
        prefsEditor.commit();
    } catch (Exception e){
        e.printStackTrace();
    }

                // Created last. onResume calls show() on it directly, which is safe here because
                // onResume always follows a completed onCreate.
                statsTracker = new AdvertManager(this,
                CLASSNAME_ACTIVITY_SUPPORT_ACTIVITY);

    }

    /**
     * The label passed to the AdvertManager constructor.
     */
    private static final String CLASSNAME_ACTIVITY_SUPPORT_ACTIVITY = "ActivitySupportActivity";
    @Override
    protected void onResume() {
        super.onResume();

        statsTracker.show();

    }
    @Override public void onPause() {
        // clickHandler is non-null here, because it is set in onCreate and cleared only in
        // onDestroy, which comes after onPause.
        clickHandler.stopAll();
        super.onPause();
    }
    
    /**
     * Reports whether the package manager knows the given name. A null result or any exception
     * from the lookup, such as NameNotFoundException for an absent package, yields false.
     * GET_UNINSTALLED_PACKAGES also lets it match packages removed with their data kept. The
     * method is static, so the row listeners can call it through the class name.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
  
        if ("".equals(pkgName)) {
            return false;
        }
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(pkgName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            return false;
        }
        if (info == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this point clickHandler and prefsEditor are null, so the row listeners rely on no
        // click arriving once the activity has been destroyed.
        cleaner = null;
        doneButton=null;
        statusText=null;
        contactButton=null;
        prefs = null;
        prefsEditor = null;
        clickHandler= null;

        // The null check and the catch ensure that a failing destroy only prints a stack trace.
        try{
        if (statsTracker != null)
            statsTracker.destroy();
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);}
    }

    @Override
    protected void finalize() throws Throwable {
        // Logs when the garbage collector finalizes this instance, which shows that nothing still
        // references the activity.
        super.finalize();
        Log.d("cj0407","====Activity Support has been recycled!");
    }

    @Override
public void onClick(View v) {
    // Only the contact button's id is handled, and only with press feedback. edgeServiceEnabled,
    // its text and its button are left as onCreate set them.
    if (v.getId() == R.id.cu) {
        clickHandler.pressFeedback(contactButton);
    }
    }
    
}
