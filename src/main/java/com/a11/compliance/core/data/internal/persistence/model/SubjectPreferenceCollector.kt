/*
 * Describes one preference collector. Strings default to "undefined" and flags default to false,
 * except mandatoryToShow, so partial JSON still decodes. show is the only var, so it can change
 * after decoding.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubjectPreferenceCollector(
    val id: String = "undefined",
    val version: String = "undefined",
    val editable: Boolean = false,
    var show: Boolean = false,
    val dependsOnEvaluators: List<String>? = null,
    val content: String = "undefined",
    val triggerUpdateConfiguration: Boolean = false,
    val mandatoryToShow: Boolean = true,
    val screenId: String = "undefined",
    val payload: Map<String, Any>? = null,

    val queryParams: Map<String, Any>? = null
)
