package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.cylatia.newtvapp.MainActivity;
import com.cylatia.newtvapp.TermsActivity;

/** Kind 0 accepts the terms, kind 1 declines them. */
public final class TermsButtonListener implements View.OnClickListener {
    private final TermsActivity activity;
    private final int kind;

    public TermsButtonListener(TermsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            // Declining leaves without storing the key, so the terms show again next time.
            activity.finishAffinity();
            return;
        }
        // Stored before the permission step, so the choice is kept whatever the answer; apply
        // writes in the background.
        activity.getSharedPreferences("admob_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("personalized_ads", activity.consentSwitch.isChecked()).apply();
        // Match reminders are notifications: ask for them once; TermsConsentCallback goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The answer goes to the launcher's callback, which opens the main screen.
            activity.activityResultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            // Below Android 13 there is no runtime notification permission, so go straight on.
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
