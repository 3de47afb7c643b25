/*
 * Callback interface that passes a new string value to its implementer.
 */
package com.bellavia.shaadicardmaker.callbacks;

public interface TextListener {
    void onTextChanged(String newColor);
}
