/*
 * Handles a back press by doing one action that depends on an integer kind fixed at construction.
 * Each kind casts the stored target to a specific type and acts on it: it starts an animation,
 * navigates home, pops a navigation stack, invokes a callback with this handler, or lets a web
 * view activity's bridge take the press before the activity closes. If the target does not match
 * its kind, handleOnBackPressed throws ClassCastException.
 */
package app.compliance.web

import android.animation.AnimatorSet
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import app.support.Logger2
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import com.ixtenix.felis.MainActivity
import org.json.JSONObject

internal class DeferredAction : OnBackPressedCallback {
    private val target: Any

    private val kind: Int

    /**
     * Callback form, kind 3. The lambda receives this handler, so it can act on the handler
     * itself.
     */
    constructor(target: (DeferredAction) -> Unit, enabled: Boolean) : super(enabled) {
        kind = 3
        this.target = target
    }

    /**
     * Starts disabled, so a back press reaches it only after a caller sets isEnabled.
     */
    constructor(target: NavController) : super(false) {
        kind = 2
        this.target = target
    }

    /**
     * Enabled from the start. Any kind other than 0 to 3 treats the target as a
     * ComplianceWebViewActivity.
     */
    constructor(target: Any, kind: Int) : super(true) {
        this.target = target
        this.kind = kind
    }

    override fun handleOnBackPressed() {
        val target = target
        when (kind) {
            0 -> {
                (target as AnimatorSet).start()
                return
            }
            1 -> {
                (target as MainActivity).navigateHome()
                return
            }
            2 -> {
                (target as NavController).popBackStack()
                return
            }
            3 -> {
                (target as (DeferredAction) -> Unit).invoke(this)
                return
            }
            else -> {
                @Suppress("NAME_SHADOWING") val target = target as ComplianceWebViewActivity
                val bridge = target.orientationBridge
                if (bridge != null) {
                    if (Logger2.enabled) {
                        Logger2.fileLogger.log("onBackPressed back button handled " + bridge.backButtonHandled)
                    }
                    // When the page has claimed the back button, it is told about the press
                    // through setFlag with a quoted JSON string, and the activity stays open. With
                    // no bridge, or with the button unclaimed, the activity is closed.
                    if (bridge.backButtonHandled) {
                        val message = JSONObject()
                        message.put("t", "backButton")
                        bridge.dispatchJavascript("setFlag", JSONObject.quote(message.toString()))
                    }
                    if (bridge.backButtonHandled) {
                        return
                    }
                }
                target.closeActivity()
                return
            }
        }
    }
}
