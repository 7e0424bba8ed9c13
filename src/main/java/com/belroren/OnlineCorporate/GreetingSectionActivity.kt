/*
 * Reads the ContentData rows whose eventid matches the batch id passed in the intent, turns each
 * row into a category label, and shows the distinct labels as a two-column grid of cards. Birthday
 * and Anniversary keep their own label, PPT and Document rows add nothing, and every other heading
 * becomes Other. The batch id and batch name come from the intent extras "batch_id" and
 * "batch_name", and the batch id is handed on to GreetingSectionAdapter, which forwards it when a
 * card is tapped.
 */
package com.belroren.OnlineCorporate

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.belroren.R
import com.belroren.RealmDB.ContentData
import io.realm.Realm
import io.realm.RealmResults
import androidx.appcompat.app.AppCompatActivity

class GreetingSectionActivity : AppCompatActivity() {
    /**
     * Opened with Realm.getDefaultInstance() in onCreate and used there for the ContentData query.
     */
    var realm: Realm? = null
    lateinit var contentData: RealmResults<ContentData>
    var toolbartext: TextView? = null
    var batchid: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_greeting_section)
        val actionBar = supportActionBar
        actionBar?.hide()
        realm = Realm.getDefaultInstance()
        toolbartext = findViewById(R.id.toolbar_text)
        val recyclerView = findViewById<RecyclerView>(R.id.sample_recyclerView)
        batchid = intent.getStringExtra("batch_id")
        val batchname = intent.getStringExtra("batch_name")
        toolbartext!!.text=batchname
        recyclerView.layoutManager = GridLayoutManager(applicationContext, 2)
        // findAll returns every matching row, so several rows with the same heading produce
        // repeated labels until the set step below.
        contentData = realm!!.where(ContentData::class.java).equalTo("eventid",batchid).findAll()

        val arrayList = ArrayList<String>()
        // Example: headings Birthday, Birthday, PPT, Meeting give [Birthday, Birthday, Other],
        // which the set below reduces to Birthday and Other.
        for (i in contentData.indices) {
            // A row without heading_description goes under Other.
            if (contentData[i]!!.heading_description == "Birthday") {
                arrayList.add("Birthday")
            }
            if (contentData[i]!!.heading_description == "Anniversary") {
                arrayList.add("Anniversary")
            }
            // Only a heading that is neither Anniversary nor Birthday reaches this check, so each
            // row adds at most one label.
            if (contentData[i]!!.heading_description != "Anniversary") {
                if (contentData[i]!!.heading_description != "Birthday") {
                    if (contentData[i]!!.heading_description == "PPT") {

                    } else if (contentData[i]!!.heading_description == "Document") {

                    } else {
                        arrayList.add("Other")
                    }
                }
            }
        }
        //remove duplicate categories
        val hashSet: Set<String> = HashSet(arrayList)
        // The list now follows the HashSet's iteration order, not the row order, and the adapter's
        // click handling works by grid position.
        arrayList.clear()
        arrayList.addAll(hashSet)

        // At most three distinct labels can reach the adapter: Birthday, Anniversary and Other.
        val powerDashBoardRecyclerAdapter = GreetingSectionAdapter(this, arrayList, batchid)
        recyclerView.adapter = powerDashBoardRecyclerAdapter
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // The slide-right animation runs after super.onBackPressed() has started finishing the
        // activity.
        Animatoo.animateSlideRight(this)
    }
}
