/*
 * Receives Firebase Cloud Messaging messages and shows each one as a notification with custom
 * collapsed and expanded layouts. A data payload is read as JSON for title, body and url;
 * otherwise the notification payload is used. show downloads the image through setImg before
 * building. Tapping the notification restarts at SplashScreen, and its "Call" action sends a
 * broadcast to NotificationReceiver. Every notification is posted with id 101, so each new one
 * replaces the last.
 */
package com.belroren.service

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.belroren.R
import com.belroren.SplashScreen
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

import org.json.JSONException
import org.json.JSONObject

class MyFirebaseMessagingService: FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // A data payload takes precedence over the notification payload.
        if (remoteMessage.data.isNotEmpty())  {

            try {
                val jsonObject = JSONObject(remoteMessage.data);
                Log.d("TAG", "Json DATA Notification::$jsonObject");
                // getString throws if title, body or url is missing, so such a message is logged
                // and nothing is shown.
                this.show(jsonObject.getString("title"), jsonObject.getString("body"),jsonObject.getString("url"));

            } catch (ae: JSONException) {
                ae.printStackTrace();
                Log.d("debug", "Exception");
            }
        } else {
            val notification = remoteMessage.notification
            // A missing image Uri becomes the text "null"; URL("null") throws
            // MalformedURLException, so setImg returns null and no image is shown.
            this.show(notification!!.title, notification.body, notification.imageUrl.toString())

        }
    }
    private fun show(title: String?, body: String?, imageUrl: String) {
        val collapsedView = RemoteViews(packageName, R.layout.push_collapsed)
        val expandedView = RemoteViews(packageName, R.layout.push_actions)
        //intent
        val intent = Intent(this, SplashScreen::class.java)
        // Together these flags clear any existing task, so the app opens fresh at SplashScreen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        val contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        PendingIntent.getBroadcast(baseContext, 0, intent, 0)
        val channelId = "reminder"
        // Creating a channel that already exists does not change its importance, so this call runs
        // on every message.
        NotificationManagerCompat.from(this).createNotificationChannel(NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(channelId).build())
        val builder = NotificationCompat.Builder(this, channelId)
        val intentBroadcast = Intent(this, NotificationReceiver::class.java)
        intentBroadcast.putExtra("action", "actionName")
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent with request code
        // 1.
        val pIntent = PendingIntent.getBroadcast(this, 1, intentBroadcast, PendingIntent.FLAG_UPDATE_CURRENT)

        builder.setSmallIcon(R.drawable.appicon)
        builder.priority = NotificationCompat.PRIORITY_DEFAULT
        builder.setAutoCancel(true)
        builder.setContentIntent(contentIntent)

        // The decorated style keeps the system header and action row around the custom views, so
        // the "Call" action is visible.
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        builder.addAction(android.R.drawable.ic_delete, "Call", pIntent)
        builder.setCustomBigContentView(expandedView)
        builder.setCustomContentView(collapsedView)

        // A notification without a body shows an empty text line.
        val text = body ?: ""
        // setImg is called once per layout, so the image is downloaded twice for each message.
        collapsedView.setImageViewBitmap(R.id.notificationImage, setImg(imageUrl))
        collapsedView.setTextViewText(R.id.notificationText, text.trim())
        collapsedView.setTextViewText(R.id.notificationTitle, title)
        expandedView.setImageViewBitmap(R.id.notificationImage, setImg(imageUrl))

        expandedView.setTextViewText(R.id.notificationText, text)
        expandedView.setTextViewText(R.id.notificationTitle, title)

        val mNotificationManager = NotificationManagerCompat.from(this)
        mNotificationManager.notify(101, builder.build())
    }

    /**
     * Opens a connection to the URL and decodes the response body as a bitmap. It blocks until the
     * download ends. Any failure returns null, including a URL whose connection is not HTTP, since
     * the cast throws. A null bitmap leaves the image view empty.
     */
    private fun setImg(ingUrl:String): Bitmap? {
        try {
            val url = URL(ingUrl);
            val connection = url.openConnection() as HttpURLConnection;
            connection.doInput = true
            connection.connect();
            val input = connection.inputStream;
            // The stream is closed after decoding; decodeStream returns null for data that is not
            // an image.
            return input.use { BitmapFactory.decodeStream(it) };
        } catch (e: MalformedURLException) {
            e.printStackTrace();
            return null;
        } catch (e: Exception) {
            e.printStackTrace();
            return null;
        }
    }

    fun toat()
    {
        Log.i("ccc","clck")

    }
}
