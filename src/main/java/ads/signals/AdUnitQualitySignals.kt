package ads.signals

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are nullable, so either signal can be left unset.
 */
public data class AdUnitQualitySignals(
    @c_2("pcc") val priorClickCount: Int?,
    @c_2("dload") val loadDuration: Long?,
)
