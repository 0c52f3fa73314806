package compliance.preferences

import android.app.Activity
import android.content.Intent
import app.compliance3.savePreferenceCollectorData
import app.network6.JsonParser
import app.support.findPelneFenPreference
import com.a11.compliance.core.collector.Initiator
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.ui.pelnefen.PelneFenActivity
import compliance.persistence.PersistenceDataController
import compliance2.ComplianceRendererController
import compliance2.ComplianceScreenListener
import consent.preferences.ConsentUrlFetcher
import consent.preferences.PreferenceCollectorListener
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * One collection: shows the due preference collectors one after another in the compliance web
 * app, with the age gate screen in front of the age gate's collector, and keeps each answer. When
 * none is left, or a screen fails, the web app is cleared and the collection ends.
 */
internal class PreferenceCollector(
    val renderer: ComplianceRendererController,
    val preferenceHolder: CompliancePreferencesCollector,
    val persistenceController: PersistenceDataController,
    private val listener: PreferenceCollectorListener,
    private val settingsRepository: ComplianceSettingsRepository,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val jsonParser: JsonParser,
) : ComplianceScreenListener {
    var activityRef: WeakReference<out Activity?> = WeakReference(null)
    var collectionRequestCode = 0
    var callback: (() -> Unit)? = null
    var showLoadingDialog = true
    private val pending = ArrayDeque<SubjectPreferenceCollector>()
    private var current: SubjectPreferenceCollector? = null
    private var initiator: Initiator? = null

    fun collect(collectors: List<SubjectPreferenceCollector>, initiator: Initiator?) {
        this.initiator = initiator
        renderer.activityRef = WeakReference(activityRef.get())
        pending.addAll(collectors)
        showNext()
    }

    private fun showNext() {
        val collector = pending.removeFirstOrNull() ?: return finish()
        val activity = activityRef.get() ?: return finish()
        current = collector
        val config = persistenceController.readData().config
        if (findPelneFenPreference(config)?.id == collector.id) {
            activity.startActivity(Intent(activity, PelneFenActivity::class.java))
        }
        val data = PreferenceCollectorData(TYPE, config.copy(selectedPreferenceCollectorId = collector.id))
        renderer.evaluate(
            ConsentUrlFetcher(TYPE, initiator, settingsRepository, sharedPreferencesDataProvider).fetchUrl(activity),
            jsonParser.toJson(PreferenceCollectorData::class.java, data),
            collector.id,
            this,
            showLoadingDialog,
        )
    }

    override fun onScreenShown(screenId: String?) = renderer.show()

    override fun onSuccess(result: PreferenceCollectorData) {
        preferenceHolder.scope.launch {
            savePreferenceCollectorData(this@PreferenceCollector, result)
            showNext()
        }
    }

    override fun onFailure(message: String?) {
        pending.clear()
        finish()
    }

    /** The collector just answered is not shown again. */
    fun updateShownPreferenceCollector() {
        current?.let { persistenceController.markShown(it.id) }
    }

    fun resetPreferences() {
        current = null
    }

    fun stop() {
        pending.clear()
        renderer.clear()
    }

    private fun finish() {
        renderer.clear()
        listener.onPreferencesCollected()
        callback?.invoke()
    }

    private companion object {
        const val TYPE = "preference-collector"
    }
}
