/*
 * Loads image URLs into ImageViews with Glide through four entry points, two of which only forward
 * to the others. The progress variant shows a bar and hides it when the load either succeeds or
 * fails.
 */
package com.bellavia.shaadicardmaker.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide.with(context) ties each request to that context's lifecycle: requests made with an
 * Activity stop with it, while requests made with the application context live as long as the app.
 */
public class GlideImageLoader implements ImageLoader {
    private final Context context;

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void load(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        load(url, imageView);
    }

    @Override
    public void loadImage(String url, ImageView imageView, ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        // The listener hides the bar on both failure and success, so a finished load does not
        // leave it showing.
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide carry on as usual, so it still sets the error or
                // placeholder handling on the ImageView; the same holds for the resource on
                // success below.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void loadWithProgress(String url, ImageView imageView, ProgressBar progressBar) {
        loadImage(url, imageView, progressBar);
    }
}
