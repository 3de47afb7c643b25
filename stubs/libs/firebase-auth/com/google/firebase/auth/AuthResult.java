// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not served here.
package com.google.firebase.auth;

/** The outcome of a successful sign-in; never produced by this stand-in. */
public interface AuthResult {
}
