/*
 * Callback for four component events: clear, items shown, text change and an untyped value
 * selection.
 */
package lib.wednicely.component.listener;

import java.util.ArrayList;

import lib.wednicely.component.radioButton.RadioButtonItem;

public interface ComponentListener {
    void onCleared();
    void onItemsShown(ArrayList<RadioButtonItem> addedItems);
    void onTextChanged(String text);
    void onValueSelected(Object value);
}
