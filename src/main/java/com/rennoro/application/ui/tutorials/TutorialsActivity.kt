/*
 * Hosts the tutorial pager with a row of dot indicators and a skip/finish button. onCreate must
 * create the indicators before setting up the pager, because pager setup highlights
 * indicatorList[0] and the page listener indexes the list by page position. Pressing the button
 * stores "tutorialWatched" as true in the default shared preferences. It then opens GetStarted and
 * finishes this activity.
 */
package com.rennoro.application.ui.tutorials

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.rennoro.application.R
import com.rennoro.application.ui.get_started.GetStarted

class TutorialsActivity : AppCompatActivity() {

    /**
     * Holds one dot per page, in page order. Its size must match the adapter's page count, since
     * onPageSelected indexes it by position.
     */
    private val indicatorList: MutableList<View> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorials)

        configureTutorialIndicator()
        setUpViewPager()

        // The same button serves as both skip and finish, and only its label changes with the
        // page.
        findViewById<TextView>(R.id.skipBtn).setOnClickListener {
            val pref = PreferenceManager.getDefaultSharedPreferences(this@TutorialsActivity)
            val edit = pref.edit()
            edit.putBoolean("tutorialWatched", true)
            edit.apply()
            edit.commit()
            val intent = Intent(this, GetStarted::class.java)
            intent.putExtra("INTENT_FROM", "Register")
            startActivity(intent)
            finish()
        }
    }

    private fun configureTutorialIndicator() {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Fixed at three dots to match the three pages TutorialAdapter creates.
        for (index in 0..2) {
            val indicatorView = inflater.inflate(R.layout.indicator_view,
                null)
            // The sizes are raw pixels, 50 by 50 with margins of 15, not density-independent
            // units.
            val params = RelativeLayout.LayoutParams(50, 50)
            params.setMargins(15, 15, 15, 15)
            indicatorView.layoutParams = params
            findViewById<LinearLayout>(R.id.pageIndicatorView).addView(indicatorView)
            indicatorList.add(indicatorView)
        }
    }

    private fun setUpViewPager() {
        val adapter = TutorialAdapter(supportFragmentManager)
        val viewPager = findViewById<ViewPager>(R.id.viewPagerTutorial)
        viewPager.adapter = adapter
        // The listener is added after this line, so the first page's dot is coloured directly
        // rather than through onPageSelected.
        viewPager.currentItem = 0
        configureIndicatorColor(indicatorList[0])
        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                configureIndicatorColor(indicatorList[position])

                val pagerAdapter = viewPager.adapter as TutorialAdapter
                // With three pages, position 2 shows the finish label, and swiping back to 0 or 1
                // restores skip.
                if (position == (pagerAdapter.count - 1)) {
                    findViewById<TextView>(R.id.skipBtn).setText(R.string.finish)
                } else {
                    findViewById<TextView>(R.id.skipBtn).setText(R.string.skip)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    /**
     * Colours the given dot orange and every other dot light orange. The cast assumes each
     * indicator's background is a GradientDrawable and throws ClassCastException otherwise.
     */
    private fun configureIndicatorColor(view: View) {
        for (indicatorView in indicatorList) {
            if (indicatorView == view) {
                val background = indicatorView.background
                (background as GradientDrawable).setColor(ContextCompat.getColor(this,
                    R.color.orange))
            } else {
                val background = indicatorView.background
                (background as GradientDrawable).setColor(ContextCompat.getColor(this,
                    R.color.ltOrange))
            }
        }
    }

}
