package android.app.wallpaper;

/**
 * Stand-in for Android 16's WallpaperDescription, which the SDK 35 runtime lacks. Robolectric
 * 4.18.1's WallpaperManager shadow names it in methods that SDK 35 never calls, and without it
 * WallpaperManager cannot load in the tests. Compiled onto the test class path only.
 */
public final class WallpaperDescription {
}
