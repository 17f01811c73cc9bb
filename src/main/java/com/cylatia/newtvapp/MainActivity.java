/*
 * Hosts the main screen: unless the personalized_ads preference is missing (which sends the user
 * to TermsActivity and finishes), onCreate wires the toolbar, drawer and update views, picks an ad
 * manager from the UI mode type, and sets up a WebView with a JavaScript bridge. It also deletes
 * cached APK files after a version change, starts an asynchronous version check, and loads the
 * start page with a header from a native method. onResume, onPause and onDestroy then show, hide
 * and release the banner and the WebView. installApk and isVersionNewer serve the update flow.
 */
package com.cylatia.newtvapp;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.credentials.CredentialManager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import unnamed.AppGlobals;
import unnamed.AdMobManager;
import unnamed.AdProvider;
import unnamed.ActivityLoadCoroutine;
import unnamed.BannerType;
import unnamed.BaseActivity;
import unnamed.DialogClickListener;
import unnamed.ResultContract;
import unnamed.InstallPermissionDialog;
import unnamed.InsetsListener;
import unnamed.ListUtils;
import unnamed.MainActivityListener;
import unnamed.ProgressWebViewClient;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.StringUtils;
import unnamed.UnityAdsManager;
import unnamed.UpdateClickListener;
import unnamed.VersionCheckCallback;
import unnamed.WebAppInterface;

public final class MainActivity extends BaseActivity {

    public WebView webView;
    /**
     * Bound to the main looper; onDestroy clears everything still queued on it so nothing posted
     * here runs after teardown.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Obtained in the constructor, so it exists before onCreate, which checks its current user to
     * decide whether to launch ActivityLoadCoroutine.
     */
    public final FirebaseAuth firebaseAuth;
    public CredentialManager credentialManager;
    public FrameLayout adBannerContainer;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;

    public View updateProgressContainer;
    public ProgressBar updateProgressBar;
    public TextView updateProgressText;
    public View updateInfoLayout;
    public TextView changelogText;

    public String pendingUrl;
    public String pendingPlayer;
    public String updateVersion;
    public String updateApkUrl;
    public ActivityResultLauncher<Object> installPermissionLauncher;
    /**
     * Set by installApk only when install permission is missing, keeping the APK URI for a later
     * attempt.
     */
    public Uri pendingApkUri;

