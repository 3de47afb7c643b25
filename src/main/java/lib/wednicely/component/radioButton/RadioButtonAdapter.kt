/*
 * Shows a list of RadioButtonItem as rows in a RecyclerView, using one of three row layouts chosen
 * from type and hasImage. Outside edit mode it behaves as a single choice: selectedPosition marks
 * the one checked row, a preset selectedValue is matched by name during binding, and clicks are
 * reported through onItemSelected. In edit mode it behaves as a multiple choice: each row flips
 * its own isChecked and reports "add" or "del" through onSelectionChanged. Both paths end in
 * applyItemStyle, which picks background, text colour and image from isChecked, hasImage and
 * drawableType. The caller's items are changed in place, so their isChecked flags follow what the
 * user does.
 */
package lib.wednicely.component.radioButton

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import lib.wednicely.component.R
import lib.wednicely.component.state.LayoutType
import lib.wednicely.utils.BaseViewHolder
import lib.wednicely.utils.TextFormatter

/**
 * Outside edit mode selectedValue is compared by toString() with item names; in edit mode it is
 * cast to a list of items, so its expected type depends on editMode.
 */
class RadioButtonAdapter(
    val list: ArrayList<RadioButtonItem>,
    private var selectedValue: Any?,
    private val listener: OnItemActionListener,
    private val context: Context,
    private val type: String,
    private val drawableType: String,
    private val hasImage: Boolean,
    private val editMode: Boolean
) : RecyclerView.Adapter<BaseViewHolder<*>>() {
    /**
     * -1 means no row is checked; while it stays -1 and selectedValue is set, bindItem keeps
     * trying to match the preset.
     */
    private var selectedPosition = -1

    /** Positions whose edit-mode preset has already been applied. */
    private val presetPositions = HashSet<Int>()

    override fun getItemCount(): Int = list.size

    fun getItems(): ArrayList<RadioButtonItem> = list

    /**
     * Flex wins over hasImage, so a Flex list with images still uses the plain option layout; the
     * returned numbers must match the cases in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (type == LayoutType.Flex.value) {
            1
        } else if (hasImage) {
            3
        } else {
            2
        }
    }

    /**
     * The given row and the previously selected row are redrawn. Other rows recompute isChecked
     * from selectedPosition the next time they are bound.
     */
    fun selectPosition(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        // The size check skips clearing a stale index after the list has shrunk, which would
        // otherwise throw IndexOutOfBoundsException.
        if (previous != -1 && previous != position && previous < list.size) {
            list[previous].isChecked = false
            notifyItemChanged(previous)
        }
        list[position].isChecked = true
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = list[position]
        // An unknown holder type throws, so any new view type needs a holder branch here and a
        // case in onCreateViewHolder.
        when (holder) {
            is OptionViewHolder -> holder.bind(item, holder.adapterPosition)
            is FullParentViewHolder -> holder.bind(item, holder.adapterPosition)
            is ImageViewHolder -> holder.bind(item, holder.adapterPosition)
            else -> throw IllegalArgumentException()
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recycler_option, parent, false)
                OptionViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recycler_full_parent_option, parent, false)
                FullParentViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recycler_with_image_option, parent, false)
                ImageViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    inner class OptionViewHolder(itemView: View) : BaseViewHolder<RadioButtonItem>(itemView) {

        override fun bind(item: RadioButtonItem, position: Int) {

            val option = itemView.findViewById<TextView>(R.id.option)
            val layout = itemView.findViewById<ConstraintLayout>(R.id.rootLayout)
            print("interest_edit--"+item.name)
            if(editMode){
                bindEditItem(option,layout, item,position,false,null)
            }else{
                bindItem(option,layout, item,position,false,null)
            }
        }
    }
    inner class FullParentViewHolder(itemView: View) : BaseViewHolder<RadioButtonItem>(itemView) {
        override fun bind(item: RadioButtonItem, position: Int) {
            val option = itemView.findViewById<TextView>(R.id.optionFullParent)
            val layout = itemView.findViewById<ConstraintLayout>(R.id.rootFullParentLayout)
            if(editMode){
                bindEditItem(option,layout, item, position,false,null)
            }else{
                bindItem(option,layout, item, position,false,null)
            }
        }
    }

    inner class ImageViewHolder(itemView: View) : BaseViewHolder<RadioButtonItem>(itemView) {
        override fun bind(item: RadioButtonItem, position: Int) {

            // In edit mode image rows are passed hasImage false and no image view, so they get the
            // text-only styling and no active or inactive image swap.
            val option = itemView.findViewById<TextView>(R.id.optionFullParent)
            val layout = itemView.findViewById<ConstraintLayout>(R.id.rootImageFullParentLayout)
            val image= itemView.findViewById<ImageView>(R.id.image);
            if(editMode){
                bindEditItem(option,layout, item, position,false,null)
            }else{
                bindItem(option,layout, item, position,true,image)
            }
        }
    }

    fun bindItem(label:TextView,layout:ConstraintLayout, item: RadioButtonItem, position: Int, hasImage: Boolean,image:ImageView?){
            // The preset is matched on the first bound row whose name equals selectedValue, and
            // the listener fires from inside binding. For example, if selectedValue is "Yes" and
            // the row at position 2 is named "Yes", selectedPosition becomes 2 and later rows skip
            // this block.
            if (selectedValue != null && selectedPosition == -1) {
                println("value--selecteRadioButton--"+selectedValue)
                if (item.name == selectedValue.toString()) {
                    item.isChecked = true
                    selectedPosition = position
                    listener.onItemSelected(item,position)
                }
            }

            label.text = item.name
            if(hasImage){
                image!!.setImageDrawable(item.inactiveImage);
            }
            // Recomputing from selectedPosition clears stale checks on recycled rows, so only one
            // row shows as checked.
            item.isChecked = selectedPosition == position

            applyItemStyle(label, layout, item, image,hasImage)

            // The lambda captures the position from bind time; a later rebind installs a fresh
            // listener.
            layout.setOnClickListener {
                onItemClicked(item, position, it)
            }
    }

    fun clearSelection(position: Int) {
        // Clearing selectedValue stops bindItem from reapplying the preset when the row is bound
        // again.
        selectedValue = null
        selectedPosition = -1
        list[position].isChecked = false
        notifyItemChanged(position)
    }

    /**
     * In edit mode selectedValue must be null or an ArrayList of RadioButtonItem. A row matches
     * only when both id and name are equal. The "add" event fires only on the first bind of a
     * matching row. Rows keep their current isChecked afterwards, so toggles survive
     * rebinding.
     */
    private fun bindEditItem(option:TextView,layout:ConstraintLayout, item: RadioButtonItem, position: Int,hasImage:Boolean,image:ImageView?){
        // In edit mode the preselected value is a list of already chosen items
        val selectedItems = selectedValue as ArrayList<RadioButtonItem>?
        if (!selectedItems.isNullOrEmpty() && presetPositions.add(position)) {
            for (selectedItem in selectedItems) {
                if (item.id == selectedItem.id && item.name == selectedItem.name) {
                    item.isChecked = true
                    listener.onSelectionChanged(item, "add")
                }
            }
        }
        option.text = item.name;

        if(hasImage){
            image!!.setImageDrawable(item.inactiveImage);
        }



        applyItemStyle(option, layout, item, image,hasImage)

        layout.setOnClickListener {
            onToggleClicked(item, option, layout, image,hasImage, it)
        }
    }

    /**
     * Only the clicked item is marked here. The previously checked item is not cleared in this
     * method; notifyDataSetChanged rebinds the rows and bindItem resets isChecked from
     * selectedPosition. The listener is posted to the main looper 500 ms later, after the new
     * styling has been drawn.
     */
    private fun onItemClicked(item: RadioButtonItem, position: Int, view:View) {
        // Mark this item as checked
        item.isChecked = true
        selectedPosition = position

        notifyDataSetChanged() // Update all items

        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            listener.onItemSelected(item,position)
        }
        handler.postDelayed(runnable, 500)
    }

    private fun onToggleClicked(item: RadioButtonItem, option: TextView, layout: ConstraintLayout, image: ImageView?,hasImage: Boolean, view: View) {
        // Pick the action from the current checked state
        val action = if (item.isChecked) "del" else "add"

        // Notify the listener about the change
        listener.onSelectionChanged(item, action)

        item.isChecked = !item.isChecked

        // Apply styling based on the checked state
        applyItemStyle(option, layout, item, image,hasImage)
    }

    /**
     * There are four styles: checked or unchecked, each with or without an image. Image rows swap
     * activeImage and inactiveImage and use gradient text. Text rows choose their drawable by
     * whether drawableType is exactly "default"; any other string picks the alternate drawable.
     */
    private fun applyItemStyle(option: TextView, layout: ConstraintLayout, item: RadioButtonItem,image:ImageView?,hasImage:Boolean) {
        if (item.isChecked) {
            if(hasImage){
                layout.background = ContextCompat.getDrawable(context, R.drawable.rectangle_bg_with_stroke_12_radius)
                image!!.setImageDrawable(item.activeImage);
                TextFormatter.setGradientText(
                    option,
                    ContextCompat.getColor(context, R.color.gradient_secondary_start),
                    ContextCompat.getColor(context, R.color.gradient_secondary_end)
                )
            }else{
                var background= R.drawable.rectangle_with_28_radius
                if(drawableType=="default"){
                    background= R.drawable.rectangle_with_28_radius
                }else {
                    background = R.drawable.component_primary_button
                }
                layout.background = ContextCompat.getDrawable(context, background)
                option.setTextColor(ContextCompat.getColor(context, R.color.light_text_regular))
            }

        } else {
            if(hasImage){
                layout.background = ContextCompat.getDrawable(context, R.drawable.rectangle_bg_secondary)
                image!!.setImageDrawable(item.inactiveImage);
                TextFormatter.setGradientText(
                    option,
                    ContextCompat.getColor(context, R.color.black_disabled),
                    ContextCompat.getColor(context, R.color.black_disabled)
                )
            }else{
                var background=R.drawable.rectangle_with_stroke_28_radius
                if(drawableType=="default"){
                    background=R.drawable.rectangle_with_stroke_28_radius
                }else{
                    background=R.drawable.rectangle_with_bg_stroke_28_radius
                }
                layout.background = ContextCompat.getDrawable(context, background)
                option.setTextColor(ContextCompat.getColor(context, R.color.black_regular))
            }

        }
    }

    /**
     * onSelectionChanged is called only from edit-mode paths, with "add" or "del". onItemSelected
     * is called only outside edit mode, both from a preset match during binding and from a delayed
     * click.
     */
    interface OnItemActionListener {
        fun onSelectionChanged(item: RadioButtonItem, action: String)
        fun onItemSelected(selectedItem: RadioButtonItem, position: Int)
    }
}
