// Stand-in for Firebase Auth's GoogleAuthCredential: a Google ID token (the access token is not needed).
package com.google.firebase.auth;

public final class GoogleAuthCredential extends AuthCredential {
    final String idToken;

    public GoogleAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
    }
}
