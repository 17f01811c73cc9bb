package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.cylatia.newtvapp.TermsActivity;

/** Kind 2: back on the terms screen leaves the app without accepting. */
public final class BackPressCallback extends OnBackPressedCallback {
    private final TermsActivity activity;

    public BackPressCallback(TermsActivity activity, int kind) {
        // Enabled from the start, so back never reaches the default handling.
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.finishAffinity();
    }
}
