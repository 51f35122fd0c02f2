package id.lol.surprise.doll.wallpaperhd;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service: no ad network is bundled with the app, so no banner is ever
 * loaded. It only hides the ad area of a screen that is not to show ads.
 */
public final class AdDisplayHelper {

    public static void showBannerAd(AndromoActivity activity, LinearLayout adLayout) {
        if (adLayout != null && (activity.shouldHideAds() || !activity.shouldShowAd())) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
