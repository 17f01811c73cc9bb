// Stand-in for the UMP SDK's internal entry point (consent_sdk.zza): one per process, holding the consent information.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

public final class zza {
    private static zza instance;
    private final zzj info = new zzj();

    private zza() {}

    public static synchronized zza zza(Context context) {
        if (instance == null) instance = new zza();
        return instance;
    }

    public zzj zzb() {
        return info;
    }
}
