// Stand-in for GlideToVectorYou (com.github.2coffees1team:GlideToVectorYou), which is not served here.
// It hands the load to plain Glide, so SVG images need a Glide SVG decoder to show.
package com.github.twocoffeesoneteam.glidetovectoryou;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideToVectorYou {
    public static void justLoadImage(Activity activity, Uri uri, ImageView imageView) {
        Glide.with(activity).load(uri).into(imageView);
    }
}
