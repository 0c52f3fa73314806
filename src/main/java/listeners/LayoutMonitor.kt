package listeners

import app.bridge2.GameCenterWindowListener

/** The game center window listener of [binding]; [mode] tells which binding kind holds it. */
class LayoutMonitor(@JvmField val binding: Any, @JvmField val mode: Int) : GameCenterWindowListener
