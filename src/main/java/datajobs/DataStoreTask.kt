package datajobs

import promodata.PromoDataStore

/** A job of the promo data store, run off the main thread: kind 2 reads the news of the current config again. */
class DataStoreTask(private val dataStore: PromoDataStore, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> dataStore.reload()
        }
    }
}
