/*
 * Shows every stored ContentData record in a vertical list. onCreate opens the default Realm,
 * reads all ContentData records and passes the live results to ImagetopdfAdapter, which reads from
 * them as rows are bound. The Realm therefore stays open for the activity's whole life and is
 * closed only in onDestroy.
 */
package com.belroren.ImageEditor

import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroren.Network.APIClient
import com.belroren.Network.Api
import com.belroren.R
import com.belroren.RealmDB.ContentData
import com.belroren.Tool.Utils
import io.realm.Realm
import io.realm.RealmResults
import androidx.appcompat.app.AppCompatActivity

class ImageToPdf : AppCompatActivity() {

    var urls: Api? = null
    var recyclerView: RecyclerView? = null
    private var adapter: ImagetopdfAdapter? = null
    var realm: Realm? = null
    val utils = Utils()
    var digitalCard: ContentData = ContentData()
    var digitalCards: RealmResults<ContentData>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_to_pdf)
        supportActionBar?.hide()
        urls = APIClient.getClient().create(Api::class.java)
        realmdb()
        recyclerView = findViewById(R.id.content_rey)
        recyclerView?.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        // Must run after realmdb so that realm is set; the !! throws otherwise.
        realm!!.executeTransaction {
            digitalCards = it.where(ContentData::class.java).findAll()
            Log.i("Data", digitalCards.toString())
        }
        // The transaction above runs synchronously, so digitalCards is already filled by the time
        // the adapter receives it.
        adapter = ImagetopdfAdapter(digitalCards, this)
        recyclerView?.setAdapter(adapter)

    }

    fun realmdb() {
        realm = Realm.getDefaultInstance()
    }

    override fun onDestroy() {
        super.onDestroy()
        realm?.close()
    }

}
