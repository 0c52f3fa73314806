/*
 * Two nullable quality signals, written under the short keys "pcc" and "dload".
 */
package ads.signals

import com.google.gson.annotations.SerializedName

public data class AdUnitQualitySignals(
    @SerializedName("pcc") val priorClickCount: Int?,
    @SerializedName("dload") val loadDuration: Long?,
)
