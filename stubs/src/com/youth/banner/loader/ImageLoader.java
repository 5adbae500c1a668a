/*
 * Stand-in for com.youth:banner 1.4.x (not served from Maven Central); a small replacement with
 * only the members this app calls.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Makes the view for one banner page and loads one image path into it. */
public abstract class ImageLoader {

    /** Loads {@code path} (whatever was passed to Banner.setImages) into {@code imageView}. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view for one page; a plain ImageView unless overridden. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