    static {
        // Runs in the static initializer, so the native getSecretKey is bound before any instance
        // calls it; a missing library makes class initialization fail with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    private final native String getSecretKey();

    public MainActivity() {
        this.firebaseAuth = FirebaseAuth.getInstance();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("admob_prefs", MODE_PRIVATE);
        // The key's presence, not its value, gates the screen; when absent, the activity finishes
        // before setContentView, so every view field stays null, which the null checks in
        // onResume, onPause and onDestroy allow for.
        if (!prefs.contains("personalized_ads")) {
            startActivity(new Intent(this, TermsActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        // Switch the global night mode setting and reapply it to every live delegate
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Called only to initialize the analytics instance; the returned object is not kept.
        FirebaseAnalytics.getInstance(this);

        updateProgressContainer = findViewById(R.id.update_progress_container);
        updateProgressBar = findViewById(R.id.update_progress_bar);
        updateProgressText = findViewById(R.id.update_progress_text);
        updateInfoLayout = findViewById(R.id.update_layout_info);
        changelogText = findViewById(R.id.update_changelog_text);

        Button updateNowButton = findViewById(R.id.btn_update_now);
        updateNowButton.setOnClickListener(new UpdateClickListener(this, 2));

        View rootLayout = findViewById(R.id.rootContent);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        InsetsListener insetsListener = new InsetsListener(3);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, insetsListener);

        // Registered during onCreate because registerForActivityResult must be called before the
        // activity reaches STARTED.
        installPermissionLauncher = registerForActivityResult(
                new ResultContract(2),
                new MainActivityListener(this));

        Toolbar toolbar = findViewById(R.id.toolbar);

        // Install the toolbar as the support action bar
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigationView);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // findViewById returns null when the id is absent from the layout, so the listener is
        // attached only if the drawer exists; the toggle is built either way.
        if (drawerLayout != null) {
            drawerLayout.addDrawerListener(toggle);
        }

        // Sync the toggle icon with the current drawer state
        toggle.syncState();

        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(new MainActivityListener(this));
        }

        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // Only UI_MODE_TYPE_TELEVISION selects UnityAdsManager; every other mode type, such as car
        // or watch, gets AdMobManager. The global manager is replaced on each onCreate and
        // initialized straight after.
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            Log.d("AdManager", "Plataforma detectada: TV. Usando UnityAdsManager.");
            AppGlobals.adManager = new UnityAdsManager(this);
        } else {
            Log.d("AdManager", "Plataforma detectada: Móvil. Usando AdMobManager.");
            AppGlobals.adManager = new AdMobManager(this);
        }
        AppGlobals.adManager.initialize();

        adBannerContainer = findViewById(R.id.adaptiveBannerContainer);

        webView = findViewById(R.id.Webcanal);
        View progressBar = findViewById(R.id.loadingProgressBar);
        View progressText = findViewById(R.id.txtcargar);

        // JavaScript must be on for the page to reach the object exposed below under the name
        // Android; DOM storage enables the page's localStorage and sessionStorage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Replaces WebView's default user agent, so requests report the same browser string plus
        // an app tag on every device.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Mobile Safari/537.36 NewTvApp-Oficial");

        webView.setWebViewClient(new ProgressWebViewClient(progressBar, progressText, this));
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        SharedPreferences versionPrefs = getSharedPreferences("app_version_prefs", MODE_PRIVATE);
        String lastInstalledVersion = versionPrefs.getString("last_installed_version", null);

        // After an update, remove downloaded APK files left in the cache
        versionCleanup:
        {
            // If the package info cannot be read, break versionCleanup skips both the APK deletion
            // and the preference write.
            String currentVersion;
            try {
                PackageManager pm = getPackageManager();
                PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
                currentVersion = pInfo.versionName;
            } catch (Exception e) {
                Log.e("UpdateCleanup", "Error al obtener la versión actual.", e);
                break versionCleanup;
            }

            // Deletion happens only when a previous version was stored and differs; on first
            // launch (null) nothing is deleted but the version is still recorded. Example: stored
            // 1.2, current 1.3 deletes cached APKs; stored 1.3, current 1.3 deletes nothing.
            if (lastInstalledVersion != null && !lastInstalledVersion.equals(currentVersion)) {
                File cacheDir = getExternalCacheDir();
                if (cacheDir != null && cacheDir.isDirectory()) {
                    File[] files = cacheDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.isFile()) {
                                String fileName = file.getName();
                                String extension = StringUtils.substringAfterLast(fileName, '.', "");
                                // Matching ignores case, so update.APK is removed as well; a
                                // failed delete is only logged and the loop continues.
                                if (extension.equalsIgnoreCase("apk")) {
                                    if (file.delete()) {
                                        Log.d("UpdateCleanup", "Archivo APK eliminado de la caché: " + file.getName());
                                    } else {
                                        Log.w("UpdateCleanup", "No se pudo eliminar el archivo: " + file.getName());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // apply writes asynchronously; recording the version on every launch makes the next
            // comparison run against this one.
            SharedPreferences.Editor editor = versionPrefs.edit();
            editor.putString("last_installed_version", currentVersion);
            editor.apply();
        }

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://raw.githubusercontent.com/example-user/NewTvApp-Update/refs/heads/main/version.json")
                .build();

        // enqueue returns at once and runs the request on OkHttp's own threads, handing the result
        // to VersionCheckCallback, so the page load below is not delayed by the check.
        client.newCall(request).enqueue(new VersionCheckCallback(this));

        String auth = getSecretKey();
        Map<String, String> meta = new LinkedHashMap<>();
        // These extra headers are sent only with this loadUrl request; WebView does not add them
        // to later navigations or subresource loads.
        meta.put("X-App-Auth", auth);
        webView.loadUrl("https://app-server.example/index.php", meta);

        credentialManager = CredentialManager.create(this);

        // Launched in the lifecycle scope, so the coroutine is cancelled when the activity is
        // destroyed; it starts only when no Firebase user is signed in.
        if (firebaseAuth.getCurrentUser() == null) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, (Function2) new ActivityLoadCoroutine(this, 5));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Read on every resume with a default of 0 when the setting is unset; any value other than
        // 1 skips the dialog.
        int developerOptionsOn = Settings.Global.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);

        if (developerOptionsOn == 1) {
            // Showing a dialog from a finishing or destroyed activity fails with a window token
            // error, so both states are checked; the dialog cannot be cancelled, leaving
            // DialogClickListener as its only exit.
            if (!isFinishing() && !isDestroyed()) {
                new AlertDialog.Builder(this)
                        .setTitle("Modo desarrollador activado")
                        .setMessage("Desactive el modo desarrollador para usar la aplicación.")
                        .setCancelable(false)
                        .setPositiveButton("Aceptar", new DialogClickListener(this, 2))
                        .show();
            }
        }

        // The banner is made visible and loaded again on each resume, after onPause hid it.
        if (adBannerContainer != null) {
            adBannerContainer.setVisibility(View.VISIBLE);

            AdProvider adManager = AppGlobals.adManager;
            adManager.loadBanner(adBannerContainer, BannerType.ADAPTIVE);
        }
    }

    @Override
    public final void onPause() {
        if (adBannerContainer != null) {
            adBannerContainer.setVisibility(View.GONE);
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // A null token removes every pending callback and message for this handler.
        mainHandler.removeCallbacksAndMessages(null);

        if (adBannerContainer != null) {
            // Only the first child is inspected; if it is an AdMob AdView it is destroyed here,
            // while other child types are not destroyed here.
            View adView = adBannerContainer.getChildAt(0);
            if (adView instanceof AdView) {
                ((AdView) adView).destroy();
            }
        }

        if (webView != null) {
            webView.stopLoading();

            // WebView must be detached from the view hierarchy before destroy is called;
            // stopLoading first halts any request still in flight.
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(webView);
            }
            webView.destroy();
        }

        if (AppGlobals.adManager != null) {
            AppGlobals.adManager.destroy();
        }
        super.onDestroy();
    }

    public final void installApk(Uri contentUri) {
        PackageManager packageManager = getPackageManager();

        // canRequestPackageInstalls reports whether the user allowed this app to install unknown
        // apps; without it the URI is kept and InstallPermissionDialog is posted to the UI thread
        // instead of launching the installer.
        if (!packageManager.canRequestPackageInstalls()) {
            pendingApkUri = contentUri;
            runOnUiThread(new InstallPermissionDialog(this, 1));
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI; NEW_TASK starts it in its
            // own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                // Failure to start the installer, such as no activity handling the intent, is
                // logged and shown as a toast rather than crashing.
                startActivity(intent);
            } catch (Exception e) {
                Log.e("UpdateCheck", "Error al iniciar la instalación.", e);
                Toast.makeText(MainActivity.this, "No se pudo iniciar la instalación.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Compares dot-separated parts numerically and returns true only when the remote version is
     * strictly higher; blank, null or string-equal inputs return false at once. Example: local
     * 1.9, remote 1.10 give [1,9] and [1,10]; 10 > 9, so true.
     */
    public static final boolean isVersionNewer(MainActivity mainActivity, String localVersion, String remoteVersion) {
        if (StringUtils.isBlank(localVersion) || remoteVersion == null || StringUtils.isBlank(remoteVersion) || localVersion.equals(remoteVersion)) {
            return false;
        }
        try {
            Iterable splitLocalWithMoreData = StringUtils.split(localVersion, new char[]{'.'});
            List localVersionParts = new ArrayList(ListUtils.collectionSizeOrDefault(splitLocalWithMoreData));
            for (Object item : splitLocalWithMoreData) {
                localVersionParts.add(Integer.valueOf(Integer.parseInt((String) item)));
            }

            Iterable splitRemoteWithMoreData = StringUtils.split(remoteVersion, new char[]{'.'});
            List remoteVersionParts = new ArrayList(ListUtils.collectionSizeOrDefault(splitRemoteWithMoreData));
            for (Object item : splitRemoteWithMoreData) {
                remoteVersionParts.add(Integer.valueOf(Integer.parseInt((String) item)));
            }

            // Example: local 1.2 and remote 1.2.0 give maxLength 3; the padded 0 equals 0, the
            // loop ends without a decision, and false is returned.
            int maxLength = Math.max(localVersionParts.size(), remoteVersionParts.size());

            // Missing parts count as zero
            for (int i = 0; i < maxLength; i++) {
                int localPart = (i >= 0 && i < localVersionParts.size()) ?
                        ((Integer) localVersionParts.get(i)).intValue() : 0;
                int remotePart = (i >= 0 && i < remoteVersionParts.size()) ?
                        ((Integer) remoteVersionParts.get(i)).intValue() : 0;

                if (remotePart > localPart) {
                    return true;
                }
                if (remotePart < localPart) {
                    return false;
                }
            }
        } catch (NumberFormatException ex) {
            // A non-numeric part such as 2-beta makes parseInt throw; the error is logged and the
            // method returns false, so no update is reported.
            Log.e("UpdateCheck", "Error al analizar las versiones.", ex);
        }
        return false;
    }
}
