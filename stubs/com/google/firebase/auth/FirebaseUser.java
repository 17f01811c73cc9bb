// Stand-in for Firebase Auth's FirebaseUser: the signed-in user, with no profile.
package com.google.firebase.auth;

public final class FirebaseUser {
    FirebaseUser() {}
}
