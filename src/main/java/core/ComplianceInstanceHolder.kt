package core

import compliance.preferences.CompliancePreferencesCollector

/** The one compliance core of the process, made on first use. */
internal object ComplianceInstanceHolder {
    @Volatile
    var instance: Lazy<CompliancePreferencesCollector> = lazy { CompliancePreferencesCollector() }
}
