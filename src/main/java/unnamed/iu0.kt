package unnamed

typealias iu0 = androidx.credentials.exceptions.GetCredentialCancellationException
