package ads.consent

/** The ads' stored configuration and ids, as AppServices hands it to the ad adapters. */
interface PersistenceService {
    /** The id that the ad quality SDK starts with, or null while none is stored. */
    fun readStoredId(): String?
}
