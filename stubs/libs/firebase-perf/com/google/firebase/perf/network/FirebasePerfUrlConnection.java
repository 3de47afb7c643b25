// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which is not served here.
// No traces are recorded: the connection is handed back unchanged.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
