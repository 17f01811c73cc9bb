/*
 * Plays a stream page in a full-screen, landscape WebView, taking its address from the intent's
 * "url" extra and routing requests through a FilteringWebViewClient built from blocked domains and
 * URL keywords. One main-thread handler carries every delayed task: a five-minute watchdog posted
 * in onCreate and the thirty-second timeout posted by reloadWebView. Both onDestroy and each
 * reloadWebView call clear that handler completely. The watchdog and the recovery timeout act only
 * on the notice panel (avisoPantalla) and its text, and the recovering flag links reloadWebView to
 * its timeout.
 */
package com.cylatia.newtvapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Set;

import unnamed.BaseActivity;
import unnamed.FilteringWebViewClient;
import unnamed.ListFactory;
import unnamed.PlayerChromeClient;
import unnamed.SetFactory;
import unnamed.ViewPostTask;

public final class PlayerActivity extends BaseActivity {
    /**
     * Both ad containers end onCreate as GONE and fully transparent, so showing one needs both
     * visibility and alpha restored, as fadeIn does.
     */
    public FrameLayout adaptiveBannerContainer;
    public FrameLayout mediumRectangleContainer;
    public WebView webView;
    public TextView aviso1Text;
    public View recoveryOverlay;
    public ProgressBar progressBar;
    public boolean errorShown = false;
    /**
     * Bound to the main looper so posted runnables can touch views, and shared by every delayed
     * task here, which lets removeCallbacksAndMessages(null) cancel them all at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TextView avisoText;
    public LinearLayout avisoPantalla;
    public boolean pendingReload = false;
    /**
     * Set true when reloadWebView starts and cleared by its 30-second timeout, which changes the
     * message only if the flag is still true when it runs.
     */
    public boolean recovering = false;
    public TextView recoveryMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen in landscape but lets the sensor choose between the two landscape
        // directions.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_player);
        FirebaseAnalytics.getInstance(this);
        final View root = findViewById(R.id.rootView);
        // Queued on the root view's message queue, so the task runs on the main thread after
        // onCreate returns.
        root.post(new ViewPostTask(12, this, root));


        // Assign views
        adaptiveBannerContainer = findViewById(R.id.adaptiveBannerContainer);
        mediumRectangleContainer = findViewById(R.id.mediumRectangleContainer);
        webView = findViewById(R.id.webView1);
        progressBar = findViewById(R.id.progressBar);
        avisoPantalla = findViewById(R.id.AvisoPantalla);
        avisoText = findViewById(R.id.aviso_text);
        aviso1Text = findViewById(R.id.aviso1_text);
        setRecoveryOverlay(findViewById(R.id.recoveryOverlay));
        recoveryMessage = findViewById(R.id.recoveryMessage);

        final Intent intent = getIntent();
        final String streamUrl = intent.getStringExtra("url");
        // Without a "url" extra, onCreate stops here: views are found, but no client, page load or
        // watchdog is set up. onDestroy still tears down the WebView found above.
        if (streamUrl == null) return;

        // These sets are only handed to the client below; matching against requests happens there.
        Set<String> blockedDomains = SetFactory.setOf(new String[]{
                "chatmate.tv", "trackdesk.com", "adcash.com", "voluum.com",
                "deepz.cyou", "googleadservices.com", "doubleclick.net",
                "googlesyndication.com", "sexytalk.tv", "2cnt.net", "kantar",
                "springstreams"
        });
        List<String> blockedKeywords = ListFactory.listOf(new String[]{
                "/ads/", "/advert/", "ad.js",
                "banner-ad", "popup", "popunder"
        });

        // WebView settings
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the stream start playing without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Allows http resources inside an https page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // A fixed user agent, so pages see mobile Chrome whatever WebView version the device has.
        settings.setUserAgentString(
                "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Mobile Safari/537.36"
        );

        qu1Setup:
        {
            FilteringWebViewClient client = new FilteringWebViewClient(blockedDomains, blockedKeywords, streamUrl, this);
            webView.setWebChromeClient(new PlayerChromeClient(this));
            webView.setWebViewClient(client);
        }


        // Load stream
        webView.loadUrl(streamUrl);

        // Ocultar los contenedores de anuncios al inicio

