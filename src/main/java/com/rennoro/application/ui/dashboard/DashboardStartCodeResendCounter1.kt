/*
 * Counts down seconds in timerTV on the Dashboard and then enables resendOtpBtn. The number shown
 * comes from dashboard.counter, not from millisUntilFinished. Each tick shows that number and then
 * decrements it. onFinish sets the text to zero and turns the resend button orange and clickable.
 */
package com.rennoro.application.ui.dashboard

import android.os.CountDownTimer
import android.util.Log
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.rennoro.application.R

internal class DashboardStartCodeResendCounter1(
    startTime: Long, private val dashboard: Dashboard
) : CountDownTimer(startTime, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Only counts above 1 get the plural suffix.
        val secSuffix = if (dashboard.counter > 1) " seconds" else " second"
        try {
            // For counter 2 this shows "2 seconds", then "1 second"; the next tick, at 0, calls
            // counterClock's onFinish instead of showing a number.
            if (dashboard.counter >= 1) {
                dashboard.view!!.findViewById<TextView>(R.id.timerTV).text =
                    dashboard.counter.toString() + secSuffix
            } else {
                dashboard.counterClock?.onFinish()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        dashboard.counter = dashboard.counter - 1
        Log.e("Dashboard", "Counter : ${dashboard.counter}")
    }

    override fun onFinish() {
        Log.e("Dashboard", "counter finished")
        dashboard.view!!.findViewById<TextView>(R.id.timerTV).text = "00:00 seconds"
        dashboard.view!!.findViewById<TextView>(R.id.resendOtpBtn)
            .setTextColor(ContextCompat.getColor(dashboard.requireContext(), R.color.orange))
        dashboard.view!!.findViewById<TextView>(R.id.resendOtpBtn).isClickable = true
    }

}
