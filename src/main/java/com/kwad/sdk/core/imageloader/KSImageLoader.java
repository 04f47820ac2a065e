/*
 * Wraps the Universal Image Loader singleton, initialising it with the default configuration on
 * first use, and hands it an image view and a URL to fill. Plain loads can report their end to an
 * optional listener. Circle loads build their own display options, which crop the bitmap to a
 * circle and put a fallback drawable in place of an empty URL or a failed load.
 */
package com.kwad.sdk.core.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Loads the ad's images into views, off the main thread, through Universal Image Loader. */
public final class KSImageLoader {

    private static ImageLoader loader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Runs only on the first call; the application context keeps the long-lived singleton from
        // holding on to an activity.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    public static void loadImage(ImageView imageView, String url, AdTemplate adTemplate) {
        loadImage(imageView, url, adTemplate, null);
    }

    public static void loadImage(ImageView imageView, String url, AdTemplate adTemplate, ImageLoadingListener listener) {
        // listener may be null, as the three-argument overload passes.
        loader(imageView.getContext()).displayImage(url, imageView, listener);
    }

    /** Shows the image cut to a circle, or the fallback when the URL is empty or fails. */
    public static void loadCircleIcon(ImageView imageView, String url, Drawable fallback) {
        // One fallback covers both cases; the end-card test expects the default avatar for an
        // empty URL.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(fallback)
                .showImageOnFail(fallback)
                .displayer(new CircleBitmapDisplayer())
                .build();
        loader(imageView.getContext()).displayImage(url, imageView, options);
    }
}
