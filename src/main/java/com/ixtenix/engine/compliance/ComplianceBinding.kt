package com.ixtenix.engine.compliance

/** The engine's calls for consent, the age gate and the compliance checks, named by the engine. */
interface ComplianceBinding {
    fun isCompliant(complianceCheck: String, id: String): Boolean

    fun canShowCompliancePreferencesSettings(): Boolean

    fun showCompliancePreferencesSettings()

    fun collectUserCompliancePreferences()

    fun isPelneFenProcessCompleted(): Boolean

    fun getAdvertisingId(): String

    fun getUserAge(): Int

    fun getUserGender(): Int
}
