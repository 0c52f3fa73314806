package app.visibility

import java.util.concurrent.CopyOnWriteArrayList

/** Whether the game's activity is in front; listeners hear each change that notifyChanged reports. */
object AppVisibility {
    @Volatile
    var isVisible = false

    val listeners = CopyOnWriteArrayList<(Boolean) -> Unit>()

    fun notifyChanged() {
        for (listener in listeners) listener(isVisible)
    }
}
