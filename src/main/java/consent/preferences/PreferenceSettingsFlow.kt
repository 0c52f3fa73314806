/*
 * Drives the preference-settings screen: it decides whether the screen may appear, chooses how to
 * open it, and reacts to the renderer's callbacks. showPreferenceSettings stores the renderer
 * controller and filters the eligible collectors down to the editable ones. With exactly one, it
 * opens that collector directly; otherwise it builds a payload from persisted config, serializes
 * it, fetches a URL and asks the renderer to evaluate it, with this object as the callback.
 * onScreenShown, onClosed and renderPreferences use the stored controller, so they only work after
 * showPreferenceSettings has run. RectConverter writes a rect's edges, converted with toPixels,
 * into another rect.
 */
package consent.preferences

import android.content.Context
import android.graphics.Rect
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.collector.Initiator
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.preferences.CollectorCallback
import compliance.preferences.ComplianceSettingsRepository as WebBundleProvider
import dimension.toPixels
import compliance.evaluator.RegulationEvaluatorFactory
import java.util.ArrayList
import logging.Logger
import app.network6.JsonParser
import compliance.persistence.PersistenceDataController
import consent.preferences.PreferenceCollectorController as CompliancePreferencesCollector
import renderer.PreferenceSettingsCallback
import compliance2.ComplianceRendererController as RendererController

