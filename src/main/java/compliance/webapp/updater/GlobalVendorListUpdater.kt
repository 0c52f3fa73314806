/*
 * Keeps the stored TCF global vendor list current as a BaseUpdater. shouldUpdateState gives up
 * when no "consent_tcf20" collector is stored. Otherwise it seeds storage from the bundled
 * gvl.json asset when no vendor-list version exists yet. It then answers true when the collector's
 * pV or gVLV value is greater than the persisted policy or vendor-list version. doUpdate fetches
 * the list from the collector's gVLU URL with retry and backoff, parses it, persists it and
 * reports REMOTE. Versions and the URL are re-read from persistenceDataController state on each
 * call rather than cached.
 */
package compliance.webapp.updater

import networking.HttpFetcher
import android.content.Context
import android.content.res.AssetManager
import app.compliance4.JsonParser
import app.compliance4.PersistenceDataController
import app.ui.logging.Logger2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import analytics.AnalyticsTracker
import analytics.UpdateResult
import analytics.VendorListType
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import consent3.CoroutineRetry
import updates.UpdateContext

class GlobalVendorListUpdater(
    analytics: AnalyticsTracker,
    private val context: Context,
    private val networkingService: HttpFetcher,
    sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataController,
    private val jsonParser: JsonParser,
    private val storageDispatcher: CoroutineDispatcher
): BaseUpdater(
    analytics = analytics,
    sharedPreferencesDataProvider = sharedPreferencesDataProvider,
    jsonParser = jsonParser
) {

    override val updateInterval : UpdateInterval = UpdateInterval.SECOND
    override val vendorListType: VendorListType = VendorListType.GDPR_TCF20_GLOBAL_VENDOR_LIST

    /**
     * Any failure propagates to the caller and nothing is persisted, including a null parse
     * result, which throws at the !!.
     */
    override suspend fun doUpdate(updateContext: UpdateContext): UpdateResult {
        if(Logger2.enabled) { Logger2.fileLogger.log("GlobalVendorListUpdater:doUpdate") }

        // CoroutineRetry decides how many attempts are made and how long to wait between them.
        val jsonInputStream = CoroutineRetry.retryWithBackoff {
            networkingService.fetch(getRemoteGvlUrl())
        }

        val globalVendorListResponse = parseJson(jsonInputStream, GlobalVendorList::class.java)!!

        persistenceDataController.persistGlobalVendorList(globalVendorListResponse)

        return UpdateResult.REMOTE
    }

    override suspend fun shouldUpdateState(updateContext: UpdateContext): Boolean {
        if(Logger2.enabled) { Logger2.fileLogger.log("GlobalVendorListUpdater:shouldUpdateState") }

        // Without this collector there are no remote versions and no URL to compare against, so no
        // update is attempted.
        if(getConsentCollector() == null) {
            if (Logger2.enabled) {
                Logger2.fileLogger.log("shouldUpdateState - TCF v2.0 consent tool not present")
            }
            return false
        }

        // No local vendor list yet: persist the bundled one first
        if (persistenceDataController.getState().versions.gvlVersion == null) {
            persistLocalFile()
        }

        val localTcfPolicyVersion =
            persistenceDataController.getState().versions.tcfPolicyVersion
        // A pV stored as a non-Int type makes this cast throw. With local 2 and remote 4 this
        // returns true without checking gVLV.
        val remoteTcfPolicyVersion = getConsentCollector()?.values?.get("pV") as Int?

        if (remoteTcfPolicyVersion != null &&
            remoteTcfPolicyVersion > localTcfPolicyVersion
        ) {
            if(Logger2.enabled) {
                Logger2.fileLogger.log("GlobalVendorListUpdater:shouldUpdateState = TRUE - localTcfPolicyVersion = $localTcfPolicyVersion, remoteTcfPolicyVersion = $remoteTcfPolicyVersion")
            }
            return true
        }

        // The !! relies on the seeding step above having stored a gvlVersion; if that version is
        // still null here, this line throws.
        val localGvlVersion = persistenceDataController.getState().versions.gvlVersion!!
        val remoteGvlVersion = getConsentCollector()?.values?.get("gVLV") as Int?

        if (remoteGvlVersion != null &&
            remoteGvlVersion > localGvlVersion
        ) {
            if(Logger2.enabled) {
                Logger2.fileLogger.log("GlobalVendorListUpdater:shouldUpdateState = TRUE - localGvlVersion = $localGvlVersion, remoteGvlVersion = $remoteGvlVersion")
            }
            return true
        }

        if(Logger2.enabled) { Logger2.fileLogger.log("GlobalVendorListUpdater:shouldUpdateState = FALSE - local versions are higher") }

        return false
    }

    private fun getRemoteGvlUrl(): String? {
        // A missing gVLU key yields null, which the cast to non-null String rejects with an
        // exception. A null collector instead returns null.
        return getConsentCollector()?.values?.let { it["gVLU"] as String }
    }

    private suspend fun persistLocalFile() {
        withContext(storageDispatcher) {
            // Reading and parsing the asset run on storageDispatcher rather than on the caller's
            // dispatcher.
            val localGvl = jsonParser.fromJson(readFile(context.assets, "gvl.json"), GlobalVendorList::class.java)
            persistenceDataController.persistGlobalVendorList(localGvl)
        }
    }

    private fun readFile(assetManager: AssetManager, fileName: String): String {
        return assetManager.open(fileName).bufferedReader().use { it.readText() }
    }

    fun getConsentCollector(): SubjectPreferenceCollector? {
        // Returns the first collector keyed "consent_tcf20". It returns null when the list is null
        // or has no such entry, and it rereads state on every call.
        return persistenceDataController.getState().collectors.list?.find {
            it.key == "consent_tcf20"
        }
    }
}
