/*
 * Callback for text events: name, hint, entered text, query changes and a selected key-value pair.
 */
package lib.wednicely.component.listener;

public interface TextListener {
    void onNameChanged(String text);
    void onHintChanged(String text);
    void onTextEntered(String text);
    void onPairSelected(String key, String value);
    void onQueryChanged(String text);
}
