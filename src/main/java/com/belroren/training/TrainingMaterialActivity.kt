/*
 * Shows a two-column grid with one tile per content section found in the default Realm, under a
 * toolbar titled with the batch_name extra. onCreate scans every ContentData row and records "PPT"
 * or "Document" for each matching heading. It then removes repeats and passes the result, with the
 * batch_id extra, to TrainingSectionAdapter.
 */
package com.belroren.training

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroren.R
import com.belroren.RealmDB.ContentData
import io.realm.Realm
import io.realm.RealmResults
import java.util.ArrayList
import java.util.HashSet

class TrainingMaterialActivity : AppCompatActivity() {

    var toolbartext: TextView? = null
    var batchid: String? = null
    lateinit var contentData: RealmResults<ContentData>
    var realm: Realm? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_material)
        supportActionBar?.hide()
        realm = Realm.getDefaultInstance()
        toolbartext = findViewById<TextView>(R.id.toolbar_text)
        val recycler: RecyclerView = findViewById(R.id.sample_recyclerView)

        // Either extra may be missing and come back as null. A null batch_name leaves the toolbar
        // text empty.
        batchid = intent.getStringExtra("batch_id")
        toolbartext!!.text = intent.getStringExtra("batch_name")

        val grid = GridLayoutManager(applicationContext, 2)
        recycler.layoutManager = grid

        contentData = realm!!.where(ContentData::class.java).findAll()
        val sectionNames = ArrayList<String>()

        if (contentData != null) {
            for (i in 0 until contentData.size) {

                // Other values, or none, add no tile.
                if (contentData[i]!!.heading_description == "PPT") {
                    sectionNames.add("PPT")

                }

                if (contentData[i]!!.heading_description == "Document") {
                    sectionNames.add("Document")

                }

            }

                // Drop duplicate section names
                val set: Set<String> = HashSet(sectionNames)
                // Example: rows PPT, Document, PPT collapse to two tiles, and their order follows
                // the HashSet's iteration rather than the row order.
                sectionNames.clear()
                sectionNames.addAll(set)
                recycler.adapter = TrainingSectionAdapter(this, sectionNames, batchid)


        }


    }

}
