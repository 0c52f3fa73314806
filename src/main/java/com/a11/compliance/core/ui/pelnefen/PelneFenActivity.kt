package com.a11.compliance.core.ui.pelnefen

import pelnefen.BackCallback
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import component.AgeGateViewModelHolder
import display.cutout.CutoutHelper
import java.lang.ref.WeakReference
import webview.WebViewManager

/**
 * Hosts the Compose UI of the age gate.
 */
class PelneFenActivity : ComponentActivity() {

    companion object {
        /**
         * Weak reference to the current activity instance.
         */
        var activityRef: WeakReference<PelneFenActivity?> = WeakReference(null)

        /**
         * Finishes the PelneFenActivity and clears its reference.
         */
        fun finishAndClear() {
            // With no live instance, get() returns null and only the reference is cleared.
            activityRef.get()?.finish()
            activityRef.clear()
        }
    }

    private lateinit var webViewManager: WebViewManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Always finish if recreated
        if (savedInstanceState != null) {
            // A recreated instance finishes instead of rebuilding the age gate, and the return
            // skips all setup below.
            finish()
            return
        }

        // --- Reference WebViewManager instance ---
        webViewManager = AgeGateViewModelHolder.instance.webViewManagerRef.get()

        // Update activity reference
        activityRef = WeakReference(this)

        // Intercept system Back
        onBackPressedDispatcher.addCallback(
            owner = this,
            onBackPressedCallback = BackCallback(enabled = true)
        )

        // Build and set Compose UI for age gate
        setContent {
            ConsentCompose()
        }

        // Blur the content behind the window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The cutout mode and the blur flag are both applied only on S and later.
            CutoutHelper.setShortEdges(window)
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A newer instance may already have replaced the reference, so it is cleared only while it
        // still points here.
        if (activityRef.get() == this) {
            activityRef.clear()
        }
    }
}
