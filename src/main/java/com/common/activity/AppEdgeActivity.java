/*
 * Shows a grid of app slots taken from EdgeWallpaperUtils.appSlots and gates empty slots behind an
 * unlock overlay that offers a purchase, an advert and a rating prompt. Tapping a filled slot
 * toggles its remove button. Tapping an empty slot either opens OtherAppsActivity for request 100
 * or, if UnlockManager refuses the slot, shows the overlay. The result of request 100 reloads
 * favorites and rebinds the grid. Billing results come back through the GoogleIABListener
 * callbacks, which update EdgeWallpaperUtils.ratingShown and persist it as "have_buy_static". User
 * messages are stored in pendingMessage and then shown on the handler's thread by
 * MessageClickListener.
 */
package com.common.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.iab.GoogleIABListener;
import com.common.EdgeWallpaperUtils;
import com.common.ViewAnimator;
import com.common.VipActivity;
import com.common.data.app.AppItem;
import com.common.data.app.EasyController;
import com.common.data.app.OtherAppsActivity;
import com.common.tool.GoogleIabManager;
import com.common.tool.advert.AdvertManager;
import com.common.tool.prompt.MessageClickListener;
import com.common.tool.unlock.UnlockManager;
import com.common.ui.DraggableFlagView;
import com.fenvilin.edgelighting.R;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

import java.util.ArrayList;

import solid.ren.skinlibrary.loader.SkinManager;

@TargetApi(16)
public class AppEdgeActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener, GoogleIABListener {
    
	/**
	 * Only used to call stopAll in onPause.
	 */
	private ViewAnimator lifecycleHelper;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

    /**
     * Receives this activity as its listener, so billing results arrive in initIABCall,
     * queryProductsCall and buyProductCall. It is set to null in onDestroy, and the null checks
     * below rely on that.
     */
    public GoogleIabManager iabHelper = null;
    private ArrayList<String> productIds = null;
    private View vipView;
    /**
     * Written just before an empty Message is sent to handler. The handler reads the text, shows
     * it and clears it to "", so a later message with no new text shows nothing.
     */
    private String pendingMessage;
    private LinearLayout fiveStarLayout;
    private TextView rateText;
	fr.nicolaspomepuy.discreetapprate.a_2 appRater;
	private TextView columns2Text, columns3Text;
    private Animation iconAnimation;
    private ImageView iconView;
    private LinearLayout adLayout;
    private AdvertManager adHelper;
    public RelativeLayout overlayLayout;
    private MessageClickListener toastHelper;
    
    private AppAdapter adapter;
	private GridView appGrid;
	/**
	 * Raw list of ItemHolder, one per inflated grid cell. It only grows, because getView adds a
	 * holder each time it inflates a view and nothing removes holders.
	 */
	private ArrayList holders;
    /**
     * True while at least one remove button was shown by toggleItems or animateItem. toggleItems
     * reads it to decide whether to hide or show the buttons.
     */
    private boolean itemsVisible;
	/**
	 * Remove-button animations, picked by slot parity: even positions use animationEven and odd
	 * positions use animationOdd.
	 */
	private Animation animationOdd;
	private Animation animationEven;
	private TextView toggleText;
	UnlockManager unlockManager;
    
    public AppEdgeActivity() {
    	// A no-argument Handler binds to the looper of the thread that constructs the activity. It
    	// ignores the message contents and only consumes pendingMessage, so senders must set
    	// pendingMessage before sending.
    	handler = new Handler() {
			@Override
			public final void handleMessage(Message msg) {
				try{
					if (pendingMessage != null && toastHelper != null && !TextUtils.isEmpty(pendingMessage)) {
						toastHelper.showMessage(pendingMessage);
						// Clearing the text stops a second message from repeating the same toast.
						pendingMessage = "";
					}
				} catch(Exception e){
					e.printStackTrace();
				}
				return;
			}
		};
	}
    
