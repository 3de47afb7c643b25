// Stand-in for the SparkButton library (com.varunest:sparkbutton), which is not served here.
package com.varunest.sparkbutton;

import android.widget.ImageView;

/** Told of each click on a SparkButton, with the button's new checked state. */
public interface SparkEventListener {
    void onEvent(ImageView button, boolean buttonState);

    void onEventAnimationEnd(ImageView button, boolean buttonState);

    void onEventAnimationStart(ImageView button, boolean buttonState);
}
