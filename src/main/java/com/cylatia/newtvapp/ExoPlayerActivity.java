/*
 * Plays an HLS stream taken from the "url" intent extra, full screen and in landscape. URLs
 * containing "alwaysdata.net" are first requested with OkHttp and passed to a StreamCallback;
 * other URLs go straight to playHls. The player is built in onStart and released in onStop, so
 * each return to the foreground builds a new one, while onPause and onResume only toggle
 * playWhenReady. The ad containers start hidden and transparent for the fadeIn and fadeOut
 * helpers. A RunnableTask is posted after five minutes and removed in onDestroy.
 */
package com.cylatia.newtvapp;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.BaseActivity;
import unnamed.PlaybackListener;
import unnamed.RunnableTask;
import unnamed.StreamCallback;

public final class ExoPlayerActivity extends BaseActivity {
    public ExoPlayer player;
    public PlayerView playerView;
    public ProgressBar progressBar;
    public FrameLayout mediumRectangleContainer;
    public FrameLayout adaptiveBannerContainer;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean playerStarted = false;

    // Helper para fade in con animación desde 50 px abajo y movimiento hacia arriba
    public static void fadeIn(ExoPlayerActivity activity, View view) {
        // The start state is reset every time, so a view left faded out at alpha 0 and 50 px down
        // animates up into place again over 1000 ms.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.setTranslationY(50f);
        view.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(1000)
                .start();
    }

    // Helper para fade out con animación y cuando termina, ocultar la vista
    public static void fadeOut(ExoPlayerActivity activity, View view) {
        // Visibility turns GONE only in the end action, so the view stays in the layout until the
        // fade has finished.
        view.animate()
                .alpha(0f)
                .translationY(50f) // al desaparecer baja 50 px
                .setDuration(1000)
                .withEndAction(() -> view.setVisibility(View.GONE))
                .start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Horizontal, girando entre ambos sentidos según el sensor
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        setContentView(R.layout.activity_exo_player);

        FirebaseAnalytics.getInstance(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View root = findViewById(R.id.main);
        // Posting to the root waits until the view is attached before turning off fitting to the
        // system bars.
        root.post(() -> WindowCompat.setDecorFitsSystemWindows(getWindow(), false));

        playerView = findViewById(R.id.playerView);

        progressBar = findViewById(R.id.progressBarExo);
        mediumRectangleContainer = findViewById(R.id.mediumRectangleContainer);
        adaptiveBannerContainer = findViewById(R.id.adaptiveBannerContainer);

        // Inicialmente ambos anuncios ocultos y listos para animar
        mediumRectangleContainer.setAlpha(0f);
        mediumRectangleContainer.setVisibility(View.GONE);
        adaptiveBannerContainer.setAlpha(0f);
        adaptiveBannerContainer.setVisibility(View.GONE);

        // 300000 ms is 5 × 60 × 1000, the five minutes in the comment.
        handler.postDelayed(new RunnableTask(this, 7), 300000); // 5 minutos
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop sets player to null, so this branch runs again after every stop. If the intent
        // has no "url" extra, nothing plays.
        if (player == null) {
            String streamUrl = getIntent().getStringExtra("url");
            if (streamUrl != null) {
                // contains() matches the text anywhere in the URL, including the path or the
                // query.
                if (streamUrl.contains("alwaysdata.net")) {
                    resolveStreamUrl(streamUrl);
                } else {
                    playHls(streamUrl);
                }
            }
        }
    }

    public void resolveStreamUrl(String tokenUrl) {
        progressBar.setVisibility(View.VISIBLE);
        // A new client is built for each call. It follows redirects, so the callback gets the
        // final response.
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                .followRedirects(true)
                .build();

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(tokenUrl)
                .header("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Mobile Safari/537.36 NewTvApp-Oficial")
                .build();

        // enqueue runs the request off the main thread, and the callback gets the original token
        // URL along with the response.
        client.newCall(request).enqueue(new StreamCallback(29, this, tokenUrl));
    }

    public void playHls(String url) {
        // Any earlier player is released first, so only one ExoPlayer is ever tied to the
        // PlayerView.
        releasePlayer();

        ExoPlayer exoPlayer = new ExoPlayer.Builder(this).build();

        playerView.setPlayer(exoPlayer);

        // Elemento HLS sin recorte ni configuración en vivo especial
        // A null URL gives a null source config, so the item has no playable source.
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(url)
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .build();

        // Sustituye la lista de reproducción por el nuevo elemento
        exoPlayer.setMediaItem(mediaItem);

        exoPlayer.addListener(new PlaybackListener(exoPlayer, this));
        // playWhenReady is set before prepare(), so playback starts as soon as enough of the
        // stream is buffered.
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.prepare();

        // The field is set only after setup, and releasePlayer and the lifecycle methods work
        // through it.
        player = exoPlayer;
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    /**
     * Can be called more than once: when player is already null it only assigns null again.
     */
    public void releasePlayer() {
        ExoPlayer exoPlayer = player;
        if (exoPlayer != null) {
            // Detiene el hilo interno y espera a que termine
            exoPlayer.release();
        }
        player = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Bars are hidden again each time focus comes back, since dialogs or swipes can bring them
        // back. A swipe shows them only for a while.
        if (hasFocus) {
            View root = findViewById(R.id.main);
            Window window = getWindow();
            WindowCompat.setDecorFitsSystemWindows(window, false);
            // Esto asegura que tanto barra de estado como navegación estén ocultas realmente
            WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, root);
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
            windowInsetsController.setSystemBarsBehavior(
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    @Override
    public void onPause() {
        // Pausing keeps the player and its buffer; onStop is where the player is released.
        if (player != null) {
            player.setPlayWhenReady(false);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Playback resumes before the developer-options check, so the stream may run behind the
        // blocking dialog.
        if (player != null) {
            player.setPlayWhenReady(true);
        }

        int devOptions = Settings.Global.getInt(
                getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
        );

        if (devOptions == 1 && !isFinishing() && !isDestroyed()) {
            new AlertDialog.Builder(this)
                    .setTitle("Modo desarrollador activado")
                    .setMessage("Desactive el modo desarrollador para usar la aplicación.")
                    .setCancelable(false)
                    .setPositiveButton("Aceptar", (dialog, which) -> finishAffinity())
                    .show();
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removes the delayed five-minute task so it never runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
