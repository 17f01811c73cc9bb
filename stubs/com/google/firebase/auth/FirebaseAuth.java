// Stand-in for Firebase Auth's FirebaseAuth: no server; a Google credential with a non-empty ID token signs a user in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        // Any other credential type fails here, and any non-empty token is accepted unverified and
        // completes at once, where Firebase checks it with its server.
        String idToken = credential instanceof GoogleAuthCredential ? ((GoogleAuthCredential) credential).idToken : null;
        if (idToken == null || idToken.isEmpty()) {
            source.setException(new IllegalArgumentException("The supplied auth credential is incorrect, malformed or has expired."));
        } else {
            FirebaseUser user = new FirebaseUser();
            currentUser = user;
            source.setResult(() -> user);
        }
        return source.getTask();
    }

    public void signOut() {
        currentUser = null;
    }
}
