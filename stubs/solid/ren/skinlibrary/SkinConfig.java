// Stand-in for the skin loader library solid.ren.skinlibrary (not served): which skin is in use,
// kept in the app's preferences (file "skin_config", key "skin_custom_path"; empty = default).
package solid.ren.skinlibrary;

import android.content.Context;

public class SkinConfig {
    static final String PREFS = "skin_config";
    static final String KEY_PATH = "skin_custom_path";

    public static String getCustomSkinPath(Context context) {
        return context.getSharedPreferences(PREFS, 0).getString(KEY_PATH, "");
    }

    public static void saveSkinPath(Context context, String path) {
        context.getSharedPreferences(PREFS, 0).edit().putString(KEY_PATH, path).commit();
    }

    public static boolean isDefaultSkin(Context context) {
        return getCustomSkinPath(context).isEmpty();
    }
}
