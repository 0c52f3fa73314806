package app.bridge2

import android.app.Activity

/**
 * A game center service that the engine drives through the activity: events, its own dialogs and
 * stored values. [load] binds it to the activity before use.
 */
interface ActivityLoader : BridgeAvailability {
    fun sendEvent(eventId: Int, payload: String?)
    fun requestDialog(listener: GameCenterWindowListener)
    fun showDialog(key: String?, listener: GameCenterWindowListener)
    fun setLongValue(key: String?, value: Long)
    fun setIntValue(key: String?, value: Int)
    fun setStringValue(key: String?)
    override fun isAvailable(): Boolean
    fun load(arg: Activity)
}
