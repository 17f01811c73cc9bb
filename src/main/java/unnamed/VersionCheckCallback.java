/*
 * Handles the response for version.json. When the listed version is newer than the installed one,
 * it stores the version and APK URL on MainActivity and shows the changelog panel. Network
 * failures and parse errors are only logged.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.cylatia.newtvapp.MainActivity;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Reads version.json ({"version", "url", "changelog"}) and offers the update when it is newer. */
public final class VersionCheckCallback implements Callback {
    private final MainActivity activity;

    public VersionCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failed request only logs; the update panel stays hidden.
        Log.e("UpdateCheck", "Error al consultar la versión.", e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A failed request or unreadable JSON leaves the screen as it is
        try (Response r = response) {
            // The whole body is read as text and parsed; a malformed body throws a JSONException,
            // which the catch below logs.
            JSONObject json = new JSONObject(r.body().string());
            // getString throws when "version" or "url" is missing, whereas a missing changelog
            // falls back to "".
            String version = json.getString("version");
            String url = json.getString("url");
            String changelog = json.optString("changelog", "");
            // The installed versionName is what the remote version is compared against.
            String installed = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
            if (MainActivity.isVersionNewer(activity, installed, version)) {
                // The fields are set on the UI thread before the panel is shown, so a click on the
                // update button reads values that are already in place.
                activity.runOnUiThread(() -> {
                    activity.updateVersion = version;
                    activity.updateApkUrl = url;
                    activity.changelogText.setText(changelog);
                    activity.updateInfoLayout.setVisibility(View.VISIBLE);
                });
            }
        } catch (Exception e) {
            Log.e("UpdateCheck", "Error al leer version.json.", e);
        }
    }
}
