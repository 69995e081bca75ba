/*
 * Turns each incoming push message into one local notification whose tap target depends on the
 * data payload. The "type" key picks an activity, "id" refines that choice, and "title" and "body"
 * become the notification text after replaceKeywords swaps certain English words for string
 * resources. Several cases write static fields of WallpaperSettings instead of putting extras on
 * the intent. Any exception during handling is caught and logged, so a malformed message posts
 * nothing and does not crash the service.
 */
package com.common.tool.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.arch.lifecycle.a_2;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.common.tool.music.activity.MusicActivity;
import com.common.tool.wallpaper.Activity_CategoryItem_Theme;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.common.tool.weather.CitiesWeatherActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edgelighting.R;

import midevia.com.shipin.ui.BadgeTabExampleActivity;
import midevia.com.shipin.ui.PlayerActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A null message is ignored outright; the outer try below covers failures from the payload
        // accessors.
        if(remoteMessage == null)
            return;
        try {
            Log.d(TAG, "From: " + remoteMessage.getFrom());
            // These start as empty strings, so a call for a message with no data payload keeps
            // type "". That value matches no case in the switch, yet a notification is still
            // posted, opening NavigationDrawerMain with an empty title and text. Map.get returns
            // null for absent keys, so a data payload overwrites these with null wherever a key is
            // missing.
            String type = "", id = "", title = "", messageBody = "";
            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());
                type = remoteMessage.getData().get("type");
                id = remoteMessage.getData().get("id");

                title = remoteMessage.getData().get("title");
                messageBody = remoteMessage.getData().get("body");
            }
            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Message Notification Title: " + remoteMessage.getNotification().getTitle());
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
            try {
                Log.d(TAG, "type " + type);
                Log.d(TAG, "id " + id);
                Log.d(TAG, "title " + title);
                Log.d(TAG, "messageBody " + messageBody);
                // Default target, kept when type matches no case, such as "" or an unknown value.
                Intent intent = new Intent(this, NavigationDrawerMain.class);
                // A data payload without a type posts nothing.
                if (type == null) {
                    return;
                }
                switch (type) {
                    case "wallpaper":

                        // Without an id the drawer opens with tab index 2; with an id, the id must
                        // parse as an int tab index.
                        if (TextUtils.isEmpty(id)) {
                            intent = new Intent(this, NavigationDrawerMain.class);
                            WallpaperSettings.openThemePage = false;
                            WallpaperSettings.openRingtonePage = false;
                            WallpaperSettings.openSecondaryPage = false;
                            WallpaperSettings.openPendingPage = false;
                            WallpaperSettings.openWallpaperPage = true;
                            WallpaperSettings.savedTabIndex = 2;
                        } else {
                            intent = new Intent(this, NavigationDrawerMain.class);

                            WallpaperSettings.openThemePage = false;
                            WallpaperSettings.openRingtonePage = false;
                            WallpaperSettings.openSecondaryPage = false;
                            WallpaperSettings.openPendingPage = false;
                            WallpaperSettings.openWallpaperPage = true;
                            // A non-numeric id throws NumberFormatException here, after the five
                            // flags above are already written. The inner catch then skips the
                            // notification, and savedTabIndex keeps its old value.
                            WallpaperSettings.savedTabIndex = Integer.parseInt(id);
                        }

                        break;
                    case "video":
                        // An empty id opens BadgeTabExampleActivity. Otherwise the id is handed to
                        // PlayerActivity as its "url" extra, with fixed "FCM" category and small
                        // url.
                        if (TextUtils.isEmpty(id)) {
                            intent = new Intent(this, BadgeTabExampleActivity.class);
                        } else {
                            intent = new Intent(this, PlayerActivity.class);
                            intent.putExtra("category", "FCM");
                            intent.putExtra("url", id);
                            intent.putExtra("isLive", false);
                            intent.putExtra("smallUrl", "FCM");
                        }
                        break;
                    case "ring":
                        // Unlike the wallpaper case, this case does not write openWallpaperPage,
                        // so it keeps whatever value it last had.
                        intent = new Intent(this, NavigationDrawerMain.class);
                        WallpaperSettings.openThemePage = false;
                        WallpaperSettings.openRingtonePage = true;
                        WallpaperSettings.openSecondaryPage = false;
                        WallpaperSettings.openPendingPage = false;
                        WallpaperSettings.savedTabIndex = 2;
                        break;
                    case "theme":
                        if (TextUtils.isEmpty(id)) {
                            intent = new Intent(this, NavigationDrawerMain.class);
                            WallpaperSettings.openThemePage = true;
                            WallpaperSettings.openRingtonePage = false;
                            WallpaperSettings.openSecondaryPage = false;
                            WallpaperSettings.openPendingPage = false;

                            WallpaperSettings.savedTabIndex = 2;
                        } else {
                            // The id becomes the selected category name, and no page flags are
                            // touched.
                            WallpaperSettings.selectedCatName = id;
                            intent = new Intent(this, Activity_CategoryItem_Theme.class);
                        }

                        break;
                    case "weather":
                        intent = new Intent(this, CitiesWeatherActivity.class);
                        break;
                    case "music":
                        intent = new Intent(this, MusicActivity.class);
                        intent.putExtra("which", 1);
                        break;
                    case "advance":
                        intent = new Intent(this, EdgeActivity.class);
                        intent.putExtra("type", "advance");
                        break;
                    case "rate":
                        intent = new Intent(this, EdgeActivity.class);
                        intent.putExtra("type", "rate");
                        break;
                    case "suggest":
                        intent = new Intent(this, EdgeActivity.class);
                        intent.putExtra("type", "suggest");
                        // The id is null here when the payload has no "id" key, and it is passed
                        // on unchanged.
                        intent.putExtra("id", id);
                        break;
                    case "web":
                        intent = new Intent(this, EdgeActivity.class);
                        intent.putExtra("type", "web");
                        intent.putExtra("id", id);
                        break;
                }
                // When tapped, CLEAR_TOP removes activities above an existing instance of the
                // target.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Every message uses request code 0, so with FLAG_UPDATE_CURRENT an earlier
                // PendingIntent for an equal intent takes this message's extras. FLAG_ONE_SHOT
                // lets it be sent only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // Below Android O the builder gets a null channel id.
                String CHANNEL_ID = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                   CHANNEL_ID = "YOUR_NOTIFY_ID";
                }
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_launcher8)
                                .setContentTitle(title != null ? replaceKeywords(title) : "")
                                .setContentText(messageBody != null ? replaceKeywords(messageBody) : "")
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent);

                // Runs only on Android O and later, with the same channel id string that was given
                // to the builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    a_2.a_3.createChannel("YOUR_NOTIFY_ID", "YOUR_NOTIFY_NAME", notificationManager);
                }
                Log.d(TAG, "notificationManager notify");
                // Fixed id 0 means each new message replaces the previous notification instead of
                // adding another.
                notificationManager.notify(0, notificationBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "Exception Happen sendNotification");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Exception Happen");
        }

    }
    /**
     * Returns "" for null or empty text. Otherwise it replaces each listed word, in lower-case and
     * capitalised form, with a string resource, one word after another. String.replace matches
     * substrings, so "during" becomes "du" followed by the ring resource text. Each step sees the
     * output of the steps before it, so resource text that contains a later word is replaced
     * again.
     */
    private String replaceKeywords(String title){
        if(TextUtils.isEmpty(title))
            return "";
        if(title.contains("weather")){
            title = title.replace("weather", getString(R.string.u5));
        }
        if(title.contains("Weather")){
            title = title.replace("Weather", getString(R.string.u5));
        }
        if(title.contains("wallpaper")){
            title = title.replace("wallpaper", getString(R.string.t_));
        }
        if(title.contains("Wallpaper")){
            title = title.replace("Wallpaper", getString(R.string.t_));
        }
        if(title.contains("theme")){
            title = title.replace("theme", getString(R.string.ro));
        }
        if(title.contains("Theme")){
            title = title.replace("Theme", getString(R.string.ro));
        }
        if(title.contains("ring")){
            title = title.replace("ring", getString(R.string.oe));
        }
        if(title.contains("Ring")){
            title = title.replace("Ring", getString(R.string.oe));
        }
         if(title.contains("music")){
            title = title.replace("music", getString(R.string.bu));
        }
        if(title.contains("Music")){
            title = title.replace("Music", getString(R.string.bu));
        }
         if(title.contains("video")){
            title = title.replace("video", getString(R.string.h));
        }
        if(title.contains("Video")){
            title = title.replace("Video", getString(R.string.h));
        }
        return title;
    }
}
