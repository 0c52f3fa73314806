package screen

import android.app.Activity
import components.StoreEntry
import java.util.concurrent.ConcurrentHashMap

/** Holds one ScreenComponent for each live activity. */
object ScreenComponents {
    val store = Store()

    class Store {
        val instances = ConcurrentHashMap<Activity, StoreEntry>()
    }
}
