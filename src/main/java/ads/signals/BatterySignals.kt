/*
 * Mutable battery state; defaults mean not charging and level 0.0.
 */
package ads.signals

import com.google.gson.annotations.SerializedName

public data class BatterySignals(
    @SerializedName("is_charging") var isCharging: Boolean = false,
    @SerializedName("battery_level") var batteryLevel: Double = 0.0,
)
