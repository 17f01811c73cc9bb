// Stand-in for Play services' credential provider (credentials-play-services-auth): no accounts, unless a test has set an ID token, which it returns as a Google ID token credential.
package androidx.credentials.playservices;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialProvider;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;

public final class CredentialProviderPlayServicesImpl implements CredentialProvider {
    private static volatile String idToken;

    public CredentialProviderPlayServicesImpl(Context context) {}

    public static void setIdToken(String token) {
        idToken = token;
    }

    @Override
    public boolean isAvailableOnDevice() {
        // Always true in this stub, unlike the Play services provider, which reports whether
        // Google Play services can serve credentials on this device.
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        String token = idToken;
        executor.execute(() -> {
            if (token == null) {
                callback.onError(new NoCredentialException("No credentials available"));
                return;
            }
            GoogleIdTokenCredential google = new GoogleIdTokenCredential.Builder()
                    .setId("user@example.com").setIdToken(token).build();
            callback.onResult(new GetCredentialResponse(
                    new CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, google.getData())));
        });
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        // Throws here, where the real provider reports the outcome through the callback; creating
        // credentials is not supported in this stub.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        throw new UnsupportedOperationException();
    }
}
