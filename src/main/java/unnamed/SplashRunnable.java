package unnamed;

import android.content.Intent;

import com.cylatia.newtvapp.MainActivity;
import com.cylatia.newtvapp.SplashActivity;

/** Kind 9: the end of the splash delay opens the main screen and closes the splash. */
public final class SplashRunnable implements Runnable {
    private final SplashActivity activity;

    public SplashRunnable(SplashActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing drops the splash from the back stack, so Back from the main screen does not
        // come here.
        activity.finish();
    }
}
