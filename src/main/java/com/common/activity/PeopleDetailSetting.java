/*
 * Edits one entry of the shared EdgeWallpaperUtils.peopleSlots array and keeps it in step with the
 * system contacts provider. onCreate stores a '#'-joined snapshot of dirty raw contact ids and
 * versions in the app preferences and registers a ContactObserver; mainHandler diffs each observer
 * message against that snapshot, and a changed id that matches the slot sets needReload, which the
 * next onResume consumes by re-reading name, numbers, email and photo. Avatar edits run as a chain
 * of activity results (capture or pick, then crop, then a delayed reload), with the slot index
 * carried in the request code. onPause copies the edit fields back into the slot, and each change
 * path ends in ContactDatabase.save. Swatch choices live in preferences under keys built from the
 * slot index.
 */
package com.common.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader.TileMode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.BasePermissionActivity;
import com.common.EdgeWallpaperUtils;
import com.common.ViewAnimator;
import com.common.data.app.EasyController;
import com.common.data.contact.PeopleSlot;
import com.common.data.contact.ContactDatabase;
import com.common.data.contact.ContactObserver;
import com.common.tool.unlock.UnlockManager;
import com.common.ui.MyEditText;
import com.flask.colorpicker.c_2;
import com.flask.colorpicker.d;
import com.fenvilin.edgelighting.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Detail screen for one saved person slot, chosen by the "which_persion" extra. It edits the
 * numbers, email and skype stored in EdgeWallpaperUtils.peopleSlots, lets the user shoot or pick an
 * avatar photo and a swatch color, and reloads from the system contacts when the linked contact
 * changes.
 */
@SuppressLint("NewApi")
public class PeopleDetailSetting extends BasePermissionActivity implements OnClickListener, OnTouchListener {
	/**
	 * Slot index read by reloadPhotoTask. onActivityResult sets it just before posting the task,
	 * so the task works on the slot decoded from the crop request code rather than on personIndex.
	 */
	public int pendingIndex = 0;
	ImageView avatarView;
	
	private ImageButton editButton;
	/**
	 * Bounces the avatar on the shared animatorSet: a 155 ms move up by 66 pixels, then a 130 ms
	 * move back to 0. Only setupViews posts it, and only below API 21. The inner check also skips
	 * it below API 14, where the View.TRANSLATION_Y property it animates is not available.
	 */
	private final Runnable animateTask = new Runnable() {
        @Override
		public void run() {
        	if(avatarView != null) {
        		if(Build.VERSION.SDK_INT<14) return;
	    	    animatorSet.play(ObjectAnimator.ofFloat(avatarView, View.TRANSLATION_Y, -66).setDuration(155))
	    	      .before(ObjectAnimator.ofFloat(avatarView, View.TRANSLATION_Y, 0).setDuration(130));
	    	    animatorSet.setInterpolator(new AccelerateInterpolator());
	    	    animatorSet.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator arg0) {
					}
					
					@Override
					public void onAnimationRepeat(Animator arg0) {
					}
					
					@Override
					public void onAnimationEnd(Animator arg0) {
					}
					
					@Override
					public void onAnimationCancel(Animator arg0) {
					}
				});
	    	    
