package unnamed

typealias jw0 = com.google.firebase.auth.GoogleAuthCredential
