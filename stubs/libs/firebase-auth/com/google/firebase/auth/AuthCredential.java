// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not served here.
package com.google.firebase.auth;

/** Proof of identity from a sign-in provider, handed to FirebaseAuth.signInWithCredential. */
public class AuthCredential {
    AuthCredential() {
    }
}
