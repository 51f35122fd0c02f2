/*
 * Shows one full-size photo, picked by the "index_position" extra. It sets the layout and title,
 * builds the photo's asset path from the photo file array, and asks the shared ImageLoader for it.
 * A cached picture is shown at once; otherwise the loader fills the view later.
 */
package id.lol.surprise.doll.wallpaperhd;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the full photo at the "index_position" that the index screen hands on.
 */
public class Gallery126236_Content extends AndromoActivity {
    private static AndromoActivity.ActivityAdHelper sharedHelper = new AndromoActivity.ActivityAdHelper();

    @Override
    protected final boolean shouldShowAd() {
        // Passing "none" makes isAdEnabled return false, so this screen never shows an ad.
        return sharedHelper.isAdEnabled(this, "none");
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery126236_Content_activity_title);
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();

        int position = getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery126236_photo_files);
        String resourcePath = "Gallery126236/gallery_737055_660614_126236" + "/" + photoFiles[position];

        ImageView photo = findViewById(R.id.photo);
        // The tag must name the path before load, because the loader only sets a late picture on a
        // view whose tag still matches it.
        photo.setTag(resourcePath);
        BitmapDrawable result = ImageLoader.getInstance(this).load(resourcePath, new ImageLoadRequest(photo, resourcePath));
        if (result != null) {
            photo.setImageDrawable(result);
            photo.setTag(null);
        }
    }
}
