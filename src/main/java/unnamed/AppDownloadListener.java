/*
 * Saves a WebView download into the app's cache on a background thread and then offers it for
 * install. onDownloadStart names the file, shows 0%, and streams the HTTP body to disk in 8 KiB
 * chunks, posting progress to the activity's handler each time the whole percent changes. On
 * success it hides the progress panel and passes a FileProvider content URI to installApk; on an
 * IOException it hides the panel and shows an error toast. It shares the activity's handler and
 * progress views, which are touched only on the main thread.
 */
package unnamed;

import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cylatia.newtvapp.CargarApps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads what the portal offers into the cache, showing progress, then hands it to installApk. */
public final class AppDownloadListener implements DownloadListener {
    private final CargarApps activity;

    public AppDownloadListener(CargarApps activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The name comes from the URL, Content-Disposition and MIME type; a later download with
        // the same name overwrites the earlier file.
        File file = new File(activity.getCacheDir(), URLUtil.guessFileName(url, contentDisposition, mimetype));
        showProgress(0);
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx status is turned into an IOException so it takes the same error path
                // as a network failure.
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                ResponseBody body = response.body();
                // The body's length wins; when it is unknown the WebView's reported length is
                // used, and when both are 0 or less the percent stays 0.
                long total = body.contentLength() > 0 ? body.contentLength() : contentLength;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n, shown = 0;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // Example: 4096 of 16384 bytes gives 25.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posting only on change caps the UI updates at about 101 per download,
                        // whatever the chunk count.
                        if (percent != shown) showProgress(shown = percent);
                    }
                }
                activity.handler.post(() -> {
                    activity.progressContainer.setVisibility(View.GONE);
                    // The authority string must match a FileProvider declared for this app, or
                    // getUriForFile throws.
                    activity.installApk(FileProvider.getUriForFile(activity, "com.cylatia.newtvapp.fileprovider", file));
                });
            } catch (IOException e) {
                activity.handler.post(() -> {
                    activity.progressContainer.setVisibility(View.GONE);
                    Toast.makeText(activity, "Error al descargar el archivo.", Toast.LENGTH_LONG).show();
                });
            }
        }).start();
    }

    /**
     * Called from the download thread, so the view updates are posted to the main thread.
     */
    private void showProgress(int percent) {
        activity.handler.post(() -> {
            activity.progressContainer.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(percent);
            activity.progressText.setText(percent + "%");
        });
    }
}
