package id.lol.surprise.doll.wallpaperhd;

public final class FeatureFlags {

    /**
     * Setting photos as wallpaper is one of the app's features.
     */
    public static boolean isWallpaperEnabled() {
        return true;
    }
}
