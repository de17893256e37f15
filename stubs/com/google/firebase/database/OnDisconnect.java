/* Stand-in for Firebase Realtime Database's OnDisconnect (firebase-database is not served): the in-memory
   database never disconnects, so there is nothing to schedule. */
package com.google.firebase.database;

public class OnDisconnect {
    OnDisconnect() {
    }
}
