package preload

import callbacks.LoadListener
import promo.CreativeHolder
import slot.AdSlot

/**
 * Loads the pictures of a request's pages into the cache ahead of showing them; kind 3 loads those that
 * are not cached yet.
 */
class PreloadTask(private val slot: AdSlot, private val kind: Int) : Runnable {
    override fun run() {
        val holder = slot.holder as? CreativeHolder ?: return
        for (item in holder.items()) {
            val image = item.imageHandler ?: continue
            if (kind != 3 || !image.hasData()) image.prepare(CACHE_ONLY, false)
        }
    }

    private companion object {
        /** The load only fills the cache: nobody waits for its bytes. */
        val CACHE_ONLY = object : LoadListener {
            override fun onStart() {}
            override fun onSuccess(data: Any?) {}
            override fun onError(e: Exception?) {}
            override fun onCancel() {}
        }
    }
}
