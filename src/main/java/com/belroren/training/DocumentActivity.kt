/*
 * Lists the training content whose heading_description is "Document" and opens the chosen item in
 * DocViewActivity. Matching ContentData rows are copied into TrainingData objects and handed to
 * PptAdapter. A tap passes the item's imgPath and heading_name as the "pdfUrl" and "pdfName"
 * extras that DocViewActivity reads.
 */
package com.belroren.training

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

class DocumentActivity : AppCompatActivity() {
    var sample_recyclerView: RecyclerView? = null
    lateinit var contentData: RealmResults<ContentData>
    var realm: Realm? = null
    var enddate: String?=null
    var docData:ArrayList<TrainingData>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document)
        supportActionBar!!.hide()

        // The Realm instance is held in a field for the life of this activity.
        realm = Realm.getDefaultInstance()
        sample_recyclerView = findViewById(R.id.sample_recyclerView)
        sample_recyclerView?.setHasFixedSize(true)
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(applicationContext)
        sample_recyclerView?.setLayoutManager(layoutManager)
        // findAll returns every ContentData row, and the "Document" filtering happens in the loop
        // below.
        contentData = realm!!.where(ContentData::class.java).findAll()
        docData= ArrayList()
        // When there are no rows, 0..-1 is an empty range, docData stays empty and the list shows
        // nothing.
        for(i in 0..contentData.size-1)
        {
            if (contentData[i]!!.heading_description == "Document") {
                val note = contentData[i]!!.heading_description
                val doc_url=contentData[i]!!.concat
                val doc_name=contentData[i]!!.heading_name
                // The row's heading_description, concat and heading_name are passed to
                // TrainingData in that order.
                docData!!.add(TrainingData(note,doc_url,doc_name))
            }
        }
        val adapter = PptAdapter(this, docData!!)
        // The extra keys must match those DocViewActivity reads, and heading_name becomes both the
        // title and the cache file name there.
        adapter.recyclerClick = { trainingData: TrainingData ->
            val intent = Intent(this@DocumentActivity, DocViewActivity::class.java)
            intent.putExtra("pdfUrl",trainingData.imgPath)
            intent.putExtra("pdfName", trainingData.heading_name)
            startActivity(intent)

            Animatoo.animateSlideLeft(this@DocumentActivity)
        }




        sample_recyclerView!!.adapter = adapter
        adapter.notifyDataSetChanged()
    }
}
