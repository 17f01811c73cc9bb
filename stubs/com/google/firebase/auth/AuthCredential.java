// Stand-in for Firebase Auth's AuthCredential: what signInWithCredential accepts.
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {}
}
