/*
 * Shows a web page inside the app: onCreate reads the "url" and optional "title" extras from the
 * launching intent, loads the url into the layout's WebView and puts the title in the toolbar. A
 * missing or empty url, or a main-frame load error reported through the older onReceivedError
 * overload, leads to showErrorMsg, which shows a toast and closes the screen. loadWebView sets up
 * the WebView settings and the client before loading. The progress bar is hidden on a fixed timer,
 * not when the page finishes.
 */
package com.rennoro.application.ui.genericWebView

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.rennoro.application.R

/**
 * Generic Web View to load any Web based page form the app
 */
class WebViewActivity : AppCompatActivity() {

    val TAG: String = "WebViewActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        if (intent != null) {
            val url = intent.getStringExtra("url")
            // isNullOrEmpty covers both a missing extra and an empty string, so loadWebView only
            // ever gets non-empty text.
            if (!url.isNullOrEmpty()) {
                Log.w("Web view", "url ${url}")
                loadWebView(url)
            } else {
                // finish() only schedules closing, so the title and back listener below are still
                // set up on this path.
                showErrorMsg()
            }
            val title = intent.getStringExtra("title")
            // When there is no title extra, the toolbar keeps the text from the layout.
            title?.let { findViewById<TextView>(R.id.toolbarTitleTV).setText(it) }
        } else {
            showErrorMsg()
        }
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.backIV).setOnClickListener { finish() }
    }

    private fun showErrorMsg() {
        // show some error msg to exit
        Toast.makeText(this, "failed to load url", Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun loadWebView(url: String) {
        // The no-argument Handler posts to the current thread's looper, which is the main thread
        // in onCreate. The bar disappears after 3000 ms whether the page has loaded or not.
        Handler().postDelayed({
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }, 3000)
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        // Together with useWideViewPort, this lays the page out for its viewport meta tag and
        // zooms out to fit the screen width.
        findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
        // DOM storage lets pages use localStorage.
        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // this allows to fallback to inside webview instead of default browser
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // The framework's default implementation forwards only main-frame errors to the
                // older overload below, so subresource failures do not close the screen.
                super.onReceivedError(view, request, error)
            }

            // This older overload logs the description and then shows the error message, which
            // closes the screen.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                Log.e(TAG, "failed to load: " + description)
                showErrorMsg()
            }
        }
        // The client is installed before loadUrl, so errors from this first load already reach it.
        findViewById<WebView>(R.id.webView).loadUrl(url)
    }
}
