/*
 * Shows a bottom sheet where the user picks several items from completeList, with the entries in
 * selectedList already ticked. onViewCreated expands the sheet, sets this fragment as the
 * BottomSheetWithMultipleSelection view's listener and gives it the title, the done-button text
 * and the list. The view then calls back here: onItemsShown passes the chosen items to
 * multiSelectionInterface and closes the sheet, and onCleared just closes it.
 */
package lib.wednicely.matrimony.basicdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import lib.wednicely.component.listener.ComponentListener
import lib.wednicely.component.chipBottomSheet.BottomSheetWithMultipleSelection
import lib.wednicely.component.radioButton.RadioButtonItem
import lib.wednicely.matrimony.R

/**
 * Every parameter has a default, so the system can re-create a shown sheet after a rotation or a
 * restore. Its listener is gone then, so onCreate closes it.
 */
class MultiSelectBottomSheet(
    private val multiSelectionInterface: MultiSelectionInterface? = null,
    private val completeList: ArrayList<RadioButtonItem> = ArrayList(),
    private val selectedList: ArrayList<RadioButtonItem> = ArrayList(),
    private val title: String = "",
    type: String = "",

    ) :
    BottomSheetDialogFragment(), ComponentListener {

    /**
     * Called from onItemsShown with the list the selection view reports, just before the sheet
     * closes.
     */
    interface MultiSelectionInterface {
        fun onItemsSelected(item: ArrayList<RadioButtonItem>)
    }

    /**
     * Opens the sheet at full height instead of its peek height. It needs the dialog to exist, so
     * it runs from onViewCreated, and the cast holds because BottomSheetDialogFragment builds a
     * BottomSheetDialog.
     */
    private fun setBottomSheetExpanded() {
        val bottomSheetDialog = dialog as BottomSheetDialog
        val behavior = bottomSheetDialog.behavior
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * The chosen items go to the caller before dismiss() is called.
     */
    override fun onItemsShown(item: ArrayList<RadioButtonItem>) {
        multiSelectionInterface!!.onItemsSelected(item)
        dismiss()
    }

    /**
     * This callback from the shared listener carries a single value, which a multi-select sheet
     * does not use.
     */
    override fun onValueSelected(item: Any) {
        // do nothing
    }

    /**
     * Closes the sheet without reporting anything to multiSelectionInterface.
     */
    override fun onCleared() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (multiSelectionInterface == null) {
            dismiss()
            return
        }
        // Back press and taps outside are blocked, so the sheet closes only through the view's
        // callbacks.
        isCancelable = false
        // Style 0 is STYLE_NORMAL, so only the theme changes.
        setStyle(
            0,
            R.style.DialogStyle_transparent_
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R.layout.fragment_bottomsheet_multi_select, container, false
        )

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBottomSheetExpanded()
        requireView().findViewById<BottomSheetWithMultipleSelection>(R.id.customSheetLayout).setListener(this)
        requireView().findViewById<BottomSheetWithMultipleSelection>(R.id.customSheetLayout)
            .setTitle(title)
        requireView().findViewById<BottomSheetWithMultipleSelection>(R.id.customSheetLayout)
            .setTextButton(requireContext().getString(R.string.done))
        //setSelectedList
        if (selectedList.isNotEmpty() && completeList.isNotEmpty()) {

            for (list in selectedList) {
                completeList.find { it.id == list.id }!!.isChecked = true
            }
        }

        // The list is passed only after the flags are set, so the view starts with those items
        // ticked.
        requireView().findViewById<BottomSheetWithMultipleSelection>(R.id.customSheetLayout)
            .setRecyclerView(completeList)

    }


    override fun onTextChanged(item: String) {
    }


}
