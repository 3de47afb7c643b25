/*
 * Callback interface that reports the new open state as a boolean after a toggle.
 */
package com.bellavia.shaadicardmaker.callbacks;

public interface ToggleListener {
    void onToggled(boolean open);

}
