package unnamed;

import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.cylatia.newtvapp.MainActivity;
import com.cylatia.newtvapp.TermsActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Shows the consent form when the consent SDK requires one, and, once the notification
 * permission has been answered, goes on to the main screen whatever the answer.
 */
public final class TermsConsentCallback
        implements ActivityResultCallback<ResultContract.Outcome>, ConsentInformation.OnConsentInfoUpdateSuccessListener {
    private final TermsActivity activity;

    public TermsConsentCallback(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // The form appears only when consent status calls for one.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
            // A form error never stops the flow; it is only logged as a warning.
            if (formError != null) Log.w("TermsActivity", formError.getMessage());
        });
    }

    @Override
    public void onActivityResult(ResultContract.Outcome result) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing keeps the terms screen out of the back stack.
        activity.finish();
    }
}
