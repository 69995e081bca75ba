package com.common.tool.wallpaper;

/**
 * Static hand-over between screens. A caller sets one open-page flag (and savedTabIndex for the
 * wallpaper tabs) before it starts NavigationDrawerMain; NavigationDrawerFragment reads the flags
 * once and clears them. The other fields carry a chosen item or path to the next screen.
 */
public final class WallpaperSettings {
    public static boolean openWallpaperPage;
    public static boolean openThemePage;
    public static boolean openRingtonePage;
    public static boolean openFavoritePage;
    public static boolean openSecondaryPage;
    public static boolean openPendingPage;
    /** The tab WallpaperTabFragment opens on. */
    public static int savedTabIndex;

    public static String wallpaperCategory;
    public static String wallpaperName;
    public static String currentTheme;
    public static String themeId;
    public static String categoryId;
    public static String categoryName;
    public static String selectedCatId;
    public static String selectedCatName;
    /** The sound file a contact gets once the contact picker (request 100) answers. */
    public static String ringtonePath;

    private WallpaperSettings() {
    }
}
