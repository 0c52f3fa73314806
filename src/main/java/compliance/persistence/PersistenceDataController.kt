package compliance.persistence

import app.network6.JsonParser
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import kotlinx.coroutines.CoroutineDispatcher

/** The compliance state as kept: the config of the user's regulation with the user's answers. */
internal data class PersistenceData(val config: PreferenceCollectorPayload)

/**
 * Keeps the compliance state (a [PreferenceCollectorPayload]) as JSON in the compliance
 * preferences. The config part comes from the remote config; the answers from the collectors.
 */
internal class PersistenceDataController(
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val jsonParser: JsonParser,
    val dispatcher: CoroutineDispatcher,
) {
    @Volatile
    private var cached: PreferenceCollectorPayload? = null

    fun readData(): PersistenceData = PersistenceData(cached ?: load().also { cached = it })

    private fun load(): PreferenceCollectorPayload =
        sharedPreferencesDataProvider.getString(KEY)
            ?.let { jsonParser.fromJson(PreferenceCollectorPayload::class.java, it) as PreferenceCollectorPayload? }
            ?: PreferenceCollectorPayload()

    @Synchronized
    fun save(payload: PreferenceCollectorPayload) {
        cached = payload
        sharedPreferencesDataProvider.put(jsonParser.toJson(PreferenceCollectorPayload::class.java, payload), KEY)
    }

    /** The collectors still to show. */
    fun collectorsToShow(): List<SubjectPreferenceCollector> =
        readData().config.subjectPreferenceCollectors.orEmpty().filter { it.show }

    /**
     * Keeps what a collector answered: its subject preferences, the vendors' consents and the web
     * app's storage. The age gate's answer also goes where the checks read it (birth year, age
     * limit), and the time of the update is kept.
     */
    @Synchronized
    fun saveAnswers(answers: PreferenceCollectorPayload) {
        val current = readData().config
        save(current.copy(
            subjectPreferences = current.subjectPreferences.orEmpty() + answers.subjectPreferences.orEmpty(),
            nonIabVendors = answers.nonIabVendors ?: current.nonIabVendors,
            localStorage = answers.localStorage ?: current.localStorage,
        ))
        answers.subjectPreferences?.get(AGE_GATE)?.result?.let { ageGate ->
            (ageGate["birthYear"] as? Number)?.let { sharedPreferencesDataProvider.put(it.toInt(), "O7Compliance_BirthYear") }
            (ageGate["ageLimitPassed"] as? Boolean)?.let { sharedPreferencesDataProvider.put(it, "O7Compliance_AgeLimitPassed") }
        }
        sharedPreferencesDataProvider.put(System.currentTimeMillis(), "O7Compliance_DataUpdateTimeSPKey")
    }

    /** Marks [collectorId] as shown, so that it is not collected again. */
    @Synchronized
    fun markShown(collectorId: String) {
        val current = readData().config
        save(current.copy(subjectPreferenceCollectors = current.subjectPreferenceCollectors?.map {
            if (it.id == collectorId) it.copy(show = false) else it
        }))
    }

    companion object {
        const val AGE_GATE = "age_gate"
        private const val KEY = "O7Compliance_PersistenceData"
    }
}
