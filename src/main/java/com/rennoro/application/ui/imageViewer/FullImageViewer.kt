/*
 * Shows one image full screen: the URL comes from the launching intent's extras, Glide loads it
 * with a spinning progress placeholder, and a close icon finishes the activity.
 */
package com.rennoro.application.ui.imageViewer

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.rennoro.application.R

class FullImageViewer : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_image_viewer)
        val extras: Bundle? = intent.extras
        // Without extras nothing is loaded and the image view stays empty, but the close button is
        // still wired below.
        if (extras != null) {
            val imageUrl = extras.getString("imageUrl")
            Log.e("FullImageViewer", "imageUrl : $imageUrl")
            val circularProgressDrawable = CircularProgressDrawable(this)
            circularProgressDrawable.strokeWidth = 5f
            circularProgressDrawable.centerRadius = 30f
            // Started so the spinner animates while Glide fetches; Glide swaps it for the image
            // once loaded.
            circularProgressDrawable.start()
            Glide.with(this)
                    .load(imageUrl)
                    .placeholder(circularProgressDrawable)
                    .into(findViewById<ImageView>(R.id.imageViewer))
        }
        initializeListeners()
    }

    private fun initializeListeners() {
        findViewById<ImageView>(R.id.closeIV).setOnClickListener { finish() }
    }

}
