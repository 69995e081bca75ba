/*
 * Picks which installed activity handles each of a set of fixed roles, such as contacts, messages,
 * dialer, browser and camera, and uses the result in two ways: it writes a default favorites
 * layout, and it fills a caller-owned map from "package:activity" keys to drawable ids. The
 * constructor takes one snapshot of launcher activities and builds the role intents. It seeds the
 * defaults only when the favorites store reports no position above zero, then fills the map.
 * refreshShortcuts repeats only the map step against the same snapshot, and close releases the
 * favorites database. Theme and effect choices come from static EdgeWallpaperUtils fields, read at
 * call time.
 */
package com.common.data.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Contacts;
import android.provider.MediaStore;

import com.common.EdgeWallpaperUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

@TargetApi(9)
public final class ShortcutHelper {
  private Context context;

  private Intent smsIntent;
  private Intent mailIntent;
  private Intent contactsIntent;
  private Intent dialIntent;
  private Intent pickContentIntent;
  private Intent calendarIntent;
  private Intent clockIntent;
  private Intent calculatorIntent;
  private Intent browserIntent;
  private Intent callButtonIntent;
  private Intent musicIntent;
  private Intent cameraIntent;
  private Intent audioIntent;
  private Intent fileIntent;
  private Intent settingsIntent;
  private Intent wechatIntent;
  private Intent cleanIntent;
  private Intent wallpaperIntent;
  private Intent badgeIntent;
  /**
   * Launcher entries are queried once in the constructor and never queried again. Apps installed
   * later are therefore missed by both the defaults and a refresh until a new helper is built.
   */
  private List<ResolveInfo> launcherActivities;

  private FavoritesProvider dbHelper;

