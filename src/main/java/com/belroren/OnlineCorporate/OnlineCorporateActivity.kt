/*
 * Shows a batch's content in two pager tabs, Hindi and English, with a sliding indicator view that
 * follows the pager scroll. Both tabs are built from the batch id and name in the launching
 * intent. A Realm query on content rows decides whether the settings control is shown. Tapping it
 * opens a dialog filled from the first stored customer record and the CorporateSet shared
 * preferences. Saving writes the edited values back to those preferences and then rebuilds the
 * pager adapter with new fragments, so the tabs are recreated after each accepted save.
 */
package com.belroren.OnlineCorporate

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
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
import com.belroren.TabActivity.TabFragmentAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText

import es.dmoral.toasty.Toasty

import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

class OnlineCorporateActivity : AppCompatActivity() {
    var mTabs: TabLayout? = null
    var mViewPager: ViewPager? = null
    var mIndicator: View? = null
    /**
     * Width in pixels of one tab. It is set once the tab strip is laid out and is used both to
     * size the indicator and to place it while paging; until then it stays 0.
     */
    private var indicatorWidth = 0

    var customerDetails: RealmResults<CustomerDetail>? = null

    /**
     * Read from the launching intent and passed to both tab fragments, both here and again when
     * they are rebuilt after a save.
     */
    var batchid: String? = null
    var toolbartext: TextView? = null
    var realm: Realm? = null
    var setting_layou: LinearLayout? = null
    var contentData: RealmResults<ContentData>? = null

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_corporate)
        supportActionBar?.hide()

        toolbartext = findViewById(R.id.toolbar_text)
        batchid = intent.getStringExtra("batch_id")
        val batchn = intent.getStringExtra("batch_name")
        toolbartext!!.text = batchn


        // Realm instance kept for the activity's lifetime; onCreate and SettingDialog both query
        // through it.
        realm = Realm.getDefaultInstance()

        mTabs = findViewById(R.id.tab)

        mIndicator = findViewById(R.id.indicator)

        mViewPager = findViewById(R.id.viewPager)
        setting_layou = findViewById(R.id.setting_layout)
        val adapter = TabFragmentAdapter(supportFragmentManager)
        adapter.addFragment(HindiFragment.newInstance(batchid, batchn), "Hindi")
        adapter.addFragment(EnglishFragment.newInstance(batchid, batchn), "English")
        mViewPager!!.adapter = adapter
        mTabs!!.setupWithViewPager(mViewPager)

        // Runs inside post because the tab strip has no width until it is laid out. With a 1080 px
        // strip and 2 tabs, the indicator becomes 540 px wide.
        mTabs!!.post {
            val wid = mTabs!!.width
            indicatorWidth = wid / mTabs!!.tabCount

            val indicatorParams: FrameLayout.LayoutParams =
                mIndicator!!.layoutParams as FrameLayout.LayoutParams
            indicatorParams.width = indicatorWidth
            mIndicator!!.layoutParams = indicatorParams
        }
        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                val lp: FrameLayout.LayoutParams =
                    mIndicator!!.layoutParams as FrameLayout.LayoutParams

                // Moves the indicator with the drag. At position 0 with offset 0.5 and a 540 px
                // tab, the left margin is 270 px, halfway to the second tab.
                lp.leftMargin =
                    (indicatorWidth * (position + positionOffset)).toInt()
                mIndicator!!.layoutParams = lp
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        setting_layou?.setOnClickListener(View.OnClickListener {
            SettingDialog()
        })

        // Returns content rows with any of the three sub menu ids, newest content id first; only
        // the first row's id is checked below.
        contentData = realm!!.where(ContentData::class.java).sort(
            "content_id",
            Sort.DESCENDING
        ).equalTo("sub_menu_id", "64").or().equalTo("sub_menu_id", "73").or()
            .equalTo("sub_menu_id", "74").findAll()

        // When no rows match, the settings control keeps the visibility set in the layout.
        if (contentData!!.size > 0) {
            if (contentData!![0]!!.sub_menu_id.equals("64")) {
                setting_layou?.visibility = View.VISIBLE
            } else if (contentData!![0]!!.sub_menu_id.equals("73")) {
                setting_layou?.visibility = View.VISIBLE
            } else if (contentData!![0]!!.sub_menu_id.equals("74")) {
                setting_layou?.visibility = View.VISIBLE
            } else {
                setting_layou?.visibility = View.GONE
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateSlideRight(this)
    }

    @SuppressLint("MissingInflatedId")
    private fun SettingDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.setting_dialog)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // The same option list, WhatsApp and Call, backs both dropdowns.
        val contactOptions = this.contactOptions

        val whatsic = dialog.findViewById<AutoCompleteTextView>(R.id.whatsapp_ic)
        val whatsic2 = dialog.findViewById<AutoCompleteTextView>(R.id.whatsapp_ic2)
        val social = dialog.findViewById<TextInputEditText>(R.id.social)
        val number = dialog.findViewById<TextInputEditText>(R.id.number1)
        val number2 = dialog.findViewById<TextInputEditText>(R.id.number2)
        val website = dialog.findViewById<TextInputEditText>(R.id.website)
        val button = dialog.findViewById<Button>(R.id.submit)


        customerDetails = realm!!.where(CustomerDetail::class.java).findAll()
        // Mobile number of the first stored customer, shown in the first number field. That field
        // is neither read nor saved on submit.
        val mobile = customerDetails?.get(0)?.mobile

        // Fields start from the saved values. Both contact type fields default to Call when
        // nothing has been saved yet.
        val getSharedPrefs = applicationContext.getSharedPreferences("CorporateSet", MODE_PRIVATE)
        number.setText(mobile)
        social.setText(getSharedPrefs.getString("socialtxt", null))
        website.setText(getSharedPrefs.getString("websitetxt", null))
        number2.setText(getSharedPrefs.getString("Mobile", null))
        whatsic.setText(getSharedPrefs.getString("whats1", "Call"))
        whatsic2.setText(getSharedPrefs.getString("whats2", "Call"))
        val adapter: ArrayAdapter<String> =
            ArrayAdapter<String>(this, R.layout.dropdown_text, contactOptions)
        if (whatsic != null) {
            whatsic.setAdapter(adapter)
        }
        val adapter2: ArrayAdapter<String> =
            ArrayAdapter<String>(this, R.layout.dropdown_text, contactOptions)
        if (whatsic2 != null) {
            whatsic2.setAdapter(adapter2)
        }

        button.setOnClickListener(View.OnClickListener {
            val mobileno = number2.text.toString()
            val firstname = whatsic.text.toString()
            val secondname = whatsic2.text.toString()
            val website_url = website.text.toString()
            val social_url = social.text.toString()

            val getdata= applicationContext.getSharedPreferences("CorporateSet", MODE_PRIVATE)
            val editor = getdata.edit()
            // An empty second number passes and clears its saved key, and ten or more characters
            // are accepted. One to nine characters, such as 98765, show an error and leave the
            // dialog open with nothing written.
            if (number2.length() in 1..9) {
                // Less than 10 digits
                Toasty.error(applicationContext, "Please Enter Valid Mobile Number", Toast.LENGTH_LONG).show()

            } else {
                if (mobileno.isNotEmpty()) {
                    editor.putString("Mobile", mobileno)
                } else {
                    editor.remove("Mobile")
                }
                // Contact types are always stored, even when blank, while the other fields are
                // removed from preferences when left empty.
                editor.putString("whats1", firstname)
                editor.putString("whats2", secondname)

                if (website_url.isNotEmpty()) {
                    editor.putString("websitetxt", website_url)
                } else {
                    editor.remove("websitetxt")
                }

                if (social_url.isNotEmpty()) {
                    editor.putString("socialtxt", social_url)
                } else {
                    editor.remove("socialtxt")
                }
                // apply updates the preferences in memory right away and writes to disk in the
                // background, so the toast and dismissal do not wait for the disk write.
                editor.apply()
                // The pager adapter is replaced with new fragments, so both tabs are recreated after a save.
                val adapter = TabFragmentAdapter(supportFragmentManager)
                adapter.addFragment(HindiFragment.newInstance(batchid, intent.getStringExtra("batch_name")), "Hindi")
                adapter.addFragment(EnglishFragment.newInstance(batchid, intent.getStringExtra("batch_name")), "English")
                mViewPager!!.adapter = adapter
                mTabs!!.setupWithViewPager(mViewPager)
                Toasty.normal(applicationContext, "Save SucessFully", Toast.LENGTH_LONG).show()
                dialog.dismiss()

            }
        })

        dialog.show()
    }

    /**
     * Builds a new list on every access.
     */
    private val contactOptions: ArrayList<String>
        get() {
            val stringList = ArrayList<String>()
            stringList.add("WhatsApp")
            stringList.add("Call")
            return stringList
        }
}
