/*
 * Models a JSON object whose eleven fields all have defaults: the version numbers default to -1
 * (vendorListVersion to null), lastUpdated to "undefined", and each String-keyed map to an empty
 * map.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GlobalVendorList(
    val gvlSpecificationVersion: Int = -1,
    val vendorListVersion: Int? = null,
    val tcfPolicyVersion: Int = -1,
    val lastUpdated: String = "undefined",
    val purposes: Map<String, Purpose> = emptyMap(),
    val specialPurposes: Map<String, Purpose> = emptyMap(),
    val features: Map<String, Feature> = emptyMap(),
    val specialFeatures: Map<String, Feature> = emptyMap(),
    val stacks: Map<String, Stack> = emptyMap(),
    val dataCategories: Map<String, DataCategory> = emptyMap(),
    val vendors: Map<String, Vendor> = emptyMap(),
)
