package com.bellavia.shaadicardmaker.images;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Loads an image URL into an ImageView.
 */
public interface ImageLoader {
    void load(String url, ImageView imageView);

    void loadImage(String url, ImageView imageView);

    /** The progress bar shows until the image has loaded or failed. */
    void loadImage(String url, ImageView imageView, ProgressBar progressBar);

    void loadWithProgress(String url, ImageView imageView, ProgressBar progressBar);
}