	    	    animatorSet.start();
        	}
        }
    };
	/**
	 * Created once per activity and reused by each animateTask run; onDestroy ends it and clears
	 * the reference.
	 */
	AnimatorSet animatorSet = new AnimatorSet();
	
	private LinearLayout avatarContainer;
	
	private RelativeLayout phoneRow;
	private RelativeLayout viberRow;
	private RelativeLayout messageRow;
	private RelativeLayout emailRow;
	private RelativeLayout whatsappRow;
	private RelativeLayout skypeRow;
	private ImageButton viberButton;
	private ImageButton telegramButton;
	private ImageButton messageButton;
	private ImageButton phoneButton;
	private ImageButton whatsappButton;
	private TextView nameText;
	MyEditText skypeEdit;
	MyEditText phoneEdit;
	MyEditText viberEdit;
	MyEditText telegramEdit;
	MyEditText whatsappEdit;
	MyEditText messageEdit;
	MyEditText emailEdit;
	private ImageButton emailButton;
	/**
	 * Stays -1 when the launching intent has no "which_persion" extra. Every
	 * peopleSlots[personIndex] access then throws, so callers must pass a valid slot.
	 */
	int personIndex=-1;
	ViewAnimator viewAnimator;
	/**
	 * Holds the "hot_key" extra. "email" or "skype" makes setupViews focus that field and open the
	 * keyboard; any other value, null included, changes nothing.
	 */
	private String hotKey="";
	/**
	 * photoPath and photoUri carry the chosen image from the capture or pick result to the crop.
	 * startCrop then overwrites photoUri with its output file, which the crop result reads.
	 */
	String photoPath;
	ContactDatabase contactStore;
	Uri photoUri;
	
	/**
	 * Palette for the color picker. Only COLORS[0] is read here, as the picker's starting color
	 * and as the default custom color.
	 */
	private static int[] COLORS={-955103, -1396735, -9392626, -16732001, -15750429, -971158, -955103, -1396735, -9392626,
		-16732001, -15750429, -971158, -1, -6543440, -12758069};
    /**
     * Posts reloadPhotoTask with a delay; onDestroy removes its pending callbacks.
     */
    private Handler delayHandler = new Handler();
	
	/**
	 * Re-reads the contact behind peopleSlots[pendingIndex] after a cropped photo was written. It
	 * stores the contact URI and the best available image URI in the slot, saves the slot and
	 * redraws the avatar. contactId must parse as a long, or Long.parseLong throws before any
	 * query runs.
	 */
	private final Runnable reloadPhotoTask = new Runnable() {
        @Override
		public void run() {
	        Uri rawContactUri = ContentUris.withAppendedId( 
	        		Contacts.CONTENT_URI,
	                Long.parseLong(EdgeWallpaperUtils.peopleSlots[pendingIndex].contactId));
	
	        String s1="";
	        String s2="";
	        // Per the projection order, column 1 is PHOTO_URI and column 2 is PHOTO_THUMBNAIL_URI.
	        // Both stay empty strings when no row matches.
	        Cursor cInfo = getContentResolver().query(Contacts.CONTENT_URI,
	    			   new String[] { Contacts._ID, Contacts.PHOTO_URI, Contacts.PHOTO_THUMBNAIL_URI }, 
	    			   Contacts._ID + " = "
	    			   + EdgeWallpaperUtils.peopleSlots[pendingIndex].contactId, null, null); 
	        if (cInfo != null) {
	   	        if (cInfo.moveToFirst()) {
	   	        	s1 = cInfo.getString(1);
	   	        	s2 = cInfo.getString(2);
	   	        }
	        }
	        cInfo.close();
	
	        // photoUri is replaced with the contact's URI even when neither image column had a
	        // value.
	        EdgeWallpaperUtils.peopleSlots[pendingIndex].photoUri = rawContactUri;
	        
	        // The full photo URI wins over the thumbnail. When both are null or empty, the slot
	        // keeps its previous imageUri.
	        if(s1!=null && !s1.isEmpty())
	        {
	            EdgeWallpaperUtils.peopleSlots[pendingIndex].imageUri = Uri.parse(s1);
	        }
	        else if(s2!=null && !s2.isEmpty())
	        {
	            EdgeWallpaperUtils.peopleSlots[pendingIndex].imageUri = Uri.parse(s2);
	        }
	        
	        contactStore.save(EdgeWallpaperUtils.peopleSlots[pendingIndex]);
	        loadAvatar(avatarView, pendingIndex);
        }
    };
	
    
	/**
	 * Starts intent only once the contact permission request in BasePermissionActivity runs the
	 * callback. A non-null bundle selects the startActivity overload that passes options;
	 * otherwise the plain overload is used.
	 */
	public static void startActivityAfterPermission(final BasePermissionActivity activity, final Intent intent,
			final Bundle bundle) {
		activity.gotoRequestContactPermission(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				if (bundle != null) {
					activity.startActivity(intent, bundle);
				} else {
					activity.startActivity(intent);
				}
			}
		}, false, true);		
	}


    private String logTag="ABC";
    private String deleteLogTag="DEL";

    
      /**
       * Columns read by index in both snapshot queries: 0 is the raw contact id and 1 is its
       * version, both read as strings.
       */
      private static final String[] RAW_PROJECTION = new String[] {
    	  RawContacts._ID, RawContacts.VERSION
    	};

	  /**
	   * Set by markReloadIfChanged when a changed raw id equals this slot's contactId. onResume
	   * clears it and reloads the slot once.
	   */
	  private boolean needReload = false;
	  /**
	   * Hold the results of the last diff, each entry written as "id#version". changedContacts
	   * holds ids found in both the saved snapshot and the current query but with different
	   * versions. newContacts holds saved ids missing from the current query. deletedContacts
	   * holds current ids that are absent from the snapshot.
	   */
	  private ArrayList<String> changedContacts = new ArrayList<String>();
	  private ArrayList<String> newContacts = new ArrayList<String>();
	  private ArrayList<String> deletedContacts = new ArrayList<String>();
	  ContactObserver contactObserver;

	  /**
	   * Runs on the main thread for messages from contactObserver. A message whose what is 1
	   * compares the snapshot saved in onCreate with the current dirty raw contacts; other
	   * messages are ignored. The stored snapshot is not rewritten here, so every diff is measured
	   * against the state at onCreate.
	   */
	  private Handler mainHandler = new Handler() {
		    @Override
		    public void handleMessage(Message msg) {
				if(msg.what == 1) {
					  ArrayList<String> rawContactsId = new ArrayList<String>();
					  ArrayList<String> rawContactsVersion = new ArrayList<String>();
					  changedContacts.clear();
					  newContacts.clear();
					  newContacts.clear();
					  
					final String KEY_ID = "id";
					final String KEY_VERSION = "version";
				    
				    SharedPreferences daysPrefs = ((EasyController)getApplicationContext()).prefs;
					String rawIdListSave = daysPrefs.getString(KEY_ID, "");
					String rawVersionListSave = daysPrefs.getString(KEY_VERSION, "");
					// split("#") drops trailing empty strings, so the stored "5#7#" gives [5, 7].
					// An empty preference gives a single empty string, which matches no real id
					// and ends up in newContacts as "#".
					String[] rawIdArraySave = rawIdListSave.split("#");
					String[] rawVersionArraySave = rawVersionListSave.split("#");

					   ContentResolver mResolver = getContentResolver();
					   // Uses the same filter as the snapshot in onCreate (rows not deleted whose
					   // DIRTY flag is 1), so both lists cover the same set of rows.
					   Cursor rawContactsCursor = mResolver.query(RawContacts.CONTENT_URI,
							   RAW_PROJECTION,
							   RawContacts.DELETED + "==" + "0" + " and " + "1" + "==" + RawContacts.DIRTY, null, null);
					   
					   while (rawContactsCursor.moveToNext()) {
						   rawContactsId.add(rawContactsCursor.getString(0));
						   rawContactsVersion.add(rawContactsCursor.getString(1));
					   }
					   rawContactsCursor.close();
					   
					   //analyse new
					   for(int i=0; i<rawIdArraySave.length; i++) {
						   boolean isFound = false;
						   int len = rawContactsId.size();
						   for(int ii=0; ii<len; ii++) {
							   if(rawIdArraySave[i].equals(rawContactsId.get(ii))) {
								   isFound = true;
								   if( !rawVersionArraySave[i].equals(rawContactsVersion.get(ii)) ) {
									   changedContacts.add(rawContactsId.get(ii) + "#" + rawContactsVersion.get(ii));
									   //delete in new
									   rawContactsId.remove(ii);
									   rawContactsVersion.remove(ii);
									   break;					   
								   } else {
									   //delete in new
									   rawContactsId.remove(ii);
									   rawContactsVersion.remove(ii);
									   break;
								   }
							   }
						   }
						   if(isFound==false)
						   {
							   newContacts.add(rawIdArraySave[i] + "#" + rawVersionArraySave[i]);
							   Log.v(deleteLogTag, rawIdArraySave[i] + " " + rawVersionArraySave[i]);
						   }
					   }
					   
					   //analyse delete
					   for(int ii=0; ii<rawContactsId.size(); ii++) {
						   deletedContacts.add(rawContactsId.get(ii) + "#" + rawContactsVersion.get(ii));
					   }
					   
					   // Only changedContacts feeds the reload decision.
					   markReloadIfChanged();
				}
			}
	  };

    
    @Override
       protected void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
           // -1 when the extra is missing; see personIndex. hot_key may be null, which the hotKey
           // checks in setupViews allow.
           personIndex = getIntent().getIntExtra("which_persion", -1);
           hotKey = getIntent().getStringExtra("hot_key");
           setContentView(R.layout.gy);

		   View topShadow = findViewById(R.id.a77);
		   // The shadow view is shown only from API 19 on. Below that it keeps the visibility set
		   // in the layout.
		   if(android.os.Build.VERSION.SDK_INT>=19) {
			   	   topShadow.setVisibility(View.VISIBLE);
		   }

			LinearLayout baseBlockTemp = (LinearLayout) findViewById(R.id.a32);
			// When hasNavigationBar is set, the bottom margin becomes realScreenHeightPx minus the screen
			// height in pixels. It is negative whenever realScreenHeightPx is the smaller value, for
			// example 1920 - 2000 = -80.
			if(EdgeWallpaperUtils.hasNavigationBar) {
				LayoutParams paramsTemp = (LayoutParams) baseBlockTemp.getLayoutParams();
				paramsTemp.bottomMargin = EdgeWallpaperUtils.realScreenHeightPx - getResources().getDisplayMetrics().heightPixels;
				baseBlockTemp.setLayoutParams(paramsTemp);
			}
           
            // Created before the permission check, so onPause, the photo paths and onDestroy can
            // use it even without contacts access.
            contactStore = new ContactDatabase(getApplicationContext());
		   // The observer and snapshot are set up only when this check of READ_CONTACTS and
		   // WRITE_CONTACTS returns true. Otherwise contactObserver stays null and onDestroy skips
		   // unregistering.
		   if(com.github.dfqin.grantor.b_2.a(this, new String[]{android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS})) {
			  // init the contact observer and remember the current raw contact versions
			  contactObserver = new ContactObserver(mainHandler);
			  final String KEY_ID = "id";
			  final String KEY_VERSION = "version";
			  // Both strings get a '#' after every value. For example, rows (5, 2) and (7, 3) give
			  // "5#7#" and "2#3#", and mainHandler later splits them back in matching order.
			  String rawIdList = "";
			  String rawVersionList="";

			  Cursor rawContactsCursor = getContentResolver().query(RawContacts.CONTENT_URI,
					  RAW_PROJECTION,
					  RawContacts.DELETED + "==" + "0" + " and " + "1" + "==" + RawContacts.DIRTY,
					  null, null);
			  if (rawContactsCursor != null) {
				  while (rawContactsCursor.moveToNext()) {
					  rawIdList += rawContactsCursor.getString(0)+"#";
					  rawVersionList += rawContactsCursor.getString(1)+"#";
					  Log.v(logTag, "ID: " + rawContactsCursor.getString(0));
					  Log.v(logTag, "Version: " + rawContactsCursor.getString(1));
				  }
				  SharedPreferences daysPrefs = ((EasyController)getApplicationContext()).prefs;
				  SharedPreferences.Editor prefsEditor = ((EasyController)getApplicationContext()).prefsEditor;
				  prefsEditor.putString(KEY_ID, rawIdList);
				  prefsEditor.putString(KEY_VERSION, rawVersionList);
				  // commit writes synchronously, so the snapshot is stored before the observer is
				  // registered and before any change can be diffed.
				  prefsEditor.commit();

			  }
			  rawContactsCursor.close();
			  
			  try {
				  // With notifyForDescendants true, changes under any child URI of RawContacts
				  // also reach the observer. A failure is only printed and leaves the observer
				  // unregistered.
				  getContentResolver().registerContentObserver(RawContacts.CONTENT_URI, true, contactObserver);
			  } catch (Throwable e) {
				  e.printStackTrace();
			  }
		   }
		   
		   // UnlockManager.getInstance is called only while ratingShown is false, and its return
		   // value is not kept.
		   if(EdgeWallpaperUtils.ratingShown==false) {
		   	   UnlockManager.getInstance(getApplicationContext());
		   }
		   
           viewAnimator = new ViewAnimator();
			try {
				String className = getLocalClassName();
				String s = className + "  "; 
			} catch (Exception e) {
				e.printStackTrace();
			}
       }
       


		/**
		 * Decodes the whole image at selectedImage through the content resolver, with no sampling.
		 * Any exception, a missing file included, is printed and gives null, which
		 * onActivityResult checks before writing the photo.
		 */
		private Bitmap loadBitmap(Uri selectedImage) {
            Bitmap bm=null;
            InputStream in = null;
            try {
            	in = getContentResolver().openInputStream(selectedImage);
            	bm=BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try { in.close(); } catch (IOException e) { }
                }
            }
            return bm;
        }

		   
	/**
	 * Writes photo as a full-quality PNG into the display_photo entry of raw contact rawContact
	 * through a read-write file descriptor. Only an IOException makes it return false. The closes
	 * in finally repeat those in the try and matter when the write throws first.
	 */
	private boolean saveContactPhoto(long rawContact, Bitmap photo) {
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
		 byte[] photoBytes = baos.toByteArray();
		 
		 Uri rawContactPhotoUri = Uri.withAppendedPath(
		     ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContact),
		     "display_photo");
		
		 Uri outputUri = Uri.withAppendedPath(
				 ContentUris.withAppendedId(RawContacts.CONTENT_URI,rawContact),  
				 "display_photo");
		 AssetFileDescriptor fd = null;
		 OutputStream os = null;
		 try {
		     fd =
		         this.getContentResolver().openAssetFileDescriptor(rawContactPhotoUri, "rw");
		
		     os = fd.createOutputStream();
		     os.write(photoBytes);
		     os.close();
		     fd.close();
		 } catch (IOException e) {
			 e.printStackTrace();
			 return false;
		 } finally {
			 try { if (os != null) os.close(); } catch (IOException e) { }
			 try { if (fd != null) fd.close(); } catch (IOException e) { }
		 }
		
		 return true;
	}


	   @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		   super.onActivityResult(requestCode, resultCode, intent);
		   String[] projection;
		   // -1 is Activity.RESULT_OK, so canceled captures, picks and crops fall through with
		   // nothing done. Request codes are 100+slot for capture, 200+slot for pick and 300+slot
		   // for crop, checked from the highest range down. Slot indexes must stay below 100 for
		   // the ranges to stay apart.
		   if(resultCode==-1) {
			   if(requestCode>=300) {
				   Log.i("0802","requestCode>=300");
				   if(photoUri != null) {
					   Bitmap inputn=loadBitmap(photoUri);
					   // Worked example: slot 3 crops with code 303, and 303 % 300 gives 3.
					   int which = requestCode%300;
					   Log.i("0802","requestCode>=300 which " + which);
					   if (inputn != null) {
						   // The photo is written only when the slot's contact has a raw contact
						   // id other than -1. The reload below is scheduled either way, as long
						   // as photoUri was set.
						   long rawId = ContactActivity.rawContactIdFor(getContentResolver(), EdgeWallpaperUtils.peopleSlots[which].contactId);
						   if (rawId != -1) saveContactPhoto(rawId, inputn);
						   // The decoded bitmap is recycled once written, since nothing else here
						   // holds it.
						   inputn.recycle();
					   }
					   pendingIndex = which;
					   // Removing first means crop results that arrive close together leave one
					   // pending reload, which runs one second after the last of them.
					   delayHandler.removeCallbacks(reloadPhotoTask);
					   delayHandler.postDelayed(reloadPhotoTask, 1000);
				   }
			   } else if(requestCode>=200) {
					   try {
						   // Pick codes are 200+slot, so % 100 recovers the slot; for example, 205
						   // gives 5.
						   int which = requestCode%100;
					       Uri originalUri = null;
					        if (intent == null) return;
							originalUri = intent.getData();
							   // Resolves the picked item to a file path via the MediaStore DATA
							   // column. The crop then reads from that file and writes into a
							   // separate temp file.
							   projection = new String[] { MediaStore.Images.Media.DATA };
							   Cursor cursor = getContentResolver().query(originalUri, projection, null,null, null);
							   if(cursor == null){
									   return;
							   }
							   try {
							   // When the cursor has no row, the read below throws and the outer
							   // catch prints it, so no crop starts.
							   cursor.moveToFirst();
							   int columnPathIndex = cursor.getColumnIndex(projection[0]);
							   photoPath = cursor.getString(columnPathIndex);
							   photoUri = Uri.fromFile(new File(photoPath));
							   try {
								    // photoUri now names the picked file, which startCrop uses as
								    // its input.
								    startCrop(which);		 
							   } catch (Exception e) {
									e.printStackTrace();
							   }
							   } finally {
								   cursor.close();
							   }
					   } catch (Exception e1) {
						  e1.printStackTrace();
					   }
			   } else if(requestCode>=100) {
			       Log.i("0802","requestCode>=100");
				   // Capture codes are 100+slot. The camera already wrote to photoUri, so the crop
				   // starts straight from that file.
				   int which = requestCode%100;
				   try {
						startCrop(which);									
				   } catch (Exception e) {
						e.printStackTrace();
				   }
			   }
		   }
	}
	   
	   /**
	    * When the observer flagged this screen's contact as changed, the slot is rebuilt from the
	    * contacts provider before the views are set up again. setupViews runs on every resume, so
	    * the fields always show peopleSlots[personIndex].
	    */
	   @Override
       public void onResume() {
           super.onResume();
           // The reload reads the slot's contact from three provider tables: phone rows for name,
           // numbers and photo stream, the contacts row for photo URIs, and email rows.
           if(needReload) {
                    needReload = false;
                    String name = "";
                    String email = "";
                    int which_index = this.personIndex;
                	String id = EdgeWallpaperUtils.peopleSlots[this.personIndex].contactId;
                    ContentResolver cr = getContentResolver();
                    String allNumber = "";
                    // The selection compares CONTACT_ID with the slot's contactId, so each row is
                    // one phone number of that contact.
                    Cursor c = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + id, null, null);
        			Cursor cInfo = getContentResolver().query(
        					  Contacts.CONTENT_URI,
        					  new String[] { Contacts._ID, Contacts.PHOTO_URI, Contacts.PHOTO_THUMBNAIL_URI }, 
        					  Contacts._ID + " = "
        					  + id, null, null); 
        	        String s1="";
        	        String s2="";
        	        if (cInfo != null) {
        	        	if (cInfo.moveToFirst()) {
        	        		s1 = cInfo.getString(1);
        	        		s2 = cInfo.getString(2);
        	        	
        	        	}
        	        }
        	        cInfo.close();
        			Cursor email_container = getContentResolver().query(
        						ContactsContract.CommonDataKinds.Email.CONTENT_URI,
          						null, 
        						ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id, null, null); 
        			// Each row overwrites email, so the result is the value of the last row whose
        			// address is not the empty string.
        			while(email_container!=null && email_container.moveToNext()) {
        				String emailTemp = email_container.getString(email_container.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
        				
        				if(emailTemp != null && TextUtils.isEmpty(emailTemp) == true) {
        					continue;
        				}

        				email = emailTemp;
        			}
        			
        			email_container.close();

                    Log.i("0523cj", "email " + email);
                    String num_1st = "";
                    Uri uri = null;
                    Bitmap result = null;
                    // Each phone row appends "type&number", joined by '#'; for example, a mobile
                    // then a home number give "2&555#1&777". num_1st keeps the first number. name
                    // and the decoded photo are overwritten per row, so they come from the last
                    // row.
                    if (c != null && c.moveToFirst()) {
                        c.moveToFirst();
                        while (!c.isAfterLast()) {
                            name = c.getString(c.getColumnIndex(Phone.DISPLAY_NAME));
                            int phoneFieldIndex = c.getColumnIndex(Phone.DATA1);
                            int type = c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                            String dial = c.getString(phoneFieldIndex);
                            if(num_1st != null &&num_1st.isEmpty() )
                            {
                            	num_1st = dial;
                            }
                            if( allNumber != null && allNumber.isEmpty() ) {
                                allNumber += type + "&" + dial;
                            } else if(allNumber != null) {
                				allNumber += "#" + type + "&" + dial;
                			}
                            
                            Long id_course=c.getLong(c.getColumnIndex(Phone.CONTACT_ID));
                    		uri=ContentUris.withAppendedId(Contacts.CONTENT_URI, id_course);
                    		// openContactPhotoInputStream returns null when the contact has no
                    		// photo, and decoding a null stream yields null, so result stays null.
                    		InputStream input = Contacts.openContactPhotoInputStream(getContentResolver(), uri);
                              try {
                               result=BitmapFactory.decodeStream(input);
                              } catch (Exception e) {
                               e.printStackTrace();
                              } finally {
                               if (input != null) {
                                   try {
                                       input.close();
                                   } catch (IOException e) {
                                       e.printStackTrace();
                                   }
                               }
                              }
                              
                            c.moveToNext();
                            
                        }
                    }
                    if (!c.isClosed()) c.close();
                    
                    if(this.contactStore == null) this.contactStore = new ContactDatabase(getApplicationContext());
                    
                    // The slot object is created when missing so the fields below can be written.
                    if(EdgeWallpaperUtils.peopleSlots[which_index]==null) EdgeWallpaperUtils.peopleSlots[which_index] = new PeopleSlot();
                    // The slot is updated only when the contact still has a name and at least one
                    // number. Otherwise the ft toast shows and the slot keeps its old values.
                    if(name != null && name.isEmpty() != true 
                    		&& allNumber != null && allNumber.isEmpty() != true) {
                    	EdgeWallpaperUtils.peopleSlots[which_index].contactId = id;
                    	EdgeWallpaperUtils.peopleSlots[which_index].position = which_index;
                        EdgeWallpaperUtils.peopleSlots[which_index].name = name;
                        EdgeWallpaperUtils.peopleSlots[which_index].email = email;
                        
                        // Every channel starts on the first number. With more than one number, the
                        // dialog below lets the user pick the default.
                        EdgeWallpaperUtils.peopleSlots[which_index].phone = num_1st;
                        EdgeWallpaperUtils.peopleSlots[which_index].smsNumber = num_1st;
                        EdgeWallpaperUtils.peopleSlots[which_index].whatsappNumber = num_1st;
                        EdgeWallpaperUtils.peopleSlots[which_index].viberNumber = num_1st;
                        EdgeWallpaperUtils.peopleSlots[which_index].numTele = num_1st;

                        
                        EdgeWallpaperUtils.peopleSlots[which_index].phoneList = allNumber;

                        // A '#' appears only once two or more numbers were appended, so a
                        // single-number contact skips the dialog.
                        if(allNumber.contains("#")) {
                        	showPhoneNumberDialog(which_index, allNumber);
                        }
                        
            			   EdgeWallpaperUtils.peopleSlots[which_index].photo=result;
            			   EdgeWallpaperUtils.peopleSlots[which_index].photoUri=uri;
            			   
            			   if(s1!=null && s1.isEmpty() != true)
            			   {
            	                EdgeWallpaperUtils.peopleSlots[which_index].imageUri = Uri.parse(s1);
            			   }
            			   else if(s2!=null && s2.isEmpty() != true)
            			   {
            	                EdgeWallpaperUtils.peopleSlots[which_index].imageUri = Uri.parse(s2);
            			   }
            			   
                           // Each successful reload adds one to savedPeopleCount, reloads of an
                           // already saved slot included.
                           EdgeWallpaperUtils.savedPeopleCount+=1;
                           
                           contactStore.save(EdgeWallpaperUtils.peopleSlots[which_index]);
                           
                           // The pu toast shows when no photo could be decoded; by then the slot
                           // has already been saved.
                           if(result == null) {
                        	   Toast.makeText(this, R.string.pu, Toast.LENGTH_LONG).show();
                           }
                    } else {
                        Toast.makeText(this, R.string.ft, Toast.LENGTH_LONG).show();
                    }
            }
           // Runs whether or not a reload happened, so the views always reflect the slot as it is
           // now.
           setupViews();
       }
       
   	@Override
   	protected void onPause() {
           // Each edit field is copied into the slot only when non-empty, so clearing a field in
           // the UI leaves the stored value unchanged. The fields are null until setupViews has
           // run, and the slot is saved below even when nothing changed.
           if(emailEdit != null) {
               String email111 = emailEdit.getEditable().toString();
               Log.i("0522", "email " + email111);
               if(email111 != null && email111.isEmpty()!=true) {
               	EdgeWallpaperUtils.peopleSlots[personIndex].email = email111;
                   Log.i("0522", "peoples[which_persion].email " + EdgeWallpaperUtils.peopleSlots[personIndex].email);
               } 
           }
           if(skypeEdit != null) {
               String email111 = skypeEdit.getEditable().toString();
               Log.i("0522", "skype " + email111);
               if(email111 != null && email111.isEmpty()!=true) {
               	EdgeWallpaperUtils.peopleSlots[personIndex].skypeName = email111;
                   Log.i("0522", "peoples[which_persion].skype " + EdgeWallpaperUtils.peopleSlots[personIndex].skypeName);
               } 
           }

           String num_phone;

           //phone field
           if(phoneEdit != null) {
               num_phone = phoneEdit.getEditable().toString();
               Log.i("0522", "num_phone " + num_phone);
               if(num_phone != null && num_phone.isEmpty()!=true) {
               	EdgeWallpaperUtils.peopleSlots[personIndex].phone = num_phone;
                   Log.i("0522", "peoples[which_persion].number " + EdgeWallpaperUtils.peopleSlots[personIndex].phone);
               } 
           }

           //message field            
           if(messageEdit != null) {
               String num_message = messageEdit.getEditable().toString();
               Log.i("0522", "num_message " + num_message);
               if(num_message != null && num_message.isEmpty()!=true) {
               	EdgeWallpaperUtils.peopleSlots[personIndex].smsNumber = num_message;
                   Log.i("0522", "peoples[which_persion].num_message " + EdgeWallpaperUtils.peopleSlots[personIndex].smsNumber);
               }
           }

           
           //whatsapp field            
           if(whatsappEdit != null) {
               String num_whatsapp = whatsappEdit.getEditable().toString();
               Log.i("0522", "num_whatsapp " + num_whatsapp);
               if(num_whatsapp != null && num_whatsapp.isEmpty()!=true) {
               	EdgeWallpaperUtils.peopleSlots[personIndex].whatsappNumber = num_whatsapp;
                   Log.i("0522", "peoples[which_persion].num_whatsapp " + EdgeWallpaperUtils.peopleSlots[personIndex].whatsappNumber);
               }
           }

           //viber field            
           if(viberEdit != null) {
               String num_viber = viberEdit.getEditable().toString();
               Log.i("0522", "num_viber " + num_viber);
               if(num_viber != null && num_viber.isEmpty()!=true) {
               	EdgeWallpaperUtils.peopleSlots[personIndex].viberNumber = num_viber;
                   Log.i("0522", "peoples[which_persion].num_viber " + EdgeWallpaperUtils.peopleSlots[personIndex].viberNumber);
               }
           }
           
           //telegram field            
           if(telegramEdit != null) {
               String num_tele = telegramEdit.getEditable().toString();
               Log.i("0522", "num_tele " + num_tele);
               if(num_tele != null && num_tele.isEmpty()!=true) {
               	EdgeWallpaperUtils.peopleSlots[personIndex].numTele = num_tele;
                   Log.i("0522", "peoples[which_persion].num_tele " + EdgeWallpaperUtils.peopleSlots[personIndex].numTele);
               }
           }

           // Saved before super.onPause, so the stored slot matches the fields whenever the
           // activity leaves the foreground.
           contactStore.save(EdgeWallpaperUtils.peopleSlots[personIndex]);
       	super.onPause();
       	viewAnimator.stopAll();
       }
   
		@Override
		protected void onDestroy() {
			Log.i("cj0407", "PeopleDetailSetting onDestory");

			// All steps share one try block, so an exception stops the later steps, but
			// super.onDestroy still runs.
			try {
				if(contactObserver != null) {
					// release is called before unregistering, and contactObserver is then nulled
					// so a second teardown skips this block.
					contactObserver.release();

					try {
						getContentResolver().unregisterContentObserver(contactObserver);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					contactObserver = null;
				}

				// Passing null removes every pending callback and message, animateTask and
				// reloadPhotoTask included, so neither runs after teardown.
				mainHandler.removeCallbacksAndMessages(null);
				delayHandler.removeCallbacksAndMessages(null);
				mainHandler = null;
				delayHandler = null;
				// Closes the database owned by contactStore. Later saves need a new
				// ContactDatabase, which onResume creates only when contactStore is null.
				contactStore.database.close();
				contactStore=null;

				animatorSet.end();
				animatorSet = null;
			}
			catch (Exception e) {
				Log.i("cj0407", "PeopleDetailSetting Exception onDestory");
				e.printStackTrace();
			}


			super.onDestroy();
		}


	@Override
	protected void finalize() throws Throwable {
       	super.finalize();
       	Log.d("cj0407", "====PeopleDetailSetting has been recycled! " + this.hashCode());
	}


	/**
	 * Sets needReload when any entry in changedContacts has a non-empty id equal to
	 * peopleSlots[personIndex].contactId. It never clears the flag; only onResume does.
	 */
	private void markReloadIfChanged() {
		for(String loopString : changedContacts) {
			String[] changedContact = loopString.split("#");
			if(changedContact != null && changedContact[0] != null
					&& changedContact[0].isEmpty()!=true
					&& changedContact[0].equals(EdgeWallpaperUtils.peopleSlots[personIndex].contactId)){
				Log.i("0527", "need reload");
				needReload = true;
			}
		}
	}


	/**
	 * Asks the system crop activity for a square 600x600 JPEG written to the upload temp file,
	 * which then becomes photoUri. Because
	 * return-data is false, no bitmap is put in the result intent and onActivityResult reads the
	 * file instead. The result arrives with code 300+which.
	 */
	private void startCrop(int which) {
		   // The input is captured before photoUri is reassigned, so the crop reads the old URI
		   // and writes to the new one. When externalStorageRoot() returns null, photoUri is kept
		   // and the crop writes back over its input. In the capture path photoUri already names
		   // upload/tmp.jpeg, so input and output are the same file there.
		   Intent intent = new Intent("com.android.camera.action.CROP");
		   Uri cropInput = photoUri;
		   if (android.arch.lifecycle.a_2.a_3.externalStorageRoot() != null) {
			   File cropDir = new File(android.arch.lifecycle.a_2.a_3.externalStorageRoot() + "/upload");
			   cropDir.mkdirs();
			   photoUri = Uri.fromFile(new File(cropDir, "tmp.jpeg"));
		   }
		   intent.setDataAndType(cropInput,"image/*");
		   intent.putExtra("crop", "true");
		   intent.putExtra("aspectX", 1);
		   intent.putExtra("aspectY", 1);
		   intent.putExtra("outputX", 600);
		   intent.putExtra("outputY", 600);
		   intent.putExtra("noFaceDetection", true);
		   intent.putExtra("scale", true);
		   intent.putExtra("return-data", false);
		   intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		   intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		   startActivityForResult(intent, 300+which);
   }       


         /**
          * Binds every view to peopleSlots[personIndex] and wires the listeners, and runs on every
          * resume. Everything sits in one try block, so an exception stops the remaining wiring
          * with only a stack trace.
          */
         private void setupViews() {
			   if (EdgeWallpaperUtils.peopleSlots == null) {
				   return;
			   }

           try {
               final PeopleSlot peo_other = EdgeWallpaperUtils.peopleSlots[this.personIndex];

                   nameText = (TextView) this.findViewById(R.id.a0a);
                   if(peo_other.name != null) {
                       nameText.setText(peo_other.name);
                   }
                   editButton = (ImageButton) this.findViewById(R.id.a0_);
                   editButton.setOnClickListener(new OnClickListener() {
                   	
                   	@Override
                   	public void onClick(View v) {
						viewAnimator.pressFeedback(findViewById(R.id.a0a));
						viewAnimator.pressFeedback(findViewById(R.id.a0_));
						   // Without a contactId the edit button gives only press feedback. With
						   // one, ACTION_EDIT opens a contacts content URI that ends in contactId.
						   if(peo_other.contactId != null && peo_other.contactId.isEmpty()!=true)
						   {
				                Intent intent = new Intent(Intent.ACTION_EDIT);
				                intent.setData(Uri.parse("content://com.android.contacts/contacts/" + peo_other.contactId));
				                startActivity(intent);						
						   }
                       }
                   }); 
                   
                   //avatar button   
                   avatarView = (ImageView) findViewById(R.id.a0b);
                   // The bounce is posted only below API 21, 800 ms after setup. Removing first
                   // keeps repeated resumes from stacking it.
                   if(Build.VERSION.SDK_INT < 21) {
	          	         mainHandler.removeCallbacks(animateTask);
	          	         mainHandler.postDelayed(animateTask, 800);
                   }
           		loadAvatar(avatarView, this.personIndex);
                   avatarView.setOnClickListener(new OnClickListener() {
                       @Override
                       public void onClick(View v) {
                         EdgeWallpaperUtils.animateBounce(avatarView);
                         
                         // The photo menu opens only for a slot with both a name and a phone;
                         // otherwise the tap just bounces the avatar.
                         if(EdgeWallpaperUtils.peopleSlots[personIndex].name == null
                         		|| EdgeWallpaperUtils.peopleSlots[personIndex].name.isEmpty() == true
                         		|| EdgeWallpaperUtils.peopleSlots[personIndex].phone == null
                         		|| EdgeWallpaperUtils.peopleSlots[personIndex].phone.isEmpty() == true) {
                         	return;
                         }
                        	   CharSequence[] items = {getText(R.string.sp), getText(R.string.sn)};
                             AlertDialog alertDialog = new AlertDialog.Builder(PeopleDetailSetting.this)
                             .setTitle(R.string.so)
                             .setItems(items, new DialogInterface.OnClickListener() {                    
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
	                                 if(which==0) { //take photo
										// Capture needs a storage root for its output file;
										// without one, this choice does nothing.
										if (android.arch.lifecycle.a_2.a_3.externalStorageRoot() == null) {
											return;
										}
										final String tmp_path = android.arch.lifecycle.a_2.a_3.externalStorageRoot() + "/upload";
										File dir = new File(tmp_path);
										if (!dir.exists()) {
											dir.mkdirs();// 创建文件夹
										}
										// tmp.jpeg is deleted and recreated empty each time, so an
										// image left from an earlier capture is not read if the
										// camera writes nothing.
										File	tmp = new File(tmp_path,"tmp.jpeg");
										if (!tmp.exists()) {
											try {
												tmp.createNewFile();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										else {
											tmp.delete();
											try {
												tmp.createNewFile();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										// Set before the permission chain, so both the capture
										// intent and the later crop see this file.
										photoUri = Uri.fromFile(tmp);
										photoPath = tmp.getAbsolutePath();

										 // Permissions are requested in the order contacts,
										 // storage, camera, and each callback starts the next
										 // step, so the capture intent is sent only after all
										 // three callbacks have run. The result code
										 // 100+personIndex routes back to the crop step.
										 gotoRequestContactPermission(new Runnable() {
											 @Override
											 public void run() {
												 requestStoragePermission(new Runnable() {
													 @Override
													 public void run() {
														 requestCameraPermission(new Runnable() {
															 @Override
															 public void run() {
																 try {
																	 Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
																	 intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
																	 startActivityForResult(intent, 100+personIndex);
																 } catch (Exception e) {
																	 e.printStackTrace();
																 }
															 }
														 }, false, true);
													 }
												 }, false, true);
											 }
										 }, false, true);
									 }
                                     else if(which==1) { //choose photo
									 	 // Pick needs only contacts and storage. The result
									 	 // returns with code 200+personIndex and is resolved to a
									 	 // file path in onActivityResult.
									 	 gotoRequestContactPermission(new Runnable() {
											 @Override
											 public void run() {
												 requestStoragePermission(new Runnable() {
													 @Override
													 public void run() {
														 Intent intent = new Intent(
																 Intent.ACTION_PICK,
																 MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
														 try {
															 startActivityForResult(intent, 200+personIndex);
														 }catch(Exception e) {
															 e.printStackTrace();
														 }
													 }
												 }, false, true);
											 }
										 }, false, true);
			            	  		  }

                                 }                
                             })
                             .create();
                             alertDialog.show();	
                     }
                   });         
                   // Registering an empty listener makes the container clickable, so taps on it
                   // are consumed and do nothing.
                   avatarContainer = (LinearLayout)findViewById(R.id.oa);
                   avatarContainer.setOnClickListener(new OnClickListener() {
                      public void onClick(View v) {
                      }
                   });
                 
                 ImageView homePhone;
                   ImageView whatsappImage;
                 
                   homePhone = (ImageView) this.findViewById(R.id.a0i);
                                
                   ImageView viberImage;
                   viberImage = (ImageView) findViewById(R.id.vz);
                   ImageView telegramImage;
                   telegramImage = (ImageView) findViewById(R.id.kb);
                   
                   ImageView messageImage = (ImageView) findViewById(R.id.acu);
                   messageButton = (ImageButton) findViewById(R.id.xp);
                   ImageView emailImage;
                   emailImage = (ImageView) this.findViewById(R.id.a0l);
                   ImageView skypeImage;
                   skypeImage = (ImageView) this.findViewById(R.id.a0o);
                   phoneEdit = (MyEditText) this.findViewById(R.id.a0h);
				   phoneEdit.setText(EdgeWallpaperUtils.peopleSlots[this.personIndex].phone);

				   ImageView phoneImage = (ImageView) this.findViewById(R.id.a0g);
                   phoneButton = (ImageButton) findViewById(R.id.xq);
                   ImageView viberIcon, telegramIcon;
                   viberIcon = (ImageView) findViewById(R.id.w2);
                   telegramIcon = (ImageView) findViewById(R.id.w5);
                   
                   messageEdit = (MyEditText) findViewById(R.id.vy);
				   messageEdit.setText(EdgeWallpaperUtils.peopleSlots[this.personIndex].smsNumber);

				   ImageView messageIcon = (ImageView) findViewById(R.id.vx);
                   messageButton = (ImageButton) findViewById(R.id.xp);
                   whatsappImage = (ImageView) findViewById(R.id.abc);
                   ImageView whatsIcon = (ImageView) findViewById(R.id.abf);
                   viberEdit = (MyEditText) findViewById(R.id.ab9);
				   viberEdit.setText(EdgeWallpaperUtils.peopleSlots[this.personIndex].viberNumber);

				   ImageView viberimage1 = (ImageView) findViewById(R.id.ab8);
                   viberButton = (ImageButton) findViewById(R.id.xt);
                   
                   telegramImage = (ImageView) findViewById(R.id.a85);
                   ImageView telegramSubImage = (ImageView) findViewById(R.id.a88);
                   telegramEdit = (MyEditText) findViewById(R.id.a81);
				   telegramEdit.setText(EdgeWallpaperUtils.peopleSlots[this.personIndex].numTele);
                   ImageView telegramIcon1 = (ImageView) findViewById(R.id.a80);
                   telegramButton = (ImageButton) findViewById(R.id.xs);
                   emailImage = (ImageView) this.findViewById(R.id.ke);
				   ImageView emailSubImage = (ImageView) this.findViewById(R.id.kh);
				   emailEdit = (MyEditText)findViewById(R.id.ka);
                   skypeImage = (ImageView) this.findViewById(R.id.a6f);
                   ImageView skypeSubImage = (ImageView) findViewById(R.id.a6i);
				   skypeEdit = (MyEditText)findViewById(R.id.a6b);
                   Log.i("0522", "which_persion " + personIndex + " " + EdgeWallpaperUtils.peopleSlots[personIndex].email);
                
                   // Email and skype text is set only when the slot value is non-empty, so an
                   // empty value leaves whatever text the field already shows.
                   if(EdgeWallpaperUtils.peopleSlots[this.personIndex].email != null && EdgeWallpaperUtils.peopleSlots[this.personIndex].email.isEmpty() != true) {
                       emailEdit.setText(EdgeWallpaperUtils.peopleSlots[this.personIndex].email);
                   }
                   if(EdgeWallpaperUtils.peopleSlots[this.personIndex].skypeName != null && EdgeWallpaperUtils.peopleSlots[this.personIndex].skypeName.isEmpty() != true) {
                       skypeEdit.setText( EdgeWallpaperUtils.peopleSlots[this.personIndex].skypeName);
                   }                   
               
				ImageView whatsicon = (ImageView) this.findViewById(R.id.k_);
				emailButton = (ImageButton) findViewById(R.id.xo);
				ImageView whatsImage = (ImageView) findViewById(R.id.ad1);
				ImageView whatsImage2 = (ImageView) findViewById(R.id.ad4);
				whatsappEdit = (MyEditText) findViewById(R.id.acx);
				whatsappEdit.setText(EdgeWallpaperUtils.peopleSlots[this.personIndex].whatsappNumber);

				ImageView whatsImage3 = (ImageView) findViewById(R.id.acw);

				whatsappButton = (ImageButton) findViewById(R.id.xu);
               
               phoneRow = (RelativeLayout) this.findViewById(R.id.a0n);
               viberRow = (RelativeLayout) this.findViewById(R.id.abe);
               messageRow = (RelativeLayout) this.findViewById(R.id.w4);
               emailRow = (RelativeLayout) this.findViewById(R.id.kg);
               whatsappRow = (RelativeLayout) this.findViewById(R.id.ad3);
               skypeRow = (RelativeLayout) this.findViewById(R.id.a6h);
               
               // All rows and buttons report to onClick(View). Only the phone, message, whatsapp
               // and viber rows and the phone, message, whatsapp, viber and telegram buttons open
               // the number dialog there; skypeRow, emailRow and emailButton get only the press
               // feedback.
               skypeRow.setOnClickListener(this);
               phoneRow.setOnClickListener(this);
               viberRow.setOnClickListener(this);
               messageRow.setOnClickListener(this);                
               emailRow.setOnClickListener(this);
               whatsappRow.setOnClickListener(this);
               
               phoneButton.setOnClickListener(this);                
               viberButton.setOnClickListener(this);
               telegramButton.setOnClickListener(this);
               messageButton.setOnClickListener(this);               
               emailButton.setOnClickListener(this);
               whatsappButton.setOnClickListener(this);              
               
               // For both hot keys, a 600 ms Timer opens the keyboard for the focused field. Each
               // task cancels its own Timer, so the timer thread ends after one run.
               if(hotKey != null && hotKey.equals("email"))
               {
                   emailEdit.setFocusable(true);
                   emailEdit.setFocusableInTouchMode(true);
                   emailEdit.requestFocus(); 
                   
                   final Timer emailTimer = new Timer();
                   emailTimer.schedule(new TimerTask(){  
                       public void run() {  
                           emailTimer.cancel();
                           InputMethodManager inputManager =  
                        (InputMethodManager)emailEdit.getContext().getApplicationContext().  
                               getSystemService(Context.INPUT_METHOD_SERVICE);  
                           inputManager.showSoftInput(emailEdit, 0); 
                       }  
                   }, 
                   600);
               }
               
               if(hotKey != null && hotKey.equals("skype"))
               {
            	   skypeEdit.setFocusable(true);
            	   skypeEdit.setFocusableInTouchMode(true);
            	   skypeEdit.requestFocus(); 

                   final Timer skypeTimer = new Timer();
                   skypeTimer.schedule(new TimerTask(){  
                       public void run() {  
                           skypeTimer.cancel();
                           InputMethodManager inputManager =  
                        (InputMethodManager)skypeEdit.getContext().getApplicationContext().  
                               getSystemService(Context.INPUT_METHOD_SERVICE);  
                           inputManager.showSoftInput(skypeEdit, 0); 
                       }  
                   }, 
                   600);
               }

			// Seven swatches: indexes 0 to 5 are fixed colors, and 6 opens the custom color
			// picker. The choice is stored per slot under "color_list_<slot>", and
			// "color_value_custom_<slot>" holds the custom color.
			final ImageView[] colorView = new ImageView[7];
			colorView[0] = (ImageView) findViewById(R.id.a0i);
			colorView[1] = (ImageView) findViewById(R.id.vz);
			colorView[2] = (ImageView) findViewById(R.id.kb);
			colorView[3] = (ImageView) findViewById(R.id.acy);
			colorView[4] = (ImageView) findViewById(R.id.a6c);
			colorView[5] = (ImageView) findViewById(R.id.ab_);
			colorView[6] = (ImageView) findViewById(R.id.a82);
            colorView[6].setImageBitmap(
            	 android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, Color.WHITE));
            
            final int colorIndex = this.personIndex;
            // With nothing stored, the default is slot % 6; for example, slot 8 starts on swatch
            // 2. A stored 6 means a custom color, which gets no selection mark.
            final int indexInit = preferences.getInt("color_list_" + colorIndex, colorIndex%6);
            for(int i=0; i<7 ; i++) {
            	  if(i!=6) EdgeWallpaperUtils.loadContactImage(getApplicationContext(), colorView[i], i);
				final int index = i;
                // The stored swatch gets the color_view_select image; a stored 6 marks none.
                if(indexInit == index && index != 6) colorView[i].setImageResource(R.drawable.color_view_select);
                
                colorView[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                   	 if(index != 6) {
							// clear the former selection
							try {
								// The old mark is removed before the new choice is stored; a
								// stored 6 has no mark to clear.
								int colorTemp = preferences.getInt("color_list_" + colorIndex, colorIndex%6);                
								if(colorTemp !=6) {
									colorView[colorTemp].setImageDrawable(null);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}                     	 
                   		try {
                            // index is 0 to 5 here, so index % 6 equals index.
                            editor.putInt("color_list_" + colorIndex, index%6);
                            editor.commit();
                            loadAvatar(avatarView, personIndex);
                            if(index != 6) {
                         	 colorView[index].setImageResource(R.drawable.color_view_select);  
                            }
						} catch (Exception e) {
							e.printStackTrace();
						}
                   	 } else {
							try {
								int colorTemp = preferences.getInt("color_list_" + colorIndex, colorIndex%6);                
								// A stored value of 6 or more means a custom color exists, so the
								// picker opens on it. Otherwise -1 makes showColorPicker start on
								// COLORS[0].
								if(colorTemp >=6) {
									int customColor = preferences.getInt("color_value_custom_" + colorIndex, COLORS[0]);
									showColorPicker(colorView, colorIndex, customColor);
								} else {
									// no custom color chosen yet
									showColorPicker(colorView, colorIndex, -1);
								} 
							} catch (Exception e) {
								e.printStackTrace();
							}
                   	 }
                    }
                });
                
				// Dims the swatch to half opacity on press and restores it on any later action
				// other than a move, such as up or cancel. Returning false lets the click listener
				// still fire. Below API 11, the nineoldandroids helper sets the alpha.
				colorView[i].setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						if(action == event.ACTION_DOWN) {
							if(colorView[index] != null) {
								if(Build.VERSION.SDK_INT >= 11) {
									colorView[index].setAlpha(0.5f);
								} else {
									com.nineoldandroids.view.ViewHelper.setAlpha(colorView[index], 0.5f);
								}
							}
						} else if(action == event.ACTION_MOVE){
							
						} else {
							if(colorView[index] != null) {
								if(Build.VERSION.SDK_INT >= 11) {
									colorView[index].setAlpha(1f);
								} else {
									com.nineoldandroids.view.ViewHelper.setAlpha(colorView[index], 1f);
								}
							}
						}
						return false;
					}
				});                
            }
                
		} catch (Exception e) {
          	e.printStackTrace();
		}

       }


	/**
	 * Opens the color picker dialog on customColor, or on COLORS[0] when customColor is -1. The
	 * selection callback clears the old swatch mark, stores 6 and the chosen color for slot
	 * colorIndex, and redraws the avatar. The other two callbacks only dismiss the dialog. Any
	 * exception while building it is printed, and then no dialog shows.
	 */
	private void showColorPicker(final ImageView[] colorView, final int colorIndex, int customColor) {
		try {
			com.flask.colorpicker.a.b_2.a(this)
			.a(R.string.dc)
			.b(customColor == -1 ? COLORS[0] : customColor)
			.c(c_2.a_2.a)
			.a(false)
			.d(10)
			.a(new d() {
				@Override
				public void a(int selectedColor) {
					//clear the former background color.
					try {
						int formerColor = preferences.getInt("color_list_" + colorIndex, colorIndex%6);
						if(formerColor!=6) {
							colorView[formerColor].setImageDrawable(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Storing 6 marks the slot as using a custom color, so setupViews shows no
						// mark on the fixed swatches.
						editor.putInt("color_list_" + colorIndex, 6);
						editor.commit();
						editor.putInt("color_value_custom_" + colorIndex, selectedColor);
						editor.commit();
						try {
							loadAvatar(avatarView, colorIndex);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			})
			.a(R.string.e_, new com.flask.colorpicker.a.a_2() {
				@Override
				public void a(DialogInterface dialog) {
					dialog.dismiss();
				}
			})
			.a(R.string.kl, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.a()
			.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Draws the slot's avatar into avatarView. A stored photo is clipped to a circle. Otherwise
	 * ContactActivity.drawColorAvatar draws a text avatar: "+" when name is null, empty text when
	 * name is empty, the upper-cased initials or first letter when the name starts with a letter,
	 * and the upper-cased first character in any other case.
	 */
	private void loadAvatar(ImageView avatarView, int index) {
		if(EdgeWallpaperUtils.peopleSlots[index].photo!=null) {
			Bitmap bitmap = Bitmap.createBitmap(EdgeWallpaperUtils.peopleSlots[index].photo.getWidth(),
				EdgeWallpaperUtils.peopleSlots[index].photo.getHeight(), Config.ARGB_4444);
			 Canvas canvas = new Canvas(bitmap);
			 canvas.drawColor(Color.TRANSPARENT);
			 // The circle uses half the width as both radius and centre, so a non-square photo is
			 // cut from its top-left square. For example, a 200x300 photo gives a circle of radius
			 // 100 at (100, 100), and the lower 100 rows stay transparent.
			 int roundSize =  bitmap.getWidth()/2;
			   BitmapShader shader;
				shader = new BitmapShader(EdgeWallpaperUtils.peopleSlots[index].photo, TileMode.REPEAT, TileMode.REPEAT);
			   
			   Paint paint = new Paint();
			     paint.setAntiAlias(true);
			     paint.setShader(shader);
			       canvas.drawCircle(roundSize, roundSize, roundSize, paint);
			       avatarView.setScaleType(ScaleType.FIT_XY);
			       avatarView.setImageBitmap(bitmap);
			       
		} else if(EdgeWallpaperUtils.peopleSlots[index].name == null) { 
			  ContactActivity.drawColorAvatar(true, index, this, avatarView, "+", 
						(getResources().getDimensionPixelSize(R.dimen.ij))
						);
		} else if(EdgeWallpaperUtils.peopleSlots[index].name.isEmpty() == true) { 
			  ContactActivity.drawColorAvatar(true, index, this, avatarView, "", 
						(getResources().getDimensionPixelSize(R.dimen.ij))
						);
		} else if(Character.isLetter(EdgeWallpaperUtils.peopleSlots[index].name.charAt(0)) == true) {
			 String firstLetters = EdgeWallpaperUtils.peopleSlots[index].name;
			 // initials may return null, in which case the first character of the name is used.
			 String s = android.arch.lifecycle.a_2.a_3.initials(firstLetters);
			 if(s == null) {
				 s = EdgeWallpaperUtils.peopleSlots[index].name.substring(0, 1);
			 }
			 
			  ContactActivity.drawColorAvatar(true, index, this, avatarView, s.toUpperCase(),
						(getResources().getDimensionPixelSize(R.dimen.ij))
						);			 
		} else {
			  ContactActivity.drawColorAvatar(true, index, this, avatarView, EdgeWallpaperUtils.peopleSlots[index].name.substring(0, 1).toUpperCase(), 
					(getResources().getDimensionPixelSize(R.dimen.ij))
					);  
		}
	}

	/**
	 * Dims any view using this listener to half opacity on press and restores it on the next
	 * action other than a move. Returning false leaves click handling to the view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if(action == event.ACTION_DOWN) {
			if(v != null && Build.VERSION.SDK_INT >= 11) {
				v.setAlpha(0.5f);
			}
		} else if(action == event.ACTION_MOVE){
			
		} else {
			if(v != null && Build.VERSION.SDK_INT >= 11) {
					v.setAlpha(1f);
			}
		}
		return false;
	}


	@Override
	public void onClick(View v) {
		viewAnimator.pressFeedback(v);
		// id is final so the number-choice callback below can route the choice by the view that
		// opened the dialog.
		final int id = v.getId();
		// These ids are the channel rows and buttons that take a phone number. The dialog leads to
		// choosing which of the contact's numbers that channel uses.
		if(id == R.id.xp || id == R.id.xq || id == R.id.xu || id == R.id.xt || id == R.id.ad3
		    		|| id == R.id.a0n|| id == R.id.abe|| id == R.id.w4|| id == R.id.xs) {
			  AlertDialog.Builder customizeDialog =
					  new AlertDialog.Builder(PeopleDetailSetting.this);
			  final View dialogView = getLayoutInflater().inflate(R.layout.g3,null);
			  customizeDialog.setView(dialogView);

              final AlertDialog alertDialog11 = customizeDialog.create();
			  alertDialog11.show();
			  
				   final View okCheck =dialogView.findViewById(R.id.xm);
				   final View cancleThisCheck = dialogView.findViewById(R.id.xn);
				   if(EdgeWallpaperUtils.peopleSlots[personIndex].phoneList != null) {
					   EdgeWallpaperUtils.peopleSlots[personIndex].phoneList.contains("/");
				   }
				   // Only the ok view of the g3 layout is shown, so the dialog is left through ok
				   // or by canceling it.
				   cancleThisCheck.setVisibility(View.GONE);
		
		                        okCheck.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
                       // phoneList has the "type&number#type&number" form built in onResume.
                       // Without a '#' there is only one number, so a toast says so instead.
                       if(EdgeWallpaperUtils.peopleSlots[personIndex].phoneList != null && EdgeWallpaperUtils.peopleSlots[personIndex].phoneList.contains("#"))
                       {

                           final String[] allNumberss = EdgeWallpaperUtils.peopleSlots[personIndex].phoneList.split("#");
                           final String[] allNumbers=new String[allNumberss.length];
						   String[] type;
                           int t=0;
                           // Types 1, 2 and 3 are Phone.TYPE_HOME, TYPE_MOBILE and TYPE_WORK; any
                           // other type is labeled Other, and an entry without exactly one '&' is
                           // shown raw. For example, "2&555" becomes "Mobile" followed by spaces
                           // and 555.
                           for(String p : allNumberss) {                    	   
							   type=p.split("&");
                               if(type.length!=2) {
                            	   allNumbers[t]=p;
                               } else if (type[0].equals("1")) {
                            	   allNumbers[t]="Home" + "           " + type[1];
                               } else if (type[0].equals("2")) {
                            	   allNumbers[t]="Mobile" + "         " + type[1];
                               } else if (type[0].equals("3")) {
                            	   allNumbers[t]="Work" + "            " + type[1];
                               } else {
                            	   allNumbers[t]="Other" + "           " + type[1];
                               }
                               t++;
                           }                           
                           AlertDialog alertDialog = new AlertDialog.Builder(PeopleDetailSetting.this)  
                                   .setTitle("Select Default Phone")  
                                   .setIcon(R.drawable.ic_launcher1)
                                   .setItems( allNumbers, new DialogInterface.OnClickListener()
                                   {   
                                       @Override  
                                       public void onClick(DialogInterface dialog, int which)
                                       { 
                                    	   try {
                                               Toast toast = Toast.makeText(PeopleDetailSetting.this, allNumbers[which], Toast.LENGTH_SHORT);
                                               toast.show();
                                               
                                               // The tapped view id picks the field that receives
                                               // the number: phone, smsNumber, whatsappNumber,
                                               // viberNumber or numTele. An entry with '&' keeps
                                               // only the part after it. The matching edit text is
                                               // also updated, so the value onPause copies back is
                                               // the chosen one.
                                               if(id==R.id.a0n || id == R.id.xq)
                                               {
                                            	   if(allNumberss[which].contains("&")) {
                                                       EdgeWallpaperUtils.peopleSlots[personIndex].phone = allNumberss[which].split("&")[1];
                                            	   }
                                            	   else {
                                                	   EdgeWallpaperUtils.peopleSlots[personIndex].phone = allNumberss[which];
                                            	   }
                                                   phoneEdit.setText(EdgeWallpaperUtils.peopleSlots[personIndex].phone);
                                               }
                                               
                   		                if(id == R.id.w4 || id == R.id.xp )
                                               {
                                            	   if(allNumberss[which].contains("&")) {
                                                       EdgeWallpaperUtils.peopleSlots[personIndex].smsNumber = allNumberss[which].split("&")[1];
                                            	   }
                                            	   else {
                                                	   EdgeWallpaperUtils.peopleSlots[personIndex].smsNumber = allNumberss[which];
                                            	   }
                                                   messageEdit.setText(EdgeWallpaperUtils.peopleSlots[personIndex].smsNumber);
                                               }
                                               

                                               if(id==R.id.ad3 || id == R.id.xu)
                                               {
                                            	   if(allNumberss[which].contains("&")) {
                                                       EdgeWallpaperUtils.peopleSlots[personIndex].whatsappNumber = allNumberss[which].split("&")[1];
                                            	   }
                                            	   else {
                                                	   EdgeWallpaperUtils.peopleSlots[personIndex].whatsappNumber = allNumberss[which];
                                            	   }
                                                   whatsappEdit.setText(EdgeWallpaperUtils.peopleSlots[personIndex].whatsappNumber);
                                               }
                   		                
                                               
                                               if(id==R.id.abe || id == R.id.xt)
                                               {
                                            	   if(allNumberss[which].contains("&")) {
                                                       EdgeWallpaperUtils.peopleSlots[personIndex].viberNumber = allNumberss[which].split("&")[1];
                                            	   }
                                            	   else {
                                                	   EdgeWallpaperUtils.peopleSlots[personIndex].viberNumber = allNumberss[which];
                                            	   }
                                                   viberEdit.setText(EdgeWallpaperUtils.peopleSlots[personIndex].viberNumber);
                                               }
                                               
                                               if(id==R.id.a87 || id == R.id.xs)
                                               {
                                            	   if(allNumberss[which].contains("&")) {
                                                       EdgeWallpaperUtils.peopleSlots[personIndex].numTele = allNumberss[which].split("&")[1];
                                            	   }
                                            	   else {
                                                	   EdgeWallpaperUtils.peopleSlots[personIndex].numTele = allNumberss[which];
                                            	   }
                                                   telegramEdit.setText(EdgeWallpaperUtils.peopleSlots[personIndex].numTele);
                                               }

                                               // The slot is saved right after the choice.
                                               contactStore.save(EdgeWallpaperUtils.peopleSlots[personIndex]);
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                       }    
                                       
                                   }).create();
                           // The dialog is not cancelable, and the key listener consumes only the
                           // search key, so the list stays open until a number is chosen.
                           alertDialog.setCancelable(false);
                           alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                               @Override
                               public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent arg2) {
                                   return keyCode == KeyEvent.KEYCODE_SEARCH;
                               }
                               
                                 });   
                            alertDialog.show();
                            // The ok dialog closes only after the number list is shown.
                            alertDialog11.dismiss();
                       } else {
                    	   alertDialog11.dismiss();
                                    		Toast toast = Toast.makeText(PeopleDetailSetting.this, "Have only one phone number", Toast.LENGTH_LONG);
                                    		toast.show();                        	   
                       }                                   
									}				
								});

				           		cancleThisCheck.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
									}				
								});			
				           		
				           		okCheck.setOnTouchListener(new OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										int action = event.getAction();
										if(action == event.ACTION_DOWN && Build.VERSION.SDK_INT >= 11) {
											v.setAlpha(0.5f);
										} else if(action != event.ACTION_MOVE && Build.VERSION.SDK_INT >= 11) {
											v.setAlpha(1f);
										}
										return false;
									}
								});
				           		
				           		cancleThisCheck.setOnTouchListener(new OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										int action = event.getAction();
										if(action == event.ACTION_DOWN && Build.VERSION.SDK_INT >= 11) {
											v.setAlpha(0.5f);
										} else if(action != event.ACTION_MOVE && Build.VERSION.SDK_INT >= 11) {
											v.setAlpha(1f);
										}
										return false;
									}});


		}    
	}


	/**
	 * Lets the user pick the default number after a reload found several. The choice goes to
	 * phone, smsNumber, whatsappNumber and viberNumber of slot which_index, but not to numTele,
	 * and the slot is saved. The edit fields are not touched here.
	 */
	private void showPhoneNumberDialog(final int which_index, final String allNumber) {
		final int personIdx = which_index;

       final String[] allNumberss = allNumber.split("#");
       final String[] allNumbers=new String[allNumberss.length];
       int t=0;
		   String[] type;
       for(String p : allNumberss) {                    	   
			   type=p.split("&");
           // Labels are built as in onClick: types 1, 2 and 3 show as Home, Mobile and Work, other
           // types as Other, and entries without exactly one '&' as given.
           if(type.length!=2) {
        	   allNumbers[t]=p;
           } else if (type[0].equals("1")) {
        	   allNumbers[t]="Home" + "           " + type[1];
           } else if (type[0].equals("2")) {
        	   allNumbers[t]="Mobile" + "         " + type[1];
           } else if (type[0].equals("3")) {
        	   allNumbers[t]="Work" + "            " + type[1];
           } else {
        	   allNumbers[t]="Other" + "           " + type[1];
           }
           t++;
       }                           
       AlertDialog alertDialog = new AlertDialog.Builder(PeopleDetailSetting.this)  
               .setTitle("Select Default Phone")  
               .setIcon(R.drawable.ic_launcher1)
               .setItems( allNumbers, new DialogInterface.OnClickListener()
               {   
                   @Override  
                   public void onClick(DialogInterface dialog, int which)
                   { 
                	   try {
                           android.widget.Toast toast = android.widget.Toast.makeText(PeopleDetailSetting.this, allNumbers[which], android.widget.Toast.LENGTH_SHORT);
                           toast.show();
                           
                        	   // An entry with '&' stores only the part after it; an entry without
                        	   // '&' is stored whole.
                        	   if(allNumberss[which].contains("&")) {
                        		   EdgeWallpaperUtils.peopleSlots[personIdx].smsNumber = allNumberss[which].split("&")[1];
                        		   EdgeWallpaperUtils.peopleSlots[personIdx].whatsappNumber = allNumberss[which].split("&")[1];
                        		   EdgeWallpaperUtils.peopleSlots[personIdx].viberNumber = allNumberss[which].split("&")[1];
                        		   EdgeWallpaperUtils.peopleSlots[personIdx].phone = allNumberss[which].split("&")[1];
                        	   }
                        	   else {
                        		   EdgeWallpaperUtils.peopleSlots[personIdx].phone = allNumberss[which];
                        		   EdgeWallpaperUtils.peopleSlots[personIdx].smsNumber = allNumberss[which];
                        		   EdgeWallpaperUtils.peopleSlots[personIdx].whatsappNumber = allNumberss[which];
                        		   EdgeWallpaperUtils.peopleSlots[personIdx].viberNumber = allNumberss[which];
                        	   }

                           contactStore.save(EdgeWallpaperUtils.peopleSlots[personIdx]);
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                   }    
                   
               }).create();
       // Not cancelable, and only the search key is consumed, so this list also stays open until a
       // number is chosen.
       alertDialog.setCancelable(false);
       alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
           @Override
           public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent arg2) {
               return keyCode == KeyEvent.KEYCODE_SEARCH;
           }
           
             });   
        alertDialog.show();                                		
	}

}
