package com.ixtenix.felis.ui.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.widget.ProgressBar

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.o0_2
import androidx.core.view.p0_2
import androidx.core.view.q0_2
import androidx.core.view.r0_2
import androidx.fragment.app.DialogFragment

import W7.b_2
import Zb.a_2
import app.events2.g_2

/**
 * Non-cancelable dialog that shows nothing but a large spinner over a transparent window.
 */
class ProgressDialogFragment : DialogFragment() {

    /**
     * Null until onCreateDialog runs, so onPause has to handle the null case.
     */
    var progressBar: ProgressBar? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleLarge)
        return g_2(requireContext()).setView(progressBar)
            .create()
            .apply {
                // Back presses and outside taps cannot close it; it has to be dismissed from code.
                isCancelable = false
                window?.let { window ->
                    window.setBackgroundDrawableResource(android.R.color.transparent)
                    window.apply {
                        val container = b_2(decorView)
                        val sdkInt = Build.VERSION.SDK_INT
                        // Picks one of four implementations by API level: 35 and up, 30 to 34, 26
                        // to 29, or below 26.
                        val insetsController: a_2 = if (sdkInt >= 35) {
                            r0_2(this, container)
                        } else if (sdkInt >= 30) {
                            q0_2(this, container)
                        } else if (sdkInt >= 26) {
                            p0_2(this, container)
                        } else {
                            o0_2(this, container)
                        }
                        insetsController.apply {
                            G(WindowInsetsCompat.Type.systemBars())
                            N()
                        }
                    }
                }
            }
    }

    override fun onPause() {
        super.onPause()
        // This runs only while the fragment is not being removed; the spinner is then redrawn 200
        // ms after the pause.
        if (!isRemoving) {
            progressBar?.let { bar ->
                bar.postDelayed({ bar.invalidate() }, 200)
            }
        }
    }
}
