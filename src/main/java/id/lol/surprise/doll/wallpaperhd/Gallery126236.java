/*
 * Shows a grid of photos bundled as app assets. Tapping a photo opens a detail screen, and a
 * long-press context menu offers sharing or using the photo as wallpaper. onCreate sizes square
 * thumbnails from the display width, builds the RecyclerView around PhotoAdapter, and registers a
 * wallpaper-change receiver that onDestroy unregisters. For wallpaper, the context menu stores the
 * chosen position in selectedPosition across a storage permission request; applyWallpaper then
 * exports the asset to the public Pictures folder, registers it with MediaStore and offers a "set
 * as" chooser. wallpaperSetPending links a direct WallpaperManager write to the receiver's
 * one-time success toast.
 */
package id.lol.surprise.doll.wallpaperhd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery126236 extends AndromoActivity {
    /**
     * One static helper is shared by every instance of this activity; shouldShowAd asks it whether
     * ads are enabled for the "none" key.
     */
    private static AndromoActivity.ActivityAdHelper sharedHelper = new AndromoActivity.ActivityAdHelper();
    /**
     * -1 marks the index as unset, so onCreate fills it from WallpaperSettings only when nothing
     * else has assigned it first.
     */
    int initialIndex = -1;
    protected RecyclerView recyclerView = null;
    protected RecyclerView.LayoutManager layoutManager = null;
    PhotoAdapter adapter = null;
    private int cachedIndex = -1;

    /**
     * Read once when the activity is constructed. It gates the wallpaper menu entry, whether
     * holders get a context menu listener, and applyWallpaper itself.
     */
    private boolean canSetWallpaper = FeatureFlags.isWallpaperEnabled();
    private boolean canShare = true;
    /**
     * Set to true just before a direct WallpaperManager.setStream and cleared on failure or by the
     * receiver. As a result, the success toast appears only for wallpaper changes this activity
     * started, not for every change broadcast.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    private int selectedPosition; // used to hold selected photo index when requesting permission for wallpaper
    /**
     * Set to 2 before the rationale dialog, whose positive button passes it to requestPermissions
     * so the result lands in case 2 of onRequestPermissionsResult.
     */
    int permissionRequestCode;

    // sizing
    private int thumbnailSize = 0;
    /**
     * Computed in onCreate before the adapter exists, because ThumbnailHolder reads thumbnailSize
     * when each holder is created.
     */
    private int columnCount = 0;
    private int layoutMode = 1; // 0 = linear, 1 = grid

    @Override
    protected final boolean shouldHideAds () {
        return false;
    }

    @Override
    protected final boolean shouldShowAd() {
        // The ad decision is delegated entirely to the shared helper.
        return sharedHelper.isAdEnabled(this, "none");
    }

    /**
     * Returns the activity classes that the index entries map to.
     */
    @Override
    public final String[] getActivityClasses () {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery126236_activity_title);
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected (MenuItem item) {
        // The item id is the adapter position that onCreateContextMenu passed to menu.add, and the
        // group id selects the action. Group 1 sets the wallpaper, group 3 shares, and group 2 is
        // accepted but does nothing.
        int id = item.getItemId();
        // Item ids carry the adapter position. NO_POSITION means the holder was not bound when
        // the menu was built.
        if (id != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.canSetWallpaper) {
                        this.permissionRequestCode = 2;
                        selectedPosition = id;
                        // If the write permission is already granted, the wallpaper is applied at
                        // once. Otherwise the request is sent and onRequestPermissionsResult later
                        // reads selectedPosition to finish the job.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The system reports true here when a rationale should be shown before
                            // asking again, so the user sees the explanation dialog first.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // show rationale
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick (DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery126236.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                            default:
                                                break; // should never get here
                                        }
                                    }
                                };

                                AlertDialog.Builder builder =  new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                                builder.create().show();
                            } else {
                                // The literal 2 must match the case handled in
                                // onRequestPermissionsResult, or the granted permission would
                                // never lead to applyWallpaper.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            applyWallpaper(selectedPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    Intent shareIntent = null;
                    if (this.canShare) {
                        if (this.canShare) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            // Sharing does not copy the photo to storage. The stream is a content
                            // URI made of the FileAssetProvider authority followed by the asset
                            // path, and the receiving app reads the image through that provider.
                            String assetPath = getPhotoAssetPath(id);
                            if (assetPath != "") {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://id.lol.surprise.doll.wallpaperhd.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
        } else  {
            return super.onContextItemSelected(item);
        }
        // Returning true tells the framework the selection was consumed here.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in every onCreate and paired with the unregister in onDestroy, so the
        // receiver lives exactly as long as this activity instance.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, intentFilter);

        if (initialIndex == -1) {
            initialIndex = WallpaperSettings.getInitialIndex(this);
        }

        setupLayout();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Set the correct number of columns
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The display is split into square cells that fill the width exactly. On a 1080x1920
            // portrait display: min(360, 640) = 360, 1080/360 = 3 columns, no remainder, so
            // thumbnails are 360. On a 1920x1080 landscape display: min(640, 360) = 360, 1920/360
            // = 5 with a remainder, so columns become 6 and thumbnails 1920/6 = 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // Item changes never change the RecyclerView's own size, which lets it skip a full
            // relayout when the adapter updates.
            recyclerView.setHasFixedSize(true);

            // choose the layout manager
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this);
            if (layoutMode == 1) {
                // Spacing is added only in grid mode; the linear layout gets no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);

        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The banner is placed in contentAdLayout whether or not the recycler view was found.
        AdDisplayHelper.showBannerAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate; skipping it would leak the
        // receiver registered on this activity's context.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Receives every ACTION_WALLPAPER_CHANGED broadcast but only reacts when the outer activity
     * flagged a change of its own.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after the toast so a later change made by another app does not repeat
                // the message.
                wallpaperSetPending = false;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 2, the wallpaper permission, is handled here; all other codes go to
        // the superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // selectedPosition was stored in onContextItemSelected before the request, so
                    // the long-pressed photo is the one applied after the grant.
                    applyWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    /**
     * Looks up the file name at position in Gallery126236_photo_files and prefixes the gallery's
     * asset folder; callers treat the "" result as "no photo". The position must be within that
     * array, or ArrayIndexOutOfBoundsException is thrown; adapter positions are counted from
     * photo_index_files and used to index this array too.
     */
    private String getPhotoAssetPath(int position) {
        String photoAssetPath = "";

        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery126236_photo_files);
        if (photoFiles[position] != "") {
            photoAssetPath = "Gallery126236/gallery_737055_660614_126236" + "/" + photoFiles[position];
        }

        return photoAssetPath;
    }

    private Uri exportPhotoUri(int position, boolean isWallpaper) {
        Uri imageUri = null;
        File exportFile = null;

        String exportFileName = null;
        String exportFileExtension = null;
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            imageUri = Uri.parse(assetPath);
            if (imageUri != null) {
                exportFileName = imageUri.getLastPathSegment();
                // The extension includes the dot, taken from the last "." in the name, so
                // "photo.large.png" yields ".png".
                exportFileExtension = exportFileName.substring(exportFileName.lastIndexOf("."));
                if (isWallpaper) {
                    if ((exportFileName == null) || ("".equals(exportFileName))) {
                        exportFileExtension = ".jpg";
                    } else {
                        exportFileExtension = exportFileName.substring(exportFileName.lastIndexOf("."));
                    }
                    exportFileName = "wallpaper";
                } else {
                    if ((exportFileName == null) || ("".equals(exportFileName))) {
                        exportFileName = "image";
                        exportFileExtension = ".jpg";
                    }
                }

                File imageFolder;
                // From FROYO on, the platform API supplies the Pictures directory; earlier
                // versions build the same location from the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File picturesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    imageFolder = new File(picturesFolder, File.separator + "Tsum Tsum Wallpaper");
                } else {
                    imageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Tsum Tsum Wallpaper");
                }
                String imageFolderPath = "";
                if (!imageFolder.exists()) {
                    // mkdirs also creates any missing parent folders; its boolean result is not
                    // checked, and a failure would surface later as an IOException in copyAsset.
                    imageFolder.mkdirs();
                }
                imageFolderPath = imageFolder.getAbsolutePath();
                String imageFilePath;

                if (imageFolderPath != null) {
                    imageFilePath = uniqueFileUri(imageFolderPath, exportFileName, exportFileExtension);
                } else {
                    imageFilePath = null;
                }
                Uri exportFileUri;
                if (imageFilePath != null) {
                    exportFileUri = Uri.parse(imageFilePath);
                    if (exportFileUri != null) {
                        exportFile = new File(exportFileUri.getPath());
                    }
                } else {
                    exportFileUri = null;
                }
                if (exportFile != null) {
                    try {
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                        copyAsset(assetFileDescriptor, exportFile);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(exportFileUri);
                        // The scan makes the new file visible to gallery apps and to the
                        // MediaStore lookup that applyWallpaper runs right after this returns.
                        sendBroadcast(mediaScanIntent);
                        imageUri = exportFileUri;
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // A failed copy leaves no partial file behind, so callers that check the
                        // file's existence do not offer a broken image.
                        exportFile.delete();
                        // The caller still receives the file Uri; applyWallpaper checks
                        // exportFile.exists() before inserting a MediaStore row.
                        imageUri = exportFileUri;
                    }
                } else {
                    imageUri = exportFileUri;
                }
            }
        }
        return imageUri;
    }

    static private String uniqueFileUri(String directory, String filename, String ext) {
        String returnFilename = filename;
        int counter = 0;

        File temp = new File(directory, returnFilename + ext);
        while(temp.exists()) {
            counter++;
            returnFilename = filename +counter;
            temp = new File(directory, returnFilename + ext);
        }

        return "file://" + directory + File.separator + returnFilename + ext;
    }

    /**
     * Streams the asset into the file in 8 KiB chunks. An IOException is printed and rethrown so
     * exportPhotoUri can delete the partial file. Closing the buffered output stream in finally
     * writes any bytes still held in its buffer.
     */
    static private void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Close errors are printed and swallowed, so a failure here cannot mask the outcome of the
     * wallpaper write in the enclosing finally blocks.
     */
    static private void closeStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two routes are possible. On GINGERBREAD and later, or when
     * WallpaperSetHelper.needsStreamWallpaper() says so, the photo is exported and handed to a
     * "set as" chooser through a MediaStore content URI. Otherwise the asset stream is written
     * straight to WallpaperManager. Nothing happens when canSetWallpaper is false.
     */
    private void applyWallpaper(int position) {
        if (this.canSetWallpaper) {
            String assetPath;
            Uri exportFileUri = null;
            InputStream in = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSetHelper.needsStreamWallpaper()) {
                if (this.canSetWallpaper) {
                    assetPath = getPhotoAssetPath(position);
                    if (assetPath != "") {
                        Uri savedFileUri = exportPhotoUri(position, this.canSetWallpaper);
                        File exportFile = new File(savedFileUri.getPath());
                        String exportFilePath = exportFile.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        // Finds an existing MediaStore row whose DATA column equals the exported
                        // file's absolute path, since apps receiving ACTION_ATTACH_DATA get a
                        // content URI rather than a file path.
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{exportFilePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // For example, row id 42 gives EXTERNAL_CONTENT_URI with "/42"
                            // appended.
                            int imageID = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            exportFileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageID));
                        } else if (exportFile.exists()) {
                            // When the scan has not yet indexed the file, a row is inserted
                            // directly with the path so a content URI is still available.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, exportFilePath);
                            exportFileUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed on both outcomes, whether or not a row matched.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (exportFileUri != null) {
                            Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                            String mime = "image/*";
                            i.setDataAndType(exportFileUri, mime);
                            // The MIME type is also sent as a plain "mimeType" extra for receivers
                            // that read it from there instead of the intent type.
                            i.putExtra("mimeType", mime);
                            Intent chooserIntent = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
                            // The NEW_TASK flag starts the chooser in a new task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {

                                // When no app handles the chooser, the system wallpaper picker is
                                // tried next. If that is unavailable either, the asset itself is
                                // written to WallpaperManager.
                                if (WallpaperSetHelper.canOpenWallpaperChooser()) {
                                    WallpaperSetHelper.openWallpaperChooser(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // The flag is raised before setStream so the change
                                                // broadcast triggered by the write finds it already
                                                // true.
                                                wallpaperSetPending = true;
                                                in = getResources().getAssets().open(assetPath);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                wm.setStream(in);
                                            } catch (IOException ioe) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            } finally {
                                                closeStream(in);
                                            }
                                        }
                                    } catch (NullPointerException exc) {

                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // On this route no file is exported and no MediaStore row is made; the asset
                // stream goes straight to the wallpaper.
                try {
                    assetPath = getPhotoAssetPath(position);
                    if (assetPath != "") {
                        wallpaperSetPending = true;
                        in = getResources().getAssets().open(assetPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(in);

                    }
                } catch (IOException ioe) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                } finally {
                    closeStream(in);
                }
            }
        }
    }

    // Custom adapter class
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private Context context = null;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;

        // Resources for getting entries
        int fileArrayId = R.array.Gallery126236_photo_index_files;
        Resources resources = getResources();
        /**
         * Field initializers run when the adapter is constructed, so the file list is read from
         * the outer activity's resources once per adapter.
         */
        String [] photoFiles = resources.getStringArray(fileArrayId);

        public PhotoAdapter (Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            // The item count comes from the index-file array, which decides how many cells exist
            // and which positions the menus can pass on.
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
                // --------- Asset Load ------------
                String resourcePath = "Gallery126236/gallery_737055_660614_126236" + "/" + this.photoFiles[position];

                ImageLoadRequest loadRequest = new ImageLoadRequest(thumbnailHolder.thumbnail, resourcePath);
                // The tag marks the view as waiting for this path. When load returns a drawable
                // right away, it is applied and the tag cleared; otherwise the request keeps the
                // view and path for a later result.
                thumbnailHolder.thumbnail.setTag(resourcePath);
                BitmapDrawable result = imageLoader.load(resourcePath, loadRequest);
                if  (result != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(result);
                    thumbnailHolder.thumbnail.setTag(null);
                }
                // ---------------------------------

            }
        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The listener is attached only when at least one menu action is enabled, so with
                // both off a long-press opens no menu.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every cell gets the square size computed in onCreate, so the grid spans the
                    // full display width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }

            }
            @Override
            public final void onClick(View view) {
                // The position is passed unchanged to the content screen under "index_position".
                int position = getAdapterPosition();
                Class<?> c = null;
                try {
                    // The content activity is looked up by name at run time. CLEAR_TOP reuses an
                    // existing instance in the task, and if the class is missing the tap does
                    // nothing.
                    c = Class.forName("id.lol.surprise.doll.wallpaperhd.Gallery126236_Content");
                    Intent intent = new Intent(Gallery126236.this, c);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ContentNavigator.navigate(Gallery126236.this, intent);
                } catch (ClassNotFoundException e) {

                }
            }

            @Override
            public final void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Set up context menu
                int idx = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, idx, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, idx, 0, R.string.photo_context_menu_share);
                }
            }

        }
    }

}
