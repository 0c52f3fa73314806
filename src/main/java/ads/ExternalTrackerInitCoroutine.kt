/*
 * Starts the IronSource ad quality SDK once, using the stored id and the environment's user id,
 * and attaches a listener. Returns null when no tracker is present and Unit in every other case.
 */
package ads

import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig
import com.ixtenix.inventory.navidad.O7AdsNavidad
import adquality.IronSourceAdQualityHolder
import listeners.AdQualityListener

suspend fun initExternalTracker(
    navidad: O7AdsNavidad
): Unit? {
    val externalTracker = navidad.externalTracker.get() ?: return null

    val uid = navidad.environmentInfo.getUid()
    val storeId = navidad.persistenceService.readStoredId()
    // If either id is missing, setup is skipped but Unit is still returned, so callers can't tell
    // this apart from a finished setup.
    if (storeId == null || uid == null) return Unit

    val context = navidad.context
    val testMode = navidad.settings.testMode
    val adQualityHolder = externalTracker as IronSourceAdQualityHolder
    // The ad quality SDK is initialized only once.
    if (!adQualityHolder.initialized.get()) {
        adQualityHolder.adQuality.value.initialize(
            context,
            storeId,
            ISAdQualityConfig.Builder().setUserId(uid).setTestMode(testMode).build()
        )
        adQualityHolder.initialized.set(true)
        // The listener is attached only on the first setup, alongside initialize.
        adQualityHolder.adQuality.value.setAdListener(AdQualityListener(25))
    }
    return Unit
}
