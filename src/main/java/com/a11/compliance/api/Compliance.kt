package com.a11.compliance.api

import android.app.Activity
import com.a11.compliance.api.data.ComplianceData

/**
 * Public Compliance API.
 */
interface Compliance {
    /**
     * Collects user preferences for the given scope on the given activity.
     */
    fun collectPreferences(activity: Activity, scope: String = "all")

    /**
     * Fixed default string, returned unless overridden.
     */
    val complianceConfigVersion: String get() = "5.2.0-NOIMPL"

    /**
     * Compliance checker
     */
    val complianceChecker: ComplianceChecker

    val complianceData: ComplianceData

    /**
     * Lazily created singleton instance.
     */
    companion object {
        /**
         * Built on first access; Kotlin's default lazy is synchronized, so all threads share one
         * ComplianceImpl.
         */
        val instance: Compliance by lazy {
            ComplianceImpl()
        }
    }
}
