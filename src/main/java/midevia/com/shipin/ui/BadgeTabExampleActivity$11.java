/*
 * Captures List<LiveWallpaper> as a Gson TypeToken, so the generic element type survives erasure
 * during deserialization.
 */
package midevia.com.shipin.ui;

import com.google.gson.reflect.TypeToken;

import midevia.com.shipin.bean.LiveWallpaper;

import java.util.List;

final class BadgeTabExampleActivity$11 extends TypeToken<List<LiveWallpaper>> {
   BadgeTabExampleActivity$11(BadgeTabExampleActivity activity) {
   }
}