internal class PreferenceSettingsFlow(
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataController,
    private val preferenceCollectors: CompliancePreferencesCollector,
    private val complianceCheckerFactory: RegulationEvaluatorFactory,
    private val listener: CollectorCallback,
    private val bundleProvider: WebBundleProvider,
    private val jsonParser: JsonParser,
    private val appContext: Context,
) : PreferenceSettingsCallback {
    /**
     * Assigned only in showPreferenceSettings; as a lateinit property, any callback that reads it
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var rendererController: RendererController

    /**
     * The renderer reports that the page has loaded, and only then is the renderer made visible.
     */
    override fun onScreenShown(url: String?) {
        Logger.d("onScreenShown")
        rendererController.show()
    }

    override fun onFailure(error: String?) {
        Logger.d("error = $error")
    }

    /**
     * The renderer is cleared before the listener is told, so the listener sees an already emptied
     * renderer.
     */
    override fun onClosed() {
        rendererController.clear()
        listener.onPreferenceSettingsClosed()
    }

    /**
     * Reached when the web screen picks a collector; the initiator is saved first, then the chosen
     * collector is handed to the collector controller with the same renderer.
     */
    override fun renderPreferences(preferenceCollectorData: PreferenceCollectorData) {
        sharedPreferencesDataProvider.saveInitiator("PREFERENCE_SETTINGS")
        // Both the payload and its selected id must be non-null here; either being null throws
        // NullPointerException.
        val preferenceCollectorId = preferenceCollectorData.payload!!.selectedPreferenceCollectorId!!
        preferenceCollectors.collectPreferences(
            rendererController,
            preferenceCollectorId,
            Initiator.PREFERENCE_SETTINGS,
        )
    }

    suspend fun showPreferenceSettings(
        rendererControllerParam: RendererController,
    ) {
        this.rendererController = rendererControllerParam
        val preferenceSubjectPreferenceCollectors =
        getEligibleCollectors()

        // Only a single editable collector skips the web screen; zero or several both fall through
        // to it, though canShow already returns false for zero.
        if (preferenceSubjectPreferenceCollectors.size == 1) {
            val onlyCollectorId = preferenceSubjectPreferenceCollectors.first().id
            val msg = "Only [$onlyCollectorId] PreferenceCollector available; showing it directly"
            Logger.d(msg)
            sharedPreferencesDataProvider.saveInitiator("PREFERENCE_SETTINGS")
            preferenceCollectors.showPreferenceCollector(
                rendererControllerParam,
                onlyCollectorId,
                Initiator.PREFERENCE_SETTINGS,
                true,
            )
            return
        }

        // The payload mixes persisted config with the freshly filtered collector list instead of
        // any persisted list.
        val persistenceData = persistenceDataController.readData().config
        val payload =
            PreferenceCollectorPayload(
                persistenceData.activeRegulation,
                persistenceData.complianceModuleVersion,
                preferenceSubjectPreferenceCollectors,
                persistenceData.subjectPreferences,
                persistenceData.complianceChecks,
                persistenceData.nonIabVendors,
                persistenceData.localStorage,
                persistenceData.globalVendorList,
                persistenceData.selectedPreferenceCollectorId,
            )

        val data =
            PreferenceCollectorData(
                "preference-settings",
                payload,
            )
        // The serialized data travels to the web page alongside the URL, in the evaluate call
        // below.
        val dataJson = jsonParser.toJson(PreferenceCollectorData::class.java, data)

        val urlFetcher =
            ConsentUrlFetcher(
                type = "preference-settings",
                collectionPoint = Initiator.PREFERENCE_SETTINGS,
                webBundleProvider = bundleProvider,
                preferencesProvider = sharedPreferencesDataProvider,
            )

        // The activity from the controller's reference is preferred, and the application context
        // is used when that reference yields null.
        val url = urlFetcher.fetchUrl(rendererControllerParam.activityRef.get() ?: appContext)

        val msg1 = "url = $url"
        Logger.d(msg1)

        val jsonMsg = "data json = $dataJson"
        Logger.d(jsonMsg)

        // The same "preference-settings" string serves as the collector id here and as the data
        // type above.
        rendererControllerParam.evaluate(
            content = url,
            dataJson = dataJson,
            collectorId = "preference-settings",
            callback = this,
            showLoadingDialog = true,
        )
    }

    /**
     * Keeps the order of the eligible list, drops collectors that isEditable rejects, and returns
     * a new ArrayList on each call.
     */
    fun getEligibleCollectors(): ArrayList<SubjectPreferenceCollector> {
        val eligibleCollectors =
            preferenceCollectors.getEligiblePreferenceCollectors(Initiator.PREFERENCE_SETTINGS)

        val preferenceSubjectPreferenceCollectors =
            ArrayList<SubjectPreferenceCollector>(
                eligibleCollectors.filter { preferenceCollectors.isEditable(it) },
            )
        return preferenceSubjectPreferenceCollectors
    }

    /**
     * All four checks must hold. For example, one editable collector, no stored bundle flag
     * (defaulting to true), UNPROTECTED mode and an allowed age check give true, while any other
     * compliance mode gives false.
     */
    fun canShow(): Boolean {
        val isAnyEditablePreferenceCollectorReadyForShow = getEligibleCollectors().isNotEmpty()
        val isWebBundleReady =
            sharedPreferencesDataProvider.getBoolean(
                "O7Compliance_IsWebBundleReady",
                true,
            )
        val isUnprotectedMode = sharedPreferencesDataProvider.getComplianceMode() == ComplianceMode.UNPROTECTED
        // A new evaluator is created on every call, so the age check reflects current state.
        val isAgeLimitPassed = complianceCheckerFactory.createEvaluator().checkAgeLimit().isAllowed

        val canShow =
            isAnyEditablePreferenceCollectorReadyForShow && isWebBundleReady && isUnprotectedMode && isAgeLimitPassed
        val msg =
            "canShow - isAnyEditablePreferenceCollectorReadyForShow = $isAnyEditablePreferenceCollectorReadyForShow, isWebBundleReady = $isWebBundleReady, isUnprotectedMode = $isUnprotectedMode, isAgeLimitPassed = $isAgeLimitPassed"
        Logger.d(msg)

        return canShow
    }
}

class RectConverter(context: Context) {
    /**
     * Only the application context is kept, so an activity passed in is not retained.
     */
    val context: Context = context.applicationContext
    val firstRect = Rect()
    val secondRect = Rect()
    val thirdRect = Rect()
    val fourthRect = Rect()
    val fifthRect = Rect()
    val sixthRect = Rect()
    val seventhRect = Rect()
    val eighthRect = Rect()

    // Writes each edge of source, converted with the application context, into target
    fun convert(source: Rect, target: Rect) {
        target.set(
            toPixels(source.left.toFloat(), context),
            toPixels(source.top.toFloat(), context),
            toPixels(source.right.toFloat(), context),
            toPixels(source.bottom.toFloat(), context),
        )
    }
}
