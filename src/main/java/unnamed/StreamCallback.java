package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cylatia.newtvapp.ExoPlayerActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Kind 29: plays the address a token URL resolves to, once its redirects are followed. */
public final class StreamCallback implements Callback {
    public final int kind;
    public final ExoPlayerActivity activity;
    public final String tokenUrl;

    public StreamCallback(int kind, ExoPlayerActivity activity, String tokenUrl) {
        this.kind = kind;
        this.activity = activity;
        this.tokenUrl = tokenUrl;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The request of the final response is the last hop of the redirect chain.
        String resolved = response.request().url().toString();
        // Closed here on the callback thread; only the final URL is used, never the body.
        response.close();
        // OkHttp runs callbacks on its own worker threads, so views are changed on the UI thread.
        activity.runOnUiThread(() -> {
            activity.progressBar.setVisibility(View.GONE);
            activity.playHls(resolved);
        });
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("StreamCallback", "No se pudo resolver " + tokenUrl, e);
        // A failure hides the spinner too, so it never stays on screen.
        activity.runOnUiThread(() -> {
            activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, "No se pudo cargar la transmisión", Toast.LENGTH_LONG).show();
        });
    }
}
