package android.app.wallpaper;

/**
 * Test shim: Robolectric 4.18.1's WallpaperManager shadow names this API 36 type in a method
 * that the SDK 35 runtime lacks, so WallpaperManager could not even load under the tests. The
 * type only has to exist; nothing creates it.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
