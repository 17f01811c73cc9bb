package unnamed

import androidx.credentials.GetCustomCredentialOption
import com.google.android.libraries.identity.googleid.GetGoogleIdOption

// googleid's GetGoogleIdOption is final, so this option carries the data of one built for the
// app's web client id, offering every Google account on the device.
class qu0 private constructor(o: GetGoogleIdOption) : GetCustomCredentialOption(
    o.type, o.requestData, o.candidateQueryData, o.isSystemProviderRequired, o.isAutoSelectAllowed,
    o.allowedProviders, o.typePriorityHint
) {
    constructor() : this(
        GetGoogleIdOption.Builder()
            .setServerClientId("YOUR_WEB_CLIENT_ID")
            .setFilterByAuthorizedAccounts(false)
            .build()
    )
}
