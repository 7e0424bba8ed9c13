/*
 * Opens the app through its launcher intent as a first-time user would. Storage permission starts
 * out denied, and the test grants it and passes the result to the splash screen before following
 * it to the next screen. It prints that screen's class and texts, then draws its window into a PNG
 * under target/screenshots. The size comes from the @Config qualifiers, and NATIVE graphics give
 * the drawing real pixels.
 */
package com.belroren

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start: the host's part only. Launches the launcher activity and shows where it leads. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class StartExample : AppTest() {
    @Test
    fun start() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() carries the activity through create, start, resume and becoming visible, so its
        // window is laid out before it is drawn.
        val splash = Robolectric.buildActivity(SplashScreen::class.java, launcher).setup().get()
        // The user taps Allow on the storage permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The grant is made before the callback, so any recheck of the permission inside it sees
        // the grant.
        splash.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        val screen = follow(splash)
        println("Screen: " + screen.javaClass.simpleName)
        texts(screen.window.decorView).forEach { println("  " + it) }
        val view = screen.window.decorView
        // The bitmap takes the decor view's laid-out size, which follows from the
        // w360dp-h640dp-mdpi qualifiers.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/start.png")
        // Creates target/screenshots on the first run, so the write does not fail.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }
}
