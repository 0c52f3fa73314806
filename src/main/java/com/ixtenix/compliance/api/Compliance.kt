package com.ixtenix.compliance.api

import android.app.Activity
import android.content.Context
import com.ixtenix.compliance.api.data.ComplianceData
import compliance.ComplianceConfig
import compliance.StateListener
import consent.ConsentListener
import consentrequest.ConsentRequest
import modules.Module

/**
 * Compliance API.
 */
interface Compliance : Module<Context> {
    /**
     * Checks if user has consent.
     */
    fun hasConsent(): Boolean

    /**
     * Checks whether consent is given.
     */
    fun isConsentGiven(): Boolean

    /**
     * Initializes Compliance with the given configuration.
     */
    fun initialize(context: Context, config: ComplianceConfig)

    /**
     * Collects user preferences for the given scope on the given activity.
     */
    fun collectPreferences(activity: Activity, scope: String = "all")

    /**
     * Requests consent on the given activity.
     */
    fun requestConsent(activity: Activity, request: ConsentRequest)

    /**
     * Shows the privacy dialog on the given activity.
     */
    fun showPrivacyDialog(activity: Activity)

    /**
     * Sets the consent status.
     */
    fun setConsentStatus(status: Int)

    /**
     * Adds a listener for compliance state changes.
     */
    fun addStateListener(l: StateListener)

    /**
     * Remove previously added listener.
     */
    fun removeStateListener(l: StateListener)

    /**
     * This default getter returns a fixed string and reads no state, so it is the same before and
     * after initialize unless an implementation overrides it.
     */
    val complianceConfigVersion: String get() = "5.2.0-NOIMPL"

    /**
     * Region code of the user.
     */
    val regionCode: String?

    /**
     * Compliance checker
     */
    val complianceChecker: ComplianceChecker

    /**
     * Has no default getter, so every implementation must provide it.
     */
    val complianceData: ComplianceData

    /**
     * Clears compliance state.
     */
    fun clear()

    /**
     * Adds a listener for receiving consent updates
     */
    fun addConsentListener(l: ConsentListener)

}
