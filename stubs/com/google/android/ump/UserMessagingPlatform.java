// Stand-in for the UMP SDK's UserMessagingPlatform: a required form counts as shown and agreed to; the listener runs on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final Info info = new Info();

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return info;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        if (info.status == ConsentInformation.ConsentStatus.REQUIRED) {
            info.status = ConsentInformation.ConsentStatus.OBTAINED;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    /** The process's consent information: every update succeeds, on the main thread, and finds consent not required. */
    public static final class Info implements ConsentInformation {
        // A test may set REQUIRED to have loadAndShowConsentFormIfRequired "show" the form.
        public int status = ConsentStatus.UNKNOWN;

        private Info() {}

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // onFailure is never called, unlike the UMP SDK, whose update can fail.
                if (status == ConsentStatus.UNKNOWN) status = ConsentStatus.NOT_REQUIRED;
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }
    }
}
