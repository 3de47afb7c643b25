// Stand-in for the Truecaller SDK (com.truecaller.android.sdk:truecaller-sdk), which is not served here.
package com.truecaller.android.sdk;

/** The profile a user shares through Truecaller; never produced by this stand-in. */
public class TrueProfile {
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String email;
    public String payload;
}
