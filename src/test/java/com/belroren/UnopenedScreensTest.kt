package com.belroren

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.belroren.ImageEditor.ImageToPdf
import com.belroren.RealmDB.ContentData
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

/** CorporateCourse and ImageToPdf, which nothing in the app starts, each opened from its own intent. */
class UnopenedScreensTest : AppTest() {
    @Test
    fun corporateCardAndContentListShowWhatTheyBuild() {
        // Before any profile photo is saved, the card is drawn with the default one.
        val bare = launch(CorporateCourse::class.java).findViewById<ImageView>(R.id.image_corporate)
        waitUntil { bare.drawable != null }
        dashboard()
        waitUntil { File(app.filesDir, "profile/My_profile.jpg").exists() }
        val course = launch(CorporateCourse::class.java)
        val card = course.findViewById<ImageView>(R.id.image_corporate)
        waitUntil { card.drawable != null }

        val screen = launch(ImageToPdf::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.content_rey)
        assertEquals(Realm.getDefaultInstance().where(ContentData::class.java).findAll().size, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("Asha Verma", "9876543210"), texts(row))
        row.findViewById<ImageView>(R.id.iv_pdf).performClick()
        waitUntil { File(app.getDir("Images", Context.MODE_PRIVATE), "img.jpg").exists() }
    }
}
