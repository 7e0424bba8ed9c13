/*
 * Shows a web page from the launching intent's extras: "name" fills the toolbar text, and
 * "authkey" plus "key" form the customer id in the loaded address.
 */
package com.belroren.webviewcontent

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.belroren.R

class WebviewActivity : AppCompatActivity() {

    var webviewcontent : WebView? = null
    var toolbartext : TextView? = null

    var bundle: Bundle? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        webviewcontent = findViewById(R.id.webview_content)
        toolbartext = findViewById(R.id.toolbar_text)

        supportActionBar?.hide()

        val extras = getIntent().getExtras()
        var authkey = extras?.get("authkey");
        var key = extras?.get("key");
        var name = extras?.get("name");

        // A missing "name" extra shows "null", since toString on null returns that word.
        toolbartext?.text = name.toString()

        // The keys join with no separator: authkey "ab" and key "12" give customerid=ab12.
        webviewcontent?.loadUrl("https://cards.example/digitelcard/Home/index?customerid="+authkey+key)
        webviewcontent?.getSettings()?.setJavaScriptEnabled(true)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Adds a slide-right transition after the default back handling.
        Animatoo.animateSlideRight(this)
    }
}
