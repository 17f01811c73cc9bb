package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Ref.BooleanRef;

/** Runs 10 s after a rewarded ad was asked for: if nothing happened yet, the user goes on. */
public final class TimeoutRunnable implements Runnable {
  private final BooleanRef handled;
  private final Activity activity;
  private final RewardCallback reward;
  private final AlertDialog dialog;

  public TimeoutRunnable(BooleanRef handled, Activity activity, RewardCallback reward,
      AlertDialog dialog) {
    this.handled = handled;
    this.activity = activity;
    this.reward = reward;
    this.dialog = dialog;
  }

  @Override
  public final void run() {
    // If another path already set handled, this does nothing.
    if (handled.element) return;
    // A finishing activity's dialog is left alone.
    if (!activity.isFinishing()) dialog.dismiss();
    // Set before invoke, so the reward runs once.
    handled.element = true;
    reward.invoke();
  }
}
