/*
 * Robolectric tests of the photo index screen and the photo screen. Each test starts the index
 * with an empty loader cache and waits until every grid cell shows its thumbnail. The tests check
 * the title and column count, that thumbnails come through ImageLoader's cache and its tag check,
 * and that a tap opens the matching photo.
 */
package id.lol.surprise.doll.wallpaperhd;

import static id.lol.surprise.doll.wallpaperhd.Launcher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final String FOLDER = "Gallery126236/gallery_737055_660614_126236/";

    private Gallery126236 gallery;
    private RecyclerView recycler;

    @Before
    public void launch() throws Exception {
        // Each test starts with an empty cache, as a new app would.
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
        gallery = Robolectric.setupActivity(Gallery126236.class);
        recycler = gallery.findViewById(R.id.recycler);
        // Thumbnails are decoded on the loader's thread and set through the main looper, so the
        // test waits until the count of cells showing a picture equals the cell count.
        await(() -> Launcher.picturesShown(recycler) == recycler.getChildCount());
    }

    @Test
    public void launchShowsTitleAndGridOfThePhotos() {
        assertEquals("Photo Index", gallery.getTitle().toString());
        DisplayMetrics display = gallery.getResources().getDisplayMetrics();
        // Expected span count: on a 320 by 470 px display, size is min(106, 156) = 106 and columns
        // is ceil(320 / 106) = 4.
        int size = Math.min(display.widthPixels / 3, display.heightPixels / 3);
        int columns = (int) Math.ceil((double) display.widthPixels / size);
        assertEquals(columns, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(3, recycler.getAdapter().getItemCount());
        assertEquals(3, recycler.getChildCount());
    }

    @Test
    public void thumbnailsComeFromImageLoaderAndItsCache() {
        ImageView thumbnail = recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnail);
        BitmapDrawable picture = (BitmapDrawable) thumbnail.getDrawable();
        // A null tag fits the loader having set this picture, since the loader clears the tag
        // after setting it.
        assertNull(thumbnail.getTag());
        assertEquals(Color.GREEN, dominant(picture.getBitmap().getPixel(48, 48)));
        String path = FOLDER + "photo_2.jpg";
        // Asking again for the same path returns the very drawable held in the cache, not a new
        // decode.
        assertSame(picture, ImageLoader.getInstance(gallery).load(path, new ImageLoadRequest(new ImageView(gallery), path)));
    }

    @Test
    public void aCellWhoseTagChangedIsNotGivenTheOldPicture() throws Exception {
        // Resetting the singleton empties the cache, so the load below must decode again and
        // returns null.
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
        ImageLoader loader = ImageLoader.getInstance(gallery);
        String path = FOLDER + "photo_1.jpg";
        ImageView view = recycler.getChildAt(0).findViewById(R.id.thumbnail);
        view.setImageDrawable(null);
        view.setTag(path);
        assertNull(loader.load(path, new ImageLoadRequest(view, path)));
        // Retagging before the main looper runs means the loader's posted step sees a different
        // tag.
        view.setTag("another path");
        // Polls with a fresh view until the cache holds the path, which shows the posted step has
        // run.
        await(() -> loader.load(path, new ImageLoadRequest(new ImageView(gallery), path)) != null);
        assertNull(view.getDrawable());
        assertEquals("another path", view.getTag());
    }

    @Test
    public void aTapOpensThePhotoOfThatPosition() throws Exception {
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery126236_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("index_position", -1));

        // The photo screen shows the blue-leaning picture at position 2 and the green one at
        // position 1.
        assertEquals(Color.BLUE, dominant(photoShown(opened)));
        assertEquals(Color.GREEN, dominant(photoShown(opened.putExtra("index_position", 1))));
    }

    private static int photoShown(Intent intent) throws Exception {
        Gallery126236_Content content = Robolectric.buildActivity(Gallery126236_Content.class, intent).setup().get();
        ImageView photo = content.findViewById(R.id.photo);
        await(() -> photo.getDrawable() != null);
        assertEquals("Photo", content.getTitle().toString());
        return ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(48, 48);
    }

    /** The primary colour that a placeholder photo's pixel leans to. */
    private static int dominant(int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        // Ties go away from red: for the pixel (200, 200, 10), r is not above g, so it counts as
        // green.
        return r > g && r > b ? Color.RED : g > b ? Color.GREEN : Color.BLUE;
    }
}
