package ads.signals

import com.google.gson.annotations.SerializedName as c_2

/**
 * numberOfConsentFormsShown is serialized under "consent_form_action_identifier", and
 * sequenceNumber is a String.
 */
public data class AppStats(
    @c_2("seq_num") val sequenceNumber: String,
    @c_2("preqs") val priorRequestCount: Int,
    @c_2("preqs_in_session") val priorRequestInSessionCount: Int,
    @c_2("time_in_session") val timeInSessionMilliseconds: Long,
    @c_2("preqs_by_format") val priorRequestCountByFormat: Map<String, Int>,
    @c_2("consent_form_action_identifier") val numberOfConsentFormsShown: Int,
)
