/*
 * Shows the terms screen with a consent switch and accept and decline buttons. At creation it asks
 * the UMP SDK to refresh consent information and registers an activity-result launcher. Clicks and
 * the Back key are routed to listener objects that receive this activity, so they can reach its
 * public fields. Like the other screens, it refuses use while developer options are on.
 */
package com.cylatia.newtvapp;

import android.app.AlertDialog;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import unnamed.BackPressCallback;
import unnamed.BaseActivity;
import unnamed.ResultContract;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.TermsButtonListener;
import unnamed.TermsConsentCallback;

public final class TermsActivity extends BaseActivity {
    /**
     * Filled in onCreate from the UMP SDK; the update request there refreshes it asynchronously.
     */
    public ConsentInformation consentInformation;
    /**
     * Registered in onCreate because result launchers must be registered before the activity
     * reaches STARTED.
     */
    public ActivityResultLauncher<Object> activityResultLauncher;
    public SwitchCompat consentSwitch;
    /**
     * Both buttons get a TermsButtonListener bound to this activity, built with a different int
     * each.
     */
    public Button acceptButton,declineButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        View mainView = findViewById(R.id.main);

        // Decor fitting stays on, and the listener below also pads the main view by the system-bar
        // insets.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        // Aplica el padding de las barras del sistema a la vista principal
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Returned unconsumed so child views still receive the insets.
            return insets;
        });


        consentSwitch = findViewById(R.id.consentSwitch);
        acceptButton = findViewById(R.id.acceptButton);
        declineButton = findViewById(R.id.declineButton);

        // Built with no debug settings or extra flags.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();

        // The consent update below reports success to a second TermsConsentCallback, separate from
        // the launcher's; its error listener takes no action.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        // Registrar el contrato para recibir el resultado del Activity.
        activityResultLauncher = registerForActivityResult(
                new ResultContract(1),
                new TermsConsentCallback(this)
        );

        // Solicitar actualización del consentimiento
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new TermsConsentCallback(this),
                error -> {
                });


        // Click listeners for each button
        acceptButton.setOnClickListener(new TermsButtonListener(this, 0));

        // Like the accept button, it gets a TermsButtonListener bound to this activity, but built
        // with 1 instead of 0.
        declineButton.setOnClickListener(new TermsButtonListener(this, 1));
        // Maneja el botón físico “Atrás” con OnBackPressedDispatcher

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this,2));


    }

    @Override
    public void onResume() {
        // Unlike the other activities, super.onResume() runs before the developer-options check.
        super.onResume();
        if(Settings.Global.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)==1)
        {
            // Skipped when the activity is going away, since the dialog would have no valid window
            // to attach to.
            if(!isFinishing()&&!isDestroyed()){
                new AlertDialog.Builder(TermsActivity.this)
                        .setTitle("Modo desarrollador activado")
                        .setMessage("Desactive el modo desarrollador para usar la aplicación.")
                        .setCancelable(false)
                        .setPositiveButton("Aceptar", (dialog, which) -> {finishAffinity(); System.exit(0);})
                        .show();
            }
        }
    }



}
