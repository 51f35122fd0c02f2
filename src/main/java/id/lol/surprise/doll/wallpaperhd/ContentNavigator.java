/*
 * Starts the given intent from the given activity and adds nothing to the call.
 */
package id.lol.surprise.doll.wallpaperhd;

import android.app.Activity;
import android.content.Intent;

public final class ContentNavigator {

    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
