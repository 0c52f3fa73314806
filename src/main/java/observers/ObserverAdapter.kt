package observers

import androidx.lifecycle.Observer

/** Hands each value that a LiveData sends to [block]; [kind] names the caller's use. */
class ObserverAdapter(val kind: Int, private val block: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        block(value)
    }
}
