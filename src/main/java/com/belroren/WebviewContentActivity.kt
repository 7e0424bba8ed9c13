/*
 * Shows three cards that each open WebviewActivity, passing the stored customer's auth key, a
 * card-specific key string and a screen title. onCreate reads the CustomerDetail records from the
 * default Realm once, and all three click listeners capture that result and use its first entry
 * when tapped. Each tap first checks the network through Utils. When the check fails, a dialog
 * asks the user to connect, and its Ok button closes this activity. Opening a web view slides
 * left, and going back slides right.
 */
package com.belroren

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.belroren.RealmDB.CustomerDetail
import com.belroren.Tool.Utils
import com.belroren.webviewcontent.WebviewActivity
import io.realm.Realm

class WebviewContentActivity : AppCompatActivity() {

    var realm: Realm? = null
    var aboutuscard: LinearLayout? = null
    var visioncard: LinearLayout? = null
    var servicecard: LinearLayout? = null
    val utils =  Utils()



    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview_content)

        supportActionBar?.hide()
        realm = Realm.getDefaultInstance()
        // Every card reads index 0 of this result at tap time, so at least one CustomerDetail must
        // be stored; an empty result makes the tap throw instead of starting the web view.
        val getdata = realm!!.where(CustomerDetail::class.java).findAll()

        aboutuscard = findViewById(R.id.about_us_card)
        visioncard = findViewById(R.id.vision_card)
        servicecard = findViewById(R.id.service_card)


        // The three listeners differ only in the key and name extras, so a change to the intent
        // layout must be made in all three.
        aboutuscard?.setOnClickListener{
            if (utils.isNetworkEnabled(applicationContext)) {
                val activity2Intent = Intent(applicationContext, WebviewActivity::class.java)
                // The safe call covers only a null element; a null auth_key is still put and
                // reaches WebviewActivity as a null extra.
                activity2Intent.putExtra("authkey", getdata[0]?.auth_key)
                // The key string is forwarded unchanged, and WebviewActivity alone gives it
                // meaning.
                activity2Intent.putExtra("key", "&type=1\$2@15!21\$20\$21^19")
                activity2Intent.putExtra("name", "About US")
                startActivity(activity2Intent)
                // Called right after startActivity so the slide applies to this transition;
                // onBackPressed plays the mirrored slide.
                Animatoo.animateSlideLeft(this)
            } else {
                val dialog = AlertDialog.Builder(this)
                dialog.setMessage("Please Connect To Internet!!!")
                // Ok finishes this activity rather than only dismissing the dialog, so the user
                // leaves the card screen when offline.
                dialog.setPositiveButton("Ok") { _, _ ->

                    finish()
                }
                dialog.show()
            }
        }

        visioncard?.setOnClickListener{
            if (utils.isNetworkEnabled(applicationContext)) {
                val activity2Intent = Intent(applicationContext, WebviewActivity::class.java)
                activity2Intent.putExtra("authkey", getdata[0]?.auth_key)
                activity2Intent.putExtra("key", "&type=22!9^19@19%9\$15*14")
                activity2Intent.putExtra("name", "Vision")
                startActivity(activity2Intent)
                Animatoo.animateSlideLeft(this)
            } else {
                val dialog = AlertDialog.Builder(this)
                dialog.setMessage("Please Connect To Internet!!!")
                dialog.setPositiveButton("Ok") { _, _ ->

                    finish()
                }
                dialog.show()
            }
        }

        servicecard?.setOnClickListener{
            if (utils.isNetworkEnabled(applicationContext)) {
                val activity2Intent = Intent(applicationContext, WebviewActivity::class.java)
                activity2Intent.putExtra("authkey", getdata[0]?.auth_key)
                activity2Intent.putExtra("key", "&type=19^5\$18*22!9\$3)5")
                activity2Intent.putExtra("name", "Service")
                startActivity(activity2Intent)
                Animatoo.animateSlideLeft(this)
            } else {
                val dialog = AlertDialog.Builder(this)
                dialog.setMessage("Please Connect To Internet!!!")
                dialog.setPositiveButton("Ok") { _, _ ->

                    finish()
                }
                dialog.show()
            }
        }


    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed so the slide-right override applies to the finishing
        // transition.
        Animatoo.animateSlideRight(this)
    }
}
