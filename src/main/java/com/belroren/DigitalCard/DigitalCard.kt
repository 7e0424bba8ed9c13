/*
 * Shows the stored digital cards in a vertical list, but only when a network connection is
 * detected. onCreate opens the default Realm through realmdb, queries every DigitalCard record and
 * hands the live results to Digitalcardadapter to render. If there are no records, a dialog sends
 * the user to ProfileActivity. Without a network, a dialog whose button finishes the screen is
 * shown instead, and no list is built.
 */
package com.belroren.DigitalCard

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.belroren.Network.APIClient
import com.belroren.Network.Api
import com.belroren.ProfileUpload.ProfileActivity
import com.belroren.R
import com.belroren.Tool.Utils
import io.realm.Realm
import io.realm.RealmResults

class DigitalCard : AppCompatActivity() {

    /**
     * These are live Realm results, set only in the networked branch of onCreate and left null
     * otherwise.
     */
    var digitalCards: RealmResults<com.belroren.RealmDB.DigitalCard>? = null
    var digitalCard: com.belroren.RealmDB.DigitalCard =
        com.belroren.RealmDB.DigitalCard()
    var realm: Realm? = null
    private var adapter: Digitalcardadapter? = null
    var recyclerView: RecyclerView? = null
    var urls : Api?= null


    val utils = Utils()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_digital_card)
        supportActionBar?.hide()


        urls = APIClient.getClient().create(Api::class.java)

        // This must run before the query below, because that query dereferences realm with !!.
        realmdb()
        recyclerView = findViewById(R.id.recycler_view)

        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The network state only decides whether the screen is shown; the cards themselves are
        // read from the local Realm, not fetched here.
        if (utils.isNetworkEnabled(applicationContext)) {
            realm!!.executeTransaction { transactionRealm ->
                digitalCards = transactionRealm.where(com.belroren.RealmDB.DigitalCard::class.java)
                    .findAll()
                Log.i("Data", digitalCards.toString())
            }

            adapter = Digitalcardadapter(digitalCards, this@DigitalCard)
            // A count of zero means no card is stored yet, so the user is prompted to update their
            // profile; the empty adapter is still attached afterwards.
            if (adapter!!.itemCount==0)
            {
                profileUpdateDialog()

            }
            recyclerView?.adapter = adapter
        } else {
            val builder = AlertDialog.Builder(this@DigitalCard)
            builder.setMessage("Please Connect To Internet!!!")
            builder.setPositiveButton("Ok",
                DialogInterface.OnClickListener { dialogInterface, i ->
                    kotlin.run {
                        finish()
                    }
                })
            builder.show()
        }
    }

    fun profileUpdateDialog()
    {
        val builder = AlertDialog.Builder(this@DigitalCard)
        builder.setMessage("Please Update Your Profile...")
        builder.setPositiveButton("Ok",
            DialogInterface.OnClickListener { dialogInterface, i ->
                kotlin.run {
                    // The profile screen is started on top of this one, so this activity stays on
                    // the back stack.
                    startActivity(Intent(applicationContext, ProfileActivity::class.java))

                }
            })
        builder.show()
    }

    fun realmdb() {
        realm = Realm.getDefaultInstance()
    }

    override fun onBackPressed() {
        // The slide-right transition is requested after super, so it applies to the finish that
        // super starts.
        super.onBackPressed()
        Animatoo.animateSlideRight(this)
    }

}
