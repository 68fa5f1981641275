/*
 * Stand-in for the banner library's image loader (com.youth.banner 1.4.x is not served): the
 * carousel hands each slide's path and its image view to displayImage.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Base a caller subclasses to draw each carousel slide's image into its view.
 */
public abstract class ImageLoader {

    /**
     * Takes a plain View and declares no view factory, unlike the library's ImageLoader, which
     * types it ImageView.
     */
    public abstract void displayImage(Context context, Object path, View imageView);
}
