package ads.signals

import com.google.gson.annotations.SerializedName as c_2

/**
 * The defaults of false and 0.0 allow a no-argument instance, which DeviceSignals uses.
 */
public data class BatterySignals(
    @c_2("is_charging") var isCharging: Boolean = false,
    @c_2("battery_level") var batteryLevel: Double = 0.0,
)
