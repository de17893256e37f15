/* Stand-in for Firebase Auth's AuthResult (firebase-auth is not served): the user a sign-in produced. */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
