/*
 * Shows NameIconModel chips in a RecyclerView whose layout manager is chosen by a layout type
 * string. setupChips compares that string with the LayoutType values and builds a flexbox, grid or
 * linear manager to match. It then creates a ChipWithIconAdapter from the context, activity, list,
 * layout type and border string. setTopMargin moves the inner root layout on its own. The
 * constructor only inflates and binds, so no chips appear until setupChips runs.
 */
package lib.wednicely.component.chipWithIcon

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import lib.wednicely.component.R
import lib.wednicely.component.state.LayoutType

class CustomChipWithIcon(context: Context, attributes: AttributeSet) :
    ConstraintLayout(context, attributes) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var layout: ConstraintLayout
    /**
     * Holds the constructor's context for the layout managers and adapter. The initializer first
     * sets it to null, then the init block declared below assigns the real value.
     */
    private var context: Context? = null
    private lateinit var chipItemAdapter: ChipWithIconAdapter
    init {
        init(context, attributes)
    }

    private fun bindViews(view: View) {

        recyclerView = view.findViewById(R.id.chipsRecyclerView)
        layout = view.findViewById(R.id.rootLayout)

    }

    private fun init(context: Context, attrs: AttributeSet?) {

        this.context = context

        (context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.custom_chip_with_icon,
            this, true
        )
        bindViews(this)

    }

    /**
     * spanCount is used only by the two grid types. For example, GRID with spanCount 3 and the
     * default one span per item lays out 7 chips as rows of 3, 3 and 1.
     */
    fun setupChips(list: ArrayList<NameIconModel>, layoutType: String, spanCount: Int, border: String, activity: Activity) {
        println("otherDetail---" + list)
        if (layoutType == LayoutType.Flex.value) {

            val chipLayoutManager = FlexboxLayoutManager(context)

            chipLayoutManager.setFlexDirection(FlexDirection.ROW)
            chipLayoutManager.setFlexWrap(FlexWrap.NOWRAP)
            chipLayoutManager.setJustifyContent(JustifyContent.CENTER)

            recyclerView.layoutManager = chipLayoutManager

            // Every branch builds the adapter with the same arguments; only the layout manager
            // differs.
            chipItemAdapter = ChipWithIconAdapter (context!!, activity, list, layoutType, border)

        }

        else if (layoutType == LayoutType.GRID.value){

            // Grid type layout adaptations
            val gridLayoutManager = GridLayoutManager(context, spanCount)

            recyclerView.layoutManager = gridLayoutManager

            chipItemAdapter = ChipWithIconAdapter(context!!, activity, list, layoutType, border)

        }

        else if (layoutType == LayoutType.GRID_UNEVEN_SPAN.value){

            // Grid type layout adaptations
            val gridLayoutManager = GridLayoutManager(context, spanCount)

            // Configured the same as GRID here, so any difference between the two types comes from
            // the adapter, which receives layoutType.
            recyclerView.layoutManager = gridLayoutManager

            chipItemAdapter = ChipWithIconAdapter(context!!, activity, list , layoutType, border)

        }
        else if(layoutType == LayoutType.LINEAR_HORIZONTAL.value){

            val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyclerView.layoutManager = linearLayoutManager
            chipItemAdapter = ChipWithIconAdapter(context!!, activity, list, layoutType, border)

        }
        else if(layoutType == LayoutType.LINEAR_VERTICAL.value){
            println("otherDetail---"+layoutType)
            val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            recyclerView.layoutManager = linearLayoutManager
            chipItemAdapter = ChipWithIconAdapter(context!!, activity, list, layoutType, border)

        }
        // Assigned after the branches so the manager chosen above is already in place when the
        // adapter binds.
        recyclerView.adapter = chipItemAdapter
    }

    fun setTopMargin(topMargin: Float) {

        // The cast requires rootLayout's parent to be a ConstraintLayout.
        val params = layout.layoutParams as ConstraintLayout.LayoutParams
        // The float is truncated toward zero, so 12.9 becomes 12 pixels. Reassigning layoutParams
        // below makes the view lay out again.
        params.topMargin = topMargin.toInt()
        layout.layoutParams = params
    }

}
