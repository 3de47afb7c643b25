// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not served here.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getDisplayName();

    public abstract String getEmail();

    public abstract String getPhoneNumber();
}
