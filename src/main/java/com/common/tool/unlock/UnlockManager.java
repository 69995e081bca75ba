/*
 * Keeps the unlock state for icons, app slots, people slots and named features in memory, and
 * spends a gold-coin balance to unlock more. The state is loaded from the application's shared
 * preferences once, when the singleton is built. Each buy method checks that at least one coin
 * remains, decrements it, sets the in-memory flag, commits the flag and the new balance through
 * the shared editor, and shows a coloured confirmation through CustomToast. With no coins, a buy
 * method bumps a static failure counter and returns false instead. Feature and icon queries answer
 * from memory, while app and people queries re-read preferences on each call.
 */
package com.common.tool.unlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.prompt.CustomToast;

/**
 * Singleton that is only built through getInstance, so one instance holds the unlock state for the
 * whole process.
 */
public final class UnlockManager {

    /**
     * Created lazily by getInstance and never reset, so every caller sees the state loaded at
     * first construction plus later purchases.
     */
    private static UnlockManager instance;
    /**
     * Context from the first getInstance call, used later to build the purchase toasts.
     */
    private Context cx;

    /**
     * Labels for buyIcon's message, taken by icon position; it has 24 entries while is_icon_buy
     * has 20, so buyIcon can only reach positions 0 to 19.
     */
    private static String[] iconNames = {"Pink Love", "iPhone", "iPhone", "iPhone",
            "iPhone", "Rainbow", "Hello Kitty", "Captain America", "Apple",
            "Hippo", "Love", "Love", "Love", "Love", "Love", "Love", "Love",
            "Love", "Love", "Love", "Love", "Love", "Love", "Love"};

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Balance in whole coins; each purchase costs exactly one, and messages show it multiplied by
     * 100, so 3 stored coins display as 300.
     */
    private int gold_coins = 0;
    /**
     * Owned flags for icon positions 0 to 19, persisted under is_icon_buy_ plus the position.
     */
    private boolean[] is_icon_buy = new boolean[20];
    /**
     * Enabled flags for app positions 0 to 14, persisted under app_ plus the position.
     */
    private boolean[] is_app_enable = new boolean[15];

    /**
     * Counts purchases refused for lack of coins; static and not persisted, so it restarts at 0
     * with the process.
     */
    private static int failCounts = 0;

    /**
     * Starts at 1 and rises by one with each rewardEdgeUnlock call; static and kept only in
     * memory.
     */
    private static int unlockCountsByEdge = 1;

    /**
     * One flag per UnlockType id; the preference keys use these exact spellings, so renaming a
     * field must leave its key string unchanged.
     */
    private boolean iphone_s7_enalbe = false;
    private boolean galaxy_s7_enable = false;
    private boolean s7_edge = false;
    private boolean falshing = false;
    private boolean inout = false;
    /**
     * Sized from EdgeWallpaperUtils.peopleSlots, so people positions run from 0 to that length
     * minus one.
     */
    private boolean[] is_people_enable = new boolean[EdgeWallpaperUtils.peopleSlots.length];
    /**
     * Rocket and aroma default to true when no preference exists; the other feature flags default
     * to false.
     */
    private boolean rocket_enable = true;
    private boolean song_enable = false;
    private boolean iphone_enable = false;
    private boolean cartoon_enable = false;
    private boolean aroma_enable = true;

