package com.cylatia.newtvapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.media3.ui.PlayerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityRunnable;
import unnamed.AnalyticsTracker;
import unnamed.AppGlobals;
import unnamed.BandwidthEstimator;
import unnamed.BaseActivity;
import unnamed.ClippingBuilder;
import unnamed.ClippingConfig;
import unnamed.ConfigBuilder;
import unnamed.CueList;
import unnamed.DeviceIdListener;
import unnamed.EventHandler;
import unnamed.HolderSnapshot;
import unnamed.HolderTimeline;
import unnamed.ImmutableItemList;
import unnamed.InvalidSeekException;
import unnamed.ItemLists;
import unnamed.KeyboardController;
import unnamed.LibraryInfo;
import unnamed.ListenerEntry;
import unnamed.ListenerEvent;
import unnamed.ListenerRegistration;
import unnamed.LiveConfig;
import unnamed.LiveConfigBuilder;
import unnamed.MediaEntry;
import unnamed.MediaInfo;
import unnamed.MediaSourceBase;
import unnamed.MediaSourceConfig;
import unnamed.PlaybackListener;
import unnamed.PlaybackSnapshot;
import unnamed.PlayerBuilder;
import unnamed.PlayerEngine;
import unnamed.PlayerLog;
import unnamed.PlayerUtil;
import unnamed.PlayerWorker;
import unnamed.PlaylistShuffle;
import unnamed.PlaylistUpdate;
import unnamed.ProcessedCondition;
import unnamed.RequestInfo;
import unnamed.SourceHolder;
import unnamed.StateChecks;
import unnamed.StreamCallback;
import unnamed.SystemBarsController;
import unnamed.SystemBarsControllerApi35;
import unnamed.SystemBarsControllerLegacy;
import unnamed.TrackerRunnable;
import unnamed.VolumeController;

public final class ExoPlayerActivity extends BaseActivity {
    public PlayerEngine player;
    public PlayerView playerView;
    public ProgressBar progressBar;
    public FrameLayout mediumRectangleContainer;
    public FrameLayout adaptiveBannerContainer;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean playerStarted = false;

    // Helper para fade in con animación desde 50 px abajo y movimiento hacia arriba
    public static void fadeIn(ExoPlayerActivity activity, View view) {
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
        // Hidden with GONE only when the 1000 ms animation ends, so the view keeps its space while
        // fading.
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
        // Posted to run after the root view is laid out, so the edge-to-edge change applies to the
        // ready window.
        root.post(() -> AppGlobals.setDecorFitsSystemWindows(getWindow(), false));

        playerView = findViewById(R.id.playerView);

        progressBar = findViewById(R.id.progressBarExo);
        mediumRectangleContainer = findViewById(R.id.mediumRectangleContainer);
        adaptiveBannerContainer = findViewById(R.id.adaptiveBannerContainer);

        // Inicialmente ambos anuncios ocultos y listos para animar
        mediumRectangleContainer.setAlpha(0f);
        // Containers start at alpha 0 and GONE so fadeIn can show them with its full animation.
        mediumRectangleContainer.setVisibility(View.GONE);
        adaptiveBannerContainer.setAlpha(0f);
        adaptiveBannerContainer.setVisibility(View.GONE);

        // 300000 ms is 5 minutes; the callback is cleared in onDestroy so it never runs on a dead
        // activity.
        handler.postDelayed(new ActivityRunnable(this, 7), 300000); // 5 minutos
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player is released in onStop and set to null, so returning to the foreground builds
        // a new one here.
        if (player == null) {
            String streamUrl = getIntent().getStringExtra("url");
            if (streamUrl != null) {
                // URLs on this host are first resolved over the network; all others are played
                // directly as HLS.
                if (streamUrl.contains("alwaysdata.net")) {
                    resolveStreamUrl(streamUrl);
                } else {
                    playHls(streamUrl);
                }
            }
        }
    }

