// Stand-in for the Truecaller SDK (com.truecaller.android.sdk:truecaller-sdk), which is not served here.
package com.truecaller.android.sdk;

public interface ITrueCallback {
    void onSuccessProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);

    void onVerificationRequired(TrueError trueError);
}
