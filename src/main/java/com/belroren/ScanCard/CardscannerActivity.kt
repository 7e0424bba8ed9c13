package com.belroren.ScanCard

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.belroren.R

/**
 * Shows the scanned card that CroperActivity left in Constant.originalConverted; the "Bitmap"
 * extra is only a marker.
 */
class CardscannerActivity : AppCompatActivity() {
    var iv_card: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cardscanner)
        supportActionBar?.hide()
        iv_card = findViewById(R.id.iv_card)
        iv_card!!.setImageBitmap(Constant.originalConverted)
    }
}
