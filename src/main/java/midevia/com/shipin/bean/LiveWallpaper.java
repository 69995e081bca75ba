package midevia.com.shipin.bean;

/**
 * One category of live wallpapers: its name and its videos, one space-separated string.
 */
public class LiveWallpaper extends Category {
}
