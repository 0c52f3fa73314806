/*
 * Wraps another ActivityLoader and forwards event, dialog and value calls only while
 * GameServicesProxy reports an authenticated user. While unauthenticated, event and value calls
 * are dropped silently. Dialog calls instead send _NativeDialogCancelled to the engine so the game
 * side gets an answer. isAvailable and load are not gated.
 */
package app.bridge2

import android.app.Activity
import app.engine.bridge.EngineBridge
import auth.GameServicesProxy
import app.bridge2.GameCenterWindowListener as DialogListener
import gamecenter.GameCenterBindingImpl
import listeners.LayoutMonitor

class AuthGatedBridge(private val delegate: ActivityLoader) : ActivityLoader {

    private val auth = GameServicesProxy

    override fun sendEvent(eventId: Int, payload: String?) {
        if (auth.isAuthenticated()) {
            delegate.sendEvent(eventId, payload)
        }
    }

    override fun requestDialog(listener: DialogListener) {
        if (auth.isAuthenticated()) {
            delegate.requestDialog(listener)
        } else {
            (((listener as LayoutMonitor).binding as GameCenterBindingImpl).bridge as EngineBridge)
                .sendMessage("NativeInterface", "_NativeDialogCancelled", "")
        }
    }

    override fun showDialog(key: String?, listener: DialogListener) {
        if (auth.isAuthenticated()) {
            delegate.showDialog(key, listener)
        } else {
            (((listener as LayoutMonitor).binding as GameCenterBindingImpl).bridge as EngineBridge)
                .sendMessage("NativeInterface", "_NativeDialogCancelled", "")
        }
    }

    override fun setLongValue(key: String?, value: Long) {
        if (auth.isAuthenticated()) {
            delegate.setLongValue(key, value)
        }
    }

    override fun setIntValue(key: String?, value: Int) {
        if (auth.isAuthenticated()) {
            delegate.setIntValue(key, value)
        }
    }

    override fun setStringValue(key: String?) {
        if (auth.isAuthenticated()) {
            delegate.setStringValue(key)
        }
    }

    /**
     * Availability is not gated, so this can return true while other calls are still being
     * dropped.
     */
    override fun isAvailable(): Boolean {
        return delegate.isAvailable()
    }

    override fun load(arg: Activity) {
        delegate.load(arg)
    }
}
