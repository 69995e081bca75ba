/*
 * Fetches an XML list of typed settings on a background thread and stores each entry in the
 * application's SharedPreferences. It then copies the stored values into static fields of
 * EdgeWallpaperUtils and a few other classes. The constructor starts the work and returns at once,
 * so the fields change some time later, or not at all if the request fails. importPrefsXml must
 * finish storing before the copy, which reads back the same prefs object. Each read uses the
 * field's current value as its default, so a key absent from the store leaves its field as it was.
 */
package com.common.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.common.BasePermissionActivity;
import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.fenvilin.edge8.overlay.EdgePagerAdapter;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/**
 * Downloads the remote settings into the shared preferences and applies them to the runtime flags.
 */
public final class RemoteConfigLoader {
	/**
	 * Kept as the application context, not the caller's context, for use by the background thread.
	 */
	private Context context;
	private SharedPreferences.Editor prefsEditor;
	private SharedPreferences prefs;
	
	public RemoteConfigLoader(Context context2) {
		try {
			this.context=context2.getApplicationContext();
			// The application object must be an EasyController or this cast throws; the outer
			// catch prints it and no download starts.
			prefs=((EasyController)context.getApplicationContext()).prefs;
			prefsEditor=((EasyController)context.getApplicationContext()).prefsEditor;
			new Thread() {
				public void run() {
					HttpURLConnection conn = null;
					try { 
					// The host's address is the setting "host.remote-config.example" where one is given.
					String host=System.getProperty("host.remote-config.example","https://remote-config.example");
					String server=host+"/remote_config_oss_2020_0411_money.xml";
					
					// The package name picks the file: the two exact names get the 0501 file, any
					// other name containing live_wallpaper gets the live wallpaper file, and all
					// others keep the default. Exact matches are tested first, so they win even if
					// they also contain that text.
					if(context.getPackageName().equals("com.fenvilin.love_edge8")
							|| context.getPackageName().equals("com.angles.new_2020_music_player_2020_new.music")
							){
						server=host+"/remote_config_oss_2020_0501.xml";
					}
					else if(context.getPackageName().contains("live_wallpaper"))
						server=host+"/remote_config_oss_2020_live_wallpaper.xml";
					
					URL url = new URL(server);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					// Connect and read each time out after 5 seconds, ending in the outer catch
					// with nothing applied.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					
					int code = conn.getResponseCode();
					// Only status 200 updates anything; any other final status leaves prefs and
					// fields unchanged.
					if (code == 200) {
						InputStream inStream = conn.getInputStream();
						// Entries are committed one by one. If parsing fails part way, the earlier
						// entries stay, and the copy below still runs over whatever the store now
						// holds.
						importPrefsXml(inStream);
						inStream.close();
						// Each getter must match the type the key was stored with. A key stored
						// under another type makes SharedPreferences throw ClassCastException,
						// which skips every later assignment in this block.
						EdgeWallpaperUtils.dimAlpha=prefs.getFloat("facebook_full_advert_frequent",EdgeWallpaperUtils.dimAlpha);
						EdgeWallpaperUtils.scrollThreshold=prefs.getFloat("facebook_full_advert_frequent_little",EdgeWallpaperUtils.scrollThreshold);
						EdgeWallpaperUtils.frameStep=prefs.getInt("full_advert_showtime_every_time",EdgeWallpaperUtils.frameStep);
						EdgeWallpaperUtils.autoRunDelayMs=prefs.getInt("full_advert_delay_time",EdgeWallpaperUtils.autoRunDelayMs);
						EdgeWallpaperUtils.colorMode=prefs.getInt("facebook_full_advert_begin",EdgeWallpaperUtils.colorMode);
						EdgeWallpaperUtils.maxRecent=prefs.getInt("facebook_full_showtime_day",EdgeWallpaperUtils.maxRecent);
						// This key and the one for suggestedAppPackage end with the package name,
						// so each package reads a value of its own.
						EdgeWallpaperUtils.expiryDate=prefs.getString("next_10_day_time_str"+context.getPackageName(),EdgeWallpaperUtils.expiryDate);
						
						EdgeWallpaperUtils.vibrationOnTouch=prefs.getBoolean("show_facebook_advert_new",EdgeWallpaperUtils.vibrationOnTouch);
						EdgeWallpaperUtils.cardWidthDp=prefs.getInt("show_full_advert_frequent_main",EdgeWallpaperUtils.cardWidthDp);
						EdgeWallpaperUtils.cardHeightDp=prefs.getInt("show_full_advert_frequent_edge_activity",EdgeWallpaperUtils.cardHeightDp);
						EdgeWallpaperUtils.sortOrder=prefs.getInt("show_full_advert_frequent_clean_weather_music_activity",EdgeWallpaperUtils.sortOrder);
						EdgeWallpaperUtils.useCache=prefs.getBoolean("show_edge_panels_advert",EdgeWallpaperUtils.useCache);
						
						EdgeWallpaperUtils.showGrid=prefs.getBoolean("show_effect_select_advert",EdgeWallpaperUtils.showGrid);
						EdgeWallpaperUtils.showClock=prefs.getBoolean("show_effect_select_advert_native",EdgeWallpaperUtils.showClock);
						EdgeWallpaperUtils.showAds=prefs.getBoolean("show_icon_setting_advert",EdgeWallpaperUtils.showAds);
						EdgeWallpaperUtils.showWeather=prefs.getBoolean("show_icon_setting_advert_native",EdgeWallpaperUtils.showWeather);
						EdgeWallpaperUtils.showBattery=prefs.getBoolean("show_activity_support_advert_native",EdgeWallpaperUtils.showBattery);
						EdgeWallpaperUtils.showNotif=prefs.getBoolean("show_music_list_advert_native",EdgeWallpaperUtils.showNotif);
						EdgeWallpaperUtils.showDock=prefs.getBoolean("show_edge_activity_add_people_and_app_advert",EdgeWallpaperUtils.showDock);
						EdgeWallpaperUtils.waterSettingEnabled=prefs.getBoolean("open_water_setting",EdgeWallpaperUtils.waterSettingEnabled);
						EdgeWallpaperUtils.debugMode=prefs.getBoolean("show_ll_five_star",EdgeWallpaperUtils.debugMode);
						String default_xdm=JniUtils.getCoffee();
						// Unlike the other reads, this default does not come from the field, so
						// every successful download resets pendingMessage. The stored or default
						// string goes through mirrorAlphabet before it is kept.
						EdgeWallpaperUtils.pendingMessage=EdgeWallpaperUtils.mirrorAlphabet(prefs.getString("TII_COFFEE_NEW",default_xdm));
						
						EdgeWallpaperUtils.recentsManufacturers=prefs.getString("need_show_on_recent_task",EdgeWallpaperUtils.recentsManufacturers);
						EdgeWallpaperUtils.showToolbar=prefs.getBoolean("show_clean_activity_advert",EdgeWallpaperUtils.showToolbar);
						EdgeWallpaperUtils.longPressEnabled=prefs.getBoolean("show_edge_activity_advert",EdgeWallpaperUtils.longPressEnabled);
						EdgeWallpaperUtils.swipeEnabled=prefs.getBoolean("show_wallpaper_slide_advert",EdgeWallpaperUtils.swipeEnabled);
						EdgeWallpaperUtils.trimMemory=prefs.getBoolean("show_music_advert",EdgeWallpaperUtils.trimMemory);
						EdgeWallpaperUtils.wallpaperPreview=prefs.getBoolean("show_theme_detail_advert",EdgeWallpaperUtils.wallpaperPreview);
						EdgeWallpaperUtils.clearOnExit=prefs.getBoolean("show_theme_store_advert",EdgeWallpaperUtils.clearOnExit);
						EdgeWallpaperUtils.wrapContent=prefs.getBoolean("show_weather_advert",EdgeWallpaperUtils.wrapContent);
						EdgeWallpaperUtils.itemsPerRow=prefs.getInt("show_star_suggest_advert_frequent",EdgeWallpaperUtils.itemsPerRow);
						EdgeWallpaperUtils.weatherRefreshHours=prefs.getInt("weather_refresh_time",EdgeWallpaperUtils.weatherRefreshHours);
						EdgeWallpaperUtils.entertainmentPanelOnline=prefs.getBoolean("entertainment_edge_online_new",EdgeWallpaperUtils.entertainmentPanelOnline);
						EdgeWallpaperUtils.controlPanelOnline=prefs.getBoolean("control_edge_online",EdgeWallpaperUtils.controlPanelOnline);
						EdgeWallpaperUtils.autoRotate=prefs.getBoolean("show_edge_activity_full_advert",EdgeWallpaperUtils.autoRotate);
						EdgeWallpaperUtils.weatherPanelOnline=prefs.getBoolean("weather_edge_online_new",EdgeWallpaperUtils.weatherPanelOnline);
						EdgeWallpaperUtils.musicPlayerOnline=prefs.getBoolean("music_player_online",EdgeWallpaperUtils.musicPlayerOnline);
						EdgeWallpaperUtils.themeCleanIcon=prefs.getBoolean("theme_clean_icon",EdgeWallpaperUtils.themeCleanIcon);
						EdgeWallpaperUtils.snapToGrid=prefs.getBoolean("people_edge_3_4_5",EdgeWallpaperUtils.snapToGrid);
						EdgeWallpaperUtils.entertainmentCategories=prefs.getString("entertainment_wallpaper",EdgeWallpaperUtils.entertainmentCategories);
						EdgeWallpaperUtils.showIcons=prefs.getBoolean("show_online_icon_full_advert",EdgeWallpaperUtils.showIcons);
						EdgeWallpaperUtils.enableBlur=prefs.getBoolean("show_weather_gift_advert",EdgeWallpaperUtils.enableBlur);
						EdgeWallpaperUtils.largeIconSize=prefs.getInt("show_weather_gift_advert_frequent",EdgeWallpaperUtils.largeIconSize);
						EdgeWallpaperUtils.enableRipple=prefs.getBoolean("show_edge_panels_gift_advert",EdgeWallpaperUtils.enableRipple);
						EdgeWallpaperUtils.labelIconSize=prefs.getInt("show_edge_panels_gift_advert_frequent",EdgeWallpaperUtils.labelIconSize);
						EdgeWallpaperUtils.enableEdge=prefs.getBoolean("show_theme_store_gift_advert",EdgeWallpaperUtils.enableEdge);
						EdgeWallpaperUtils.smallIconSize=prefs.getInt("show_theme_store_gift_advert_frequent",EdgeWallpaperUtils.smallIconSize);
						EdgeWallpaperUtils.enableSound=prefs.getBoolean("show_icon_setting_gift_advert",EdgeWallpaperUtils.enableSound);
						EdgeWallpaperUtils.tinyIconSize=prefs.getInt("show_icon_setting_gift_advert_frequent",EdgeWallpaperUtils.tinyIconSize);
						EdgeWallpaperUtils.enableVibrate=prefs.getBoolean("show_activity_support_gift_advert",EdgeWallpaperUtils.enableVibrate);
						EdgeWallpaperUtils.thumbSizeA=prefs.getInt("show_activity_support_gift_advert_frequent",EdgeWallpaperUtils.thumbSizeA);
						EdgeWallpaperUtils.enableShadow=prefs.getBoolean("show_main_activity_gift_advert",EdgeWallpaperUtils.enableShadow);
						EdgeWallpaperUtils.mediumIconSize=prefs.getInt("show_main_activity_gift_advert_frequent",EdgeWallpaperUtils.mediumIconSize);
						EdgeWallpaperUtils.fullScreenEnabled=prefs.getBoolean("use_context_menu",EdgeWallpaperUtils.fullScreenEnabled);
						EdgeWallpaperUtils.vibrateEnabled=prefs.getBoolean("just_show_advert",EdgeWallpaperUtils.vibrateEnabled);
						EdgeWallpaperUtils.soundEnabled=prefs.getBoolean("show_app_screen_setting",EdgeWallpaperUtils.soundEnabled);
						EdgeWallpaperUtils.showTipsEnabled=prefs.getBoolean("show_edge_lighting_setting",EdgeWallpaperUtils.showTipsEnabled);
						EdgeWallpaperUtils.lockScreenEnabled=prefs.getBoolean("show_new_app_suggest_setting_advert",EdgeWallpaperUtils.lockScreenEnabled);
						EdgeWallpaperUtils.notificationEnabled=prefs.getBoolean("show_font_select_dialog",EdgeWallpaperUtils.notificationEnabled);
						EdgeWallpaperUtils.useJobOrDaemonService=prefs.getBoolean("use_job_or_demon_service",EdgeWallpaperUtils.useJobOrDaemonService);
						EdgeWallpaperUtils.dialogWhenAdding=prefs.getBoolean("contact_app_show_dialog_when_adding",EdgeWallpaperUtils.dialogWhenAdding);
						EdgeWallpaperUtils.changeWallpaperAfterTheme=prefs.getBoolean("after_set_theme_change_wallpaper",EdgeWallpaperUtils.changeWallpaperAfterTheme);
						EdgeWallpaperUtils.longClickDragDialog=prefs.getBoolean("people_app_drag_view_longclick_dialog",EdgeWallpaperUtils.longClickDragDialog);
						EdgeWallpaperUtils.blurUsesLauncherPreview=prefs.getBoolean("when_blur_use_launcher_preview",EdgeWallpaperUtils.blurUsesLauncherPreview);
						EdgeWallpaperUtils.shuffleFromServer=prefs.getBoolean("shuffle_from_server",EdgeWallpaperUtils.shuffleFromServer);
						EdgeWallpaperUtils.useNewTouchListener=prefs.getBoolean("use_new_touch_listener",EdgeWallpaperUtils.useNewTouchListener);
						EdgeWallpaperUtils.gridLines=prefs.getBoolean("support_splash_advert",EdgeWallpaperUtils.gridLines);
						EdgeWallpaperUtils.appSuggestIconUrl=prefs.getString("app_suggest_icon",EdgeWallpaperUtils.appSuggestIconUrl);

						// Fields of other classes are updated the same way, with their current
						// values as defaults.
						BasePermissionActivity.USE_AND_PERMISSION=prefs.getBoolean("USE_AND_PERMISSION",BasePermissionActivity.USE_AND_PERMISSION);
						EdgePagerAdapter.showEdgeThenGotoSelectPeople=prefs.getBoolean("showEdgeThenGotoSelectPeople",EdgePagerAdapter.showEdgeThenGotoSelectPeople);
						BadgeTabExampleActivity.showDialogWhenBack=prefs.getBoolean("ShowDialogWhenBack",BadgeTabExampleActivity.showDialogWhenBack);
						EdgeWallpaperUtils.wallpaperLocked=prefs.getBoolean("support_buy_advert",EdgeWallpaperUtils.wallpaperLocked);
						EdgeWallpaperUtils.refreshIntervalMs=prefs.getInt("time_limit",EdgeWallpaperUtils.refreshIntervalMs);
						EdgeWallpaperUtils.setupDone=prefs.getBoolean("show_advert_even_buy",EdgeWallpaperUtils.setupDone);
						EdgeWallpaperUtils.suggestedAppPackage=prefs.getString("app_suggest_new_"+EasyController.getInstance().getPackageName(),EdgeWallpaperUtils.suggestedAppPackage);
						EdgeWallpaperUtils.excludedActivityNames=prefs.getString("show_advert_even_buy_from_activity", EdgeWallpaperUtils.excludedActivityNames);
					}
					else {
						try {
							// Any exception here, including one from reading the response code
							// again, is printed and ignored.
							android.arch.lifecycle.a_2.a_3.a("ReadRemoteSetting", "fail", "response code " + conn.getResponseCode());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					finally {
						// Disconnects on every path once the connection object exists, including
						// after a timeout.
						if (conn != null) conn.disconnect();
					}
				}
			}.start();
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * Expects defaultsMap holding entry elements, each with key, value and type children in any
	 * order. For example, an entry with key weather_refresh_time, type int and value 6 stores the
	 * int 6 under that key.
	 */
	public void importPrefsXml(InputStream inStream) {
	try {
		XmlPullParser parser = Xml.newPullParser();
		// The stream is read as UTF-8 whatever encoding the XML declares.
		parser.setInput(inStream, "utf-8");
		String keyName = "", keyType = "", keyValue = "";
		// Parsing begins at START_DOCUMENT, which the switch passes over.
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// The root tag needs no handling; its entries are read as they come.
				if ("defaultsMap".equals(parser.getName())) {

				} else if ("entry".equals(parser.getName())) {
					// Clearing the three fields at each entry keeps a child missing from this
					// entry from inheriting the previous entry's text.
					keyName = "";
					keyType = "";
					keyValue = "";
				} else if ("key".equals(parser.getName())) {
					keyName = parser.nextText();
				} else if ("value".equals(parser.getName())) {
					keyValue = parser.nextText();
				} else if ("type".equals(parser.getName())) {
					keyType = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				if ("entry".equals(parser.getName())) {
					// Type names are case-sensitive and String is capitalised; an unknown or
					// missing type stores nothing for that entry.
					switch (keyType) {
						case "float":
							// A value that does not parse as the given number type throws, which
							// ends the whole import at this entry; entries already committed stay.
							prefsEditor.putFloat(keyName, Float.parseFloat(keyValue)); 
							prefsEditor.commit();
							break;
						case "int":
							prefsEditor.putInt(keyName, Integer.parseInt(keyValue));
							prefsEditor.commit();
							break;
						case "long":
							prefsEditor.putLong(keyName, Long.parseLong(keyValue));
							prefsEditor.commit();
							break;
						case "boolean":
							// parseBoolean gives true only for the text true in any letter case,
							// so any other text, including an empty value, stores false.
							prefsEditor.putBoolean(keyName, Boolean.parseBoolean(keyValue));
							prefsEditor.commit();
							break;
						case "String":
							prefsEditor.putString(keyName, keyValue);
							prefsEditor.commit();
							break;
					}
				}
				break;
			}
			// next moves past the text already consumed by nextText, so the loop resumes at the
			// following tag.
			eventType = parser.next();
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}}
