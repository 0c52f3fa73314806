/*
 * Wraps a GameCenter so that its event, result, setter, flush, dialog and prompt calls reach the
 * delegate only when AuthManager reports a signed-in user and the "Gamecenter" feature in the
 * ConsentManager config is enabled. Both checks run again on every call, so a sign-out or a config
 * change takes effect on the next call. Blocked calls are dropped silently, except dialog and
 * prompt, which send the caller a cancellation message instead. load and every GameCenter member
 * not overridden here go straight to the delegate through Kotlin delegation.
 */
package app.gamecenter.value

import android.app.Activity
import app.gamecenter.AutoNewsAd
import app.ads.bridge.AdCallbackAdapter
import app.ads.state.AdsManager
import app.ads.callback.ConsentManager
import app.tasks.GameCenter
import auth.AuthManager
import java.util.LinkedHashMap

/**
 * Decorator for [GameCenter] that forwards calls only while the user is authenticated
 * and the Gamecenter feature is enabled.
 */
class AuthGatedNativeInterface(
    private val delegate: GameCenter,
    private val features: ConsentManager,
) : GameCenter by delegate {
    override fun sendEvent(key: String?, e: LinkedHashMap<*, *>?) {
        // && short-circuits, so the feature config is not read while no user is authenticated.
        if (AuthManager.isAuthenticated() && isGameCenterEnabled()) {
            delegate.sendEvent(key, e)
        }
    }

    override fun flush() {
        if (AuthManager.isAuthenticated() && isGameCenterEnabled()) {
            delegate.flush()
        }
    }

    override fun reportResult(value: Int, metadata: String?) {
        if (AuthManager.isAuthenticated() && isGameCenterEnabled()) {
            delegate.reportResult(value, metadata)
        }
    }

    /**
     * When the gate is closed, the listener must be an AdCallbackAdapter whose target is an
     * AdsManager, or the casts throw ClassCastException.
     */
    override fun showDialog(listener: AutoNewsAd) {
        if (AuthManager.isAuthenticated() && isGameCenterEnabled()) {
            delegate.showDialog(listener)
        } else {
            // Tell the caller the dialog was cancelled so it does not keep waiting for a result.
            ((listener as AdCallbackAdapter).target as AdsManager)
                .messageSender
                .sendMessage("NativeInterface", "_NativeDialogCancelled", "")
        }
    }

    override fun setInt(key: String?, value: Int) {
        if (AuthManager.isAuthenticated() && isGameCenterEnabled()) {
            delegate.setInt(key, value)
        }
    }

    /**
     * When blocked, sends the same cancellation message as showDialog, so the receiver cannot tell
     * a blocked prompt from a blocked dialog.
     */
    override fun showPrompt(title: String?, listener: AutoNewsAd) {
        if (AuthManager.isAuthenticated() && isGameCenterEnabled()) {
            delegate.showPrompt(title, listener)
        } else {
            ((listener as AdCallbackAdapter).target as AdsManager)
                .messageSender
                .sendMessage("NativeInterface", "_NativeDialogCancelled", "")
        }
    }

    override fun setLong(key: String?, value: Long) {
        if (AuthManager.isAuthenticated() && isGameCenterEnabled()) {
            delegate.setLong(key, value)
        }
    }

    override fun setString(s: String?) {
        if (AuthManager.isAuthenticated() && isGameCenterEnabled()) {
            delegate.setString(s)
        }
    }

    override fun load(arg: Activity) {
        delegate.load(arg)
    }

    fun isGameCenterEnabled(): Boolean = features.getConfig().getFeature("Gamecenter").enabled
}
