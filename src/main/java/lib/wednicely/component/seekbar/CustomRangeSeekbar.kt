/*
 * A RelativeLayout that inflates custom_seekbar_range, wraps a RangeSeekBar with a label and
 * min/max captions, and writes the current range as the bar's center text. On construction it
 * binds the child views and registers itself as the bar's real-time listener, so thumb movement
 * rewrites the center text. setDisplayRange sets the bounds and whether values are shown as feet,
 * setRange moves the thumbs and records originalValue, and inputValue reads the thumbs back as a
 * "left-right" string.
 */
package lib.wednicely.component.seekbar

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.rizlee.rangeseekbar.RangeSeekBar
import lib.wednicely.component.R
import lib.wednicely.utils.Validators

class CustomRangeSeekbar(context: Context, attributes: AttributeSet) : RelativeLayout(context,attributes),
    RangeSeekBar.OnRangeSeekBarRealTimeListener {

    /**
     * Kotlin runs this block before the property initializers declared below it, so initialize may
     * only assign the lateinit views. viewCache does not exist yet at that point, so
     * findCachedView must not be reached here.
     */
    init {
        initialize(context,attributes)
    }

    val viewCache = mutableMapOf<Int, View?>()
    private lateinit var seekBar: RangeSeekBar // Reference to the seekbar
    private lateinit var maxTextView: TextView
    private lateinit var minTextView: TextView
    private lateinit var labelView: TextView
    var originalValue:String?=null
        private set
    private var formatValues:Boolean=false

    /**
     * The two values are joined with a bare hyphen, for example left 4 and right 7 give "4-7",
     * unlike the spaced center text.
     */
    val inputValue:String get() {
        var progress= seekBar.currentValues;
        return progress.first.toString()+"-"+progress.second.toString()
    }

    private fun formatFloatRange(min: Float, max: Float): String {
        // With formatting off, 4.0f and 7.5f give "4.0 - 7.5"; with it on, each end goes through
        // Validators.formatFeetFromFloat.
        return if(formatValues){
            var minText=Validators.formatFeetFromFloat(min)
            var maxText=Validators.formatFeetFromFloat(max)
            println("Value---height--"+minText+"--"+maxText)
            "$minText - $maxText"
        }else{
            "$min - $max"
        }
    }

    private fun formatIntRange(min: Int, max: Int): String {
        println("Value---height--"+min+"--"+max)
        return if(formatValues){
            var minText=Validators.formatFeetFromInt(min)
            var maxText=Validators.formatFeetFromInt(max)
            println("Value---height--"+minText+"--"+maxText)
            "$minText - $maxText"
        }else{
            "$min - $max"
        }
    }

    private fun bindViews(view: View) {
        labelView = view.findViewById(R.id.label)
        maxTextView = view.findViewById(R.id.maxValue)
        minTextView = view.findViewById(R.id.minValue)
        seekBar = view.findViewById(R.id.seekbar)
        val rootLayout: RelativeLayout = view.findViewById(R.id.rootSeekBarLayout)

    }

    private fun initialize(context: Context, attrs: AttributeSet) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view=layoutInflater.inflate(R.layout.custom_seekbar_range,this,true)
        bindViews(view)
        seekBar.setListenerRealTime(this);
    }

    /**
     * Overrides of the RangeSeekBar.OnRangeSeekBarRealTimeListener registered in initialize. Each
     * one rewrites the center text from the two values.
     */
    override fun onValuesChanging(leftValue: Float, rightValue: Float) {
        val seekBar = findCachedView(R.id.seekbar) as RangeSeekBar
        seekBar.setCenterText(formatFloatRange(leftValue,rightValue))
    }

    override fun onValuesChanging(leftValue: Int, rightValue: Int) {
        val seekBar = findCachedView(R.id.seekbar) as RangeSeekBar
        seekBar.setCenterText(formatIntRange(leftValue,rightValue))
    }

    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        // Only successful lookups are stored, so an id that is not found is searched again on
        // every call.
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) viewCache[viewId] = view
        }
        return view
    }

    fun setRange(min: Int, max: Int) {
        // For example setRange(150, 180) stores "150-180" and shows "150 - 180" unless feet
        // formatting is on.
        originalValue=min.toString() +"-"+max.toString()
        seekBar.setCurrentValues(min, max)
        val seekbar=findCachedView(R.id.seekbar) as RangeSeekBar
        seekbar.setCenterText(formatIntRange(min,max))
    }

    fun setDisplayRange(minVal: Int, maxVal: Int,minDisplayString:String,maxDisplayString:String,format:Boolean) {
        // The step is fixed at 1. The format flag only affects center text written afterwards, so
        // call this before setRange to get formatted initial text.
        seekBar.setRange(minVal, maxVal, 1)
        maxTextView.text = maxDisplayString
        minTextView.text = minDisplayString
        formatValues=format
    }

    fun setLabel(text:SpannableString) {
        labelView.text = text
    }

    fun setListener(listener: RangeSeekBar.OnRangeSeekBarRealTimeListener) {
        // This uses the same setter as initialize; if the bar holds a single real-time listener,
        // this view stops updating the center text.
        seekBar.setListenerRealTime(listener);
    }

}
