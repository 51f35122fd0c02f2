package id.lol.surprise.doll.wallpaperhd;

import android.widget.ImageView;

/**
 * A view and the asset path that it waits for.
 */
public final class ImageLoadRequest {
    final ImageView imageView;
    final String path;

    public ImageLoadRequest(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }
}
