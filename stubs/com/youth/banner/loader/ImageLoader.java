// Stand-in for the banner library's image loader: the app says how one image is shown.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * The library's ImageLoader also makes each page's view through createImageView, which its Banner
 * calls; this one has no such hook, and Banner always makes a plain ImageView.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
