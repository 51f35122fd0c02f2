package id.lol.surprise.doll.wallpaperhd;

import android.content.Context;
import android.preference.PreferenceManager;

public final class WallpaperSettings {
    private static final String KEY_INITIAL_INDEX = "initial_index";

    /**
     * The saved start index, or 0 when none is saved.
     */
    public static int getInitialIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_INITIAL_INDEX, 0);
    }
}