    /**
     * Loads each group in a fixed order, stored values first and forced overrides after, so an
     * override set here wins over what the preference held.
     */
    private UnlockManager(Context cx) {
        this.cx = cx;

        // Takes the preferences and editor from the application object instead of creating its
        // own, so the cast requires the application class to be EasyController or it throws
        // ClassCastException.
        sp = ((EasyController) cx.getApplicationContext()).prefs;
        editor = ((EasyController) cx.getApplicationContext()).prefsEditor;
        // The field's initial 0 is the default, so with no stored balance the count starts at
        // zero.
        gold_coins = sp.getInt("gold_coins", gold_coins);

        for (int i = 0; i < 20; i++) {
            is_icon_buy[i] = sp.getBoolean("is_icon_buy_" + i, false);
        }

        // Icon positions 0, 3, 5, 6 and 8 are marked owned whatever was stored.
        is_icon_buy[0] = true;
        is_icon_buy[3] = true;
        is_icon_buy[5] = true;
        is_icon_buy[6] = true;
        is_icon_buy[8] = true;
        iphone_s7_enalbe = sp.getBoolean("iphone_s7_enalbe", false);
        galaxy_s7_enable = sp.getBoolean("galaxy_s7_enable", false);
        rocket_enable = sp.getBoolean("rocket_enable", true);


        s7_edge = sp.getBoolean("s7_edge", false);
        falshing = sp.getBoolean("falshing", false);
        inout = sp.getBoolean("inout", false);


        // These items end up unlocked in every build
        if (cx.getPackageName().equals("com.fenvilin.love_edge8") || true) {
            for (int i = 0; i < 20; i++) {
                is_icon_buy[i] = true;
            }
            iphone_s7_enalbe = true;
            galaxy_s7_enable = true;
            s7_edge = true;
            falshing = true;
            inout = true;
        }
        for (int i = 0; i < EdgeWallpaperUtils.peopleSlots.length; i++) {
            is_people_enable[i] = sp.getBoolean("people_" + i, false);
        }
        // People positions 0 to 2 are forced on after loading, so a stored false for them is
        // ignored at construction.
        is_people_enable[0] = true;
        is_people_enable[1] = true;
        is_people_enable[2] = true;

        // Overwrites the static EdgeWallpaperUtils.snapToGrid from the people_edge_3_4_5
        // preference, keeping its current value when the key is absent; that shared flag then
        // picks the defaults for people 3 to 5.
        EdgeWallpaperUtils.snapToGrid = sp.getBoolean("people_edge_3_4_5", EdgeWallpaperUtils.snapToGrid);
        // In both branches a stored value still wins; only the default for a missing key differs,
        // true here and false in the else branch.
        if (cx.getPackageName().equals("com.fenvilin.love_edge8") || EdgeWallpaperUtils.snapToGrid) {
            is_people_enable[3] = sp.getBoolean("people_3", true);
            is_people_enable[4] = sp.getBoolean("people_4", true);
            is_people_enable[5] = sp.getBoolean("people_5", true);
        } else {
            is_people_enable[3] = sp.getBoolean("people_3", false);
            is_people_enable[4] = sp.getBoolean("people_4", false);
            is_people_enable[5] = sp.getBoolean("people_5", false);
        }

        // Reads every app slot with default false first; the block below re-reads selected slots
        // with default true, so a missing key there ends up enabled while a stored false stays
        // false.
        for (int i = 0; i < 15; i++) {
            is_app_enable[i] = sp.getBoolean("app_" + i, false);
        }
        // Positions 0, 1, 3, 4, 6, 7, 9, 10, 12 and 13 are the same set isAppEnabled treats as on
        // by default.
        if (cx.getPackageName().equals("com.fenvilin.love_edge8") || true) {
            is_app_enable[0] = sp.getBoolean("app_0", true);
            is_app_enable[1] = sp.getBoolean("app_1", true);
            is_app_enable[3] = sp.getBoolean("app_3", true);
            is_app_enable[4] = sp.getBoolean("app_4", true);
            is_app_enable[6] = sp.getBoolean("app_6", true);
            is_app_enable[7] = sp.getBoolean("app_7", true);
            is_app_enable[9] = sp.getBoolean("app_9", true);
            is_app_enable[10] = sp.getBoolean("app_10", true);
            is_app_enable[12] = sp.getBoolean("app_12", true);
            is_app_enable[13] = sp.getBoolean("app_13", true);
        }

        // The current field values act as defaults, so a missing key leaves song, iphone and
        // cartoon off and aroma on before the block below runs.
        song_enable = sp.getBoolean("song_enable", song_enable);
        iphone_enable = sp.getBoolean("iphone_enable", iphone_enable);
        aroma_enable = sp.getBoolean("aroma_enable", aroma_enable);
        cartoon_enable = sp.getBoolean("cartoon_enable", cartoon_enable);
        if (cx.getPackageName().equals("com.fenvilin.love_edge8") || true) {
            song_enable = true;
            iphone_enable = true;
            aroma_enable = true;
            cartoon_enable = true;
        }
    }

    /**
     * Builds the instance on the first call only; later calls return it and ignore their context
     * argument.
     */
    public static UnlockManager getInstance(Context cx) {
        if (instance == null) {
            instance = new UnlockManager(cx);
        }

        return instance;
    }