    public void resolveStreamUrl(String tokenUrl) {
        // The spinner stays visible while the request runs; StreamCallback handles the reply off
        // the UI thread.
        progressBar.setVisibility(View.VISIBLE);
        // Redirects are followed so the final stream address is what reaches the callback.
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                .followRedirects(true)
                .build();

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(tokenUrl)
                .header("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Mobile Safari/537.36 NewTvApp-Oficial")
                .build();

        client.newCall(request).enqueue(new StreamCallback(29, this, tokenUrl));
    }

    public void playHls(String url) {
        // Any previous player is released first so two players never hold the view or the decoder
        // at once.
        releasePlayer();

        PlayerBuilder builder = new PlayerBuilder(this);
        // A builder may build only once; the flag is checked and then set to enforce that.
        StateChecks.checkState(!builder.built);
        builder.built = true;
        PlayerEngine exoPlayer = new PlayerEngine(builder);

        playerView.setPlayer(exoPlayer);

        // Elemento HLS sin recorte ni configuración en vivo especial
        ClippingBuilder clippingBuilder = new ClippingBuilder();
        new ConfigBuilder(27);
        List streamKeys = Collections.EMPTY_LIST;
        ImmutableItemList subtitles = ImmutableItemList.EMPTY;
        LiveConfigBuilder liveBuilder = new LiveConfigBuilder();
        RequestInfo requestInfo = RequestInfo.EMPTY;
        // A null URL gives a null source config, so the item has no playable source.
        Uri uri = url != null ? Uri.parse(url) : null;
        MediaSourceConfig sourceConfig = uri != null
                ? new MediaSourceConfig(uri, "application/x-mpegURL", null, streamKeys, subtitles, -9223372036854775807L)
                : null;
        MediaEntry mediaItem = new MediaEntry("", new ClippingConfig(clippingBuilder), sourceConfig,
                new LiveConfig(liveBuilder), MediaInfo.EMPTY, requestInfo);
        ImmutableItemList items = ItemLists.of(mediaItem);

        // Sustituye la lista de reproducción por el nuevo elemento
        exoPlayer.verifyApplicationThread();
        // One media source is created per item; with a single item this list has one entry.
        ArrayList sources = new ArrayList<>();
        for (int i = 0; i < items.size; i++) {
            MediaEntry entry = (MediaEntry) items.get(i);
            sources.add(exoPlayer.mediaSourceFactory.createMediaSource(entry));
        }
        exoPlayer.verifyApplicationThread();
        exoPlayer.currentWindowIndexFor(exoPlayer.playbackSnapshot);
        exoPlayer.getCurrentPosition();
        // Counts an operation that the internal player has yet to acknowledge, balancing the
        // message sent below.
        exoPlayer.pendingOperationAcks++;
        ArrayList snapshots = exoPlayer.holderSnapshots;
        // Snapshots are cleared so the new playlist replaces the old one rather than adding to it.
        snapshots.clear();
        ArrayList holders = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            SourceHolder holder = new SourceHolder((MediaSourceBase) sources.get(i), exoPlayer.useLazyPreparation);
            holders.add(holder);
            snapshots.add(i, new HolderSnapshot(holder.uid, holder.mediaSource));
        }
        PlaylistShuffle shuffle = exoPlayer.shuffleOrder;
        int holderCount = holders.size();
        // The shuffle order is rebuilt from a seed drawn from the old Random, sized to the new
        // holder count.
        exoPlayer.shuffleOrder = new PlaylistShuffle(new Random(shuffle.random.nextLong())).withInserted(holderCount);
        HolderTimeline timeline = new HolderTimeline(snapshots, exoPlayer.shuffleOrder);
        boolean timelineEmpty = timeline.isEmpty();
        int windowCount = timeline.windowCount;
        if (!timelineEmpty && -1 >= windowCount) {
            throw new InvalidSeekException();
        }
        int firstIndex = timeline.getFirstWindowIndex(exoPlayer.shuffleModeEnabled);
        PlaybackSnapshot masked = exoPlayer.maskTimeline(exoPlayer.playbackSnapshot, timeline,
                exoPlayer.periodPositionFor(timeline, firstIndex, -9223372036854775807L));
        int state = masked.state;
        // Unless the state is already 1, an empty timeline gives 4, and a first index inside the
        // window count gives 2, otherwise 4.
        if (state != 1) {
            if (timeline.isEmpty()) {
                state = 4;
            } else if (firstIndex != -1) {
                state = firstIndex < windowCount ? 2 : 4;
            }
        }
        PlaybackSnapshot updated = PlayerEngine.withPlaybackState(masked, state);
        long startPositionUs = PlayerUtil.msToUs(-9223372036854775807L);
        PlaylistShuffle newShuffle = exoPlayer.shuffleOrder;
        // Message 17 hands the new playlist to the internal player thread; the UI-side snapshot is
        // updated right after to match.
        exoPlayer.internalPlayer.handler.obtainMessage(17,
                new PlaylistUpdate(holders, newShuffle, firstIndex, startPositionUs)).sendToTarget();
        exoPlayer.updatePlaybackInfo(updated, 0,
                !exoPlayer.playbackSnapshot.periodId.periodUid.equals(updated.periodId.periodUid)
                        && !exoPlayer.playbackSnapshot.timeline.isEmpty(),
                4, exoPlayer.getCurrentPositionUs(updated), -1, false);

