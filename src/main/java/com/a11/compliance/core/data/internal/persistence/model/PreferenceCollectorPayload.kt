/*
 * Groups one active regulation, the preference collectors, stored subject preferences, compliance
 * checks, vendor data, a free-form local storage map and a selected collector id into one object
 * that Moshi turns to and from JSON. Every property has a default, so a missing key decodes to
 * null, or to the fixed version string for complianceModuleVersion.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.a11.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class PreferenceCollectorPayload(
    val activeRegulation: Regulations? = null,
    val complianceModuleVersion: String = "6.3.0",
    val subjectPreferenceCollectors: List<SubjectPreferenceCollector>? = null,
    val subjectPreferences: Map<String, SubjectPreference>? = null,
    val complianceChecks: List<ComplianceCheck>? = null,
    val nonIabVendors: List<NonIabVendor>? = null,
    val localStorage: Map<String, Any>? = null,
    val globalVendorList: GlobalVendorList? = null,
    val selectedPreferenceCollectorId: String? = null
)