    /**
     * Integer ids for the ten named features, used as switch keys by isFeatureEnabled, buyFeature
     * and saveFeatureEnabled; the values run from 1 to 10 with no gaps.
     */
    public final static class UnlockType {
        public final static int galaxyS7 = 1;
        public final static int iphoneS7 = 2;

        public final static int s7Edge = 3;
        public final static int flashing = 4;
        public final static int inOut = 5;

        public final static int rocket = 6;
        public final static int song = 7;
        public final static int iphone = 8;
        public final static int cartoon = 9;
        public final static int aroma = 10;

        /**
         * Every id in declaration order; private so callers reach it only through values().
         */
        private final static int[] ALL = {galaxyS7, iphoneS7, s7Edge, flashing, inOut,
                rocket, song, iphone, cartoon, aroma};

        /**
         * Returns a copy, so a caller that edits the array cannot change ALL for other callers.
         */
        public static int[] values() {
            return ALL.clone();
        }
    }

    /**
     * Reads the shared preferences directly, bypassing the cached fields; returns default_value
     * when the key is absent.
     */
    public final boolean readFlag(String key, boolean default_value) {
        return sp.getBoolean(key, default_value);
    }

    /**
     * Answers from the in-memory flags set by the constructor or buyFeature, not from preferences;
     * an id outside 1 to 10 falls to the default branch and yields false.
     */
    public final boolean isFeatureEnabled(int type) {
        boolean isEnabled = false;

        switch (type) {
            case UnlockType.galaxyS7:
                isEnabled = galaxy_s7_enable;
                break;
            case UnlockType.iphoneS7:
                isEnabled = iphone_s7_enalbe;
                break;
            case UnlockType.s7Edge:
                isEnabled = s7_edge;
                break;
            case UnlockType.flashing:
                isEnabled = falshing;
                break;
            case UnlockType.inOut:
                isEnabled = inout;
                break;
            case UnlockType.rocket:
                isEnabled = rocket_enable;
                break;
            case UnlockType.song:
                isEnabled = song_enable;
                break;
            case UnlockType.iphone:
                isEnabled = iphone_enable;
                break;
            case UnlockType.cartoon:
                isEnabled = cartoon_enable;
                break;
            case UnlockType.aroma:
                isEnabled = aroma_enable;
                break;
            default:
                break;
        }

        return isEnabled;
    }

    /**
     * ringId is the preference key itself, and the message strips the buy_id_ prefix for display,
     * so buy_id_7 shows as Ring 7 while the key stays buy_id_7. Ownership is written only to
     * preferences, so it reads back with readFlag(ringId, false).
     */
    public final boolean buyRing(String ringId) {
        CustomToast toast = new CustomToast(cx);

        // Needs at least one coin: with 1 coin the purchase succeeds and leaves 0, while with 0 it
        // takes the failure branch and nothing is written.
        if ((gold_coins - 1) >= 0) {
            gold_coins--;
            // The flag and the balance are committed separately, and each commit writes
            // synchronously on the calling thread.
            editor.putBoolean(ringId, true);
            editor.commit();
            editor.putInt("gold_coins", gold_coins);
            editor.commit();

            String temp = "<font color=\"#00bf12\">";
            temp += "Enable Ring " + ringId.replace("buy_id_", "");
            temp += " cost 100 ";
            temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
            temp += "</font><font color=\"#00bf12\">";
            // Shows the new balance times 100; after a purchase that starts from 3 coins, the text
            // reads 200.
            temp += " , now you have " + (gold_coins * 100);
            temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
            temp += "</font>,thank you!</font>";
            toast.setMessage(temp);
            toast.show();
            return true;
        } else {
            countFailedPurchase();
        }
        return false;
    }

    /**
     * Same flow as buyRing, with themeId as the preference key and a Theme label in the message.
     */
    public final boolean buyTheme(String themeId) {
        CustomToast toast = new CustomToast(cx);

        if ((gold_coins - 1) >= 0) {
            gold_coins--;
            editor.putBoolean(themeId, true);
            editor.commit();
            editor.putInt("gold_coins", gold_coins);
            editor.commit();

            String temp = "<font color=\"#00bf12\">";
            temp += "Enable Theme " + themeId.replace("buy_id_", "");
            temp += " cost 100 ";
            temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
            temp += "</font><font color=\"#00bf12\">";
            temp += " , now you have " + (gold_coins * 100);
            temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
            temp += "</font>,thank you!</font>";
            toast.setMessage(temp);
            toast.show();
            return true;
        } else {
            countFailedPurchase();
        }
        return false;
    }

