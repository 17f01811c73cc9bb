/*
 * Shows the privacy policy in a JavaScript-enabled WebView beside a large banner ad, padding the
 * main view for the system bars. It blocks use while developer options are on. The ad view and
 * WebView are set up in onCreate and released in onDestroy, which relies on onCreate having
 * assigned both.
 */
package com.cylatia.newtvapp;

import android.app.AlertDialog;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.ActivityWebViewClient;
import unnamed.BaseActivity;

public final class Privacidad extends BaseActivity {

    public AdView adView;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacidad);

        adView = findViewById(R.id.adViewLargeBanner);

        // A default request with no extra targeting or network extras.
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        final View mainView = findViewById(R.id.main);

        // Decor fitting is left on, and the listener below also pads the main view by the bar
        // insets.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        // Aplica el padding de las barras del sistema a la vista principal
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
            // Re-runs on each inset dispatch. Returning the insets unconsumed lets child views see
            // them as well.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ActivityWebViewClient(this,1));

        // Habilitar cookies
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is a process-wide singleton, so this affects every WebView in the app,
        // whereas the third-party setting applies only to this WebView.
        cookieManager.setAcceptCookie(true); // Cookies de sesión y persistentes

        // Se habilitan también las cookies de terceros
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        webView.loadUrl("https://policy.example/privacy.html");

    }

    @Override
    public void onResume() {
        // Same developer-options gate as the other activities; a missing setting counts as 0.
        if (Settings.Global.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1) {
            // Skipped when the activity is going away, since the dialog would have no valid
            // window.
            if (!isFinishing() && !isDestroyed()) {
                new AlertDialog.Builder(Privacidad.this)
                        .setTitle("Modo desarrollador activado")
                        .setMessage("Desactive el modo desarrollador para usar la aplicación.")
                        .setCancelable(false)
                        .setPositiveButton("Aceptar", (dialog, which) -> {
                            finishAffinity();
                            // finishAffinity closes this task's activities before the process
                            // ends.
                            System.exit(0);
                        })
                        .show();
            }
        }
        super.onResume();
    }
    @Override
    public void onDestroy() {
        // The ad view is released before the WebView is detached and destroyed.
        adView.destroy(); // Libera recursos del AdView
        ViewParent parent = webView.getParent();
        // The WebView is detached from its parent before destroy() so the hierarchy no longer
        // holds it.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.destroy();
        super.onDestroy();
    }


}
