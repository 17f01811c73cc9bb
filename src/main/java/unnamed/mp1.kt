package unnamed

typealias mp1 = androidx.credentials.exceptions.NoCredentialException
