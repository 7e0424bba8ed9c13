/*
 * Hands two messages straight to the Firebase messaging service and checks the notification it
 * posts under id 101: its channel, the texts of its custom content view, the content intent that
 * opens SplashScreen and the Call action that dials. The second message is a notification payload
 * with only a title; it replaces notification 101 and shows one text.
 */
package com.belroren

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.belroren.service.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : AppTest() {
    @Test
    fun dataMessagePostsNotificationThatOpensSplashAndCalls() {
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .setData(mapOf("title" to "Batch news", "body" to " New cards today ", "url" to server.baseUrl() + "/files/profile-1.png")).build())
        val manager = app.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).getNotification(101)
        assertEquals("reminder", manager.getNotificationChannel(notification.channelId)?.id)
        // The custom RemoteViews are inflated into a FrameLayout so their texts can be read.
        assertEquals(listOf("Batch news", "New cards today"), texts(notification.contentView.apply(app, FrameLayout(app))))
        notification.contentIntent.send()
        idle()
        assertEquals(SplashScreen::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("Call", notification.actions[0].title)
        notification.actions[0].actionIntent.send()
        idle()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:5550100000", dial.action to dial.dataString)
        // A notification payload without a body.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(Bundle().apply {
            // gcm.n.e and gcm.n.title are the notification-payload keys RemoteMessage reads; no
            // body is given.
            putString("gcm.n.e", "1"); putString("gcm.n.title", "Title only") }))
        assertEquals(listOf("Title only"), texts(shadowOf(manager).getNotification(101).contentView.apply(app, FrameLayout(app))))
    }
}
