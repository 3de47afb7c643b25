/*
 * Inflates a circular progress layout and fills the ProgressBar one step at a time, each step
 * posted on the main thread. start stores the listener and the maximum and shows the maximum as
 * text. scheduleTick posts tick after 3 ms, and tick sets the progress, advances the counter and
 * schedules itself again. Once the counter passes the maximum, tick calls onRetry a single time
 * and stops. start has to come before scheduleTick, because tick reads maxProgress and listener.
 */
package lib.wednicely.component.circluarProgressBar

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import lib.wednicely.component.R
import lib.wednicely.component.listener.ClickListener

class CircularProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private var currentProgress = 0
    private var maxProgress: Int = 0
    private var listener: ClickListener? = null
    /**
     * Gives callers and tick direct read and write access to currentProgress.
     */
    var i: Int
        get() = currentProgress
        set(value) {
            currentProgress = value
        }

    init {
        init(context = context, attrs = attrs)
    }

    private fun bindViews(view: View) {
        progressBar = view.findViewById(R.id.progress_bar)
        progressText = view.findViewById(R.id.progress_text)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val inflateView = inflater.inflate(R.layout.custom_circular_progress_bar, this, true)
        bindViews(inflateView)
    }

    /**
     * Creates a Handler on the main looper each time, so tick always runs on the UI thread
     * whichever thread calls this.
     */
    fun scheduleTick() {
        Handler(Looper.getMainLooper()).postDelayed({
            tick(this)
        }, 3)
    }

    fun start(maxProgressStatus: Int, progressBarCallback: ClickListener) {
        listener = progressBarCallback
        this.maxProgress = maxProgressStatus
        progressText.text = maxProgressStatus.toString()
    }

    // Advances the progress by one step and reschedules itself until the maximum is passed
    private fun tick(bar: CircularProgressBar) {
        val i = bar.currentProgress    // this is 0 at the beginning
        // With a maximum of 2, ticks set progress to 0, 1 and 2 and the counter reaches 3. The
        // next tick sees 3 == max + 1, calls onRetry and schedules nothing more. The counter stays
        // at 3 afterwards, so any later tick does nothing.
        if (i <= bar.maxProgress) {  //  this is max progress allowed
            bar.progressBar.progress = i
            bar.i++
            bar.scheduleTick()
        } else {
            if (i == (bar.maxProgress) + 1) {
                bar.listener?.onRetry()
            }
        }
    }
}
