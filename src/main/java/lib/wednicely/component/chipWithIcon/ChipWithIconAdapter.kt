/*
 * Shows a list of NameIconModel items as chips in one of three layouts, picked by the orientation
 * string given to the constructor. getItemViewType turns that string into a view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder passes each
 * item to that holder's bind. Each holder finds its own views and puts on the black stroked
 * background when border is "black". All three holders then call the shared bindChipContent to
 * fill in the icon and text. CenterViewHolder also moves its chip to the start, centre or end
 * depending on the item's position.
 */
package lib.wednicely.component.chipWithIcon

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou
import lib.wednicely.component.R
import lib.wednicely.component.state.LayoutType
import lib.wednicely.utils.BaseViewHolder

/**
 * orientation and border are fixed for the adapter's whole life, so every row gets the same view
 * type and the same border choice, and recycled views never have to undo either one.
 */
class ChipWithIconAdapter(
    private val context: Context,
    private val activity: Activity,
    private val items: ArrayList<NameIconModel>,
    private val orientation: String,
    private val border: String
) : RecyclerView.Adapter<BaseViewHolder<*>>() {
    override fun getItemCount(): Int = items.size
    /**
     * The view type depends only on orientation, never on position. Flex and LINEAR_VERTICAL both
     * give 1 (the compact chip), GRID_UNEVEN_SPAN gives 3 (the centred chip), and any other
     * string, unknown ones included, gives 2 (the full chip).
     */
    override fun getItemViewType(position: Int): Int {
        return when (orientation) {
            LayoutType.Flex.value -> 1
            LayoutType.LINEAR_VERTICAL.value -> 1
            LayoutType.GRID_UNEVEN_SPAN.value -> 3
            else -> 2
        }
    }

    /**
     * Passes holder.adapterPosition rather than the position argument, and only CenterViewHolder
     * uses it for layout. The else branch throws for any holder type that onCreateViewHolder does
     * not create.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val currentItem = items[position]
        when (holder) {
            is IconViewHolder -> holder.bind(currentItem, holder.adapterPosition)
            is FullViewHolder -> holder.bind(currentItem, holder.adapterPosition)
            is CenterViewHolder -> holder.bind(currentItem, holder.adapterPosition)
            else -> throw IllegalArgumentException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // These viewType numbers must match the values returned by getItemViewType. Inflating with
        // attachToRoot false leaves it to RecyclerView to attach the view.
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recycler_chip_icon, parent, false)
                IconViewHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recycler_chip_icon_full, parent, false)
                FullViewHolder(view)
            }

            3 -> {
                // For GRID_UNEVEN_SPAN
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recycler_chip_icon_center, parent, false)
                CenterViewHolder(view)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    inner class IconViewHolder(itemView: View) : BaseViewHolder<NameIconModel>(itemView) {
        override fun bind(item: NameIconModel, position: Int) {

            val name: TextView = itemView.findViewById(R.id.chipTextWrap)
            val icon: ImageView = itemView.findViewById(R.id.iconWrap)
            val rootLayout: LinearLayout = itemView.findViewById(R.id.rootLayoutChipWrap)
            // When border is anything other than "black", the background defined in the layout is
            // left as it is.
            if (border == "black") {
                rootLayout.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.rectangle_with_stroke_black_16_radius
                    )
            }

            bindChipContent(name, icon, item)
        }

    }

    inner class FullViewHolder(itemView: View) : BaseViewHolder<NameIconModel>(itemView) {
        override fun bind(item: NameIconModel, position: Int) {

            val name: TextView = itemView.findViewById(R.id.chipTextFull)
            val icon: ImageView = itemView.findViewById(R.id.iconFull)
            val rootLayout: ConstraintLayout = itemView.findViewById(R.id.rootLayoutChipFull)

            if (border == "black") {
                rootLayout.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.rectangle_with_stroke_black_16_radius
                    )
            }

            bindChipContent(name, icon, item)
        }

    }

    inner class CenterViewHolder(itemView: View) : BaseViewHolder<NameIconModel>(itemView) {
        override fun bind(item: NameIconModel, position: Int) {

            val name: TextView = itemView.findViewById(R.id.chipTextCenter)
            val icon: ImageView = itemView.findViewById(R.id.iconCenter)
            val rootLayout: ConstraintLayout = itemView.findViewById(R.id.rootLayoutChipCenter)

            val layoutParams = rootLayout.layoutParams as ConstraintLayout.LayoutParams

            // Position 0 is tied to both the start and end of mainRootLayout, which centres it.
            // Even positions from 2 up are pinned to the start and odd positions to the end, so
            // positions 0 to 3 come out as centre, end, start, end. The opposite side is set to
            // UNSET because a recycled view may still hold the other side's constraint from an
            // earlier bind.
            if (position % 2 == 0 && position > 0) {
                // Even position - start
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                layoutParams.startToStart =
                    itemView.findViewById<ConstraintLayout>(R.id.mainRootLayout).id
            } else if (position > 0) {
                // Odd position - end
                layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET
                layoutParams.endToEnd =
                    itemView.findViewById<ConstraintLayout>(R.id.mainRootLayout).id
            } else {
                layoutParams.startToStart =
                    itemView.findViewById<ConstraintLayout>(R.id.mainRootLayout).id
                layoutParams.endToEnd =
                    itemView.findViewById<ConstraintLayout>(R.id.mainRootLayout).id
            }

            // Top and bottom are always tied to the same parent, so the chip is centred vertically
            // whatever its horizontal side.
            layoutParams.topToTop =
                itemView.findViewById<ConstraintLayout>(R.id.mainRootLayout).id

            layoutParams.bottomToBottom =
                itemView.findViewById<ConstraintLayout>(R.id.mainRootLayout).id

            // Apply the modified layout params
            rootLayout.layoutParams = layoutParams

            if (border == "black") {
                rootLayout.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.rectangle_with_stroke_black_16_radius
                    )
            }

            bindChipContent(name, icon, item)
        }

    }

    /**
     * The icon source is chosen in order: the item.icon URI string, loaded through
     * GlideToVectorYou; otherwise item.drawable, loaded through Glide; otherwise the icon is
     * hidden. Visibility is first reset to VISIBLE because a recycled view may have been hidden by
     * an earlier item.
     */
    private fun bindChipContent(
        name: TextView,
        icon: ImageView,
        item: NameIconModel
    ) {
        icon.visibility = View.VISIBLE
        if (item.icon != null) {
            GlideToVectorYou.justLoadImage(activity, Uri.parse(item.icon), icon)
        } else {
            if (item.drawable != null) {
                Glide.with(activity).load(item.drawable).into(icon)
            } else if (!item.isUnicode.isNullOrEmpty()) {
                icon.visibility = View.GONE
            } else {
                icon.visibility = View.GONE
            }
        }

        // When both fields are set, isUnicode becomes a prefix: isUnicode "X" and displayName
        // "Tea" show "X Tea". When displayName is null, the text is left as it was.
        if (item.displayName != null && item.isUnicode != null) {
            name.text = "${item.isUnicode} ${item.displayName}"
        } else if (item.displayName != null) {
            name.text = "${item.displayName}"
        }
    }


}