    /**
     * Each case flips its field and then calls saveFeatureEnabled, which commits both the matching
     * key and the already-decremented balance.
     */
    public final boolean buyFeature(int type) {
        CustomToast toast = new CustomToast(cx);

        if ((gold_coins - 1) >= 0) {
            // Decremented before the switch so that saveFeatureEnabled stores the post-purchase
            // balance; for example, 4 coins become 3 and 3 is committed.
            gold_coins--;
            String temp = "";
            switch (type) {
                case UnlockType.galaxyS7:
                    galaxy_s7_enable = true;
                    saveFeatureEnabled(UnlockType.galaxyS7);
                    temp = "<font color=\"#00bf12\">";
                    temp += "Enable ";
                    temp += " Galaxy S8 & S7 Icon ";
                    temp += " cost 100 ";
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font><font color=\"#00bf12\">";
                    temp += " , now you have " + (gold_coins * 100);
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font>,thank you!</font>";
                    break;
                case UnlockType.iphoneS7:
                    iphone_s7_enalbe = true;
                    saveFeatureEnabled(UnlockType.iphoneS7);
                    temp = "<font color=\"#00bf12\">";
                    temp += "Enable ";
                    temp += " iPhone 8 X plus ";
                    temp += " icon cost 100 ";
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font><font color=\"#00bf12\">";
                    temp += " , now you have " + (gold_coins * 100);
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font>,thank you!</font>";
                    break;
                case UnlockType.s7Edge:
                    s7_edge = true;
                    saveFeatureEnabled(UnlockType.s7Edge);
                    temp = "<font color=\"#00bf12\">";
                    temp += "Enable ";
                    temp += " Samsung S8 & S7 People Edge ";
                    temp += " cost 100 ";
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font><font color=\"#00bf12\">";
                    temp += " , now you have " + (gold_coins * 100);
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font>,thank you!</font>";
                    break;
                case UnlockType.flashing:
                    falshing = true;
                    saveFeatureEnabled(UnlockType.flashing);
                    temp = "<font color=\"#00bf12\">";
                    temp += "Enable ";
                    temp += " Flashing Edge ";
                    temp += " cost 100 ";
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font><font color=\"#00bf12\">";
                    temp += " , now you have " + (gold_coins * 100);
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font>,thank you!</font>";
                    break;
                case UnlockType.inOut:
                    inout = true;
                    saveFeatureEnabled(UnlockType.inOut);
                    temp = "<font color=\"#00bf12\">";
                    temp += "Enable ";
                    temp += " In-Out Edge ";
                    temp += " cost 100 ";
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font><font color=\"#00bf12\">";
                    temp += " , now you have " + (gold_coins * 100);
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font>,thank you!</font>";
                    break;
                case UnlockType.rocket:
                    rocket_enable = true;
                    saveFeatureEnabled(UnlockType.rocket);
                    temp = "<font color=\"#00bf12\">";
                    temp += "Enable ";
                    temp += " Rocket Clean ";
                    temp += " cost 100 ";
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font><font color=\"#00bf12\">";
                    temp += " , now you have " + (gold_coins * 100);
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font>,thank you!</font>";
                    break;
                case UnlockType.song:
                    song_enable = true;
                    saveFeatureEnabled(UnlockType.song);
                    temp = "<font color=\"#00bf12\">";
                    temp += "Enable ";
                    temp += " Handsome Song KongKi Theme ";
                    temp += " cost 100 ";
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font><font color=\"#00bf12\">";
                    temp += " , now you have " + (gold_coins * 100);
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font>,thank you!</font>";
                    break;
                case UnlockType.iphone:
                    iphone_enable = true;
                    saveFeatureEnabled(UnlockType.iphone);
                    temp = "<font color=\"#00bf12\">";
                    temp += "Enable ";
                    temp += " iPhone 6s Plus Theme ";
                    temp += " cost 100 ";
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font><font color=\"#00bf12\">";
                    temp += " , now you have " + (gold_coins * 100);
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font>,thank you!</font>";
                    break;
                case UnlockType.cartoon:
                    cartoon_enable = true;
                    saveFeatureEnabled(UnlockType.cartoon);
                    temp = "<font color=\"#00bf12\">";
                    temp += "Enable ";
                    temp += " Cartoon Love ";
                    temp += " cost 100 ";
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font><font color=\"#00bf12\">";
                    temp += " , now you have " + (gold_coins * 100);
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font>,thank you!</font>";
                    break;
                case UnlockType.aroma:
                    aroma_enable = true;
                    saveFeatureEnabled(UnlockType.aroma);
                    temp = "<font color=\"#00bf12\">";
                    temp += "Enable ";
                    temp += " Aroma ";
                    temp += " cost 100 ";
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font><font color=\"#00bf12\">";
                    temp += " , now you have " + (gold_coins * 100);
                    temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
                    temp += "</font>,thank you!</font>";
                    break;
                default:
                    break;
            }
            // The message is assembled per case in temp; every case uses the same markup and
            // differs only in the feature label.
            toast.setMessage(temp);
            toast.show();
            return true;
        } else {
            countFailedPurchase();
        }
        return false;
    }

