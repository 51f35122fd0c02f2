package id.lol.surprise.doll.wallpaperhd;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Chooses the fallback when no activity takes the "Set as" chooser.
 */
public final class WallpaperSetHelper {

    /**
     * No device needs the stream path beside the SDK check in Gallery126236.
     */
    public static boolean needsStreamWallpaper() {
        return false;
    }

    public static boolean canOpenWallpaperChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void openWallpaperChooser(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
