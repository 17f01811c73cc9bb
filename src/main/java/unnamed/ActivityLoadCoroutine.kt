/*
 * Runs one of several suspending jobs chosen by an integer kind, and each kind casts the target to
 * a different type, so a target paired with the wrong kind fails at the cast. Kinds 0 and 5 are
 * the activity routines below: one loads league data before filling the screen, the other signs
 * the user in through Credential Manager and hands the Google ID token to Firebase. The other
 * kinds forward to a flow, a task, a data store, a dao or a table observer.
 */
package unnamed

import android.app.AlertDialog
import android.util.Log
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthCredential
import com.cylatia.newtvapp.AgendaActivity
import com.cylatia.newtvapp.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActivityLoadCoroutine(val target: Any?, val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Any kind outside 0 to 7 lands in the last branch, so its target is treated as a table
        // observer.
        return when (this.kind) {
            0 -> (target as AgendaActivity).loadAgenda()
            1 -> {
                (target as Flow<*>).collect(NopCollector)
                Unit
            }
            2 -> {
                (target as TaskHolder).task.run()
                Unit
            }
            // A null result falls back to the default value.
            3 -> (target as DataStoreValue).holder.store.data.firstOrNull()?.value() ?: DefaultValue
            4 -> (target as LeagueRepository).dao.getLeagues()
            5 -> (target as MainActivity).signIn()
            6 -> (target as ResultTaskHolder).task.call()
            7 -> (target as ResultTask).call()
            else -> {
                (target as TableObserver).syncTriggers()
                Unit
            }
        }
    }

    private suspend fun AgendaActivity.loadAgenda() {
        val repository = leagueRepository
        // The repository load must finish before anything below runs; withContext suspends here
        // and then resumes on the caller's dispatcher.
        withContext(Dispatchers.IO) { repository.load() }
        // The league refresh is launched without waiting, so it may finish after the screen below
        // has been filled.
        lifecycleScope.launch(Dispatchers.IO) { refreshLeagues() }
        leagueName.text = "Colombia Categoría Primera A"
        Glide.with(this)
            .load("https://r2.thesportsdb.com/images/media/league/badge/sdz1351580833297.png")
            .into(leagueLogo)
        showLeague("Colombia Categoría Primera A")
    }

    private suspend fun MainActivity.signIn() {
        try {
            val options = ArrayList<GetGoogleIdOption>()
            options.add(
                GetGoogleIdOption.Builder()
                    .setServerClientId("YOUR_WEB_CLIENT_ID")
                    .setFilterByAuthorizedAccounts(false)
                    .build()
            )
            val request = GetCredentialRequest(options.toList())
            // Suspends until the user picks an account or the request fails; a failure arrives as
            // a GetCredentialException and reaches the catch below.
            val result = credentialManager.getCredential(this, request)
            val credential = result.credential
            // Any other credential type is ignored without a message.
            if (credential is CustomCredential && credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
                val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                val firebaseCredential = GoogleAuthCredential(googleIdTokenCredential.idToken, null)
                // Sign-in finishes asynchronously, so signIn returns before the result arrives,
                // and the listener is tied to this activity.
                FirebaseAuth.getInstance().signInWithCredential(firebaseCredential)
                    .addOnCompleteListener(this@signIn, SignInCompleteListener(0))
            }
        } catch (e: GetCredentialException) {
            // Only a cancelled request and a missing credential get the dialog; every other failure is just logged.
            if (e !is GetCredentialCancellationException && e !is NoCredentialException) {
                Log.e("Auth", "Error: " + e.message)
            } else {
                // The dialog cannot be cancelled by back or an outside touch, so the user must
                // choose one of its two buttons.
                AlertDialog.Builder(this@signIn)
                    .setTitle("Autenticación Requerida")
                    .setMessage("Para usar la app, solo necesitamos tu correo para identificarte. No compartimos tus datos ni enviamos spam.")
                    .setPositiveButton("Registrarme", AuthDialogClickListener(this@signIn, 0))
                    .setNegativeButton("Salir", AuthDialogClickListener(this@signIn, 1))
                    .setCancelable(false)
                    .show()
            }
        }
    }
}
