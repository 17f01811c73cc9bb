/*
 * Downloads the update APK named by the version check into the external cache and hands it to the
 * installer. A click shows a progress bar at 0%, then a background thread streams the response to
 * a file while posting percentages to the UI thread. On success the file is exposed through a
 * FileProvider content URI and MainActivity.installApk is called. Any failure hides the progress
 * bar and shows a toast.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cylatia.newtvapp.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** "Actualizar ahora" (kind 2): downloads the APK version.json names, then installs it. */
public final class UpdateClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public UpdateClickListener(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This URL was set by VersionCheckCallback when it offered the update.
        String url = activity.updateApkUrl;
        // The old APKs in this folder are deleted by MainActivity after the update
        File file = new File(activity.getExternalCacheDir(), "NewTvApp-" + activity.updateVersion + ".apk");
        // The progress is shown and reset on the UI thread, before the thread starts, so no stale
        // percentage from an earlier try remains.
        activity.updateProgressContainer.setVisibility(View.VISIBLE);
        showProgress(0);
        // Network and file I/O run off the UI thread; every view change inside goes back through
        // runOnUiThread.
        new Thread(() -> {
            Request request = new Request.Builder().url(url).build();
            // The try-with-resources closes the response whether the download succeeds or throws.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes an IOException, so the catch below handles it like
                    // a network error.
                    throw new IOException("HTTP " + response.code());
                }
                ResponseBody body = response.body();
                // OkHttp reports -1 when the length is unknown.
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int shown = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // With total 1,000,000 bytes, done 16,384 gives 1,638,400 / 1,000,000 =
                        // 1%; when the total is unknown the value stays 0.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // A UI update is posted only when the whole percent changes, so there are
                        // at most about 101 posts instead of one per 8 KB chunk.
                        if (percent != shown) {
                            shown = percent;
                            activity.runOnUiThread(() -> showProgress(percent));
                        }
                    }
                }
                // A content URI is needed to hand the file to another app; the authority must
                // match the provider declared for this app.
                Uri uri = FileProvider.getUriForFile(activity, "com.cylatia.newtvapp.fileprovider", file);
                activity.runOnUiThread(() -> activity.installApk(uri));
            } catch (Exception e) {
                Log.e("UpdateCheck", "Error al descargar la actualización.", e);
                activity.runOnUiThread(() -> {
                    activity.updateProgressContainer.setVisibility(View.GONE);
                    Toast.makeText(activity, "No se pudo descargar la actualización.", Toast.LENGTH_LONG).show();
                });
            }
        }).start();
    }

    /**
     * Callers must be on the UI thread: onClick calls it directly, and the download thread calls
     * it through runOnUiThread.
     */
    private void showProgress(int percent) {
        activity.updateProgressBar.setProgress(percent);
        activity.updateProgressText.setText(percent + "%");
    }
}