	@Override
    protected void onCreate(Bundle state) {
		super.onCreate(state);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On API 19–22 the bars are made translucent with window flags. On 23 and later those
        // flags are cleared, and the layout instead extends under transparent bars that the window
        // draws itself.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
            // 透明状态栏  
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏  
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }else if (Build.VERSION.SDK_INT >= 23) {
        	try{
        		Window window = this.getWindow();
        		int option=View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |  
        				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
        				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        		int flag=WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |  
        				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        		window.clearFlags(flag);
        		window.getDecorView().setSystemUiVisibility(option);
        		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        		window.setStatusBarColor(Color.TRANSPARENT);
        		window.setNavigationBarColor(Color.TRANSPARENT);
        		
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
		setContentView(R.layout.bi);
		View statusbar=(View) findViewById(R.id.a77);
    	// Content extends under the status bar from API 19 on, so the placeholder view is shown to
    	// keep the layout below it.
    	if (Build.VERSION.SDK_INT >= 19) {
    		statusbar.setVisibility(View.VISIBLE);
    	}
        try{
			String packageName=this.getLocalClassName();
			packageName+= " 1900";
		}catch(Exception e){e.printStackTrace();}
		lifecycleHelper = new ViewAnimator();
		// The application object is expected to be EasyController. Its SharedPreferences and
		// editor are shared here rather than opened again.
		EasyController app = (EasyController)getApplicationContext();
        prefs = app.prefs;
        prefsEditor = app.prefsEditor;
		
		findViewById(R.id.g_);findViewById(R.id.ga);
        findViewById(R.id.zo);
		findViewById(R.id.zn);
		columns2Text=(TextView) findViewById(R.id.zp);
		columns2Text.setText("2 Columns");
		findViewById(R.id.zm);
		findViewById(R.id.aam);findViewById(R.id.aal);
		columns3Text=(TextView) findViewById(R.id.aan);
		columns3Text.setText("3 Columns");
		findViewById(R.id.aak);
		holders = new ArrayList();
		animationOdd=AnimationUtils.loadAnimation(this, R.anim.c0);
		animationEven=AnimationUtils.loadAnimation(this, R.anim.c1);
		appGrid = (GridView) findViewById(R.id.bj);
        appGrid.setTextFilterEnabled(true);
        
        adapter = new AppAdapter(this);
        appGrid.setAdapter(adapter);
        // A fully transparent drawable as the selector removes the grid's pressed and selected
        // highlight.
        appGrid.setSelector(new ColorDrawable(0));
		toggleText=(TextView)this.findViewById(R.id.k5);
		// The text and the view with id k1 both toggle the remove buttons on every filled slot.
		toggleText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { toggleItems(); }
		});
		findViewById(R.id.k1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { toggleItems(); }
		});
        
        unlockManager = UnlockManager.getInstance(getApplicationContext());
        
    	overlayLayout = (RelativeLayout) findViewById(R.id.ip);
        this.vipView=this.findViewById(R.id.a93);
        TextView layoutText=(TextView)findViewById(R.id.a7h);
        TextView successText=(TextView)findViewById(R.id.a7j);
        this.iconView=(ImageView)findViewById(R.id.a91);
        this.adLayout=(LinearLayout) findViewById(R.id.tv);
        // The advert path runs only once an ad has loaded. The overlay is hidden either way, so a
        // tap never leaves it open.
        adLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if (adHelper.isLoaded()) {
						openAdvert();
					}
					hideOverlay();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
        String layoutHtml  = "  " + getString(R.string.kf) + " > 6 " + getString(R.string.qk); 
        String addHtml = "  " + getString(R.string.kf) + " > 10 " + getString(R.string.q2);
		layoutText.setText(Html.fromHtml("<font color=\"#00bf12\"> " + layoutHtml + "       ^ _ ^  <br/> " + addHtml + "       ^ _ ^  <br/>  Go to buy       ^ _ ^  " + "</font>"));
		
        successText.setText(Html.fromHtml("<font color=\"#00bf12\"> " + getString(R.string.rj) + "       ^ _ ^  </font>"));
        
		// If creation fails, appRater stays null. Later uses sit inside try blocks that print the
		// exception.
		try {
			this.appRater = fr.nicolaspomepuy.discreetapprate.a_2.a(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.fiveStarLayout=(LinearLayout) this.findViewById(R.id.tz);
		this.rateText=(TextView)this.findViewById(R.id.a_n);
		findViewById(R.id.me);findViewById(R.id.mf);
		String rateInfo=new StringBuilder("<font color=\"#00bf12\">").append("   Rate 5 star,unlock one app edge").append("       ^ _ ^  " + "</font>").toString();
		this.rateText.setText(Html.fromHtml(rateInfo));
		
		// Both rating callbacks grant coins only while ratingShown is false. A positive rating
		// grants a fixed 5 coins and opens the store listing. A negative rating grants as many
		// coins as stars, for example 3 stars give rewardCoins(3). The overlay is hidden after the
		// rater is started, whatever the outcome.
		fiveStarLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					appRater.a(true).a(new fr.nicolaspomepuy.discreetapprate.a_2.a_3() {

								public void onPositiveRating(int star) {
									try {
										EdgeWallpaperUtils.openOwnStoreListing(AppEdgeActivity.this);
										Toast.makeText(AppEdgeActivity.this, "Thank you , all app edge unlocked , please rate the app on play store :)", Toast.LENGTH_SHORT).show();
										if (!EdgeWallpaperUtils.ratingShown) {
											unlockManager.rewardCoins(5);
										}
										try{
											// Placed in its own try so that a failure here is only
											// printed after the coins have already been granted.
											android.arch.lifecycle.a_2.a_3.a("Rate","Up",star+"");
										}catch(Exception e){
											e.printStackTrace();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								// The rater instance passed in gets d() called on it before coins
								// are granted.
								public void onNegativeRating(int star,fr.nicolaspomepuy.discreetapprate.a_2 rater) {
									try {
										Toast.makeText(AppEdgeActivity.this, "Thank you , " + star + " app edge unlocked :)", Toast.LENGTH_SHORT).show();
										rater.d();
										if (!EdgeWallpaperUtils.ratingShown) {
											unlockManager.rewardCoins(star);
										}
										try{
											android.arch.lifecycle.a_2.a_3.a("Rate","Low",star+"");
										}catch(Exception e){
											e.printStackTrace();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).c();
				} catch (Exception e) {
					e.printStackTrace();
				}
				hideOverlay();
			}
		});
		
		overlayLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideOverlay();
			}
		});
		
        // Billing tracks a single product, EdgeWallpaperUtils.defaultItemId, which is also the one
        // checked and bought in the callbacks.
        productIds = new ArrayList<String>();
        productIds.add(EdgeWallpaperUtils.defaultItemId);
        iabHelper = new GoogleIabManager(this, productIds);
        vipView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences sharedPreferences= EasyController.getInstance().prefs;
                // When the "gotoNewVip" preference is set, VipActivity is opened instead of
                // billing starting here.
                boolean enabled = sharedPreferences.getBoolean("gotoNewVip", false);
                if(enabled){
                	AppEdgeActivity.this.startActivity(new Intent(AppEdgeActivity.this, VipActivity.class));
                }else{
                	try {
    					android.arch.lifecycle.a_2.a_3.a("Advance", "click", "AppEdgeActivity");
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
                	try{
                		// toastEnabled is cleared before init. queryProductsCall sets it again on
                		// success and then starts the purchase, so buying only begins after a
                		// successful product query.
                		EdgeWallpaperUtils.toastEnabled = false;
	                	iabHelper.init(getString(R.string.g9));
	                	hideOverlay();
                	}catch(Exception e){
                		e.printStackTrace();
                	}
                }
			}
		});
        this.toastHelper = new MessageClickListener(this);
        try{
        	// The preference "use_context_menu" overrides the static flag, which is also its
        	// default when the key is absent.
        	EdgeWallpaperUtils.fullScreenEnabled= prefs.getBoolean("use_context_menu", EdgeWallpaperUtils.fullScreenEnabled);
        }catch(Exception e){
        	e.printStackTrace();
        }
        try{
        	if(EdgeWallpaperUtils.fullScreenEnabled){
        		// An empty click listener makes the view clickable, so it consumes taps instead of
        		// passing them through.
        		this.findViewById(R.id.vl).setOnClickListener(new View.OnClickListener() {
            	    public void onClick(View view) {
            	    }
            	});
        	}else{
        		this.findViewById(R.id.vl).setVisibility(View.GONE);
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }
        // Created last in onCreate, so the ad and overlay click handlers find it set by the time a
        // user can tap.
        adHelper = new AdvertManager(this, "AppEdgeActivity", (byte) 0);
    }
    
    /**
     * Always reports 15 cells. Each cell is bound by position to appSlots, and its click handlers
     * close over that position.
     */
    public final class AppAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        Context context;
        
        public AppAdapter(Context c) {
        	context=c;
        }
        
        @Override
        public final void notifyDataSetChanged() {
        	super.notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            // The grid always has 15 cells. Positions past the end of appSlots make get
            // throw, which is caught, so those cells get no title or icon from an entry.
            return 15;
        }

        @Override
        public final Object getItem(int position) {
            // Items are looked up by position in appSlots, never through getItem.
            return null;
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the stable id, since cells have no other identity.
            return position;
        }

		@Override
		public final View getView(final int position, View convertView,ViewGroup parent) {
			// A holder is created and added to holders only when a new view is inflated. Recycled
			// views reuse their tagged holder, and holder.position is overwritten on every bind.
			AppItem iconEntry=null;
			AppEdgeActivity.ItemHolder itemHolder;
			// Holders are appended in inflation order. Each holder records the grid position it was
			// last bound to, which toggleItems and animateItem read.
			if (convertView == null) {
				this.inflater = LayoutInflater.from(context);
				convertView = this.inflater.inflate(R.layout.bh, null);
				itemHolder = new AppEdgeActivity.ItemHolder();
				itemHolder.icon=(ImageView)convertView.findViewById(R.id.bk);
				itemHolder.label=(TextView)convertView.findViewById(R.id.bm);
				itemHolder.removeButton=(Button)convertView.findViewById(R.id.ho);
				convertView.setTag(itemHolder);
				holders.add(itemHolder);
			} else {
				itemHolder = (AppEdgeActivity.ItemHolder)(convertView.getTag());
			}
			itemHolder.position = position;
			try{
				// An out-of-range position throws and is caught, leaving iconEntry null. The label
				// and icon are then not set from an entry.
				iconEntry = EdgeWallpaperUtils.appSlots.get(position);
			}catch(Exception e){
				e.printStackTrace();
			}
			if (iconEntry != null && iconEntry.getTitle() != null) {
				itemHolder.label.setText(iconEntry.getTitle());
			}
			itemHolder.label.setSingleLine();
			// Power-saving mode ends long titles with an ellipsis. Otherwise the title scrolls as
			// a marquee, and a repeat limit of -1 means it repeats without end.
			if(EdgeWallpaperUtils.powerSavingMode){
				itemHolder.label.setEllipsize(TextUtils.TruncateAt.END);
			}else{
				itemHolder.label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				itemHolder.label.setMarqueeRepeatLimit(-1);
			}
			itemHolder.label.setGravity(Gravity.CENTER);
			itemHolder.label.setTextColor(Color.DKGRAY);
			// A resource icon takes priority. The skin's bitmap is tried first, then the raw
			// resource, with add_new mapped to add_app. Otherwise loadIcon2 supplies the drawable.
			if(iconEntry!=null && iconEntry.iconResId != -1) {
				// show res icon
				try {
					Bitmap bmp = SkinManager.getInstance().getBigBitmap(iconEntry.iconResId);
					if (bmp == null) {
						bmp = EdgeWallpaperUtils.decodeRawResource(this.context.getResources(),
								iconEntry.iconResId == R.drawable.add_new ? R.drawable.add_app : iconEntry.iconResId);
					}
					if (bmp != null) {
						// Scaled to a 120×120 circle. The source bitmap is recycled only after the
						// circle bitmap has been built and set.
						Bitmap circleBmp = DraggableFlagView.makeCircleBitmap(bmp, 120, 120);
						Drawable tempIcon = new BitmapDrawable(circleBmp);
						itemHolder.icon.setImageDrawable(tempIcon);
					}
					if(bmp!=null && !bmp.isRecycled()){
						bmp.recycle();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else if(iconEntry!=null && iconEntry.loadIcon2()!=null) {
				try{
					itemHolder.icon.setImageDrawable(iconEntry.loadIcon2());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// The slot is looked up again at click time, so the decision uses the current
			// appSlots, not the entry seen at bind time.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					AppItem iconEntry=null;
					try{
						iconEntry = EdgeWallpaperUtils.appSlots.get(position);
					}catch(Exception e){
						e.printStackTrace();
					}
					// A non-empty title marks a filled slot, and tapping it only toggles that
					// slot's remove button.
					if (iconEntry != null && iconEntry.getTitle() != null && !iconEntry.getTitle().isEmpty()) {
						AppEdgeActivity attachedActivity = getActivity();
						attachedActivity.animateItem(position);
					} else {
						AppEdgeActivity attachedActivity = getActivity();
						UnlockManager unlockManager = UnlockManager.getInstance(attachedActivity);
						
						boolean freeFixApps = false;
						// When ratingShown is set, every slot is free. Otherwise a slot not yet
						// enabled must succeed in buyApp, and if it fails the overlay is shown and
						// nothing opens.
						if (EdgeWallpaperUtils.ratingShown) {
							 freeFixApps = true;
						}
						if (!freeFixApps && !unlockManager.isAppEnabled(position)) {
							boolean resultAd = unlockManager.buyApp(position);
							if (!resultAd) {
								attachedActivity.showOverlay();
								return;
							}
						}
						
						attachedActivity.hideOverlay();
						
						final Intent intent = new Intent();
						intent.setClass(attachedActivity, OtherAppsActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.putExtra("EditPosition", position);
						// Request code 100 is matched in onActivityResult. EditPosition travels
						// with the intent so the result can name the slot.
						attachedActivity.startActivityForResult(intent, 100);
					}
				}
			});
			
			itemHolder.removeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					EasyController editor=((EasyController)context.getApplicationContext());
					// After the favorite at this position is replaced, notifyDataSetChanged
					// rebinds the visible cells to the updated appSlots.
					editor.replaceFavoriteAt(position);
					view.clearAnimation();
					view.setVisibility(View.GONE);
					AppAdapter.this.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		AppEdgeActivity getActivity() {
			return AppEdgeActivity.this;
		}
    }
    
    private Handler handler;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is consumed by the first of two cases: the rater branch, then an overlay that
    	// hideOverlay reports as visible. Otherwise the default handling runs.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
    		try {
				if (appRater != null && appRater.a) {
					appRater.d();
					return true;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
    		if(hideOverlay()){
    			return true;
    		}
    	}
		return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onClick(View v) {
    }
    
    @Override
    public boolean onLongClick(View v) {
    	// Returning false leaves the long click unconsumed.
    	return false;
    }
   
    // Shows the unlock overlay, or a purchase hint when adding via dialog is disabled
    private RelativeLayout showOverlay() {
    	// The preference is read on every call, so a changed value takes effect without restarting
    	// the activity.
    	EdgeWallpaperUtils.dialogWhenAdding = prefs.getBoolean("contact_app_show_dialog_when_adding", EdgeWallpaperUtils.dialogWhenAdding);
        if(EdgeWallpaperUtils.dialogWhenAdding){
        	// Acts only when the overlay is GONE, so calling it again while the overlay is visible
        	// does not restart the fade-in.
        	if (overlayLayout != null && overlayLayout.getVisibility() == View.GONE) {
        		overlayLayout.setVisibility(View.VISIBLE);
              	 try{
              		 AlphaAnimation animation = new AlphaAnimation(0.3F, 1.0F);
              		 animation.setDuration(250L);
              		 overlayLayout.startAnimation(animation);
              	 } catch(Exception e){
              		 e.printStackTrace();
              	 }
              	 try{
              		// While ratingShown is set, the purchase offer is hidden. Otherwise the offer
              		// and its animated icon are shown, and the ad row appears only if an ad has
              		// loaded.
              		if(EdgeWallpaperUtils.ratingShown){
              			this.vipView.setVisibility(View.GONE);
              		}else{
              			this.vipView.setVisibility(View.VISIBLE);	
              			if(iconAnimation==null){
              				iconAnimation=AnimationUtils.loadAnimation(this, R.anim.c0);
              			}
              			if(iconAnimation!=null){
              				this.iconView.startAnimation(iconAnimation);
              			}
              			this.adLayout.setVisibility(adHelper.isLoaded()?View.VISIBLE:View.GONE);
              			try{
			        		EdgeWallpaperUtils.debugMode = prefs.getBoolean("show_ll_five_star",EdgeWallpaperUtils.debugMode);
		        			// The five-star row replaces the ad row when appRater.b() is false and
		        			// the "show_ll_five_star" preference allows it.
		        			if(!appRater.b() && EdgeWallpaperUtils.debugMode){
		        				this.fiveStarLayout.setVisibility(View.VISIBLE);
		        				this.adLayout.setVisibility(View.GONE);
		        			}else{
		        				this.fiveStarLayout.setVisibility(View.GONE);
		        			}
		        		} catch(Exception e){
		        			e.printStackTrace();
		        		}
              		}
              	 }catch(Exception e){
              		e.printStackTrace();
              	 }
        	}
        }else{
        	// With the overlay disabled, only a purchase hint is posted through pendingMessage and
        	// handler.
        	try{
	        	String vpnStr = "Please buy " + getString(R.string.bg) + " version :）";
	        	this.pendingMessage = "<font color=\"#00bf12\">" + vpnStr + "</font>";
	        	Message msg = Message.obtain();
	    		handler.sendMessage(msg);
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
        // Returns the overlay whether or not it was shown.
        return overlayLayout;
    }
    
    /**
     * Returns true only if the overlay was VISIBLE at the time of the call. Visibility becomes
     * GONE only when the 250 ms fade ends, so a second call during the fade starts another fade
     * and also returns true. If an exception occurs, the overlay is set to GONE at once and false
     * is returned.
     */
    public final boolean hideOverlay() {
    	boolean result=false;
    	if (this.overlayLayout != null) {
    		try{
    			if(this.overlayLayout.getVisibility() == View.VISIBLE){
	    			AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
	    			animation.setDuration(250L);
	    			this.overlayLayout.startAnimation(animation);
	    			animation.setAnimationListener(new Animation.AnimationListener() {
			            public final void onAnimationEnd(Animation animation) {
			            	AppEdgeActivity.this.overlayLayout.setVisibility(View.GONE);
			            }
	
			            public final void onAnimationRepeat(Animation animation) {}
			            public final void onAnimationStart(Animation animation) {}
			        });
	    			result=true;
    			}
    		}catch(Exception e){
    			AppEdgeActivity.this.overlayLayout.setVisibility(View.GONE);
    			e.printStackTrace();
    		}
    	}
    	return result;
	}
    
    /**
     * Hides every remove button if some are shown. Otherwise it shows a button only on holders
     * whose slot has a non-empty title. itemsVisible becomes true only if at least one button was
     * shown, so with every slot empty it stays false and the next call tries to show the buttons
     * again.
     */
    public final void toggleItems() {
    	if (itemsVisible) {
			try{
	    		if (holders.size() > 0) {
					for (int j = 0; j < holders.size(); j++) {
						AppEdgeActivity.ItemHolder holder = (AppEdgeActivity.ItemHolder)holders.get(j);
						holder.removeButton.clearAnimation();
						holder.removeButton.setVisibility(View.GONE);
					}
				}
	    		itemsVisible=false;
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			try{
				if (holders.size() > 0) {
					for (int j = 0; j < holders.size(); j++) {
						AppEdgeActivity.ItemHolder holder = (AppEdgeActivity.ItemHolder)holders.get(j);
						holder.removeButton.clearAnimation();
						holder.removeButton.setVisibility(View.GONE);
						AppItem iconEntry=null;
						try{
							iconEntry = EdgeWallpaperUtils.appSlots.get(holder.position);
						}catch(Exception e){
							e.printStackTrace();
						}
						if (iconEntry != null && iconEntry.getTitle() != null && !iconEntry.getTitle().isEmpty()) {
							// The two animations alternate by parity, for example slots 0, 2, 4
							// use animationEven and slots 1, 3 use animationOdd.
							if(holder.position%2==0){
								holder.removeButton.startAnimation(this.animationEven);
							}else{
								holder.removeButton.startAnimation(this.animationOdd);
							}
							holder.removeButton.setVisibility(View.VISIBLE);
							itemsVisible=true;
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
    
    /**
     * Acts as a per-slot toggle. Every visible remove button is hidden first. The tapped slot's
     * button is shown again only if it was hidden before the call, for example tapping slot 4 once
     * shows its button and tapping it again hides it. A button is shown only when the slot's title
     * is non-empty.
     */
    public final void animateItem(int position) {
    	try{
			if (holders.size() > 0) {
				// Reset first, because every other button is hidden below. It becomes true again
				// only if the tapped slot's button ends up shown.
				itemsVisible=false;
				for (int j = 0; j < holders.size(); j++) {
					AppEdgeActivity.ItemHolder holder = (AppEdgeActivity.ItemHolder)holders.get(j);
					boolean isGone=false;
					if(holder.removeButton.getVisibility() == View.VISIBLE){
						holder.removeButton.setVisibility(View.GONE);
						holder.removeButton.clearAnimation();
						if(holder.position==position){
							isGone=true;
						}else{
							isGone=false;
						}
					}
					if(holder.position==position && !isGone){
						AppItem iconEntry=null;
						try{
							iconEntry = EdgeWallpaperUtils.appSlots.get(holder.position);
						}catch(Exception e){
							e.printStackTrace();
						}
						if (iconEntry != null && iconEntry.getTitle() != null && !iconEntry.getTitle().isEmpty()) {
							if(holder.position%2==0){
								holder.removeButton.startAnimation(this.animationEven);
							}else{
								holder.removeButton.startAnimation(this.animationOdd);
							}
							holder.removeButton.setVisibility(View.VISIBLE);
							itemsVisible=true;
						}
					}else if(holder.position==position){
						itemsVisible=false;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs when the garbage collector finalizes this activity.
        Log.d("cj0407", "====AppEdgeActivity has been recycled!");
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops everything lifecycleHelper is running whenever the activity leaves the foreground.
        lifecycleHelper.stopAll();
    }

    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    @Override
    protected void onDestroy() {
	    try{
	    	if(adHelper!=null){
	    		adHelper.destroy();
	    	}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    try{
	    	if(handler!=null){
	    		// Drops queued messages so none reach toastHelper after the activity is destroyed.
	    		handler.removeCallbacksAndMessages(null);
	    	}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
        super.onDestroy();
    	if(iabHelper!=null){
    		// Nulling the field lets later billing callbacks and isPurchased see that no helper
    		// exists.
    		iabHelper.destroy();
    		iabHelper=null;
    	}
    }
    
    /**
     * Returns false when there is no helper or the query throws, so any failure counts as not
     * purchased.
     */
    private boolean isPurchased(String productId) {
		boolean result = false;
		try {
			if (iabHelper != null) {
				result = iabHelper.isPurchased(productId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	final class ItemHolder {
		/**
		 * The grid position this holder was last bound to. toggleItems and animateItem use it to
		 * find the slot and the animation parity.
		 */
		int position;
		ImageView icon;
        TextView label;
        Button removeButton;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10001 is handed to the billing helper's handleActivityResult, and nothing else
		// runs for it.
		if (requestCode == 10001) {
			try {
				if(iabHelper!=null && iabHelper.getHelper()!=null){
					if (iabHelper.getHelper().handleActivityResult(requestCode, resultCode, data)) {
						Log.d("iab", "onActivityResult handled by IABUtil.");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		} else if(requestCode==100){
			// Only an OK result carrying a valid EditPosition refreshes the grid. Favorites are
			// reloaded before notifyDataSetChanged so that the rebind reads the new slots.
			if(resultCode==RESULT_OK){
				int index=data.getIntExtra("EditPosition", -1);
				if(index==-1){
					return;
				}
				((EasyController)getApplication()).reloadFavorites(true);
				adapter.notifyDataSetChanged();
				if(EdgeWallpaperUtils.animateIcons && !EdgeWallpaperUtils.ratingShown){
					int columns = EdgeWallpaperUtils.gridColumns;
				}
				try{
					android.arch.lifecycle.a_2.a_3.a("App Edge", "addApp", index+"");
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				return;
			}
		}
	}
    
    /**
     * Grants one edge unlock unless ratingShown is set, and stores reverseOrder as "adv_success"
     * the first time. If "just_show_advert" is off, it opens BadgeTabExampleActivity. Otherwise it
     * shows the ad and falls back to that activity when show() returns false.
     */
    public final void openAdvert(){
    	try{
    		if(!EdgeWallpaperUtils.ratingShown){
    			unlockManager.rewardEdgeUnlock(1);
        	}
        	if(!EdgeWallpaperUtils.reverseOrder){
        		EdgeWallpaperUtils.reverseOrder = true;
        		prefsEditor.putBoolean("adv_success", EdgeWallpaperUtils.reverseOrder);
				prefsEditor.commit();
        	}
        	EdgeWallpaperUtils.vibrateEnabled = prefs.getBoolean("just_show_advert", EdgeWallpaperUtils.vibrateEnabled);
        	if(!EdgeWallpaperUtils.vibrateEnabled){
        		this.startActivity(new Intent(this, BadgeTabExampleActivity.class));
				return;
			}else{
				try{
        			if(!adHelper.show()){
        				this.startActivity(new Intent(this, BadgeTabExampleActivity.class));
        			}
        		}catch(Exception e){
        			e.printStackTrace();
        		}
			}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
	@Override
	public void initIABCall(boolean isSuccess){
		// On failure, asks the user to install Google Play and connect, through the pendingMessage
		// handler path.
		if(isSuccess){
			Log.i("0415", "init success");
		}else{
			Log.i("0415", "init fail");
			this.pendingMessage = "Please " + "<font color=\"#00bf12\">install and open Google Play" + "</font> and connect network ,  ^ _ ^" ;
			Message msg = Message.obtain();
    		handler.sendMessage(msg);
		}
	}
	
	/**
	 * On a successful query, the purchase state of defaultItemId is copied into ratingShown and
	 * persisted as "have_buy_static". The overlay is hidden if the item is owned. Otherwise, once
	 * setup is done, a purchase is started. If the helper is missing or setup is not done, the
	 * Google Play hint is posted. A failed query or an exception clears toastEnabled.
	 */
	@Override
	public void queryProductsCall(boolean isSuccess,String message){
		try{
			if(isSuccess){
				EdgeWallpaperUtils.toastEnabled = true;
				EdgeWallpaperUtils.ratingShown = isPurchased(EdgeWallpaperUtils.defaultItemId);
	            prefsEditor.putBoolean("have_buy_static",EdgeWallpaperUtils.ratingShown);
	            prefsEditor.commit();
	            if(EdgeWallpaperUtils.ratingShown){
	            	this.hideOverlay();
				}
				if(iabHelper==null){
					this.pendingMessage = "Please " + "<font color=\"#00bf12\">install and open Google Play" + "</font> and connect network ,  ^ _ ^" ;
					Message msg = Message.obtain();
		    		handler.sendMessage(msg);
				}else{
					if (iabHelper.isSetupDone() && EdgeWallpaperUtils.toastEnabled) {
						if(!isPurchased(EdgeWallpaperUtils.defaultItemId)){
							iabHelper.buy(EdgeWallpaperUtils.defaultItemId);
						}
					} else {
						this.pendingMessage = "Please " + "<font color=\"#00bf12\">install and open Google Play" + "</font> and connect network, ^ _ ^" ;
						Message msg = Message.obtain();
			    		handler.sendMessage(msg);
					}
				}
			}else{
				EdgeWallpaperUtils.toastEnabled = false;
				this.pendingMessage = "Please " + "<font color=\"#00bf12\">install and open Google Play" + "</font> and connect network ,  ^ _ ^" ;
				Message msg = Message.obtain();
	    		handler.sendMessage(msg);
				return;
			}
		} catch(Exception e){
			e.printStackTrace();
			EdgeWallpaperUtils.toastEnabled = false;
		}
	}
	
	@Override
	public void buyProductCall(boolean isSuccess,String message){
		try{
			if(isSuccess){
				EdgeWallpaperUtils.ratingShown = true;
				prefsEditor.putBoolean("have_buy_static",EdgeWallpaperUtils.ratingShown);
	            prefsEditor.commit();
				this.pendingMessage = "<font color=\"#00bf12\">" + "Buy Success" + "</font>" + "  ,  ^ _ ^" ;
				Message msg = Message.obtain();
	    		handler.sendMessage(msg);
	    		try{
	        		android.arch.lifecycle.a_2.a_3.a("Advance", "success", "AppEdgeActivity");
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
			}else{
				EdgeWallpaperUtils.ratingShown = false;
				prefsEditor.putBoolean("have_buy_static",EdgeWallpaperUtils.ratingShown);
	            prefsEditor.commit();
				this.pendingMessage = "<font color=\"#00bf12\">" + "Buy Fail,please try again" + "</font>" + "  ,  ^ _ ^" ;
				Message msg = Message.obtain();
	    		handler.sendMessage(msg);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Only a successful callback clears ratingShown and the stored "have_buy_static". A failure
	 * leaves both unchanged.
	 */
	@Override
	public void destroyOrderCall(boolean isSuccess,String message){
		if(isSuccess){
			EdgeWallpaperUtils.ratingShown = false;
			if(prefsEditor!=null){
				prefsEditor.putBoolean("have_buy_static",EdgeWallpaperUtils.ratingShown);
	            prefsEditor.commit();
			}
		}
	}
    
}
