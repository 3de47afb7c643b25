/*
 * Finds two views of the splash activity by id on each access.
 */
package kotlinx.android.synthetic.main.activity_new_splash

import android.app.Activity
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.bellavia.shaadicardmaker.R

/**
 * Each property call runs findViewById again, so cache the result where it is used often.
 */
val Activity.splashContainer: FrameLayout get() = findViewById(R.id.splashContainer)
val Activity.logo_animation: LottieAnimationView get() = findViewById(R.id.logo_animation)