  /**
   * The launcher query must run before initDefaultShortcuts and buildShortcutMap, because both
   * match resolved handlers against launcherActivities. The shortcuts map belongs to the caller
   * and is filled in place.
   */
  public ShortcutHelper(Context context, ConcurrentSkipListMap<String, Integer> shortcuts) {
    this.context = context;
    dbHelper = new FavoritesProvider(context);

    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    launcherActivities = context.getPackageManager().queryIntentActivities(mainIntent, 0);

    // In this class each intent serves only as a query for PackageManager.queryIntentActivities
    // and none is started here, so the URIs, types and extras only shape which activities match.
    smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550100"));
    mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:someone@mail.example"));
    contactsIntent = new Intent();
    contactsIntent.setAction(Intent.ACTION_VIEW);
    contactsIntent.setData(Contacts.People.CONTENT_URI);
    dialIntent = new Intent(Intent.ACTION_DIAL);
    dialIntent.setData(Uri.parse("tel:231"));
    pickContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
    pickContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
    pickContentIntent.setType("image/*");
    calendarIntent = new Intent(Intent.ACTION_VIEW);
    calendarIntent.setData(Uri.parse("content://com.android.calendar/events/1"));
    clockIntent = new Intent();
    clockIntent.setClassName("com.android.deskclock", "com.android.deskclock.deskclock");
    calculatorIntent = new Intent();
    calculatorIntent.setClassName("com.android.calculator2", "com.android.calculator2.Calculator");
    browserIntent = new Intent();
    browserIntent.setAction(Intent.ACTION_VIEW);
    browserIntent.setData(Uri.parse("http://www.cnblogs.com"));
    callButtonIntent = new Intent();
    callButtonIntent.setAction(Intent.ACTION_CALL_BUTTON);
    musicIntent = new Intent(Intent.ACTION_VIEW);
    musicIntent.setDataAndType(
        Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/a.MP3"), "audio/MP3");
    cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
        Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo.jpg")));
    audioIntent = new Intent();
    audioIntent.setType("audio/*");
    audioIntent.setAction(Intent.ACTION_GET_CONTENT);
    audioIntent.putExtra("return-data", true);
    fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
    fileIntent.setType("*/*");
    fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
    settingsIntent = new Intent("android.settings.SETTINGS");
    wechatIntent = new Intent();
    wechatIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
    cleanIntent = new Intent();
    // These three name classes inside this app's own package, so they resolve only when the app
    // declares such an activity. Otherwise the query returns an empty list and the slot stays
    // unset.
    cleanIntent.setClassName(context.getPackageName(), "com.common.tool.clean.CleanActivity");
    wallpaperIntent = new Intent();
    wallpaperIntent.setClassName(context.getPackageName(), "com.common.tool.wallpaper.NavigationDrawerMain");
    badgeIntent = new Intent();
    badgeIntent.setClassName(context.getPackageName(), "midevia.com.shipin.ui.BadgeTabExampleActivity");

    // A maximum position of 0, or a failed read, counts as no saved layout, and the defaults are
    // rewritten.
    if (!hasScheduledEvents()) {
      initDefaultShortcuts();
    }
    buildShortcutMap(shortcuts);
  }

  /**
   * Prefers activityInfo and falls back to serviceInfo. String concatenation turns a null name
   * into the text "null". If both infos are null, the exception is caught and "" is returned, so
   * callers can use equals on the result without a null check. activityNameOf follows the same
   * rules for the class name.
   */
  private static String packageNameOf(ResolveInfo app) {
    try {
      if (app.activityInfo != null) {
        return "" + app.activityInfo.packageName;
      } else {
        return "" + app.serviceInfo.packageName;
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    return "";
  }

  private static String activityNameOf(ResolveInfo app) {
    try {
      if (app.activityInfo != null) {
        return "" + app.activityInfo.name;
      } else {
        return "" + app.serviceInfo.name;
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    return "";
  }

  /**
   * Returns true only when the favorites store reports a maximum position above 0. The store is
   * recreated if the field is null, and any failure while reading yields false.
   */
  private boolean hasScheduledEvents() {
    try {
      if (null == dbHelper) {
        dbHelper = new FavoritesProvider(context);
      }
      int maxPosition = 0;
      try {
        maxPosition = (int) dbHelper.getMaxPosition();
      }
      catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }

      return (maxPosition > 0);
    }
    catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    return false;
  }

  /**
   * Clears screen 2 positions 0 to 14, a 5 by 3 grid, then stores at most one handler per non-null
   * intent slot at position i * 3 + j; the browser slot at row 2, column 0 lands on position 6.
   * The third column is null in both grids, so positions 2, 5, 8, 11 and 14 stay empty after the
   * delete.
   */
  private void initDefaultShortcuts() {
    String[] columns = {"screen", "position"};
    String[] values = new String[2];
    values[0] = Integer.toString(2);
    for (int i = 0; i < 15; i++) {
      values[1] = Integer.toString(i);
      FavoritesProvider.deleteWhere(dbHelper.database, "favorites", columns, values);
    }
    Intent resolveIntents[][];
    // This assigns the preference value to the shared themeCleanIcon flag as well as testing it. The
    // explicitIntents choice below reads the updated flag.
    if (EdgeWallpaperUtils.themeCleanIcon = EasyController.getInstance().prefs.getBoolean("theme_clean_icon", EdgeWallpaperUtils.themeCleanIcon)) {
      resolveIntents = new Intent[][]{
          {contactsIntent, smsIntent, null}, {dialIntent, pickContentIntent, null}, {browserIntent, calendarIntent, null},
          {wallpaperIntent, cleanIntent, null}, {null, null, null},
      };
    } else {
      resolveIntents = new Intent[][]{
          {contactsIntent, smsIntent, null}, {dialIntent, pickContentIntent, null}, {browserIntent, badgeIntent, null},
          {settingsIntent, cameraIntent, null}, {calendarIntent, null, null},
      };
    }
    // A true flag means the handler's package must also own a launcher activity; the rows line up
    // with resolveIntents slot for slot.
    boolean explicitIntents[][] = EdgeWallpaperUtils.themeCleanIcon ? new boolean[][]{
        {false, true, false}, {false, true, false}, {true, true, false},
        {false, false, false}, {false, false, false},
    } : new boolean[][]{
        {false, true, false}, {false, true, false}, {true, false, false},
        {true, true, false}, {true, false, false},
    };
    for (int i = 0; i < 5; i++) {
      for (int j = 0; j < 3; j++) {
        if (resolveIntents[i][j] != null) {
          List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(resolveIntents[i][j], 0);
          if (resolveInfos != null && resolveInfos.size() > 0) {
            // Only the first usable match is stored; flagged slots need a launcher entry of the same package
            useResolveInfos:
            for (ResolveInfo resolveInfo : resolveInfos) {
              boolean validResolveInfo = true;
              if (explicitIntents[i][j]) {
                validResolveInfo = false;
                // The first launcher entry with the same package decides. If its activity name
                // differs, that launcher entry replaces the handler, so the stored class is the
                // one the launcher starts. If no launcher entry shares the package, the candidate
                // is dropped and the next handler is tried.
                for (Iterator<ResolveInfo> iterator1 = launcherActivities.iterator(); iterator1.hasNext(); ) {
                  ResolveInfo launcherActivity = iterator1.next();
                  if (packageNameOf(resolveInfo).equals(packageNameOf(launcherActivity))) {
                    if (!activityNameOf(resolveInfo).equals(activityNameOf(launcherActivity))) {
                      validResolveInfo = true;
                      resolveInfo = launcherActivity;
                    } else {
                      validResolveInfo = true;
                    }
                    break;
                  }
                }
              }
              if (validResolveInfo) {
                AppItem app = new AppItem();
                app.setPackageName(packageNameOf(resolveInfo));
                app.setClassName(activityNameOf(resolveInfo));
                app.setScreen(2);
                // Rows hold three slots, so i = 3, j = 1 gives position 10.
                app.setPosition(i * 3 + j);
                dbHelper.updateAppInfo(app);
                break useResolveInfos;
              }
            }
          }
        }
      }
    }
  }

  /**
   * Only the favorites database is released; buildShortcutMap does not touch it, so
   * refreshShortcuts still works afterwards.
   */
  public final void close() {
    if (dbHelper != null) {
      dbHelper.closeDatabase();
    }
  }

  /**
   * The map is cleared only when wallpaperEffectType is 2; otherwise existing keys survive and
   * keys produced again are overwritten.
   */
  public final void refreshShortcuts(ConcurrentSkipListMap<String, Integer> shortcuts) {
    buildShortcutMap(shortcuts);
  }

  /**
   * A wallpaperEffectType of 2 empties the map and adds nothing.
   */
  private void buildShortcutMap(ConcurrentSkipListMap<String, Integer> shortcuts) {
    if (EdgeWallpaperUtils.wallpaperEffectType == 2) {
      shortcuts.clear();
      return;
    }
    // Six role rows of two slots. resolvedResId uses the same [i][j] layout to give each slot its
    // icon, and explicitIntents applies the launcher-package check as in initDefaultShortcuts.
    Intent resolveIntents[][] = {
        {contactsIntent, smsIntent}, {dialIntent, pickContentIntent}, {browserIntent, calendarIntent},
        {wallpaperIntent, cleanIntent}, {settingsIntent, cameraIntent}, {mailIntent, null},
    };
    boolean explicitIntents[][] = {
        {false, true}, {false, true}, {true, true}, {false, false}, {true, true}, {true, false},
    };
    List<String> validPackageNames = new ArrayList<>();
    // resourceIds has a single row, used for every theme.
    int index = 0;
    int resolvedResId[][] = {
        {R.drawable.edge_people1, R.drawable.edge_message},
        {R.drawable.edge_phone, R.drawable.edge_picture}, {R.drawable.edge_internet, R.drawable.edge_calendar},
        {R.drawable.launcher_theme_ic_app_swap_wallpaper, R.drawable.clean_icon}, {R.drawable.edge_setting, R.drawable.edge_camera},
        {R.drawable.edge_email, R.drawable.edge_camera},
    };
    int resourceIds[][] = {
        {R.drawable.edge_email, R.drawable.edge_video, R.drawable.edge_computer, R.drawable.edge_health,
            R.drawable.edge_record, R.drawable.edge_clock, R.drawable.edge_market, R.drawable.edge_svoice, R.drawable.edge_theme,
            R.drawable.edge_music,},
    };
    // The tests run in order and the first fragment found in the package name wins, so a package
    // containing both "mail" and "clock" gets the email icon. The match is case-sensitive; a
    // fragment such as "usic" covers both "music" and "Music".
    for (ResolveInfo resolveInfo : launcherActivities) {
      if (!validPackageNames.contains(packageNameOf(resolveInfo))) {
        int resId = -1;
        if (resolveInfo.activityInfo.packageName.contains("mail")) {
          resId = resourceIds[index][0];
        } else if (resolveInfo.activityInfo.packageName.contains("ideo")) {
          resId = resourceIds[index][1];
        } else if (resolveInfo.activityInfo.packageName.contains("alcu")) {
          resId = resourceIds[index][2];
        } else if (resolveInfo.activityInfo.packageName.contains("ealth")) {
          resId = resourceIds[index][3];
        } else if (resolveInfo.activityInfo.packageName.contains("oice")) {
          resId = resourceIds[index][4];
        } else if (resolveInfo.activityInfo.packageName.contains("clock")) {
          resId = resourceIds[index][5];
        } else if (resolveInfo.activityInfo.packageName.contains("samsungapps")) {
          resId = resourceIds[index][6];
        } else if (resolveInfo.activityInfo.packageName.contains("vlingo")) {
          resId = resourceIds[index][7];
        } else if (resolveInfo.activityInfo.packageName.contains("themechooser")) {
          resId = resourceIds[index][8];
        } else if (resolveInfo.activityInfo.packageName.contains("usic")) {
          resId = resourceIds[index][9];
        }
        String key = packageNameOf(resolveInfo) + ":" + activityNameOf(resolveInfo);
        // Packages that match no fragment get no entry.
        if (resId != -1) {
          shortcuts.put(key, resId);
        }
      }
    }
    // Runs after the keyword pass, so a role icon put here replaces a keyword icon stored under
    // the same key. Icons are stored only when wallpaperEffectType is 0.
    for (int i = 0; i < 6; i++) {
      for (int j = 0; j < 2; j++) {
        if (resolveIntents[i][j] != null) {
          List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(resolveIntents[i][j], 0);
          if (resolveInfos != null && resolveInfos.size() > 0) {
            useResolveInfos:
            for (ResolveInfo resolveInfo : resolveInfos) {
              boolean validResolveInfo = true;
              if (explicitIntents[i][j]) {
                validResolveInfo = false;
                for (ResolveInfo launcherActivity : launcherActivities) {
                  if (packageNameOf(resolveInfo).equals(packageNameOf(launcherActivity))) {
                    if (!activityNameOf(resolveInfo).equals(activityNameOf(launcherActivity))) {
                      validResolveInfo = true;
                      resolveInfo = launcherActivity;
                    } else {
                      validResolveInfo = true;
                    }
                    break;
                  }
                }
              }
              if (validResolveInfo) {
                validPackageNames.add(packageNameOf(resolveInfo));
                String key = packageNameOf(resolveInfo) + ":" + activityNameOf(resolveInfo);
                // For any wallpaperEffectType other than 0 or 2, the map ends up holding only
                // keyword icons from the first pass.
                if (EdgeWallpaperUtils.wallpaperEffectType == 0) {
                  shortcuts.put(key, resolvedResId[i][j]);
                }
                break useResolveInfos;
              }
            }
          }
        }
      }
    }
  }
}
