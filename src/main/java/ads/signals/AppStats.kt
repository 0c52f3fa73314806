/*
 * Per-app request statistics for Gson, with JSON keys set by SerializedName; every field is
 * non-null, so all six must be supplied when constructing.
 */
package ads.signals

import com.google.gson.annotations.SerializedName

public data class AppStats(
    @SerializedName("seq_num") val sequenceNumber: String,
    @SerializedName("preqs") val priorRequestCount: Int,
    @SerializedName("preqs_in_session") val priorRequestInSessionCount: Int,
    @SerializedName("time_in_session") val timeInSessionMilliseconds: Long,
    @SerializedName("preqs_by_format") val priorRequestCountByFormat: Map<String, Int>,
    @SerializedName("consent_form_action_identifier") val numberOfConsentFormsShown: Int,
)
