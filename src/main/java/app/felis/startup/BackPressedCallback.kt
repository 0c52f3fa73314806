/*
 * Handles a system back press by dispatching on kind to one stored target: kind 0 sends a
 * MainActivity home, 1 starts an AnimatorSet, 2 calls a lambda with this callback, 3 calls c() on
 * a C_2, and any other kind runs the compliance web view path.
 */
package app.felis.startup

import android.animation.AnimatorSet

import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import com.ixtenix.felis.MainActivity

import app.ui.logging.Logger2

import d.v_2

import app.nav.C_2

import org.json.JSONObject

class BackPressedCallback : v_2 {

    val kind: Int

    val target: Any?

    constructor(target: (v_2) -> Unit, enabled: Boolean) : super(enabled) {
        this.kind = 2
        this.target = target
    }

    /**
     * Starts enabled, while the lambda constructor lets the caller choose and the C_2 constructor
     * starts disabled.
     */
    constructor(target: Any?, kind: Int) : super(true) {
        this.kind = kind
        this.target = target
    }

    constructor(target: C_2) : super(false) {
        this.kind = 3
        this.target = target
    }

    override fun handleOnBackPressed() {
        when (kind) {
            0 -> (target as MainActivity).navigateHome()
            1 -> (target as AnimatorSet).start()
            2 -> (target as (v_2) -> Unit).invoke(this)
            3 -> (target as C_2).c()
            else -> {
                val activity = target as ComplianceWebViewActivity
                val orientationController = activity.orientationController
                if (orientationController != null) {
                    if (Logger2.enabled) {
                        Logger2.fileLogger.log(
                            "onBackPressed back button handled ${orientationController.ready}"
                        )
                    }
                    if (orientationController.ready) {
                        val jSONObject = JSONObject()
                        jSONObject.put("t", "backButton")
                        // quote turns the JSON text into a JavaScript string literal, so
                        // {"t":"backButton"} reaches setFlag as one quoted argument.
                        val quotedString = JSONObject.quote(jSONObject.toString())
                        orientationController.dispatchJavascript("setFlag", quotedString)
                    }
                    // A ready controller has been told of the press, so the press is consumed;
                    // otherwise, or with no controller, the activity closes.
                    if (orientationController.ready) {
                        return
                    }
                }
                activity.close()
            }
        }
    }
}
