package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** Runs 10 s after a rewarded ad was asked for: if nothing happened yet, the user goes on. */
public final class TimeoutRunnable implements Runnable {
  private final ResultHolder handled;
  private final Activity activity;
  private final RewardCallback reward;
  private final AlertDialog dialog;

  public TimeoutRunnable(ResultHolder handled, Activity activity, RewardCallback reward,
      AlertDialog dialog) {
    this.handled = handled;
    this.activity = activity;
    this.reward = reward;
    this.dialog = dialog;
  }

  @Override
  public final void run() {
    if (handled.value) return;
    if (!activity.isFinishing()) dialog.dismiss();
    handled.value = true;
    reward.invoke();
  }
}
