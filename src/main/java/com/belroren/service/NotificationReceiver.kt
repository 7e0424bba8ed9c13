package com.belroren.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationManagerCompat

/**
 * Target of the push notification's "Call" action (extra "action" = "actionName"): opens the
 * dialer on the office number (the one infoActivity dials) and removes the notification, which
 * MyFirebaseMessagingService always posts with id 101.
 */
class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getStringExtra("action") == "actionName") {
            val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "5550100000"))
            dial.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(dial)
            NotificationManagerCompat.from(context).cancel(101)
        }
    }
}