        mediumRectangleContainer.setAlpha(0f);
        // Hidden and transparent together, so a later fade starts from zero opacity.
        mediumRectangleContainer.setVisibility(View.GONE);
        adaptiveBannerContainer.setAlpha(0f);
        adaptiveBannerContainer.setVisibility(View.GONE);
        // Watchdog global para evitar splash infinito (5 minutos máximo)
        long WATCHDOG_DELAY = 300_000; // 5 min
        // Runs once, 300000 ms (5 × 60 × 1000) after onCreate. If the notice panel is still
        // visible, it stops and reloads the page; otherwise it does nothing, and it is never
        // posted again.
        Runnable watchdog = () -> {
            if (avisoPantalla != null && avisoPantalla.getVisibility() == View.VISIBLE) {
                Log.e("WebViewConsole", "-- Watchdog activado: conexión forzada tras 5 min --");
                // Stopping first ends any request still hanging before the reload starts.
                if (webView != null) webView.stopLoading();

                if (webView != null) webView.reload();
            }
        };
        // A later reloadWebView call removes this watchdog along with every other pending handler
        // task.
        handler.postDelayed(watchdog, WATCHDOG_DELAY);



    }



    /**
     * Marks recovery, cancels all pending handler tasks (including the onCreate watchdog), shows
     * the yellow notice panel, arms a 30-second timeout, then queues the reload. Any exception is
     * logged and recovery stays flagged.
     */
    public final void reloadWebView() {
        try {
            recovering = true;
            // Clearing first means repeated calls leave only the newest 30-second timeout pending.
            handler.removeCallbacksAndMessages(null);

            // Limpiar contenido anterior
            aviso1Text.setVisibility(View.GONE);
            avisoText.setVisibility(View.VISIBLE);
            avisoText.setText("Recuperando conexión. Espere un momento...");
            avisoPantalla.setBackgroundColor(Color.parseColor("#FFC107"));
            avisoPantalla.setVisibility(View.VISIBLE);

            // Si la recarga tarda más de 30 s, muestra error
            handler.postDelayed(() -> {
                // After 30000 ms with recovery still flagged, only the text changes; the panel
                // stays visible and no further reload is attempted here.
                if (recovering) {
                    recovering = false;
                    avisoText.setText("Demasiado Tiempo de Espera\nSegundo Servidor\nAltaVision");
                }
            }, 30_000);

            // Queued on the WebView, so the reload runs after the notice updates above are
            // applied.
            webView.post(() -> {

                webView.reload();
            });

        } catch (Exception e) {
            Log.e("WebViewConsole", "Error al recargar WebView: " + e.getMessage());
        }
    }



    @Override
    public void onDestroy() {
        // 1) Quita el WebView de la jerarquía y destrúyelo
        ViewParent parent = webView.getParent();
        // The WebView is detached from its parent before destroy() so the hierarchy no longer
        // holds it.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        // Loading a blank page first halts the stream's scripts and media before teardown.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.clearHistory();
        webView.removeAllViews();
        // After destroy() the WebView must not be touched; clearing the handler next keeps the
        // watchdog and the timeout from reloading it.
        webView.destroy();

        // Cancela cualquier callback pendiente
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Reads the global developer-options setting, treating a missing value as 0.
        if (Settings.Global.getInt(getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1) {
            // Showing a dialog on a finishing or destroyed activity would fail for lack of a valid
            // window.
            if (!isFinishing() && !isDestroyed()) {
                new AlertDialog.Builder(this)
                        .setTitle("Modo desarrollador activado")
                        .setMessage("Desactive el modo desarrollador para usar la aplicación.")
                        .setCancelable(false)
                        .setPositiveButton("Aceptar", (dialog, which) -> {
                            // Closes every activity in this task, then ends the process.
                            finishAffinity();
                            System.exit(0);
                        })
                        .show();
            }
        }
        // The dialog is built before super.onResume(); the other activities here run the same
        // check after it.
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied on every focus gain, because hidden bars can return after dialogs or swipes.
        if (hasFocus) {
            // Usamos la raíz de la jerarquía como target de WindowInsetsController
            View decorView = findViewById(R.id.rootView);
            // Lets content draw behind the system bars.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            WindowInsetsControllerCompat wicc =
                    WindowCompat.getInsetsController(getWindow(), decorView);
            // Navigation bar hidden, status bar kept.
            wicc.hide(WindowInsetsCompat.Type.navigationBars());
            wicc.show(WindowInsetsCompat.Type.statusBars());
        }
    }
    static {
        // Loads the native library when the class is initialised; if it cannot be found, an
        // UnsatisfiedLinkError is thrown.
        System.loadLibrary("native-lib");
    }
    /**
     * Makes the view visible, resets it to transparent and 50 px lower, then animates it to full
     * opacity and its resting position over 1000 ms.
     */
    public static final void fadeIn(PlayerActivity ac, View vi) {
        vi.setVisibility(View.VISIBLE);
        vi.setAlpha(0f);
        vi.setTranslationY(50f); // un poco más abajo
        vi.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(1000L)
                .start();
    }

    /**
     * Reverses fadeIn over 1000 ms. The view becomes GONE only at the end, so it keeps its layout
     * space while fading.
     */
    public static final void fadeOut(PlayerActivity activity, View view) {
        view.animate()
                .alpha(0f)
                .translationY(50f)
                .setDuration(1000L)
                .withEndAction(() -> view.setVisibility(View.GONE))
                .start();
    }

    /**
     * The only writer of recoveryOverlay in this class; onCreate passes it the layout's overlay
     * view.
     */
    public final void setRecoveryOverlay(View overlay){this.recoveryOverlay=overlay;}



}
