/*
 * Lists the customer records whose end date has not yet passed, in a two-column grid. Both
 * onCreate and onResume read every CustomerDetail from the default Realm and keep only those where
 * getCountOfDays gives zero or more days left. The kept records go into customerDetailPojo, which
 * is handed to a new SectionActivityAdapter. onResume clears that list before refilling it, so
 * each return to the screen rebuilds it from the current database contents.
 */
package com.belroren.SectionActivity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.belroren.R
import com.belroren.RealmDB.CustomerDetail
import io.realm.Realm
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SectionActivity : AppCompatActivity() {

    var realm: Realm? = null
    /**
     * Holds the end_date of the record being checked in the loop; it is overwritten on each pass.
     */
    var enddate: String? = null
    var section_recyl: RecyclerView? = null
    /**
     * Kept records shared with the adapter; it is rebuilt on every resume.
     */
    var customerDetailPojo = arrayListOf<CustomerDetail>()
    var sectionActivityAdapter: SectionActivityAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_section)
        supportActionBar!!.hide()
        realm = Realm.getDefaultInstance()
        section_recyl = findViewById(R.id.section_recyl)
        section_recyl?.setHasFixedSize(true)
        val layoutManager = GridLayoutManager(applicationContext, 2)
        section_recyl?.layoutManager = layoutManager
        val customerDetails = realm?.where(CustomerDetail::class.java)?.findAll()
        // Records with a null end_date are skipped, so they never appear in the grid.
        for (i in 0 until customerDetails!!.size) {
            enddate = customerDetails[i]?.end_date
            if (enddate != null) {
                // Formatted as dd-MM-yyyy because getCountOfDays parses its first argument with
                // that pattern.
                val currentDate = SimpleDateFormat("dd-MM-yyyy").format(Date())
                val total = getCountOfDays(currentDate, enddate!!)
                // Zero days left still counts as valid, so a record that ends today stays listed.
                if (total >= 0) {
                    customerDetailPojo.add(customerDetails[i]!!)
                }
            }
        }
        sectionActivityAdapter = SectionActivityAdapter(this, customerDetailPojo)
        section_recyl?.adapter = sectionActivityAdapter
    }

    /**
     * Returns the whole days from the later of createdDateString (dd-MM-yyyy) and today, up to
     * expireDateString (dd-MMM-yyyy, month as a short English name). The result is negative once
     * the expiry day is past.
     */
    fun getCountOfDays(createdDateString: String, expireDateString: String): Int {
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val dateFormat1 = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        var createdConvertedDate: Date? = null
        var expireCovertedDate: Date? = null
        var todayWithZeroTime: Date? = null
        try {
            createdConvertedDate = dateFormat.parse(createdDateString)
            expireCovertedDate = dateFormat1.parse(expireDateString)
            val today = Date()
            // Formatting and then parsing today drops the time of day, leaving midnight for the
            // comparison below.
            todayWithZeroTime = dateFormat.parse(dateFormat.format(today))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val start = createdConvertedDate!!
        val cStart = Calendar.getInstance()
        // A created date in the past is replaced by today, so the count always starts no earlier
        // than today.
        cStart.time = if (start.after(todayWithZeroTime)) start else todayWithZeroTime

        val end = expireCovertedDate
        val cEnd = Calendar.getInstance()
        cEnd.time = end

        val sYear = cStart.get(Calendar.YEAR)
        val sMonth = cStart.get(Calendar.MONTH)
        val sDay = cStart.get(Calendar.DAY_OF_MONTH)

        val eYear = cEnd.get(Calendar.YEAR)
        val eMonth = cEnd.get(Calendar.MONTH)
        val eDay = cEnd.get(Calendar.DAY_OF_MONTH)

        val date1 = Calendar.getInstance()
        val date2 = Calendar.getInstance()

        // clear() wipes the time fields, so both calendars sit at midnight and only the day
        // numbers differ.
        date1.clear()
        date1.set(sYear, sMonth, sDay)
        date2.clear()
        date2.set(eYear, eMonth, eDay)

        val diff = date2.timeInMillis - date1.timeInMillis
        // Converts to days and truncates toward zero. For example, an expiry two days after today
        // gives 172800000 ms, which becomes 2.
        val dayCount = (diff.toFloat() / (1000 * 60 * 60 * 24)).toInt()

        return dayCount
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateSlideRight(this)
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, so without this clear every record would be
        // added twice.
        customerDetailPojo.clear()
        val customerDetails = realm?.where(CustomerDetail::class.java)?.findAll()
        for (i in 0 until customerDetails!!.size) {
            enddate = customerDetails[i]?.end_date
            if (enddate != null) {
                val currentDate = SimpleDateFormat("dd-MM-yyyy").format(Date())
                val total = getCountOfDays(currentDate, enddate!!)
                if (total >= 0) {
                    customerDetailPojo.add(customerDetails[i]!!)
                }
            }
        }
        // A fresh adapter is attached each time rather than reusing the one built in onCreate.
        sectionActivityAdapter = SectionActivityAdapter(this, customerDetailPojo)
        section_recyl?.adapter = sectionActivityAdapter
        sectionActivityAdapter?.notifyDataSetChanged()
    }
}
