/*
 * Callback interface that reports a new boolean flag value to its implementer.
 */
package com.bellavia.shaadicardmaker.callbacks;

public interface FlagListener {
    void onFlagChanged(boolean newFlagStatus);
}
