package configwatch

import android.content.ComponentCallbacks

/** Callbacks that a view registers with the application while it is attached; written from its callers. */
class ConfigWatcher(val callbacks: ComponentCallbacks) {
    var registered = false
}