    /**
     * Maps each UnlockType id to the key the constructor loads that field from; a key that differs
     * from the constructor's read would leave the unlock unseen after a restart.
     */
    private void saveFeatureEnabled(int type) {
        switch (type) {
            case UnlockType.galaxyS7:
                editor.putBoolean("galaxy_s7_enable", true);
                editor.commit();
                break;
            case UnlockType.iphoneS7:
                editor.putBoolean("iphone_s7_enalbe", true);
                editor.commit();
                break;
            case UnlockType.s7Edge:
                editor.putBoolean("s7_edge", true);
                editor.commit();
                break;
            case UnlockType.flashing:
                editor.putBoolean("falshing", true);
                editor.commit();
                break;
            case UnlockType.inOut:
                editor.putBoolean("inout", true);
                editor.commit();
                break;
            case UnlockType.rocket:
                editor.putBoolean("rocket_enable", true);
                editor.commit();
                break;
            case UnlockType.song:
                editor.putBoolean("song_enable", true);
                editor.commit();
                break;
            case UnlockType.iphone:
                editor.putBoolean("iphone_enable", true);
                editor.commit();
                break;
            case UnlockType.cartoon:
                editor.putBoolean("cartoon_enable", true);
                editor.commit();
                break;
            case UnlockType.aroma:
                editor.putBoolean("aroma_enable", true);
                editor.commit();
                break;
            default:
                break;
        }

        // Runs after the switch for any id, so the current balance is committed even when no flag
        // key was written.
        editor.putInt("gold_coins", gold_coins);
        editor.commit();
    }

    /**
     * Each qualifying call adds one coin and commits it at once, so the reward survives a restart.
     */
    public final void rewardCoins(int id) {
        // Only ids 5 and 6 earn a coin
        if (id == 5 || id == 6) {
            gold_coins++;
            saveGoldCoins();

        }
    }

    /**
     * Adds n with no range check, so a zero or negative n is applied as given and the stored
     * balance is whatever gold_coins + n evaluates to.
     */
    public final void addCoin(int n) {
        gold_coins += n;
        saveGoldCoins();
    }

    /**
     * Grants one coin and shows a short platform Toast on each call, whatever id is passed; the
     * static edge counter grows in memory while only the balance is committed.
     */
    public final void rewardEdgeUnlock(int id) {
        gold_coins++;
        Toast.makeText(cx, "1 people or app edge unlocked :)", Toast.LENGTH_SHORT).show();
        unlockCountsByEdge++;
        saveGoldCoins();
    }

    /**
     * position indexes is_icon_buy before iconNames, so it must be 0 to 19; the label in the
     * message comes from the same index.
     */
    public final boolean buyIcon(int position) {
        CustomToast toast = new CustomToast(cx);
        if ((gold_coins - 1) >= 0) {
            gold_coins--;
            // Updates the cache as well as the preference, so isIconBought reflects the purchase
            // without a reload.
            is_icon_buy[position] = true;
            editor.putBoolean("is_icon_buy_" + position, true);
            editor.commit();
            editor.putInt("gold_coins", gold_coins);
            editor.commit();

            String temp = "<font color=\"#00bf12\">";
            temp += "Enable ";
            temp += iconNames[position] + " icon";
            temp += " cost 100 ";
            temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
            temp += "</font><font color=\"#00bf12\">";
            temp += " , now you have " + (gold_coins * 100);
            temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
            temp += "</font>,thank you!</font>";
            toast.setMessage(temp);
            toast.show();
            return true;
        } else {
            countFailedPurchase();
        }
        return false;
    }

