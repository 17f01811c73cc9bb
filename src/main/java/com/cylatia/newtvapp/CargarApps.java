/*
 * Shows a web page of downloadable apps in a WebView and installs the APK files it hands back. The
 * WebView's download listener gets this activity. installApk either opens the system package
 * installer, or, while the app may not request installs, stores the URI in pendingApkUri and posts
 * an InstallRunnable. The installLauncher callback retries the stored URI when its result is
 * RESULT_OK. onResume blocks the app while developer options are on, and onDestroy tears down the
 * WebView, the first ad view and any pending handler messages.
 */
package com.cylatia.newtvapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import androidx.core.view.WindowCompat;
import com.google.android.gms.ads.AdView;

import unnamed.AppDownloadListener;
import unnamed.AppGlobals;
import unnamed.BannerType;
import unnamed.BaseActivity;
import unnamed.InstallRunnable;
import unnamed.ProgressWebViewClient;
import unnamed.ResultContract;
import androidx.activity.result.ActivityResultLauncher;

public final class CargarApps extends BaseActivity {
    /**
     * URI held while install permission is missing, so installApk can be retried with it from the
     * installLauncher callback.
     */
    public Uri pendingApkUri;
    public ActivityResultLauncher<Object> installLauncher;
    public WebView webView; // Declarado como variable de clase
    public FrameLayout adContainer; // Contenedor para el banner
    public android.view.View progressContainer;
    public ProgressBar progressBar;
    public TextView progressText;
    public boolean installPending = false;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void installApk(Uri apkUri) {
        // Without install permission no installer intent is sent; the URI is kept for the retry
        // that follows a RESULT_OK result.
        if (!getPackageManager().canRequestPackageInstalls()) {
            pendingApkUri = apkUri;
            runOnUiThread(new InstallRunnable(this, 0));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read a content URI owned by this app,
        // and NEW_TASK runs the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivity throws when no activity can handle the intent, so the failure is shown to
        // the user instead of crashing.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "No se pudo iniciar la instalación.", Toast.LENGTH_LONG).show();
            Log.e("Install", "Error al iniciar la instalación.", e);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargar_apps);

        progressContainer = findViewById(R.id.download_progress_container);
        progressBar = findViewById(R.id.download_progress_bar);
        progressText = findViewById(R.id.download_progress_text);

        // Inicializar contenedor del banner
        adContainer = findViewById(R.id.adaptiveBannerContainer);

        // Registered in onCreate, because activity result launchers must be registered before the
        // activity is started.
        installLauncher = registerForActivityResult(new ResultContract(2), r -> {
            if (r.resultCode == Activity.RESULT_OK) {
                if (pendingApkUri != null) installApk(pendingApkUri); pendingApkUri = null;
            } else {
                Toast.makeText(this, "Instalación cancelada por el usuario.", Toast.LENGTH_SHORT).show();
            }
        });

        View root = findViewById(R.id.main);
        // Content is laid out inside the system bars, and the listener hands insets on unchanged.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> insets);

        // --- Configuración del WebView ---
        webView = findViewById(R.id.webView);
        ProgressBar loader = findViewById(R.id.progressBar2);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Habilitar cookies de terceros
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled per WebView, so this call needs the WebView instance.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        webView.setWebViewClient(new ProgressWebViewClient(loader, 0));

        // Listener de descargas
        webView.setDownloadListener(new AppDownloadListener(this));

        webView.loadUrl("https://downloads-portal.example/index.php");

        adContainer = findViewById(R.id.adaptiveBannerContainer);
        AppGlobals.adManager.loadBanner(adContainer, BannerType.ADAPTIVE);
    }

    @Override
    public void onDestroy() {
        // Stops loading, detaches the WebView from its parent so it no longer holds the view
        // tree after destruction, then destroys it.
        if (webView != null) {
            webView.stopLoading();
            ViewParent parent = webView.getParent();
            // The view is removed from its parent before destroy(), so the layout no longer refers
            // to a destroyed WebView.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
        }

        if (adContainer != null) {
            // Only the first child is checked, and it is destroyed only if it is an AdView.
            View adView = adContainer.getChildAt(0);
            if (adView instanceof AdView) ((AdView) adView).destroy();
        }

        // no pueden quedar handlers que sigan pidiendo UI
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A missing setting reads as 0, which means developer options are off.
        int devOptions = Settings.Global.getInt(
                getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
        );

        // The dialog is not shown on an activity that is finishing or destroyed, because its
        // window may already be gone. It cannot be cancelled, and its only button closes every
        // activity in the task.
        if (devOptions == 1 && !isFinishing() && !isDestroyed()) {
            new AlertDialog.Builder(this)
                    .setTitle("Modo desarrollador activado")
                    .setMessage("Desactive el modo desarrollador para usar la aplicación.")
                    .setCancelable(false)
                    .setPositiveButton("Aceptar", (dialog, which) -> finishAffinity())
                    .show();
        }
    }
}
