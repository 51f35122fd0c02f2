/*
 * Robolectric tests of the long-press actions on the photo grid. They cover a context menu with a
 * wallpaper group and a share group, and export of the photo to the public pictures folder behind
 * the storage permission. They also cover the set-as chooser and its fallbacks, and sharing
 * through FileAssetProvider. choose drives a menu group as a user would, then runs the main
 * looper, so the broadcasts, dialogs and toasts an action posts are done before the assertions.
 */
package id.lol.surprise.doll.wallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhotoActionsTest {
    private static final String FOLDER = "Gallery126236/gallery_737055_660614_126236/";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Gallery126236 gallery;
    private File exports;

    @Before
    public void launch() {
        gallery = Robolectric.setupActivity(Gallery126236.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The folder that the exported photos are expected in, under the public pictures
        // directory.
        exports = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Tsum Tsum Wallpaper");
    }

    /** The context menu that a long press on the grid's cell at the position builds. */
    private ContextMenuBuilder contextMenu(int position) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // createContextMenu makes the cell fill the menu as a long press would, without a real
        // press.
        recycler.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    private void choose(int group, int position) {
        ContextMenuBuilder menu = contextMenu(position);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                // Every item of the group is chosen; each menu here has one item per group.
                gallery.onContextItemSelected(item);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] asset(int position) throws Exception {
        // Adapter positions count from 0 and file names from 1, so position 1 reads photo_2.jpg.
        try (InputStream in = gallery.getAssets().open(FOLDER + "photo_" + (position + 1) + ".jpg")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aLongPressOffersWallpaperAndShareForTheCell() {
        ContextMenuBuilder menu = contextMenu(1);
        // Group 1 is set as wallpaper and group 3 is share; both items have id 1, so only the
        // group tells them apart.
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(1, menu.getItem(0).getItemId());
        assertEquals(1, menu.getItem(1).getItemId());
    }

    @Test
    public void withStorageAccessThePhotoIsExportedAndOfferedToSetAs() throws Exception {
        shadowOf(gallery).grantPermissions(STORAGE);
        // Storage is granted first, so choosing set as wallpaper on cell 1 exports without asking.
        choose(1, 1);

        File exported = new File(exports, "wallpaper.jpg");
        assertArrayEquals(asset(1), Files.readAllBytes(exported.toPath()));
        // The media scanner broadcast names the exported file, while the set-as intent below
        // carries a MediaStore images URI rather than the file path.
        Intent scan = shadowOf(gallery).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(exported.getAbsolutePath(), scan.getData().getPath());
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // A second export keeps the first file and writes wallpaper1.jpg beside it.
        choose(1, 1);
        assertTrue(new File(exports, "wallpaper1.jpg").exists());
    }

    @Test
    public void withoutStorageAccessItIsAskedForAndAGrantFinishesTheJob() throws Exception {
        choose(1, 2);
        // Without the permission, choosing asks for it with request code 2 and writes nothing.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertFalse(exports.exists());

        // A denial with that code still writes nothing; a later grant finishes the export of the
        // photo at position 2.
        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(exports.exists());

        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset(2), Files.readAllBytes(new File(exports, "wallpaper.jpg").toPath()));
    }

    @Test
    public void theRationaleDialogsOkAsksForStorageAccess() {
        // When a rationale is due, the app first shows a dialog and requests nothing until its OK
        // button is pressed.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        choose(1, 0);
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsTakerTheSystemWallpaperChooserOpens() {
        shadowOf(gallery).grantPermissions(STORAGE);
        // checkActivities(true) lets only intents with a registered resolver start, so the set-as
        // chooser finds no taker while ACTION_SET_WALLPAPER resolves to the chooser added below.
        shadowOf(gallery.getApplication()).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "WallpaperChooser";
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), chooser);

        choose(1, 0);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void beforeKitkatThePhotoIsSetDirectlyAndConfirmedOnce() {
        // A wallpaper change before any set through the app shows no toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(gallery).grantPermissions(STORAGE);
        shadowOf(gallery.getApplication()).checkActivities(true);
        int sdk = Build.VERSION.SDK_INT;
        // Runs the choice as on API 18, below KITKAT, where the photo is set through
        // WallpaperManager instead. The finally block restores the real SDK value so later tests
        // see it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
        try {
            choose(1, 0);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts give a single toast, so the confirmation is shown only once.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareHandsOnAStreamOfTheBundledPhoto() throws Exception {
        // Shares the photo at position 2; the started intent wraps the ACTION_SEND intent in
        // EXTRA_INTENT.
        choose(3, 2);
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the stream goes through FileAssetProvider and must give the bundled bytes of
        // photo_3.jpg.
        try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset(2), in.readAllBytes());
        }

        // A path with no bundled asset must fail with FileNotFoundException rather than return
        // data.
        Uri missing = Uri.parse("content://id.lol.surprise.doll.wallpaperhd.provider.FileAssetProvider/" + FOLDER + "missing.jpg");
        try {
            gallery.getContentResolver().openInputStream(missing);
            fail("a photo that is not bundled was served");
        } catch (FileNotFoundException expected) {
        }
    }
}
