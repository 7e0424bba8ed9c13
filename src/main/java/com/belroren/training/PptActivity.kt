/*
 * Lists the stored content entries whose heading description is "PPT" and opens the chosen one in
 * PdfActivity. onCreate reads every ContentData row from the default Realm, copies the matching
 * ones into TrainingData objects and hands that list to PptAdapter. The click callback set here
 * builds the intent from the tapped item's path and name.
 */
package com.belroren.training

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.belroren.R
import com.belroren.RealmDB.ContentData
import io.realm.Realm
import io.realm.RealmResults
import java.util.ArrayList

class PptActivity : AppCompatActivity() {

    var sample_recyclerView: RecyclerView? = null
    var pptData: ArrayList<TrainingData>? = null
    lateinit var contentData: RealmResults<ContentData>
    var realm: Realm? = null
    var enddate: String? = null


    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ppt)
        supportActionBar!!.hide()
        realm = Realm.getDefaultInstance()
        sample_recyclerView = findViewById(R.id.sample_recyclerView)
        sample_recyclerView?.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(applicationContext)
        sample_recyclerView?.layoutManager = layoutManager

        // The query has no filter, so every row is read and the loop below does the filtering.
        contentData = realm!!.where(ContentData::class.java).findAll()
        pptData = ArrayList()

        // Keep only the entries marked as PPT
        for (i in 0 until contentData.size) {

            // A heading equal to anything else, or a null heading, fails the comparison and the
            // row is skipped.
            if (contentData[i]!!.heading_description.equals("PPT")) {

                // Argument order matters: heading_description becomes heading_desc, and concat
                // becomes imgPath, which later becomes the pdfUrl extra.
                pptData!!.add(
                    TrainingData(
                        contentData[i]!!.heading_description,
                        contentData[i]!!.concat,
                        contentData[i]!!.heading_name
                    )
                )

            }
        }
        val adapter = PptAdapter(this, pptData!!)
        // The holders read this property when a row is tapped, so assigning it after the adapter
        // is built still takes effect.
        adapter.recyclerClick = { data ->
            val intent = Intent(this, PdfActivity::class.java)
            intent.putExtra("pdfUrl", data.imgPath)
            intent.putExtra("pdfName", data.heading_name)
            startActivity(intent)
            Animatoo.animateSlideLeft(this)

        }
        sample_recyclerView!!.setAdapter(adapter)
        adapter.notifyDataSetChanged()

    }


}
