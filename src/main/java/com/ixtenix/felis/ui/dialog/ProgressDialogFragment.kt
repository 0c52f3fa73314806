/*
 * Shows a large spinner in a dialog the user cannot cancel, with a transparent background and the
 * system bars hidden. onCreateDialog creates the bar and keeps it in progressBar, and onPause
 * later uses it to redraw the spinner.
 */
package com.ixtenix.felis.ui.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment

class ProgressDialogFragment : DialogFragment() {

    /**
     * Null until onCreateDialog runs, which is why onPause checks it before use.
     */
    var progressBar: ProgressBar? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleLarge)
        return AlertDialog.Builder(requireContext()).setView(progressBar)
            .create()
            .apply {
                isCancelable = false
                window?.let { window ->
                    window.setBackgroundDrawableResource(android.R.color.transparent)
                    window.apply {
                        // WindowCompat picks the insets controller for the API level.
                        val insetsController = WindowCompat.getInsetsController(this, decorView)
                        insetsController.apply {
                            hide(WindowInsetsCompat.Type.systemBars())
                            // The bars stay hidden, but a swipe from the screen edge shows them
                            // briefly.
                            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        }
                    }
                }
            }
    }

    override fun onPause() {
        super.onPause()
        // Only when the fragment pauses without being removed is the bar invalidated, 200 ms after
        // the pause.
        if (!isRemoving) {
            progressBar?.let { bar ->
                bar.postDelayed({ bar.invalidate() }, 200)
            }
        }
    }
}
