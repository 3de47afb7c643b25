/*
 * keys and values are filled in parallel from the map, so one list position picks the same entry
 * in both. selected holds that position, with -1 meaning none. It changes through
 * setSelectedItemPosition, which also updates the shown text, or through a tap in the drop-down.
 */
package com.bellavia.shaadicardmaker.ui.addtask

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.google.android.material.textfield.MaterialAutoCompleteTextView

/**
 * Drop-down picker over a key -> label map (responsible person: member id -> name). The picked
 * entry's key and label are read back through selectedItemKey / selectedItemValue.
 */
class MapSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialAutoCompleteTextView(context, attrs) {

    private var keys: List<String> = emptyList()
    private var values: List<String> = emptyList()
    private var selected = -1

    /**
     * Nothing selected reads as "0"; setting a key that is not in the map gives index -1, which
     * clears the text.
     */
    var selectedItemKey: String
        get() = if (selected in keys.indices) keys[selected] else "0"
        set(key) = setSelectedItemPosition(keys.indexOf(key))

    val selectedItemValue: String?
        get() = if (selected in values.indices) values[selected] else null

    init {
        // With no key listener, the field cannot be typed into and the list is never filtered; a
        // click always opens the full list.
        keyListener = null
        setOnClickListener { showDropDown() }
    }

    fun setMapAdapter(map: Map<String, String>) {
        keys = map.keys.toList()
        values = map.values.toList()
        setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, values))
    }

    fun setSelectedItemPosition(position: Int) {
        selected = position
        // false turns off filtering, so setting the text does not narrow or pop up the list.
        setText(selectedItemValue ?: "", false)
    }

    override fun setOnItemClickListener(l: AdapterView.OnItemClickListener?) {
        // The tapped position is recorded before the caller's listener runs; taps update selected
        // only after this method has been called, even if it was called with null.
        super.setOnItemClickListener { parent, view, position, id ->
            selected = position
            l?.onItemClick(parent, view, position, id)
        }
    }
}
