package id.lol.surprise.doll.wallpaperhd;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: each one names its content view, title and ad settings.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected boolean shouldHideAds() {
        return false;
    }

    protected abstract boolean shouldShowAd();

    /**
     * Returns the activity classes that the index entries map to.
     */
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract void setupContentView();

    protected void setupLayout() {
        setupContentView();
        setTitle(getActivityTitle());
    }

    public static class ActivityAdHelper {
        /**
         * Ads are enabled unless the screen's ad network is "none".
         */
        public boolean isAdEnabled(Context context, String adNetwork) {
            return !"none".equals(adNetwork);
        }
    }
}
