package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

/**
 * The activity-result contracts the screens register. Kind 1 asks for one runtime permission
 * (input: the permission name); kind 2 starts an activity for its result (input: the Intent).
 * Both answer with an {@link Outcome}: RESULT_OK when the permission is granted or the activity
 * reports OK.
 */
public final class ResultContract extends ActivityResultContract<Object, ResultContract.Outcome> {
  public final int kind;

  public ResultContract(int kind) {
    this.kind = kind;
  }

  /** The result handed to the callback. */
  public static final class Outcome {
    public final int resultCode;
    public final Intent data;

    public Outcome(int resultCode, Intent data) {
      this.resultCode = resultCode;
      this.data = data;
    }
  }

  @Override
  public Intent createIntent(Context context, Object input) {
    if (kind == 1) {
      // The permission is requested through RequestMultiplePermissions' action with a one-element
      // array.
      return new Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
          .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, new String[] {(String) input});
    }
    // Kind 2 and every other kind pass the Intent through unchanged.
    return (Intent) input;
  }

  @Override
  public SynchronousResult<Outcome> getSynchronousResult(Context context, Object input) {
    // When the permission is already granted, the callback gets RESULT_OK and nothing is launched.
    if (kind == 1 && ContextCompat.checkSelfPermission(context, (String) input) == PackageManager.PERMISSION_GRANTED) {
      return new SynchronousResult<>(new Outcome(Activity.RESULT_OK, null));
    }
    // null means the intent is launched.
    return null;
  }

  @Override
  public Outcome parseResult(int resultCode, Intent intent) {
    if (kind == 1) {
      // A cancelled request can come back with no intent or no grant results.
      int[] grants = intent == null ? null
          : intent.getIntArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS);
      // Only the one permission's result counts; an empty grants array counts as a denial.
      boolean granted = resultCode == Activity.RESULT_OK && grants != null && grants.length > 0
          && grants[0] == PackageManager.PERMISSION_GRANTED;
      return new Outcome(granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
    }
    // Kind 2's result code and data pass through unchanged.
    return new Outcome(resultCode, intent);
  }
}
