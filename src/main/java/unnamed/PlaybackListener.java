/*
 * Player listener for ExoPlayerActivity. It shows the progress bar while buffering and hides it
 * once ready. On a playback error it logs the error code name with the stack trace, hides the bar
 * and shows a long Spanish toast.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.cylatia.newtvapp.ExoPlayerActivity;

/** Drives ExoPlayerActivity's spinner from the player's state and reports playback errors. */
public final class PlaybackListener implements Player.Listener {
    public final Player player;
    public final ExoPlayerActivity activity;

    public PlaybackListener(Player player, ExoPlayerActivity activity) {
        this.player = player;
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Idle and ended states leave the bar as it is.
        if (state == Player.STATE_BUFFERING) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else if (state == Player.STATE_READY) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // The error itself is passed as the throwable, so the log shows its stack trace.
        Log.e("PlaybackListener", "Error de reproducción: " + error.getErrorCodeName(), error);
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, "Error al reproducir la transmisión", Toast.LENGTH_LONG).show();
    }
}