    /**
     * Reads only the in-memory array filled by the constructor and buyIcon; positions outside 0 to
     * 19 throw ArrayIndexOutOfBoundsException.
     */
    public final boolean isIconBought(int position) {
        return is_icon_buy[position];
    }

    /**
     * position must be 0 to 14 to fit is_app_enable; unlike buyIcon, the message does not name the
     * item bought.
     */
    public final boolean buyApp(int position) {
        CustomToast toast = new CustomToast(cx);
        if ((gold_coins - 1) >= 0) {
            gold_coins--;
            is_app_enable[position] = true;
            editor.putBoolean("app_" + position, true);
            editor.commit();
            editor.putInt("gold_coins", gold_coins);
            editor.commit();

            String temp = "<font color=\"#00bf12\">";
            temp += "Add new app" + " cost 100 ";
            temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
            temp += "</font><font color=\"#00bf12\">";
            temp += " , now you have " + (gold_coins * 100);
            temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
            temp += "</font>,thank you!</font>";
            toast.setMessage(temp);
            toast.show();
            return true;
        } else {
            countFailedPurchase();
        }
        return false;
    }

    /**
     * Re-reads the app_ key on each call and refreshes the cache with it; the defaults match the
     * constructor's, so a missing key gives false for position 2 and true for position 3.
     */
    public final boolean isAppEnabled(int position) {
        boolean m = (position == 0 || position == 1 || position == 3 || position == 4 || position == 6 ||
                position == 7 || position == 9 || position == 10 || position == 12 || position == 13);
        is_app_enable[position] = sp.getBoolean("app_" + position, m);
        return is_app_enable[position];
    }

    /**
     * Same flow as buyApp, using the people_ key; position must be below the length of
     * peopleSlots.
     */
    public final boolean buyPeople(final int position) {
        CustomToast toast = new CustomToast(cx);
        if ((gold_coins - 1) >= 0) {
            gold_coins--;
            is_people_enable[position] = true;
            editor.putBoolean("people_" + position, true);
            editor.commit();
            editor.putInt("gold_coins", gold_coins);
            editor.commit();

            String temp = "<font color=\"#00bf12\">";
            temp += "Add new people" + " cost 100 ";
            temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
            temp += "</font><font color=\"#00bf12\">";
            temp += " , now you have " + (gold_coins * 100);
            temp += "</font><font color=\"#FFD700\">  Gold Coins  ";
            temp += "</font>,thank you!</font>";
            toast.setMessage(temp);
            toast.show();
            return true;
        } else {
            countFailedPurchase();
        }
        return false;
    }

    /**
     * Re-reads snapToGrid from preferences, which can change the shared static flag, then re-reads
     * the people_ key; unlike the constructor, positions 0 to 2 are not forced on here, so a
     * stored false is returned as is.
     */
    public final boolean isPeopleEnabled(int position) {
        EdgeWallpaperUtils.snapToGrid = sp.getBoolean("people_edge_3_4_5", EdgeWallpaperUtils.snapToGrid);
        if (EdgeWallpaperUtils.snapToGrid) {
            // The version of 6 edges by default
            is_people_enable[position] = sp.getBoolean("people_" + position, position < 6);
        } else {
            // The version of 3 people edges by default
            is_people_enable[position] = sp.getBoolean("people_" + position, position < 3);
        }
        // The cache entry was just overwritten with the value read, so later direct reads of
        // is_people_enable match this result.
        return is_people_enable[position];
    }

    /**
     * Static, so it changes only the shared counter and no instance state; nothing is persisted.
     */
    private static void countFailedPurchase() {
        failCounts++;
    }

    /**
     * Used by the reward and coin methods; it writes only the balance and commits it
     * synchronously.
     */
    private void saveGoldCoins() {
        editor.putInt("gold_coins", gold_coins);
        editor.commit();
    }
}
