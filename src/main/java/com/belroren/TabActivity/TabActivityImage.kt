/*
 * Shows the content of one batch in two tabs, Hindi and English, with a custom indicator bar that
 * slides under the tabs as the pager scrolls. The batch id and title come from the launching
 * intent. A Realm instance is opened in onCreate and closed in onDestroy. The newest ContentData
 * row for the batch decides whether a settings button is shown. That button opens a dialog that
 * stores contact details in the "CorporateSet" shared preferences and then rebuilds the pager with
 * new fragment instances.
 */
package com.belroren.TabActivity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.belroren.R
import com.belroren.RealmDB.ContentData
import com.belroren.RealmDB.CustomerDetail
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import es.dmoral.toasty.Toasty
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

class TabActivityImage : AppCompatActivity() {
    var batchid: String? = null
    var mTabs: TabLayout? = null
    var mViewPager: ViewPager? = null
    var mIndicator: View? = null
    var realm: Realm? = null
     var toolbartext: TextView? = null
    /**
     * Width of one tab in pixels; it stays 0 until the posted layout pass below sets it.
     */
    private var indicatorWidth = 0
    var contentData: RealmResults<ContentData>? = null
    var setting_layou: LinearLayout? = null
    var customerDetails: RealmResults<CustomerDetail>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_image)
        supportActionBar!!.hide()
        toolbartext = findViewById(R.id.toolbar_text)

        // The same batch id is passed to both fragments and used in the ContentData query.
        batchid = intent.getStringExtra("batch_id")
        toolbartext!!.text = intent.getStringExtra("batch_name")
        realm = Realm.getDefaultInstance()
        mTabs = findViewById(R.id.tab)
        mIndicator = findViewById(R.id.indicator)
        mViewPager = findViewById(R.id.viewPager)
        setting_layou = findViewById(R.id.setting_layout)
        // Fragments are added in order, so page 0 is Hindi and page 1 is English.
        val adapter = TabFragmentAdapter(supportFragmentManager)
        val hindiFragment = HindiFragment.newInstance(batchid)
        val englishFragment = EnglishFragment.newInstance(batchid)
        adapter.addFragment(hindiFragment, "Hindi")
        adapter.addFragment(englishFragment, "English")
        mViewPager!!.adapter = adapter
        mTabs!!.setupWithViewPager(mViewPager)
        // Posted so the TabLayout has been measured first. For example, a 1080 px width with 2
        // tabs gives a 540 px indicator.
        mTabs!!.post {
            val tabWidth = mTabs!!.width
            indicatorWidth = tabWidth / mTabs!!.tabCount
            val indicatorParams = mIndicator!!.layoutParams as FrameLayout.LayoutParams
            indicatorParams.width = indicatorWidth
            mIndicator!!.layoutParams = indicatorParams
        }
        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
                val params = mIndicator!!.layoutParams as FrameLayout.LayoutParams
                // Page index plus scroll fraction, times the tab width. Halfway from page 0 to
                // page 1 with 540 px tabs gives a 270 px left margin.
                val translationOffset = (i + v) * indicatorWidth
                params.leftMargin = translationOffset.toInt()
                mIndicator!!.layoutParams = params
            }

            override fun onPageSelected(i: Int) {}
            override fun onPageScrollStateChanged(i: Int) {}
        })
        // Sorted by content_id descending, so element 0 is the newest content for this batch.
        contentData = realm!!.where(ContentData::class.java)
            .sort("content_id", Sort.DESCENDING)
            .equalTo("batchid", batchid)
            .findAll()
        // With no content for the batch, the settings button keeps whatever visibility the layout
        // gives it.
        if (contentData!!.size > 0) {
            val submenu_id = contentData!![0]!!.sub_menu_id
            if (submenu_id == "64" || submenu_id == "74" || submenu_id == "73") {
                setting_layou?.visibility = View.VISIBLE
            } else {
                setting_layou?.visibility = View.GONE
            }
        }
        // Only the visible settings button can open the dialog.
        setting_layou?.setOnClickListener { SettingDialog() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateSlideRight(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        realm?.close()
    }


    /**
     * Fills the dialog from the first CustomerDetail's mobile and from saved preferences, then
     * writes changes back when Submit is tapped.
     */
    private fun SettingDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.setting_dialog)
        val width = WindowManager.LayoutParams.MATCH_PARENT
        val height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.setLayout(width, height)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val options = contactOptions
        val whatsapp_ic = dialog.findViewById<AutoCompleteTextView>(R.id.whatsapp_ic)
        val whatsapp_ic2 = dialog.findViewById<AutoCompleteTextView>(R.id.whatsapp_ic2)
        val social = dialog.findViewById<TextInputEditText>(R.id.social)
        val mobile1 = dialog.findViewById<TextInputEditText>(R.id.number1)
        val mobile2 = dialog.findViewById<TextInputEditText>(R.id.number2)
        val website = dialog.findViewById<TextInputEditText>(R.id.website)
        val submit = dialog.findViewById<Button>(R.id.submit)
        customerDetails =
            realm!!.where(CustomerDetail::class.java).findAll()

        val mobile = customerDetails?.get(0)?.mobile
        // Keys used here are Mobile, whats1, whats2, websitetxt and socialtxt, all stored in the
        // CorporateSet file.
        val prefs = applicationContext
            .getSharedPreferences("CorporateSet", MODE_PRIVATE)
        mobile1.setText(mobile)
        social.setText(prefs.getString("socialtxt", null))
        website.setText(prefs.getString("websitetxt", null))
        mobile2.setText(prefs.getString("Mobile", null))
        // When nothing is saved yet, both contact-type fields show "Call".
        whatsapp_ic.setText(prefs.getString("whats1", "Call"))
        whatsapp_ic2.setText(prefs.getString("whats2", "Call"))
        // Each dropdown gets its own adapter over the same two options.
        val adapter = ArrayAdapter(this, R.layout.dropdown_text, options)
        whatsapp_ic?.setAdapter(adapter)
        val adapter1 = ArrayAdapter(this, R.layout.dropdown_text, options)
        whatsapp_ic2?.setAdapter(adapter1)
        submit.setOnClickListener {
            val mobile = mobile2.text.toString()
            val iconwhatsap = whatsapp_ic.text.toString()
            val iconwhatsap2 = whatsapp_ic2.text.toString()
            val web = website.text.toString()
            val social = social.text.toString()
            val editor = applicationContext
                .getSharedPreferences("CorporateSet", MODE_PRIVATE).edit()
            // An entry of 1 to 9 characters is rejected and the dialog stays open. An empty entry
            // is accepted, and 10 or more characters pass.
            val len = mobile2.length()
            if (len in 1..9) {
                Toasty.error(
                    applicationContext,
                    "Please Enter Valid Mobile Number",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // An empty field removes the key, so the next time the dialog opens it reads null
                // instead of an empty string.
                if (mobile.isNotEmpty()) {
                    editor.putString("Mobile", mobile)
                } else {
                    editor.remove("Mobile")
                }

                // Both contact types are always saved, even when their text is empty.
                editor.putString("whats1", iconwhatsap)
                editor.putString("whats2", iconwhatsap2)

                if (web.isNotEmpty()) {
                    editor.putString("websitetxt", web)
                } else {
                    editor.remove("websitetxt")
                }

                if (social.isNotEmpty()) {
                    editor.putString("socialtxt", social)
                } else {
                    editor.remove("socialtxt")
                }
                // apply() writes in the background, while the dialog closes right away.
                editor.apply()

                // A new adapter creates new Hindi and English fragments, and the tabs are linked
                // to the pager again.
                val adapter = TabFragmentAdapter(supportFragmentManager)
                val hindiFragment = HindiFragment.newInstance(batchid)
                val englishFragment = EnglishFragment.newInstance(batchid)
                adapter.addFragment(hindiFragment, "Hindi")
                adapter.addFragment(englishFragment, "English")
                mViewPager!!.adapter = adapter
                mTabs!!.setupWithViewPager(mViewPager)

                Toasty.normal(applicationContext, "Save SucessFully", Toast.LENGTH_LONG).show()
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * A new list with the options "WhatsApp" and "Call" is built on each access.
     */
    private val contactOptions: ArrayList<String>
        get() {
            val arrayList = ArrayList<String>()
            arrayList.add("WhatsApp")
            arrayList.add("Call")
            return arrayList
        }
}
