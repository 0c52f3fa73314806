/*
 * Keeps one ViewModelStore per key inside a ViewModel, so the stores share its lifetime: clearing
 * the ViewModel clears every store and empties the map.
 */
package app.nav

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore

/**
 * [ViewModel] that keeps one [ViewModelStore] per key and clears them all when it is cleared.
 */
internal class NavControllerViewModel : ViewModel(), NavStoreProvider {
    private val stores = mutableMapOf<String, ViewModelStore>()

    override fun onCleared() {
        stores.values.forEach { store ->
            store.clear()
        }
        stores.clear()
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("NavControllerViewModel{")
        // toUInt stops a negative identity hash from printing with a minus sign. The keys follow
        // comma-separated, e.g. NavControllerViewModel{1a2b} ViewModelStores (a, b).
        sb.append(System.identityHashCode(this).toUInt().toString(16))
        sb.append("} ViewModelStores (")
        val storeIterator = stores.keys.iterator()
        while (storeIterator.hasNext()) {
            sb.append(storeIterator.next())
            if (storeIterator.hasNext()) {
                sb.append(", ")
            }
        }
        sb.append(')')
        return sb.toString()
    }

    companion object
}
