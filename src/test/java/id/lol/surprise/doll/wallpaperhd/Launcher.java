package id.lol.surprise.doll.wallpaperhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric is the app's host here. This runs the launcher activity that the
 * manifest declares, lets the main looper and the thumbnail loads finish, and prints the screen's
 * title and how many thumbnails show a picture. Its name keeps it out of a plain test run; the
 * README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewGroup recycler = activity.findViewById(R.id.recycler);
        await(() -> picturesShown(recycler) == recycler.getChildCount());
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Thumbnails showing a picture: " + picturesShown(recycler));
    }

    /** Counts the grid's cells whose thumbnail shows a picture. */
    static int picturesShown(ViewGroup recycler) {
        int shown = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View cell = recycler.getChildAt(i);
            if (((ImageView) cell.findViewById(R.id.thumbnail)).getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
