package tracking

/**
 * The maker's own apps whose store page an ad has opened while the process lives (written from
 * its one caller, BrowserIntentLauncher; nothing in the tree reads them yet).
 */
class StoreLinkTracker private constructor() {
    private val appIds = LinkedHashSet<String>()

    @Synchronized
    fun track(appId: String) {
        appIds += appId
    }

    companion object {
        private val instance = StoreLinkTracker()

        @JvmStatic
        fun getInstance(): StoreLinkTracker = instance
    }
}
