/*
 * Turns a reminder broadcast into a high-priority notification, reading team names and a match ID
 * from the intent extras with fallbacks for missing ones. Each call creates the match_reminders
 * channel with the default notification sound, then posts a notification that reopens MainActivity
 * when tapped. The match ID's hash is both the PendingIntent request code and the notification ID,
 * so a repeat reminder for the same match replaces the earlier one.
 */
package com.cylatia.newtvapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

public final class MatchReminderReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String homeTeam = intent.getStringExtra("HOME_TEAM");
        if (homeTeam == null) {
            homeTeam = "Equipo Local";
        }

        String awayTeam = intent.getStringExtra("AWAY_TEAM");
        if (awayTeam == null) {
            awayTeam = "Equipo Visitante";
        }

        String matchId = intent.getStringExtra("MATCH_ID");
        if (matchId == null) {
            // A missing ID falls back to "0", so all reminders without an ID share one
            // notification slot and PendingIntent.
            matchId = "0";
        }

        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationChannel channel = new NotificationChannel("match_reminders",
                "Recordatorios de Partidos", NotificationManager.IMPORTANCE_HIGH);

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        channel.setSound(soundUri, attributes);
        // Re-creating an existing channel only updates its name and description; the sound and
        // importance set here apply when the channel is first created.
        nm.createNotificationChannel(channel);

        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_IMMUTABLE is required for PendingIntents on newer Android releases;
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent for the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, matchId.hashCode(), mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "match_reminders");

        builder.setSmallIcon(R.drawable.ic_notification_bell);
        builder.setContentTitle("¡El partido va a comenzar!");
        builder.setContentText(homeTeam + " vs " + awayTeam);
        // Priority affects only devices without notification channels; on others the channel's
        // importance governs.
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        // Also sets the notification's audio attributes (sonification, notification usage).
        builder.setSound(soundUri);

        Notification notification = builder.build();
        nm.notify(matchId.hashCode(), notification);
    }
}
