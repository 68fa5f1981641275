/*
 * Lets the carousel load its slides through Glide: the banner library calls displayImage with a
 * slide's path, and that path becomes the Glide model, with the default-car placeholder and a 10%
 * preview.
 */
package com.nortatra.finance.view.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nortatra.finance.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // The cast requires the banner to pass an ImageView; any other view type throws
        // ClassCastException.
        loadImage(context, path, (ImageView) imageView);
    }

    public void loadImage(Context context, Object model, ImageView view) {
        Glide.with(context).load(model).placeholder(R.drawable.ic_default_car).thumbnail(0.1F).into(view);
    }
}
