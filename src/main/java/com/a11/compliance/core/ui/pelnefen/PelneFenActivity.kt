package com.a11.compliance.core.ui.pelnefen

import pelnefen.ui.BackPressedCallback as BackCallback
import pelnefen.ui.PelneFenAppearance
import pelnefen.ui.PelneFenSlider
import pelnefen.ui.SliderThumbStyle
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.a11.compliance.core.renderer.R
import component.AgeGateViewModelHolder
import display.cutout.CutoutHelper
import java.lang.ref.WeakReference
import compliance2.WebAppController as WebViewManager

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
        fun clean() {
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
            onBackPressedCallback = BackCallback(true)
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

    // ConsentCompose was missing from the tree. Its compiled body (app.dispatch2.LambdaDispatcher
    // kind 26 with app.dispatch4.DispatchFunction kind 26) shows the age gate until an age is
    // chosen, then hides it and hands the age to the compliance web app. The gate's own UI
    // (pelnefen.PelneFen) doesn't compile yet, so the age, the gate's age slider (PelneFenSlider)
    // and an OK button stand in for it.
    @Composable
    private fun ConsentCompose() {
        var visible by rememberSaveable { mutableStateOf(true) }
        var age by rememberSaveable { mutableIntStateOf(1) }
        if (!visible) return
        Column(Modifier.padding(24.dp)) {
            BasicText(age.toString(), Modifier.padding(16.dp))
            PelneFenSlider(Modifier, age, null, PelneFenAppearance(R.drawable.age_gate_right, 32, R.color.sdkColorRecommend, SliderThumbStyle.Circle), {}, {}, {}) { value, _ -> age = value }
            BasicText("OK", Modifier.clickable {
                visible = false
                webViewManager.webAppBridge?.dispatchJavascript("setAge", age.toString())
                    ?: webViewManager.webView?.loadUrl("javascript:compliance.setAge($age);")
            }.padding(16.dp))
        }
    }
}
