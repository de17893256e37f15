/* Stand-in for Firebase Auth's FirebaseUser (firebase-auth is not served): an in-memory account's id and email. */
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String email;
    final boolean anonymous;

    FirebaseUser(String uid, String email, boolean anonymous) {
        this.uid = uid;
        this.email = email;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
