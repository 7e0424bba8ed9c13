package com.belroren

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.belroren.DashBoard.DashBoard
import com.belroren.RealmDB.CustomerDetail
import com.google.firebase.FirebaseApp
import io.realm.Realm
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ServerStandIn
import java.io.File
import java.time.LocalDate

/** Row [position] of the list, scrolled into view. */
fun RecyclerView.row(position: Int): android.view.View {
    scrollToPosition(position)
    shadowOf(android.os.Looper.getMainLooper()).idle()
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Runs the app under Robolectric against the server stand-in, reached only through the setting. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ServerStandIn
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ServerStandIn.start()
        System.setProperty("belroren.server", server.baseUrl())
        // Each test is a new process with a new data dir: FileProvider's per-process cache of its roots starts empty.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Test-only: moves the stand-in's batch 101 (account 9876543210's) around today, so its account runs. */
    fun runBatch() {
        val batch = server.batches.first { it["batchid"] == "101" }
        batch["startdate"] = LocalDate.now().minusDays(10).toString()
        batch["enddate"] = LocalDate.now().plusYears(1).toString()
    }

    /** Account 9876543210 on this device with a stored row, as after a login; SplashScreen's "Success" opens the dashboard. */
    fun dashboard(): DashBoard {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robo-device-5")
        FirebaseApp.initializeApp(app) // what the manifest's FirebaseInitProvider does at process start
        runBatch()
        server.accounts.first { it["mobile"] == "9876543210" }["imeino"] = "robo-device-5"
        Realm.getDefaultInstance().executeTransaction { it.createObject(CustomerDetail::class.java).mobile = "9876543210" }
        val splash = launch(SplashScreen::class.java)
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null && File(app.filesDir, "profile/My_profile.jpg").exists() }
        val dash = follow(splash) as DashBoard
        waitUntil { dash.pDialog_Getting_data?.isShowing == false }
        return dash
    }

    /** The screen the dashboard's tile [position] opens. */
    fun tile(position: Int): Activity {
        val dash = dashboard()
        dash.findViewById<RecyclerView>(R.id.sample_recyclerView).row(position).performClick()
        return follow(dash)
    }

    /** The next intent [from] starts, once it has started one. */
    fun sent(from: Activity): Intent {
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    /** Other apps on the device that take a sent image (the share buttons show for them). */
    fun install(vararg packages: String) = packages.forEach { p ->
        val c = ComponentName(p, "$p.Send")
        shadowOf(app.packageManager).setApplicationIcon(p, ColorDrawable())
        shadowOf(app.packageManager).addActivityIfNotPresent(c)
        shadowOf(app.packageManager).addIntentFilterForActivity(c, IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/plain") })
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper and the network threads run until [done] holds (10 s at most). */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        val controller = if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent.setClass(app, cls))
        val activity = controller.setup().get()
        idle()
        return activity
    }

    /** The next activity [from] started, launched with its intent. */
    fun follow(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: error("nothing started")
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** The texts the screen shows, in order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
