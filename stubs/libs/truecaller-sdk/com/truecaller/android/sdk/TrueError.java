// Stand-in for the Truecaller SDK (com.truecaller.android.sdk:truecaller-sdk), which is not served here.
package com.truecaller.android.sdk;

public class TrueError {
    /** The Truecaller app cannot be used on this device. */
    public static final int ERROR_TYPE_NOT_USABLE = 0;

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
