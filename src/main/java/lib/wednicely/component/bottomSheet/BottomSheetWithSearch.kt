/*
 * Builds a search bottom sheet from an inflated layout with a heading, a search field, a close
 * icon and a vertical list of RadioButtonItem rows. The host must call setListener and
 * setRecyclerView before events or setItems arrive, because both the listener and the adapter are
 * lateinit and are read without checks. Typing passes through a 500 ms debounce to
 * listener.onTextChanged on the main thread. The close icon goes to onCleared, and rows picked in
 * BottomSheetAdapter come back through onItemSelected to onValueSelected.
 */
package lib.wednicely.component.bottomSheet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import java.util.concurrent.TimeUnit
import lib.wednicely.component.R
import lib.wednicely.component.listener.ComponentListener
import lib.wednicely.component.radioButton.RadioButtonItem

class BottomSheetWithSearch(context: Context, attributes: AttributeSet) :
    ConstraintLayout(context, attributes), BottomSheetAdapter.ItemSelectListener {

    private lateinit var listOfItemRv: RecyclerView
    private lateinit var sheetHeading: TextView
    private lateinit var searchText: EditText
    /**
     * Kept so setRecyclerView can build its layout manager from the same context the view was
     * inflated with.
     */
    private lateinit var globalContext: Context
    private lateinit var listener: ComponentListener
    private lateinit var close: ImageView
    private lateinit var sheetListAdapter: BottomSheetAdapter

    init {
        init(context, attributes)
    }

    private fun bindViews(view: View) {

        listOfItemRv = view.findViewById(R.id.listOfItemRv)
        sheetHeading = view.findViewById(R.id.sheetHeading)
        searchText = view.findViewById(R.id.serachEditText)
        close = view.findViewById(R.id.closeImage)

    }

    @SuppressLint("CheckResult")
    private fun setupListeners() {

        // Only non-empty search text is forwarded, after typing pauses
        RxTextView.textChanges(searchText).debounce(
            500,
            TimeUnit.MILLISECONDS
        ).subscribe { it ->
            if (it != null) {

                // Emptying the field sends nothing. For example, after typing "ab" and then
                // deleting both letters, the listener's last call is still onTextChanged("ab");
                // clearing is reported only through the close icon.
                if (it.isNotEmpty()) {

                    // debounce without a scheduler emits on RxJava's computation thread, so the
                    // callback is posted back to the main thread.
                    val text = it.toString()
                    post { listener.onTextChanged(text) }

                }

            }
        }

        close.setOnClickListener {

            listener.onCleared()
        }

    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and
     * findViewById on this finds them. Binding must come before setupListeners, which reads
     * searchText and close.
     */
    private fun init(context: Context, attrs: AttributeSet?) {

        globalContext = context

        (context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.custom_bottom_sheet_search,
            this, true
        )
        bindViews(this)
        setupListeners()
    }

    fun setItems(list: List<RadioButtonItem>) {

        // Hands the adapter a new ArrayList, so later changes to the caller's list do not reach
        // it. This throws UninitializedPropertyAccessException if setRecyclerView has not run yet.
        sheetListAdapter.setItems(ArrayList(list))

    }

    override fun onItemSelected(item: RadioButtonItem) {

        listener.onValueSelected(item)

    }

    fun setListener(listenerBottomSheetCallBack: ComponentListener) {

        listener = listenerBottomSheetCallBack
    }

    fun setRecyclerView(type: String) {

        val linearLayoutManager = LinearLayoutManager(globalContext, RecyclerView.VERTICAL, false)
        listOfItemRv.layoutManager = linearLayoutManager

        // Each call creates a fresh adapter, so items given to an earlier adapter are no longer
        // shown.
        sheetListAdapter = BottomSheetAdapter(this)
        listOfItemRv.adapter = sheetListAdapter
    }

    fun setTitle(value: String) {

        sheetHeading.text = value
        // The title also serves as the search hint.
        searchText.hint = value
    }

}