        // Listener and playWhenReady are set before prepare so the first state changes are
        // delivered and playback starts at once.
        exoPlayer.listeners.add(new PlaybackListener(exoPlayer, this));
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.prepare();

        // Stored last, so a failure while building leaves player null and onStart can retry.
        player = exoPlayer;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Released in onStop rather than onPause so playback continues while the activity is still
        // visible.
        releasePlayer();
    }

    public void releasePlayer() {
        PlayerEngine exoPlayer = player;
        if (exoPlayer != null) {
            StringBuilder message = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(exoPlayer))).append(" [AndroidXMedia3/1.9.3] [")
                    .append(PlayerUtil.deviceDebugInfo).append("] [");
            String registeredModules;
            synchronized (LibraryInfo.class) {
                registeredModules = LibraryInfo.registeredModulesString;
            }
            PlayerLog.info("ExoPlayerImpl", message.append(registeredModules).append("]").toString());
            exoPlayer.verifyApplicationThread();
            exoPlayer.audioBecomingNoisyManager.disable();
            exoPlayer.wakeLockManager.setStayAwake(false);
            exoPlayer.wifiLockManager.setStayAwake(false);
            ListenerRegistration registration = exoPlayer.deviceIdRegistration;
            // Device ID listeners exist from API 34; the context is held weakly and may already be
            // gone.
            if (registration != null && Build.VERSION.SDK_INT >= 34) {
                Context context = (Context) ((WeakReference) registration.contextRef).get();
                if (context != null) {
                    context.unregisterDeviceIdChangeListener((DeviceIdListener) registration.listener);
                }
            }
            VolumeController volume = exoPlayer.volumeController;
            volume.handlerWrapper.handler.removeCallbacksAndMessages(null);
            volume.owner.unregister(volume.receiver);

            // Detiene el hilo interno y espera a que termine
            PlayerWorker worker = exoPlayer.internalPlayer;
            boolean releasedCleanly;
            // Release is sent only once and only while the playback thread is alive; otherwise it
            // counts as clean.
            if (!worker.released && worker.playbackLooper.getThread().isAlive()) {
                worker.released = true;
                ProcessedCondition condition = new ProcessedCondition(worker.clock);
                worker.handler.obtainMessage(7, condition).sendToTarget();
                // Waits at most releaseTimeoutMs; a timeout raises an error event to the listeners
                // before they are released.
                releasedCleanly = condition.awaitUninterruptibly(worker.releaseTimeoutMs);
            } else {
                releasedCleanly = true;
            }
            if (!releasedCleanly) {
                exoPlayer.listeners.sendEvent(10, new ListenerEvent(26));
            }
            exoPlayer.listeners.release();
            exoPlayer.playbackInfoUpdateHandler.handler.removeCallbacksAndMessages(null);

            BandwidthEstimator meter = exoPlayer.bandwidthMeter;
            AnalyticsTracker collector = exoPlayer.analyticsCollector;
            CopyOnWriteArrayList<ListenerEntry> listenerEntries =
                    (CopyOnWriteArrayList<ListenerEntry>) meter.eventDispatcher.listeners;
            // The iteration works on a snapshot of the copy-on-write list, so removing entries
            // inside the loop is allowed.
            for (ListenerEntry entry : listenerEntries) {
                if (entry.listener == collector) {
                    entry.released = true;
                    listenerEntries.remove(entry);
                }
            }

            PlaybackSnapshot current = exoPlayer.playbackSnapshot;
            // A position estimated while sleeping for offload is resolved first so the final
            // snapshot holds a real position.
            if (current.sleepingForOffload) {
                exoPlayer.playbackSnapshot = current.withEstimatedPosition();
            }
            PlaybackSnapshot idle = PlayerEngine.withPlaybackState(exoPlayer.playbackSnapshot, 1);
            exoPlayer.playbackSnapshot = idle;
            PlaybackSnapshot reset = idle.withLoadingPeriod(idle.periodId);
            exoPlayer.playbackSnapshot = reset;
            // Buffered position is set to the playback position and total buffered time to 0, so
            // nothing counts as buffered after release.
            reset.bufferedPositionUs = reset.positionUs;
            exoPlayer.playbackSnapshot.totalBufferedDurationUs = 0L;

            AnalyticsTracker tracker = exoPlayer.analyticsCollector;
            EventHandler trackerHandler = tracker.handler;
            trackerHandler.post(new TrackerRunnable(tracker, 14));
            exoPlayer.removeSurfaceCallbacks();
            Surface surface = exoPlayer.ownedSurface;
            // Only a surface this player created is released, then cleared so it is never released
            // twice.
            if (surface != null) {
                surface.release();
                exoPlayer.ownedSurface = null;
            }
            exoPlayer.currentCues = CueList.EMPTY;
            exoPlayer.released = true;
        }
        // Cleared even when there was no player, so later calls see a released state.
        player = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View root = findViewById(R.id.main);
            KeyboardController controller = new KeyboardController(root);
            Window window = getWindow();
            AppGlobals.setDecorFitsSystemWindows(window, false);
            // Esto asegura que tanto barra de estado como navegación estén ocultas realmente
            SystemBarsController windowInsetsController;
            // API 35 and later use their own controller; API 30 to 34 and older pass 1 and 0 to
            // the same legacy class.
            if (Build.VERSION.SDK_INT >= 35) {
                windowInsetsController = new SystemBarsControllerApi35(window, controller, 1);
            } else if (Build.VERSION.SDK_INT >= 30) {
                windowInsetsController = new SystemBarsControllerLegacy(window, controller, 1);
            } else {
                windowInsetsController = new SystemBarsControllerLegacy(window, controller, 0);
            }
            windowInsetsController.hideSystemBars();
            // Bars reappear briefly on swipe and hide again, keeping full screen after the user
            // peeks at them.
            windowInsetsController.setTransientBarsBehavior();
        }
    }

    @Override
    public void onPause() {
        // Pauses without releasing, so the player keeps its position until onStop frees it.
        if (player != null) {
            player.setPlayWhenReady(false);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }

        // An absent setting reads as 0, so only the value 1 triggers the blocking dialog.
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
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
