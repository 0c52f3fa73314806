package com.a11.compliance.core.data.internal.sharedpreferences

import android.content.Context
import android.content.SharedPreferences
import com.a11.compliance.core.analytics.ComplianceMode
import kotlinx.coroutines.Job

/**
 * Compliance key/value store. IAB keys stay in the app's default preferences, where other SDKs
 * read them; a group that was migrated private lives in the FelisCompliance file.
 */
class SharedPreferencesDataProvider(context: Context) {
    @Suppress("DEPRECATION")
    val _publicSharedPreferences: SharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context)
    val _privateSharedPreferences: SharedPreferences = context.getSharedPreferences("FelisCompliance", Context.MODE_PRIVATE)
    /** Group name to the visibility it was migrated to. */
    val _specificSharedPrefs: SharedPreferences = context.getSharedPreferences("FelisComplianceGroups", Context.MODE_PRIVATE)
    var preloadJob: Job? = null

    fun preferences(key: String): SharedPreferences {
        val group = SharedPreferenceGroup.values().firstOrNull { key.startsWith(it.prefix) }
        return if (group != null && _specificSharedPrefs.getString(group.name, null) == GroupVisibility.PRIVATE.name) {
            _privateSharedPreferences
        } else {
            _publicSharedPreferences
        }
    }

    fun getString(key: String): String? = preferences(key).getString(key, null)

    fun getBoolean(key: String, defaultValue: Boolean) = preferences(key).getBoolean(key, defaultValue)

    /** Null removes the key. */
    fun put(value: Any?, key: String) = preferences(key).edit().putAny(key, value).apply()

    private fun SharedPreferences.Editor.putAny(key: String, value: Any?) = when (value) {
        null -> remove(key)
        is Boolean -> putBoolean(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Float -> putFloat(key, value)
        is Set<*> -> putStringSet(key, value.map { it.toString() }.toSet())
        else -> putString(key, value.toString())
    }

    fun migrationSave(entries: Map<String, *>) = entries.forEach { (key, value) -> put(value, key) }

    fun migrationSave(key: String, value: Int) = put(value, key)

    /** Moves the group's keys from one file to the other and records where the group now lives. */
    fun migrateGroup(
        from: SharedPreferences,
        to: SharedPreferences,
        groups: SharedPreferences,
        group: SharedPreferenceGroup,
        visibility: GroupVisibility
    ) {
        val moved = from.all.filterKeys { it.startsWith(group.prefix) }
        to.edit().apply { moved.forEach { (key, value) -> putAny(key, value) } }.apply()
        from.edit().apply { moved.keys.forEach { remove(it) } }.apply()
        groups.edit().putString(group.name, visibility.name).apply()
    }

    var migrationFreshInstall: Boolean
        get() = getBoolean(FRESH_INSTALL, false)
        set(value) = put(value, FRESH_INSTALL)

    var migrationAppComplianceMode: ComplianceMode
        get() = ComplianceMode.valueOf(getString(COMPLIANCE_MODE) ?: ComplianceMode.PROTECTED.name)
        set(mode) = put(mode.name, COMPLIANCE_MODE)

    fun getComplianceMode() = migrationAppComplianceMode

    fun saveInitiator(initiator: String?) = put(initiator, "O7ComplianceEvent_PreferenceCollectionInitiator")

    fun setUpdateFinished(finished: Boolean) = put(finished, "O7Compliance_IsWebBundleReady")

    /** The PIPL privacy consent. */
    fun isEnabled() = getBoolean("O7Compliance_IsPrivacyConsentPassed", false)

    /** The stored birth year, or null when none was given. */
    fun getDataForEvaluator(): Int? =
        preferences(BIRTH_YEAR).getInt(BIRTH_YEAR, NO_BIRTH_YEAR).takeIf { it != NO_BIRTH_YEAR }

    private companion object {
        const val FRESH_INSTALL = "O7Compliance_FreshInstall"
        const val COMPLIANCE_MODE = "O7Compliance_AppComplianceMode"
        const val BIRTH_YEAR = "O7Compliance_BirthYear"
        const val NO_BIRTH_YEAR = -3
    }
}
