package ads.instance

import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.UUID

/** The telemetry instance: one id per install, kept in the preferences, and the events' clock. */
class A11InstanceProvider(private val preferences: Lazy<SharedPreferences>) {
    val instanceId: String by lazy {
        preferences.value.getString(KEY, null) ?: UUID.randomUUID().toString().also {
            preferences.value.edit { putString(KEY, it) }
        }
    }

    /** One id per process run; init events carry it. */
    val sessionId: String = UUID.randomUUID().toString()

    fun timestamp(): Long = System.currentTimeMillis()

    private companion object {
        const val KEY = "com.elvelin.sirius.a11.telemetry.identity.A11TelemetryInstanceProvider.instanceId"
    }
}
